package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动用到的接口：版本检查、终端登记。
 */
public class StartApi {

    /** 数据文件里的最新版本（UpdateInfo 的字段） */
    public JsonObject latest;

    /** 登记过的终端（carIdentify 的请求体） */
    public final List<JsonObject> terminals = new ArrayList<JsonObject>();

    StartApi(StubServer server) {
        latest = server.data("start.json", JsonObject.class).getAsJsonObject("latest");
        // 比问的版本新才给出更新信息，否则 data 为空串
        server.route("GET", "brivafenService/brivafen/versionCheck/{versionCode}/{type}", request -> {
            int asked = Integer.parseInt(request.param("versionCode"));
            return latest.get("versionCode").getAsInt() > asked ? server.ok(latest) : server.ok("");
        });
        server.route("POST", "carIdentify", request -> {
            synchronized (terminals) {
                terminals.add(request.object());
            }
            return server.ok("");
        });
    }
}
