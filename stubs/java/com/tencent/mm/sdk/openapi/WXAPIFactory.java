package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 微信 SDK WXAPIFactory 的替身（收款）：给出的 IWXAPI 当本机装着支持支付的微信。有效的支付请求由微信答未付
 * （用户取消，errCode -2）：应答放在 Intent 里启动应用的 .wxapi.WXPayEntryActivity，由 handleIntent 读回交给它。
 */
public class WXAPIFactory {

	private static final String ERR_CODE = "_wxapi_baseresp_errcode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				if (!req.checkArgs()) {
					return false;
				}
				// The real SDK hands the request to WeChat, which answers later; here the entry
				// activity starts at once with the code from answer().
				String entry = context.getPackageName() + ".wxapi.WXPayEntryActivity";
				context.startActivity(new Intent().setClassName(context, entry).putExtra(ERR_CODE, answer(req)));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}
		};
	}

	/** 微信对一次支付的回答：未付（用户取消）；只有测试代码让它答已付（0） */
	static int answer(PayReq req) {
		return -2;
	}
}
