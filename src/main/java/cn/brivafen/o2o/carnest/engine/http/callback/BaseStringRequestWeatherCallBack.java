/*
 * Handles weather responses keyed on "showapi_res_code", where 0 means success. The body goes from
 * "showapi_res_body" to onSuccess and the error from "showapi_res_error" to onFailure. There is no
 * logged-in-elsewhere handling.
 */
package cn.brivafen.o2o.carnest.engine.http.callback;

import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseStringRequestWeatherCallBack<T> extends RequestCallBack<T> {

	private String TAG = "json onSuccess: ";

	public void setTAG(String TAG) {
		this.TAG = TAG;
	}

	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {
		LogUtils.d(TAG + responseInfo.result);
		// test() and the fallback read the same key the same way. The fallback runs only after
		// test() fails to parse the body or to find the code, so the same lookup throws again
		// here.
		if (!test(responseInfo)) {
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result
					.toString());
			Integer state = (Integer) jsonObject.get("showapi_res_code");
			if (state == 0) {// 0:表示成功
				onSuccess(jsonObject.getString("showapi_res_body"));
			} else {
				onFailure(jsonObject.getString("showapi_res_error"));
			}
		} catch (JSONException e) {

			// For example, a body lacking "showapi_res_code" makes test() return false, then this
			// handler reports the parse-failure text.
			onFailure("JSON 解析异常！");
			e.printStackTrace();
		}}
	}

	public boolean test(ResponseInfo<T> responseInfo) {
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result
					.toString());
			if (jsonObject.get("showapi_res_code") != null) {
				Integer state = (Integer) jsonObject.get("showapi_res_code");
				if (state == 0) {
					onSuccess(jsonObject.getString("showapi_res_body"));
				} else {
					onFailure(jsonObject.getString("showapi_res_error"));
				}
				return true;
			} else
				return false;

		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
			// Connection errors become one fixed text; others pass through as given.
			if (!StringUtils.isEmpty(msg)) {
				if (msg.contains("Bad Gateway") || msg.contains("Not Found")
						|| msg.contains("ConnectException")) {
					msg = "服务器连接失败！";
				}
			}
			onFailure(msg);

	}

	public abstract void onSuccess(String strData);

	public abstract void onFailure(String msg);

}
