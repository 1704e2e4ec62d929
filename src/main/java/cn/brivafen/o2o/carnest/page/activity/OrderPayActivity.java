/*
 * Shows an order's title, code and amount with a fixed list of three payment methods, and starts a
 * WeChat payment when the second one is tapped. onCreate binds views and builds the list, and
 * onResume fills the header from the launching intent's extras, which the payment flow then
 * reuses. A tap on position 1 resets the shared request and log buffer and posts the order to the
 * server through AccountTask. On success the reply is parsed into a map, a PayReq is built and
 * signed from its prepay_id and handed to the WeChat API. Taps on other positions do nothing.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.entity.Weixin;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单支付Activity
 * <p/>
 */
@ContentView(R.layout.carnest_service_pay)
public class OrderPayActivity extends Activity {
    /**
     * The three arrays are indexed together by list position, so their entries must stay in the
     * same order and length; position 1 is the row the click handler treats as WeChat.
     */
    private static final String[] pay_type = {"支付宝支付", "微信支付", "银联支付"};
    private static final String[] pay_detail = {"支持银行卡、信用卡，绑定卡快捷支付", "支持部分银行借记卡、信用卡，无需网银", "支持银联借记卡，无需开通网银"};
    private static int[] pay_image = {R.drawable.carnest_alipay, R.drawable.carnest_wx_pay, R.drawable.carnest_yl_pay};

    @ViewInject(R.id.pay_ide1)
    ViewGroup mTitle;

    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;

    @ViewInject(R.id.pay_lv )
    ListView listView;

    private BaseAbsListAdapter adapter;

    private LinearLayout orderNum;

    /**
     * Filled in onResume from intent extras and later sent in the payment request; money holds the
     * amount formatted by StringUtils.getNoDecimal, moneyShow the text shown on screen.
     */
    private String virtualGoodsOrderCode = "";
    private String title = "";
    private String money = "";
    private String moneyShow = "";
    /**
     * Never filled; the adapter's row count comes from its getCount override, not from this list.
     */
    List list = new ArrayList();

    /**
     * Created once per activity instance; registerApp is called on it before each send.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * req and sb are replaced on each WeChat tap and filled later by wxGenPayReq once the server
     * replies.
     */
    PayReq req;
    /**
     * Parsed server reply; wxGenPayReq reads its prepay_id entry.
     */
    Map<String,String> resultunifiedorder;
    StringBuffer sb;

    String IP;
    String imei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);

        // These run in onCreate, before onResume, which reads orderNum and so depends on initView
        // having set it.
        setNavigation();
        initView();
        setAdapter();
        setOnItemClickListener();
    }

    //定义标题
    private void initView() {
        orderNum = (LinearLayout)mTitle.findViewById(R.id.orderView);
        orderNum.setVisibility(View.VISIBLE);
    }


    private void setAdapter() {
        adapter = new BaseAbsListAdapter(this, list) {
            @Override
            public int getCount() {
                // Always three rows, one per entry of the payment arrays, whatever the backing
                // list holds.
                return 3;
            }

            @Override
            public View inflate(final int position, View convertView, ViewGroup parent) {
                // A new row view is inflated on every call; convertView is not reused.
                View view           = View.inflate(context, R.layout.carnest_service_pay_ide, null);
                ImageView image     = (ImageView)view.findViewById(R.id.imageView);
                image.setImageResource(pay_image[position]);
                TextView payName    = (TextView)view.findViewById(R.id.payType);
                payName.setText(pay_type[position]);
                TextView payDetail  = (TextView)view.findViewById(R.id.payDesc);
                payDetail.setText(pay_detail[position]);
                return view;
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * 使用onResume接收数据并刷新画面
     */
    @Override
    protected void onResume() {

        // Runs on every resume, so the header is refreshed from the same extras each time; the
        // money extra must be a parseable number, otherwise Double.parseDouble throws.
        if(getIntent() != null) {
            title = getIntent().getStringExtra("title");
            virtualGoodsOrderCode = getIntent().getStringExtra("virtualGoodsOrderCode");
            money = StringUtils.getNoDecimal(Double.parseDouble(getIntent().getStringExtra("money")));
            moneyShow = getIntent().getStringExtra("moneyShow");
            TextView titleText = (TextView)mTitle.findViewById(R.id.orderName);
            titleText.setText(title);
            TextView orderCode = (TextView)orderNum.findViewById(R.id.orderNum);
            orderCode.setText(virtualGoodsOrderCode);
            TextView moneyS = (TextView)mTitle.findViewById(R.id.payAmount);
            moneyS.setText(moneyShow);

        }
        super.onResume();
    }

    private void setOnItemClickListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only position 1 starts a payment; positions 0 and 2 fall through to the empty
                // default branch.
                switch (position) {
                    case 1:
                        req = new PayReq();
                        sb = new StringBuffer();
                        msgApi.registerApp("YOUR_WX_APP_ID");
                        wxReadyPay();

                        break;
                    default:

                        break;
                }
            }
        });
    }

    protected void  wxReadyPay() {

        // The Weixin entity bundles a device id from PhoneUtils, the title twice, the order code,
        // the currency code CNY, the formatted amount, the local IP address and a final "2".
        Weixin     weixin     = new Weixin(PhoneUtils.getTVIMEI(this, GlobalParams.phoneNumber), title, title, virtualGoodsOrderCode, "CNY", money, PhoneUtils.getLocalIpAddress(), "2");
        AccountTask task      = new AccountTask();
        task.weixinPay(weixin, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply body is parsed into a plain Map, and wxGenPayReq is called only after
                // this parse because it reads prepay_id from it.
                resultunifiedorder=new BaseResponseHandler().parseObject(responseInfo.result, Map.class);
                wxGenPayReq();
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the message is printed and a toast shown; no PayReq is built or sent.
                System.out.println(msg);
                Toast.makeText(OrderPayActivity.this, "支付请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void wxGenPayReq() {

        req.appId =  "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_PARTNER_ID";
        req.prepayId = resultunifiedorder.get("prepay_id");

        // All request fields are set before signing because the sign covers appId, nonceStr,
        // packageValue, partnerId, prepayId and timeStamp; changing any of them afterwards leaves
        // a sign that no longer matches them.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxGenNonceStr();
        req.timeStamp = String.valueOf(wxGenTimeStamp());

        // wxGenAppSign joins parameters in list order without sorting, and they are added here in
        // ascending name order (appid, noncestr, package, partnerid, prepayid, timestamp); keep
        // that order when adding one.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = wxGenAppSign(signParams);

        // Appends the sign to the debug buffer that is reset on each tap.
        sb.append("sign\n"+req.sign+"\n\n");

        Log.e("orion",signParams.toString());

        wxSendPayReq();
    }

    private void wxSendPayReq() {

        // Registers the same app id again before handing the signed request to the WeChat client.
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);
    }

    private long wxGenTimeStamp() {

        // Seconds since the epoch: for 1700000000123 ms the result is 1700000000.
        return System.currentTimeMillis()/1000;
    }

    private String wxGenNonceStr() {

        Random random = new Random();
        // Returns the MD5 hex digest of a random integer from 0 to 9999 written as text, e.g. of
        // the string "42".
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private String wxGenAppSign(List<NameValuePair> params) {
        String appKey = "YOUR_WX_API_KEY";
        // This local builder shadows the field sb; the field is reached through this.sb below.
        StringBuilder sb = new StringBuilder();


        // Builds name=value& for each parameter in list order, then appends key= and the API key,
        // giving e.g. appid=A&noncestr=N&...&timestamp=T&key=K.
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(appKey);

        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        // The sign is the uppercase hex MD5 of that whole string.
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();

        Log.e("orion", appSign);
        return appSign;
    }

    /**
     * 标题栏
     */
    private void setNavigation() {
        // Sets the common title bar text on the injected navigation layout.
        new NavigationController(this, mNavigation).setCommonNavigation("订单支付");
    }
}
