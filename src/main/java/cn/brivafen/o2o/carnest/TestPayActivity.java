/*
 * Shows one full-screen button. A tap parses a fixed JSON order with Gson, copies the total price
 * into the amount to pay and the business type into the pay business field, then hands the order
 * to ActivityUtil to open OrderPaymentActivity2.
 */
package cn.brivafen.o2o.carnest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.brivafen.o2o.carnest.entity.OrderHeader;
import cn.brivafen.o2o.carnest.page.activity.OrderPaymentActivity2;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;

import com.google.gson.Gson;

public class TestPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Button button=new Button(this);
        setContentView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This JSON uses single quotes, which Gson.fromJson accepts because it parses
                // strings leniently.
                String orderInfo="{'orderNo':'1111000012015081317304200003','orderId':'1111000012015081317304200003','orderName':'才二十','orderBusinessType':'111','totalPrice':'10.00','shopName':'ZMS','offset_price':'0.00','ruleStatus':1}";
                orderPay(orderInfo);
            }
        });
    }
    /**
     * 订单支付
     *
     */
    public void orderPay(String orderInfo) {
        Gson gson = new Gson();
        OrderHeader order=gson.fromJson(orderInfo,OrderHeader.class);
        // Both setters must run before the launch, because the JSON has no need-to-pay or
        // pay-business key of its own.
        order.setOrderNeedPay(order.getTotalPrice());
        order.setPay_business(order.getOrderBusinessType());
        ActivityUtil.startActivityWithSerialize(OrderPaymentActivity2.class, this, order);
    }
}
