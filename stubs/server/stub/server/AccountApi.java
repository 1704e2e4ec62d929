package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 账户的接口：注册、短信验证码、登录、改密码、注销，车蛋状态、车辆详情，推送设置与角标数。
 */
public class AccountApi {

    /** 短信网关：每个手机号最近一次发出的验证码 */
    public final Map<String, String> codes = new ConcurrentHashMap<String, String>();

    /** 已注销（会话已结束）的车主，再取自己的数据时得到 state 2 */
    public final Set<Integer> signedOut = ConcurrentHashMap.newKeySet();

    private final Random random = new Random();

    AccountApi(StubServer server) {
        Store store = server.store;
        // 手机号与 MD5 后的密码都对才给出车主
        server.route("POST", "security/login", request -> {
            JsonObject body = request.object();
            JsonObject owner = store.find("owners", "ownerTel", body.get("ownerTel").getAsString());
            if (owner == null) {
                return server.fail("手机号未注册");
            }
            if (!owner.get("userPassword").getAsString().equalsIgnoreCase(body.get("userPassword").getAsString())) {
                return server.fail("密码错误");
            }
            signedOut.remove(owner.get("carOwnerSeq").getAsInt());
            JsonObject user = new JsonObject();
            for (String key : new String[] { "carOwnerSeq", "ownerTel", "ownerNickName", "carOwnerPic", "carOwnerEtoken" }) {
                user.add(key, owner.get(key));
            }
            return server.ok(user);
        });
        // 没有信封：顶层 state 是车蛋状态，13206 已激活（data 是车蛋），否则未激活
        server.route("GET", "brivafenInfo/{carOwnerSeq}", request -> {
            JsonObject device = store.find("devices", "carOwnerSeq", request.param("carOwnerSeq"));
            JsonObject reply = new JsonObject();
            reply.addProperty("state", device == null ? 13200 : 13206);
            reply.addProperty("message", "");
            reply.add("data", device == null ? new JsonObject() : device);
            return server.json(reply);
        });
        server.route("GET", "carInfoDetail/{carOwnerSeq}", request -> {
            if (signedOut.contains(Integer.valueOf(request.param("carOwnerSeq")))) {
                JsonObject reply = new JsonObject();
                reply.addProperty("state", 2);
                reply.addProperty("message", "您的帐号在别处登录！");
                return server.json(reply);
            }
            return server.ok(store.ownCar(request.param("carOwnerSeq")));
        });
        // 短信网关：1 注册、4 换绑要求号码未注册，3 忘记密码要求已注册；验证码打印出来
        server.route("POST", "registerLoginMessage", request -> {
            JsonObject body = request.object();
            String phone = body.get("telephoneNo").getAsString();
            boolean registered = store.find("owners", "ownerTel", phone) != null;
            boolean reset = "3".equals(body.get("messageType").getAsString());
            if (registered && !reset) {
                return server.fail("手机号已注册");
            }
            if (!registered && reset) {
                return server.fail("手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            return server.ok("");
        });
        // 注册：验证码对了才存下车主，密码是 MD5
        server.route("POST", "security", request -> {
            JsonObject body = request.object();
            String phone = body.get("ownerTel").getAsString();
            if (!body.get("mobileValidatecode").getAsString().equals(codes.get(phone))) {
                return server.fail("验证码错误");
            }
            synchronized (store) {
                if (store.find("owners", "ownerTel", phone) != null) {
                    return server.fail("手机号已注册");
                }
                int seq = store.nextSeq("owners", "carOwnerSeq");
                JsonObject owner = new JsonObject();
                owner.addProperty("carOwnerSeq", seq);
                owner.addProperty("ownerTel", phone);
                owner.addProperty("userPassword", body.get("userPassword").getAsString().toLowerCase());
                owner.addProperty("carOwnerEtoken", String.format("ET%04d", seq));
                owner.add("virityWay", body.get("virityWay"));
                owner.add("ownerStatus", body.get("ownerStatus"));
                store.table("owners").add(owner);
            }
            codes.remove(phone);
            return server.ok("");
        });
        // 忘记密码：凭短信验证码重设
        server.route("PUT", "security/password", request -> {
            JsonObject body = request.object();
            String phone = body.get("ownerTel").getAsString();
            JsonObject owner = store.find("owners", "ownerTel", phone);
            if (owner == null) {
                return server.fail("手机号未注册");
            }
            if (!body.get("mobileValidatecode").getAsString().equals(codes.get(phone))) {
                return server.fail("验证码错误");
            }
            owner.addProperty("userPassword", body.get("userPassword").getAsString().toLowerCase());
            codes.remove(phone);
            return server.ok("");
        });
        // 修改密码：原密码对了才换
        server.route("PUT", "carOwner/password", request -> {
            JsonObject body = request.object();
            JsonObject owner = store.find("owners", "carOwnerSeq", body.get("carOwnerSeq").getAsString());
            if (owner == null || !owner.get("userPassword").getAsString().equalsIgnoreCase(body.get("userPassword").getAsString())) {
                return server.fail("原密码错误");
            }
            owner.addProperty("userPassword", body.get("newPassword").getAsString().toLowerCase());
            return server.ok("");
        });
        server.route("POST", "security/logout", request -> {
            JsonObject owner = store.find("owners", "ownerTel", request.object().get("ownerTel").getAsString());
            if (owner == null) {
                return server.fail("手机号未注册");
            }
            signedOut.add(owner.get("carOwnerSeq").getAsInt());
            return server.ok("");
        });
        // 推送设置：APPPUSH1..5 依次
        server.route("GET", "carOwnerMessageCfg/{carOwnerSeq}", request -> {
            List<JsonObject> rows = store.all("messageCfg", "carOwnerSeq", request.param("carOwnerSeq"));
            rows.sort(Comparator.comparing(row -> row.get("ownerNoticeType").getAsString()));
            return server.ok(rows);
        });
        // 角标：各状态的订单数，各类未读消息数（同步请求，只读顶层 data）
        server.route("GET", "carOwnerOrder/{carOwnerSeq}", request ->
                server.ok(count(store, "orders", request.param("carOwnerSeq"), "order_status", "totalOrders", null)));
        server.route("GET", "noticeInfo/queryOwnerNotice/{carOwnerSeq}", request ->
                server.ok(count(store, "notices", request.param("carOwnerSeq"), "noticeTypeName", "totalNotice", "noticeInfoStatus",
                        "车辆消息", "服务消息", "钱包消息", "活动消息")));
    }

    /** 车主在表里的行按 key 分组计数（unread 不为空时只数该字段为 0 的；always 里的值没有行也给 0） */
    private static JsonArray count(Store store, String table, String carOwnerSeq, String key, String total, String unread, String... always) {
        JsonArray groups = new JsonArray();
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (String value : always) {
            counts.put(value, 0);
        }
        for (JsonObject row : store.all(table, "carOwnerSeq", carOwnerSeq)) {
            if (row.has(key) && (unread == null || row.get(unread).getAsInt() == 0)) {
                counts.merge(row.get(key).getAsString(), 1, Integer::sum);
            }
        }
        counts.forEach((value, n) -> {
            JsonObject group = new JsonObject();
            group.addProperty(key, value);
            group.addProperty(total, n);
            groups.add(group);
        });
        return groups;
    }
}
