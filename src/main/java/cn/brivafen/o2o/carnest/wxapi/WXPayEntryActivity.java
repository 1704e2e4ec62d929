/*
 * Receives WeChat SDK callbacks, both when first launched and on every later launch intent. For a
 * payment response it sends the errCode as text through PayUtils.sendPayResultBroadcast with type
 * 2, then closes itself.
 */
package cn.brivafen.o2o.carnest.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.brivafen.o2o.carnest.engine.http.utils.PayUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付的回调界面：微信把支付结果交到这里，转成支付结果广播（PAY_TYPE 2）后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the response being handled now.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 支付结果：errCode 0 已付，-2 用户取消，其余为失败
	 */
	@Override
	public void onResp(BaseResp resp) {
		PayUtils.sendPayResultBroadcast(this, String.valueOf(resp.errCode), 2);
		// The screen has no view of its own, so it closes as soon as the result has been passed
		// on.
		finish();
	}
}
