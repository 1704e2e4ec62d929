/*
 * Reports this device's identifier, its OS string and the fixed value "1" to the identification
 * endpoint in a single POST whose response is ignored.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import android.os.Build;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

public class TerminalTask {
	/**
	 * 上报终端标识
	 */
	public <T> void markTerminal() {
		// The OS string is the release prefixed with android, so release 9 gives android9.
		Map<String, Object> params = ParamsMappingUtils.putIdentificationCode(
				PhoneUtils.getTVIMEI(CarnestApplication.mContext), "android"
						+ Build.VERSION.RELEASE, "1");
		new BaseRequestHandler().send(ConstantValues.IDENTIFICATION_CODE
				.toString(), HttpRequest.HttpMethod.POST, (Object) params,
				(RequestCallBack<T>) null);
	}
}
