/*
 * Starts Alipay and WeChat payments for an OrderHeader and reports their outcomes. The Alipay path
 * posts the order fields to the Ali_PAY endpoint and passes the returned string to the Alipay SDK
 * on a background thread. The SDK's raw result is then broadcast locally with pay type 1. The
 * WeChat path places the order through AccountTask, puts the returned prepay_id into the caller's
 * PayReq, signs it locally and sends it through IWXAPI. Failure callbacks cast the context to
 * ProgressBarActivity to hide its cover, so callers must be that type. aliPaySucceed notifies the
 * backend, choosing the endpoint by business type.
 */
package cn.brivafen.o2o.carnest.engine.http.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.OrderHeader;
import cn.brivafen.o2o.carnest.entity.Weixin;
import cn.brivafen.o2o.carnest.page.activity.ProgressBarActivity;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayUtils {

	public static void aliPay(final Activity context, final OrderHeader orderHeader) {
		BaseRequestHandler handler = new BaseRequestHandler();
		// When rechargeDesc is null, the order name is used as the description. Numeric amounts
		// become strings through "" + value, so 12.5 is sent as "12.5".
		handler.send(ConstantValues.Ali_PAY.toString(), HttpRequest.HttpMethod.POST, ParamsMappingUtils.getAliPayParams(
				orderHeader.getOrderName(), orderHeader.getRechargeDesc() == null ? orderHeader.getOrderName() : orderHeader.getRechargeDesc(),
				orderHeader.getOrderId(), "" + orderHeader.getOrderNeedPay(), orderHeader.getPay_business(),
				orderHeader.getServiceOrderSeq(), "" + orderHeader.getOffset_price(), orderHeader.getServiceOrgSeq()),
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onSuccess(String message) {
						startPayTask(context,message);
					}

					@Override
					public void onFailure(String failureMsg) {
						// The cast throws ClassCastException when the activity is not a
						// ProgressBarActivity.
						AnimationUtils.hideProgress(((ProgressBarActivity) context).mCover);
						Toast.makeText(context, "支付请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * PayTask.pay is called on its own thread, so the result broadcast is also sent from that
	 * thread rather than the main thread.
	 */
	private static void startPayTask(final Activity context, final String payInfo) {
		 Runnable payRunnable = new Runnable() {  
			 @Override
			 public void run() {  
				 PayTask alipay = new PayTask(context);
				 String result =  alipay.pay(payInfo);
				 // Pay type 1 tags this result as coming from the Alipay path.
				 sendPayResultBroadcast(context,result,1);
			 }  
		 };  
		 Thread payThread = new Thread(payRunnable);  
		 payThread.start();  
	 } 
	
	/**
	 * 发送支付结果;
	 * 
	 * @param result
	 * @param context
	 * @param payType
	 */
	public static void sendPayResultBroadcast(Activity context, String result, int payType) {

		// LocalBroadcastManager delivers this only inside the app. Receivers registered for
		// PAY_RESULT_ACTION read the PAY_RESULT string and the PAY_TYPE int.
		Intent payResultIntent = new Intent();
		payResultIntent.setAction("PAY_RESULT_ACTION");
		payResultIntent.putExtra("PAY_RESULT", result);
		payResultIntent.putExtra("PAY_TYPE", payType);
		LocalBroadcastManager.getInstance(context).sendBroadcast(payResultIntent);
	}

	/**
	 * 微信支付;
	 */
	public static void wxPay(final Activity context,final IWXAPI msgApi,final PayReq req,final OrderHeader orderHeader) {

		// CarnestApplication.currentUser must be non-null here. The amount is multiplied by 100
		// before getNoDecimal, so 25.5 becomes 2550.0. The currency is always "CNY".
		Weixin weixin = new Weixin(PhoneUtils.getTVIMEI(context, CarnestApplication.currentUser.getOwnerTel()),orderHeader
				.getOrderName(), orderHeader.getOrderName(), orderHeader.getOrderId(), "CNY",
				StringUtils.getNoDecimal(orderHeader.getOrderNeedPay() * 100),PhoneUtils.getLocalIpAddress(),orderHeader.getPay_business(),orderHeader.getServiceOrderSeq(),orderHeader.getOffset_price()+"");

		AccountTask accountTask = new AccountTask();
		accountTask.weixinPay(weixin, new BaseStringRequestCallBack<String>() {

			@Override
			public void onSuccess(String message) {
				// The reply is parsed into a generic Map, and only its "prepay_id" entry is read
				// afterwards.
				Map<String, String> resultunifiedorder = new BaseResponseHandler().parseObject(message,
						Map.class);
				// req is the caller's object; it is filled and sent in place.
				wxGenPayReq(msgApi,resultunifiedorder,req);

			}

			@Override
			public void onFailure(String failureMsg) {
				LogUtils.e("微信支付错误原因： " + failureMsg);
				AnimationUtils.hideProgress(((ProgressBarActivity) context).mCover);
				Toast.makeText(context, "支付请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static void wxGenPayReq(IWXAPI msgApi,Map<String, String> resultunifiedorder, PayReq req) {
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_PARTNER_ID";
		// A reply without prepay_id leaves prepayId null, and the request is still signed and
		// sent.
		req.prepayId = resultunifiedorder.get("prepay_id");
		req.packageValue = "Sign=WXPay";
		req.nonceStr = wxGenNonceStr();
		req.timeStamp = String.valueOf(wxGenTimeStamp());

		// The signature string is built in list order, so these keys must stay in this ascending
		// order. Reordering them changes the computed sign.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		// This must run after every field above is set, because the sign covers all six of them.
		req.sign = wxGenAppSign(signParams);

		// The checkArgs result is only logged; the request is sent whether it passes or not.
		LogUtils.e("req.checkArgs()  "+req.checkArgs());
		
		Log.e("orion", signParams.toString());

		wxSendPayReq(msgApi,req);
	}

	private static void wxSendPayReq(IWXAPI msgApi,PayReq req) {
		// sendReq's return value is only logged and does not change what happens next.
		boolean sendReq = msgApi.sendReq(req);
		LogUtils.e("sendReq  "+sendReq);
	}

	private static long wxGenTimeStamp() {
		// Converts milliseconds to whole seconds, so 1700000000999 ms becomes 1700000000.
		return System.currentTimeMillis() / 1000;
	}

	private static String wxGenNonceStr() {
		Random random = new Random();
		// The nonce is the MD5 digest of a random integer from 0 to 9999, so only 10000 distinct
		// nonces can occur.
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}

	/**
	 * Joins each pair as name=value& and appends key=<API key>. For example, [appid=a, noncestr=b]
	 * yields "appid=a&noncestr=b&key=…". That string is then MD5-hashed and upper-cased.
	 */
	private static String wxGenAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");

		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	public static void aliPaySucceed(OrderHeader orderHeader) {
		String payType = orderHeader.getPay_business();
		String url = null;
		// If pay_business matches none of the three types, url stays null and is still passed to
		// send.
		if(StringUtils.isEquals(payType, GlobalParams.BUSINESS_PAY_TYPE_VIOLATION)){
			url = ConstantValues.SERVICE_PAYMENT_FINISH.toString();
		}else if(StringUtils.isEquals(payType, GlobalParams.BUSINESS_PAY_TYPE_PHONE)){
			url = ConstantValues.PHONE_SUCCESS_ORDER.toString();
		}else if(StringUtils.isEquals(payType, GlobalParams.BUSINESS_PAY_TYPE_QQ)){
			url = ConstantValues.QQ_SUCCESS_ORDER.toString();
		}
		
		BaseRequestHandler handler = new BaseRequestHandler();
		handler.send(url, HttpRequest.HttpMethod.POST,ParamsMappingUtils.getAliPaySuccessedParams(orderHeader) ,new BaseStringRequestCallBack<String>() {

			@Override
			public void onSuccess(String message) {
				// Both toasts use the application context, so they do not depend on any activity
				// still being alive.
				Toast.makeText(CarnestApplication.mContext, "通知后台成功！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(String failureMsg) {
				Toast.makeText(CarnestApplication.mContext, "通知后台失败！", Toast.LENGTH_LONG).show();
			}
		});
	}
}
