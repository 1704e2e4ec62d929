package stub.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付与订单的接口：支付主机的支付宝下单（签好的订单串）与微信预下单，商家服务订单的详情。
 * 订单在表 orders（各组接口建的订单都在这里，按 virtualGoodsOrderCode 找；carOwnerSeq、order_status 供角标计数）。
 */
public class PayApi {

    /** 给出过的支付宝订单串 */
    public final List<String> orderStrings = new ArrayList<String>();

    PayApi(StubServer server) {
        Store store = server.store;
        // 订单串取订单自己的字段；应付金额加抵扣须等于订单总价
        server.route("POST", "/brivafen_alipay_app/alipay/app/payment", request -> {
            JsonObject body = request.object();
            JsonObject order = store.find("orders", "virtualGoodsOrderCode", body.get("out_trade_no").getAsString());
            String error = check(order, body.get("total_fee").getAsDouble() + body.get("offset_price").getAsDouble());
            if (error != null) {
                return server.fail(error);
            }
            String content = "partner=\"2088000000000000\"&seller_id=\"pay@vendor.example\"&out_trade_no=\""
                    + order.get("virtualGoodsOrderCode").getAsString() + "\"&subject=\"" + order.get("orderName").getAsString()
                    + "\"&body=\"" + body.get("body").getAsString() + "\"&total_fee=\"" + money(body.get("total_fee").getAsDouble())
                    + "\"&notify_url=\"https://pay.vendor.example/brivafen_alipay_app/alipay/notify\""
                    + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
            String signed = content + "&sign=\"" + md5(content + "stub-key") + "\"&sign_type=\"MD5\"";
            synchronized (orderStrings) {
                orderStrings.add(signed);
            }
            return server.ok(signed);
        });
        // 微信预下单：金额以分计
        server.route("POST", "/brivafen_weixin_app/payment/app/prePay", request -> {
            JsonObject body = request.object();
            JsonObject order = store.find("orders", "virtualGoodsOrderCode", body.get("out_trade_no").getAsString());
            String offset = body.has("offset_price") ? body.get("offset_price").getAsString() : "0";
            String error = check(order, body.get("total_fee").getAsDouble() / 100 + Double.parseDouble(offset));
            if (error != null) {
                return server.fail(error);
            }
            JsonObject prepay = new JsonObject();
            prepay.addProperty("prepay_id", "wx" + md5(order.get("virtualGoodsOrderCode").getAsString()).substring(0, 24));
            return server.ok(prepay);
        });
        server.route("GET", "serviceOrder/{serviceOrderSeq}", request -> {
            JsonObject order = store.find("orders", "serviceOrderSeq", request.param("serviceOrderSeq"));
            if (order == null) {
                return server.fail("订单不存在");
            }
            JsonObject data = new JsonObject();
            data.add("serviceOrderDetail", order);
            return server.ok(data);
        });
    }

    /** 订单能否按这个金额付款；能时为 null */
    private static String check(JsonObject order, double amount) {
        if (order == null) {
            return "订单不存在";
        }
        if (!order.get("order_status").getAsString().equals("0")) {
            return "订单已支付";
        }
        return Math.abs(amount - order.get("totalPrice").getAsDouble()) > 0.005 ? "支付金额有误" : null;
    }

    private static String money(double amount) {
        return new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
