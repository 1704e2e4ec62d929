package stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 蛋定生活：广告、充值的接口。表 adverts（轮播广告）、combos（充值套餐：virtualGoodsSeq 1 话费按运营商 carrier，
 * 4 Q币，6..15 QQ业务）、phoneAreas（号段前 7 位的归属地与运营商）；下的充值单进表 orders（pay_business 810 / 812）。
 */
public class LifeApi {

    LifeApi(StubServer server) {
        Store store = server.store;
        server.route("GET", "advert/", request -> server.ok(store.table("adverts")));
        // 号码所在运营商的各面值套餐，Para2 归属地、Para3 运营商；不是这三家的号码 data 为空
        server.route("GET", "phoneRecharge/listCombo/{phone}", request -> {
            JsonObject area = area(store, request.param("phone"));
            if (area == null) {
                return server.ok(null);
            }
            List<JsonObject> combos = new ArrayList<JsonObject>();
            for (JsonObject combo : store.all("combos", "carrier", area.get("carrier").getAsString())) {
                JsonObject row = combo.deepCopy();
                row.add("virtualGoodsPromotionPara2", area.get("place"));
                row.add("virtualGoodsPromotionPara3", area.get("carrier"));
                combos.add(row);
            }
            return server.ok(combos);
        });
        server.route("GET", "QQRecharge/listCombo/{virtualGoodsSeq}", request ->
                server.ok(store.all("combos", "virtualGoodsSeq", request.param("virtualGoodsSeq"))));
        // 话费单：按号码运营商与面值（rechargeTotal 元）的套餐折扣算应付
        server.route("POST", "phoneRecharge/saveOder", request -> {
            JsonObject body = request.object();
            JsonObject area = area(store, body.get("rechargeObject").getAsString());
            double total = body.get("rechargeTotal").getAsDouble();
            if (area == null) {
                return server.fail("只支持移动、联通和电信的手机充值");
            }
            for (JsonObject combo : store.all("combos", "carrier", area.get("carrier").getAsString())) {
                if (combo.get("virtualGoodsPromotionPara1").getAsString().equals((int) total + "元")) {
                    return order(server, body, "810", "手机充值" + (int) total + "元", total * combo.get("virtualGoodsDiscount").getAsDouble());
                }
            }
            return server.fail("没有该面值的充值");
        });
        // Q币与 QQ业务单：套餐 virtualGoodsSeq 的折扣乘以 rechargeTotal（元）
        server.route("POST", "QQRecharge/saveOder", request -> {
            JsonObject body = request.object();
            JsonObject combo = store.find("combos", "virtualGoodsSeq", body.get("virtualGoodsSeq").getAsString());
            if (combo == null) {
                return server.fail("没有该充值业务");
            }
            return order(server, body, "812", combo.get("virtualGoodsPromotionPara1").getAsString(),
                    body.get("rechargeTotal").getAsDouble() * combo.get("virtualGoodsDiscount").getAsDouble());
        });
    }

    /** 号段表里号码前 7 位的那行，没有时为 null */
    private static JsonObject area(Store store, String phone) {
        return phone.length() < 7 ? null : store.find("phoneAreas", "segment", phone.substring(0, 7));
    }

    /** 建待付款的充值单，订单号为业务号 + 日期 + 订单序号 */
    private static StubServer.Response order(StubServer server, JsonObject body, String business, String name, double payMoney) {
        Store store = server.store;
        synchronized (store) {
            int seq = store.nextSeq("orders", "virtualGoodsOrderSeq");
            JsonObject order = new JsonObject();
            order.addProperty("virtualGoodsOrderSeq", seq);
            order.addProperty("virtualGoodsOrderCode", String.format("%s%s%04d", business, new SimpleDateFormat("yyyyMMdd").format(new Date()), seq));
            order.add("carOwnerSeq", body.get("carOwnerSeq"));
            order.addProperty("order_status", "0");
            order.addProperty("pay_business", business);
            order.addProperty("orderName", name);
            order.addProperty("totalPrice", Math.round(payMoney * 100) / 100.0);
            for (String key : new String[] { "virtualGoodsSeq", "rechargeObject", "rechargeTotal", "rechargeQuantity", "rechargePrice" }) {
                if (body.has(key)) {
                    order.add(key, body.get(key));
                }
            }
            store.table("orders").add(order);
            return server.ok(order);
        }
    }
}
