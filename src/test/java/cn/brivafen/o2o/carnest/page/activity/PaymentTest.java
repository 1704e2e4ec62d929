/*
 * Tests the payment path that starts on the order web page. openPayment calls the page's
 * JavaScript bridge orderPay with fields copied from stored order 7009, then builds
 * OrderPaymentActivity2 from the intent that started. choose clicks a payment row: 0 is Alipay and
 * 1 WeChat. Without shadows a payment ends on RechargeOrderFail. The PaidPayTask and PaidWeChat
 * Robolectric shadows, switched on per test with @Config, answer as paid and lead to
 * OrderPaySuccess. The stub PayApi keeps every Alipay order string it produces, so tests check
 * what was sent.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.JavaScript;
import cn.brivafen.o2o.carnest.entity.OrderHeader;
import cn.brivafen.o2o.carnest.wxapi.WXPayEntryActivity;
import stub.server.PayApi;

/** 支付：网页订单经 JS 接口打开支付界面；支付宝与微信未付到失败页、已付（只在测试里）到成功页，再付一次付的是显示的金额 */
@Config(qualifiers = "w360dp-h1280dp")
public class PaymentTest extends AppTestCase {

    /** 车主 5 的洗车订单（服务订单号 7009），网页端建的 */
    private final JsonObject order = server.store.find("orders", "serviceOrderSeq", "7009");
    /**
     * The order's code is passed to the bridge as orderId and is expected again on every later
     * screen.
     */
    private final String code = order.get("virtualGoodsOrderCode").getAsString();

    /** 只在测试里：支付宝答已付，结果里带着服务器给的订单串 */
    @Implements(value = PayTask.class, isInAndroidSdk = false)
    public static class PaidPayTask {
        @Implementation
        protected String pay(String orderInfo) {
            // Builds a result in the payment SDK's text form with resultStatus 9000, wrapping the
            // very order string the app passed in, plus success="true".
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
    }

    /** 只在测试里：微信答已付 */
    @Implements(value = WXAPIFactory.class, isInAndroidSdk = false)
    public static class PaidWeChat {
        @Implementation
        protected static int answer(PayReq req) {
            // Answers 0 for any PayReq, which the app then treats as paid.
            return 0;
        }
    }

    @Test
    public void anUnpaidAlipayPaymentEndsOnTheFailureScreen() {
        choose(openPayment(), 0);
        Intent next = waitForStarted(RechargeOrderFail.class);
        List<String> sent = server.api(PayApi.class).orderStrings;
        // The last recorded string carries the order code as out_trade_no and the order name as
        // subject.
        assertTrue(sent.get(sent.size() - 1).contains("&out_trade_no=\"" + code + "\"&subject=\"精致洗车\""));
        Activity fail = Robolectric.buildActivity(RechargeOrderFail.class, next).setup().get();
        assertEquals("订单号:" + code, text(fail, R.id.order_number));

        // Paying again restarts payment with an OrderHeader whose orderId is the same code.
        fail.findViewById(R.id.pay_again).performClick();
        Intent again = waitForStarted(OrderPaymentActivity2.class);
        assertEquals(code, ((OrderHeader) again.getSerializableExtra("Serialize")).getOrderId());
        OrderPaymentActivity2 payment = Robolectric.buildActivity(OrderPaymentActivity2.class, again).setup().get();
        // The amount due is 25.00, and the two trailing spaces are part of the text.
        assertEquals("您还需要支付 25.00元  ", text(payment, R.id.otherNeedPay));
        choose(payment, 0);
        waitForStarted(RechargeOrderFail.class);
        // The retry asks for exactly the amount shown, 25.00.
        assertTrue(sent.get(sent.size() - 1).contains("&total_fee=\"25.00\""));
        // The first failure intent is reused to build a screen whose check-order button opens the
        // order page with itemType 6.
        Robolectric.buildActivity(RechargeOrderFail.class, next).setup().get().findViewById(R.id.check_order).performClick();
        Intent orderPage = waitForStarted(OrderHandlerWebView.class);
        assertEquals(6, orderPage.getIntExtra("itemType", 0));
        assertEquals(code, orderPage.getStringExtra("orderId"));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void aPaidPaymentEndsOnTheSuccessScreenWithTheServersCode() {
        OrderPaymentActivity2 payment = openPayment();
        // The balance row shows on the payment screen.
        assertEquals(View.VISIBLE, payment.findViewById(R.id.layout_driver_balance).getVisibility());
        choose(payment, 0);
        Intent next = waitForStarted(OrderPaySuccess.class);
        // On success the code comes back as the recharge number of the OrderHeader extra.
        assertEquals(code, ((OrderHeader) next.getSerializableExtra("Serialize")).getBrivafenRechargeNo());
        Activity success = Robolectric.buildActivity(OrderPaySuccess.class, next).setup().get();
        // The verification code arrives asynchronously and is shown in groups of four digits.
        waitFor("verification code", () -> "4829 1365 0274".equals(text(success, R.id.transactionCode)));
    }

    @Test
    public void anUnpaidWeChatPaymentEndsOnTheFailureScreen() {
        payWithWeChat();
        waitForStarted(RechargeOrderFail.class);
    }

    @Test
    @Config(shadows = PaidWeChat.class)
    public void aPaidWeChatPaymentEndsOnTheSuccessScreen() {
        payWithWeChat();
        waitForStarted(OrderPaySuccess.class);
    }

    /** 选微信支付：微信的应答经回调界面交回支付界面，回调界面随即关闭 */
    private void payWithWeChat() {
        choose(openPayment(), 1);
        // WeChat's answer goes through WXPayEntryActivity, which hands it on and is finishing
        // right after setup.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, waitForStarted(WXPayEntryActivity.class)).setup().get().isFinishing());
    }

    /** 订单页（网页）经 JS 接口 orderPay 交来订单，打开支付界面 */
    private OrderPaymentActivity2 openPayment() {
        OrderHandlerWebView page = Robolectric.buildActivity(OrderHandlerWebView.class).setup().get();
        JavaScript bridge = (JavaScript) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("JavaScript");
        JsonObject info = new JsonObject();
        // Only these keys are copied from the stored order; orderId is added apart because it
        // holds the order code.
        for (String key : new String[] { "orderName", "orderBusinessType", "totalPrice", "shopName", "offset_price", "ruleStatus", "serviceOrderSeq", "serviceOrgSeq" }) {
            info.add(key, order.get(key));
        }
        info.addProperty("orderId", code);
        // The bridge method is called directly, the way the page's script would call it.
        bridge.orderPay(info.toString());
        return Robolectric.buildActivity(OrderPaymentActivity2.class, waitForStarted(OrderPaymentActivity2.class)).setup().get();
    }

    private static void choose(OrderPaymentActivity2 payment, int position) {
        ListView list = payment.findViewById(R.id.pay_lv);
        // getChildAt sees only laid-out rows, which the tall w360dp-h1280dp screen provides; the
        // position doubles as the item id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
