package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 首页：天气的接口（ShowAPI 的信封 showapi_res_code / showapi_res_body），地区与预报在表 weather。
 */
public class HomeApi {

    HomeApi(StubServer server) {
        Store store = server.store;
        // 按地名找地区，list 为空表示没有这个地方
        server.route("GET", "/showapi_open_bus/weather_showapi/areaid", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject place : store.all("weather", "area", request.query.get("area"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[] { "areaid", "area", "prov" }) {
                    item.add(key, place.get(key));
                }
                list.add(item);
            }
            JsonObject body = new JsonObject();
            body.addProperty("ret_code", 0);
            body.add("list", list);
            return reply(server, body, null);
        });
        // 地区的实况与三天预报
        server.route("GET", "/showapi_open_bus/weather_showapi/address", request -> {
            JsonObject place = store.find("weather", "areaid", request.query.get("areaid"));
            if (place == null) {
                return reply(server, null, "地区不存在：" + request.query.get("areaid"));
            }
            JsonObject body = new JsonObject();
            body.addProperty("ret_code", 0);
            for (String key : new String[] { "now", "f1", "f2", "f3" }) {
                body.add(key, place.get(key));
            }
            return reply(server, body, null);
        });
    }

    private static StubServer.Response reply(StubServer server, JsonObject body, String error) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("showapi_res_code", error == null ? 0 : -1);
        envelope.addProperty("showapi_res_error", error == null ? "" : error);
        envelope.add("showapi_res_body", body == null ? new JsonObject() : body);
        return server.json(envelope);
    }
}
