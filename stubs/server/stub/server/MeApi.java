package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的与设置的接口：头像上传、昵称、绑定手机、爱车设置、推送开关、意见反馈。
 */
public class MeApi {

    /** 收到的意见反馈（feedback/save 的请求体） */
    public final List<JsonObject> feedbacks = new ArrayList<JsonObject>();

    private int uploads;

    MeApi(StubServer server) {
        Store store = server.store;
        // multipart 里 myfile 那一段存进 files，应答它的路径
        server.route("POST", "/common/attachment/upload", request -> {
            String type = request.headers.get("content-type");
            String body = new String(request.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int head = part.indexOf("\r\n\r\n");
                if (head > 0 && part.substring(0, head).contains("name=\"myfile\"")) {
                    Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
                    String path = "upload/" + nextUpload() + "_" + (name.find() ? name.group(1) : "file");
                    store.files.put(path, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                    return server.ok(path);
                }
            }
            return server.fail("上传失败");
        });
        server.route("PUT", "carOwner/carOwnerPic", request -> {
            JsonObject body = request.object();
            owner(store, body).add("carOwnerPic", body.get("carOwnerPic"));
            return server.ok(body.get("carOwnerPic"));
        });
        server.route("PUT", "carOwner/nickName", request -> {
            JsonObject body = request.object();
            owner(store, body).add("ownerNickName", body.get("ownerNickName"));
            return server.ok("");
        });
        // 验证码要与短信接口最后发给这个号码的一致
        server.route("PUT", "carOwner/ownerTel", request -> {
            JsonObject body = request.object();
            String tel = body.get("ownerTel").getAsString();
            if (!body.get("mobileValidatecode").getAsString().equals(server.api(AccountApi.class).codes.get(tel))) {
                return server.fail("验证码错误");
            }
            owner(store, body).addProperty("ownerTel", tel);
            server.api(AccountApi.class).codes.remove(tel);
            return server.ok("");
        });
        // 改的是车主自己的车；请求里没有的键（如未选车型时的 carTypeSeq）保持原值，车型名取自车型库 carTypes
        server.route("PUT", "carInfo", request -> {
            JsonObject body = request.object();
            JsonObject car = store.ownCar(body.get("carOwnerSeq").getAsInt());
            for (String key : new String[] { "carId", "carVin", "carEngine", "defaultFuel", "carDistance", "carTypeSeq", "lbsFlag", "carStyle" }) {
                if (body.has(key)) {
                    car.add(key, body.get(key));
                }
            }
            if (body.has("carTypeSeq")) {
                car.add("carTypeName", store.find("carTypes", "carTypeSeq", body.get("carTypeSeq").getAsInt()).get("carTypeName"));
            }
            return server.ok("");
        });
        // 推送开关：表 messageCfg 里车主的这一类（APPPUSHn）的 configValue（1 开，-1 关）
        server.route("PUT", "carOwnerMessageCfg/", request -> {
            JsonObject body = request.object();
            for (JsonObject row : store.all("messageCfg", "carOwnerSeq", body.get("carOwnerSeq").getAsInt())) {
                if (row.get("ownerNoticeType").equals(body.get("ownerNoticeType"))) {
                    row.add("configValue", body.get("configValue"));
                }
            }
            return server.ok("");
        });
        server.route("POST", "feedback/save", request -> {
            synchronized (feedbacks) {
                feedbacks.add(request.object());
            }
            return server.ok("");
        });
    }

    private synchronized int nextUpload() {
        return ++uploads;
    }

    private static JsonObject owner(Store store, JsonObject body) {
        return store.find("owners", "carOwnerSeq", body.get("carOwnerSeq").getAsInt());
    }
}
