package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 违章与车辆的接口。
 * 表 violations：按车牌（carId）的违章，endorsementStatus 10 待处理、20/25/26 处理中、30 处理成功、40 处理失败、
 * 50 退款处理中、60 退款成功、70 已确认收款；canDeal 1 可代办。违章代办的订单进表 orders（pay_business 801）。
 */
public class ViolationApi {

    /** 待处理列表的状态 */
    static final List<Integer> PENDING = Arrays.asList(10, 70);
    /** 处理中列表的状态 */
    static final List<Integer> IN_PROCESS = Arrays.asList(20, 25, 26, 40, 50, 60);

    private final Store store;

    ViolationApi(StubServer server) {
        store = server.store;
        server.route("GET", "carInfo/1/{carOwnerSeq}", request -> server.ok(store.ownCar(request.param("carOwnerSeq"))));
        server.route("GET", "carInfo/{carOwnerSeq}", request -> server.ok(store.all("cars", "carOwnerSeq", request.param("carOwnerSeq"))));
        // carAddType 1 补全车主自己的车，2 添加别的车
        server.route("POST", "carInfo", request -> {
            JsonObject body = request.object();
            String owner = body.get("carOwnerSeq").getAsString();
            int addType = body.get("carAddType").getAsInt();
            synchronized (store) {
                JsonObject car = addType == 1 ? store.ownCar(owner) : null;
                if (plateTaken(owner, body.get("carId").getAsString(), car)) {
                    return server.fail("该车牌号已添加");
                }
                if (car == null) {
                    car = new JsonObject();
                    car.addProperty("carInfoSeq", store.nextSeq("cars", "carInfoSeq"));
                    car.addProperty("carOwnerSeq", body.get("carOwnerSeq").getAsInt());
                    car.addProperty("carAddType", addType);
                    store.table("cars").add(car);
                }
                copyCar(body, car);
            }
            return server.ok(addType == 1 ? "保存成功" : "添加成功");
        });
        server.route("PUT", "carInfo/{carInfoSeq}", request -> {
            JsonObject body = request.object();
            String owner = body.get("carOwnerSeq").getAsString();
            synchronized (store) {
                JsonObject car = store.find("cars", "carInfoSeq", request.param("carInfoSeq"));
                if (car == null || !car.get("carOwnerSeq").getAsString().equals(owner)) {
                    return server.fail("车辆不存在");
                }
                if (plateTaken(owner, body.get("carId").getAsString(), car)) {
                    return server.fail("该车牌号已添加");
                }
                copyCar(body, car);
            }
            return server.ok("修改成功");
        });
        server.route("DELETE", "carInfo/{carInfoSeq}", request -> {
            synchronized (store) {
                store.table("cars").remove(store.find("cars", "carInfoSeq", request.param("carInfoSeq")));
            }
            return server.ok("删除成功");
        });
        server.route("POST", "CarEndorsement/unCanDeal", request -> {
            JsonObject data = new JsonObject();
            data.add("listMap", list(request.object(), PENDING));
            return server.ok(data);
        });
        server.route("POST", "CarEndorsement/canDeal", request -> server.ok(list(request.object(), IN_PROCESS)));
        server.route("POST", "CarEndorsement/history", request -> server.ok(list(request.object(), Arrays.asList(30))));
        // 所选违章的总价：罚款加三项手续费
        server.route("POST", "CarEndorsement/confirm", request -> {
            List<Integer> seqs = new ArrayList<Integer>();
            for (JsonElement seq : request.object().getAsJsonArray("carEndorsementSeqs")) {
                seqs.add(seq.getAsInt());
            }
            Double total = total(seqs);
            return total == null ? server.fail("所选违章无法代办") : server.ok(total);
        });
        // 建订单：总价由服务器重算，订单号为 801 + 日期 + 订单序号
        server.route("POST", "CarEndorsement/order", request -> {
            JsonObject body = request.object();
            List<Integer> seqs = new ArrayList<Integer>();
            for (JsonElement item : body.getAsJsonArray("carEndorsementSeqList")) {
                seqs.add(item.getAsJsonObject().get("carEndorsementSeq").getAsInt());
            }
            synchronized (store) {
                Double total = total(seqs);
                if (total == null || Math.abs(total - body.get("totalPrice").getAsDouble()) > 0.005) {
                    return server.fail("订单金额有误");
                }
                int seq = store.nextSeq("orders", "virtualGoodsOrderSeq");
                JsonObject order = new JsonObject();
                order.addProperty("virtualGoodsOrderSeq", seq);
                order.addProperty("virtualGoodsOrderCode", String.format("801%s%04d", new SimpleDateFormat("yyyyMMdd").format(new Date()), seq));
                order.add("carOwnerSeq", body.get("carOwnerSeq"));
                order.addProperty("order_status", "0");
                order.addProperty("pay_business", "801");
                order.addProperty("orderName", "违章支付");
                order.addProperty("shopName", "示例商户");
                order.addProperty("totalPrice", total);
                order.add("carEndorsementSeqs", server.gson.toJsonTree(seqs));
                store.table("orders").add(order);
                for (int carEndorsementSeq : seqs) {
                    JsonObject violation = store.find("violations", "carEndorsementSeq", carEndorsementSeq);
                    violation.add("carOwnerSeq", body.get("carOwnerSeq"));
                    violation.addProperty("virtualGoodsOrderSeq", seq);
                    violation.addProperty("virtualGoodsOrderTime", System.currentTimeMillis());
                }
                return server.ok(order);
            }
        });
        // 退款：40 -> 50 申请退款，60 -> 70 确认收款（之后回到待处理，不能再代办）
        server.route("PUT", "CarEndorsement/{endorsementStatus}", request -> {
            JsonObject body = request.object();
            int status = Integer.parseInt(request.param("endorsementStatus"));
            synchronized (store) {
                JsonObject violation = store.find("violations", "carEndorsementSeq", body.get("carEndorsementSeq").getAsInt());
                if (violation == null || !violation.has("carOwnerSeq")
                        || !violation.get("carOwnerSeq").getAsString().equals(body.get("carOwnerSeq").getAsString())
                        || violation.get("endorsementStatus").getAsInt() != (status == 50 ? 40 : status == 70 ? 60 : -1)) {
                    return server.fail("退款状态有误");
                }
                violation.addProperty("endorsementStatus", status);
                violation.addProperty("endorsementStatusName", status == 50 ? "退款处理中" : "已确认收款");
                if (status == 70) {
                    violation.addProperty("canDeal", 0);
                }
            }
            return server.ok("");
        });
    }

    /** 车主的别的车已用这个车牌 */
    private boolean plateTaken(String owner, String carId, JsonObject self) {
        for (JsonObject car : store.all("cars", "carOwnerSeq", owner)) {
            if (car != self && car.get("carId").getAsString().equals(carId)) {
                return true;
            }
        }
        return false;
    }

    private static void copyCar(JsonObject body, JsonObject car) {
        for (String key : new String[] { "carId", "carVin", "carEngine", "carStatus" }) {
            car.add(key, body.get(key));
        }
    }

    /** 某车牌在这些状态的违章，新的在前 */
    private JsonArray list(JsonObject body, List<Integer> statuses) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        synchronized (store) {
            for (JsonObject violation : store.all("violations", "carId", body.get("carId").getAsString())) {
                if (statuses.contains(violation.get("endorsementStatus").getAsInt())) {
                    found.add(violation.deepCopy());
                }
            }
        }
        found.sort(Comparator.comparingLong((JsonObject violation) -> violation.get("endorsementTime").getAsLong()).reversed());
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        return rows;
    }

    /** 所选违章的总价；有不存在、不待处理或不能代办的时为 null */
    private Double total(List<Integer> seqs) {
        if (seqs.isEmpty()) {
            return null;
        }
        double total = 0;
        synchronized (store) {
            for (int seq : seqs) {
                JsonObject violation = store.find("violations", "carEndorsementSeq", seq);
                if (violation == null || violation.get("canDeal").getAsInt() != 1
                        || !PENDING.contains(violation.get("endorsementStatus").getAsInt())) {
                    return null;
                }
                for (String key : new String[] { "endorsementPrice", "brivafenFee", "agentFee", "supplierFee" }) {
                    total += violation.get(key).getAsDouble();
                }
            }
        }
        return Math.round(total * 100) / 100.0;
    }
}
