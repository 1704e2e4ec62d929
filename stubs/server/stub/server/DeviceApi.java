package stub.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 车蛋：激活、状态、解绑、车型的接口。
 * 车型库在 carTypes 表，车款（年款）在 carModels 表；车蛋与车主、车辆的绑定记在共用的 devices 行上（内存里改）。
 */
public class DeviceApi {

    DeviceApi(StubServer server) {
        Store store = server.store;
        // 激活：序列号和验证码对得上、还没绑定的车蛋，绑到车主自己的车上，车牌和车型写进这辆车
        server.route("PUT", "brivafenInfo", request -> {
            JsonObject body = request.object();
            JsonObject device = store.find("devices", "brivafenSn", body.get("brivafenSn").getAsString());
            if (device == null) {
                return server.fail("车蛋序列号不存在");
            }
            if (!device.get("verifyCode").getAsString().equals(body.get("verifyCode").getAsString())) {
                return server.fail("验证码错误");
            }
            if (bound(device)) {
                return server.fail("该车蛋已被激活");
            }
            JsonObject type = store.find("carTypes", "carTypeSeq", body.get("carTypeSeq").getAsInt());
            if (type == null) {
                return server.fail("车型不存在");
            }
            JsonObject car = store.ownCar(body.get("carOwnerSeq").getAsInt());
            car.add("carId", body.get("carId"));
            car.add("carTypeSeq", type.get("carTypeSeq"));
            car.add("carTypeName", type.get("carTypeName"));
            device.add("carOwnerSeq", car.get("carOwnerSeq"));
            device.add("carInfoSeq", car.get("carInfoSeq"));
            device.addProperty("brivafenActiveTime", System.currentTimeMillis());
            return server.ok("");
        });
        // 解绑：车蛋回到未绑定
        server.route("DELETE", "brivafenInfo/{brivafenInfoSeq}", request -> {
            JsonObject device = store.find("devices", "brivafenInfoSeq", request.param("brivafenInfoSeq"));
            if (device == null || !bound(device)) {
                return server.fail("车蛋未绑定");
            }
            device.add("carOwnerSeq", JsonNull.INSTANCE);
            device.add("carInfoSeq", JsonNull.INSTANCE);
            device.add("brivafenActiveTime", JsonNull.INSTANCE);
            return server.ok("");
        });
        // 车型库：上次更新时间以后变动的车型
        server.route("GET", "carType/{lastTime}", request -> {
            long since = Long.parseLong(request.param("lastTime"));
            List<JsonObject> changed = new ArrayList<JsonObject>();
            for (JsonObject type : store.table("carTypes")) {
                if (type.get("lastTime").getAsLong() > since) {
                    changed.add(type);
                }
            }
            return server.ok(changed);
        });
        server.route("GET", "sysDictItem/CARTYPE", request -> server.ok(store.table("carModels")));
    }

    private static boolean bound(JsonObject device) {
        return device.has("carOwnerSeq") && !device.get("carOwnerSeq").isJsonNull();
    }
}
