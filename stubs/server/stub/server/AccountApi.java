package stub.server;

import com.google.gson.JsonObject;

/**
 * 账户的接口：登录、车蛋状态、车辆详情等。
 */
public class AccountApi {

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
        server.route("GET", "carInfoDetail/{carOwnerSeq}", request -> server.ok(store.ownCar(request.param("carOwnerSeq"))));
    }
}
