/*
 * Parses string responses in two passes. test() first dispatches on "status". Only when it returns
 * false does onSuccess parse again and route on "state", delivering "data" as a string. State 2
 * shows a long toast and posts an ErrorMessage. Transport errors are rewritten to a timeout text
 * or a connection-failure text before reaching onFailure(String).
 */
package cn.brivafen.o2o.carnest.engine.http.callback;

import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.entity.ErrorMessage;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseStringRequestCallBack<T> extends RequestCallBack<T> {

	private String TAG = "json onSuccess: ";

	public void setTAG(String TAG) {
		this.TAG = TAG;
	}

	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {
		LogUtils.d(TAG + responseInfo.result);
		// Because test() has already called a handler when it returns true, a body with both
		// "status" and "state" is handled only once, by "status".
		if (!test(responseInfo)) {
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result
					.toString());
			Integer state = (Integer) jsonObject.get("state");
			if (state == 1) {
				// Unlike BaseRequestCallBack, the payload is read with getString rather than
				// getJSONObject.
				onSuccess(jsonObject.getString("data"));
			} else if (state == 2) {
				// State 2 also shows the logged-in-elsewhere notice as a long toast before posting
				// the event.
				Toast.makeText(CarnestApplication.mContext,
						"您的帐号在别处登录！", Toast.LENGTH_LONG)
						.show();
				EventBus.getDefault().post(
						new ErrorMessage("您的帐号在别处登录！",
								2, 2));
			} else {
				onFailure(jsonObject.getString("message"));
			}
		} catch (JSONException e) {

			// Parse failures report an empty message here.
			onFailure("");
			e.printStackTrace();
		}}
	}

	public boolean test(ResponseInfo<T> responseInfo) {
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result
					.toString());
			if (jsonObject.get("status") != null) {
				Integer state = (Integer) jsonObject.get("status");
				if (state == 1) {// 1:表示成功
					onSuccess(jsonObject.getString("data"));
				} else {
					onFailure(jsonObject.getString("message"));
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
		// The timeout mapping runs first, and its replacement contains none of the markers checked
		// below. For example, "java.net.UnknownHostException: host" becomes the timeout text and
		// stays that way.
		if (msg != null && (msg.contains("UnknownHostException") || msg.contains("TimeoutException"))) {
			msg = "网络请求超时";
		}
			if (!StringUtils.isEmpty(msg)) {
				if (msg.contains("Bad Gateway") || msg.contains("Not Found")
						|| msg.contains("ConnectException") ) {
					msg = "服务器连接失败！";
				}
			}
			onFailure(msg);

	}

	public abstract void onSuccess(String strData);

	public abstract void onFailure(String msg);

}
