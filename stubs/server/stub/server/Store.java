package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * 服务器一侧的数据：每张表是 stubs/server/data/表名.json 里的对象数组，第一次用到时读入内存，之后的请求改的都是内存里的。
 * owners（车主）、cars（车辆）、devices（车蛋）等各组接口共用；files 是上传的和 data/files 下的文件，按路径在图片主机上。
 */
public class Store {

    private final StubServer server;
    private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();

    /** 路径（不带开头的 /）到文件内容 */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    Store(StubServer server) {
        this.server = server;
        // data/files 下的文件按相对路径放在图片主机上
        Path root = Paths.get("stubs", "server", "data", "files");
        if (Files.isDirectory(root)) {
            try (Stream<Path> paths = Files.walk(root)) {
                for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                    files.put(root.relativize(path).toString().replace('\\', '/'), Files.readAllBytes(path));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** 一张表（同一个列表，改了就留在内存里） */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            for (JsonElement row : server.data(name + ".json", JsonArray.class)) {
                rows.add(row.getAsJsonObject());
            }
            tables.put(name, rows);
        }
        return rows;
    }

    /** 表里 key 等于 value 的第一行，没有时为 null */
    public JsonObject find(String table, String key, Object value) {
        for (JsonObject row : table(table)) {
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** 表里 key 等于 value 的所有行 */
    public List<JsonObject> all(String table, String key, Object value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject row : table(table)) {
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(String.valueOf(value))) {
                found.add(row);
            }
        }
        return found;
    }

    /** 车主自己的车（carAddType 1） */
    public JsonObject ownCar(Object carOwnerSeq) {
        for (JsonObject car : all("cars", "carOwnerSeq", carOwnerSeq)) {
            if (car.get("carAddType").getAsInt() == 1) {
                return car;
            }
        }
        return null;
    }

    /** 表里 key 的最大值加一，作新行的编号 */
    public int nextSeq(String table, String key) {
        int max = 0;
        for (JsonObject row : table(table)) {
            if (row.has(key) && !row.get(key).isJsonNull()) {
                max = Math.max(max, row.get(key).getAsInt());
            }
        }
        return max + 1;
    }
}
