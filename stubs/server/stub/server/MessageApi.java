package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 消息的接口：表 notices（车主的消息，noticeTypeCode APPMESSAGE1..4，noticeInfoStatus 0 未读、1 已读）。
 */
public class MessageApi {

    MessageApi(StubServer server) {
        Store store = server.store;
        // 一页消息：where 里 noticeTypeCode 为前缀（APPMESSAGE 为全部），有 noticeInfoStatus 时只要该状态的；新的在前
        server.route("POST", "noticeInfo", request -> {
            JsonObject body = request.object();
            JsonObject where = body.getAsJsonObject("where");
            int page = body.get("page").getAsInt();
            int rows = body.get("rows").getAsInt();
            List<JsonObject> found = new ArrayList<JsonObject>();
            synchronized (store) {
                for (JsonObject notice : store.all("notices", "carOwnerSeq", where.get("carOwnerSeq").getAsString())) {
                    if (notice.get("noticeTypeCode").getAsString().startsWith(where.get("noticeTypeCode").getAsString())
                            && (!where.has("noticeInfoStatus") || notice.get("noticeInfoStatus").getAsInt() == where.get("noticeInfoStatus").getAsInt())) {
                        found.add(notice.deepCopy());
                    }
                }
            }
            found.sort(Comparator.comparingLong((JsonObject notice) -> notice.get("noticeInfoTime").getAsLong()).reversed());
            JsonObject data = new JsonObject();
            data.add("dataList", server.gson.toJsonTree(found.subList(Math.min((page - 1) * rows, found.size()), Math.min(page * rows, found.size()))));
            return server.ok(data);
        });
        // 一条消息改状态
        server.route("PUT", "noticeInfo", request -> {
            JsonObject body = request.object();
            synchronized (store) {
                JsonObject notice = store.find("notices", "noticeInfoSeq", body.get("noticeInfoSeq").getAsString());
                if (notice == null) {
                    return server.fail("消息不存在");
                }
                notice.addProperty("noticeInfoStatus", body.get("noticeInfoStatus").getAsInt());
            }
            return server.ok("");
        });
        // 多条消息改状态：[{noticeInfoSeq, noticeInfoStatus}]
        server.route("PUT", "noticeInfo/batch", request -> {
            synchronized (store) {
                for (JsonElement item : request.json().getAsJsonArray()) {
                    JsonObject notice = store.find("notices", "noticeInfoSeq", item.getAsJsonObject().get("noticeInfoSeq").getAsString());
                    if (notice != null) {
                        notice.addProperty("noticeInfoStatus", item.getAsJsonObject().get("noticeInfoStatus").getAsInt());
                    }
                }
            }
            return server.ok("");
        });
        // 车主某类（noticeTypeName 为空时所有类）消息全部已读
        server.route("POST", "noticeInfo/all", request -> {
            JsonObject body = request.object();
            JsonElement typeName = body.get("noticeTypeName");
            synchronized (store) {
                for (JsonObject notice : store.all("notices", "carOwnerSeq", body.get("carOwnerSeq").getAsString())) {
                    if (typeName == null || typeName.isJsonNull() || notice.get("noticeTypeName").getAsString().equals(typeName.getAsString())) {
                        notice.addProperty("noticeInfoStatus", 1);
                    }
                }
            }
            return server.ok("");
        });
        server.route("GET", "noticeInfo/unRead/{carOwnerSeq}", request -> {
            int count = 0;
            synchronized (store) {
                for (JsonObject notice : store.all("notices", "carOwnerSeq", request.param("carOwnerSeq"))) {
                    count += notice.get("noticeInfoStatus").getAsInt() == 0 ? 1 : 0;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("unReadCount", count);
            return server.ok(data);
        });
    }
}
