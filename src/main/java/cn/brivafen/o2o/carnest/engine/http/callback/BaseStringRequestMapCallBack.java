/*
 * Has the same two-pass flow as the string callback, but with this server's fields. test() reads
 * "status" and the fallback reads "state". Both deliver "locations" on success and "info" on
 * failure. State 2 posts an ErrorMessage without a toast. Transport errors only get the
 * connection-failure rewrite.
 */
package cn.brivafen.o2o.carnest.engine.http.callback;

import cn.brivafen.o2o.carnest.entity.ErrorMessage;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseStringRequestMapCallBack<T> extends RequestCallBack<T> {

	private String TAG = "json onSuccess: ";

	public void setTAG(String TAG) {
		this.TAG = TAG;
	}

	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {
		LogUtils.d(TAG + responseInfo.result);
		// The fallback runs only when test() returns false, meaning the body failed to parse or
		// had no "status" key.
		if (!test(responseInfo)) {
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result
					.toString());
			Integer state = (Integer) jsonObject.get("state");
			if (state == 1) {// 1:表示成功
				// A missing "locations" key throws and ends in the parse-failure message below.
				onSuccess(jsonObject.getString("locations"));
			} else if(state==2){
                EventBus.getDefault().post(
                        new ErrorMessage("您的帐号在别处登录！",
                                2, 2));
            }
			else {
				// Error text comes from "info" rather than "message".
				onFailure(jsonObject.getString("info"));
			}
		} catch (JSONException e) {

			onFailure("JSON 解析异常！");
			e.printStackTrace();
		}}
	}

	public boolean test(ResponseInfo<T> responseInfo) {
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result
					.toString());
			if (jsonObject.get("status") != null) {
				// "status" is read through getString and StringUtils.convert2Int rather than an
				// Integer cast.
				Integer state = StringUtils.convert2Int(jsonObject.getString("status"));
				if (state == 1) {// 1:表示成功
					onSuccess(jsonObject.getString("locations"));
				} else {
					onFailure(jsonObject.getString("info"));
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
			if (!StringUtils.isEmpty(msg)) {
				if (msg.contains("Bad Gateway") || msg.contains("Not Found")
						|| msg.contains("ConnectException")) {
					msg = "服务器连接失败！";
				}
			}
			onFailure(msg);

	}

	public abstract void onSuccess(String weathInfo);

	public abstract void onFailure(String msg);

}
