/*
 * Adapts xUtils request callbacks to a JSON envelope with a "state" field. The success path parses
 * the body and routes on that integer. State 1 sends the "data" object to onSuccess(JSONObject),
 * state 2 posts a logged-in-elsewhere ErrorMessage on EventBus, and any other state sends
 * "message" to onFailure(String). Transport failures rewrite common connection errors to one fixed
 * text, then reach the same onFailure(String). Subclasses supply only the two abstract handlers.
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

public abstract class BaseRequestCallBack<T> extends RequestCallBack<T> {

	/**
	 * Prefix for the debug log of each raw body; setTAG replaces it.
	 */
	private String TAG = "json onSuccess: ";

	public void setTAG(String TAG) {
		this.TAG = TAG;
	}

	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {

		LogUtils.d(TAG + responseInfo.result);
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result
					.toString());
			// A missing "state" key throws JSONException, which is caught below.
			Integer state = (Integer) jsonObject.get("state");
			if (state == 1) {// 1:表示成功
				onSuccess(jsonObject.getJSONObject("data"));
			} else if(state==2){
                // For state 2 neither abstract handler runs, so the caller is never told this
                // request ended.
                EventBus.getDefault().post(
                        new ErrorMessage("您的帐号在别处登录！",
                                2, 2));
            }
			else {
				onFailure(jsonObject.getString("message"));
			}
		} catch (JSONException e) {

			// A missing "data" object or "message" key also lands here.
			onFailure("JSON 解析异常！");
			e.printStackTrace();
		}
	}

	/**
	 * Same dispatch keyed on "status". It returns true once a handler has run, and false if the
	 * body fails to parse or has no "status" key.
	 */
	public boolean test(ResponseInfo<T> responseInfo) {
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result
					.toString());
			if (jsonObject.get("status") != null) {
				Integer state = (Integer) jsonObject.get("status");
				if (state == 1) {// 1:表示成功
					onSuccess(jsonObject.getJSONObject("data"));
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
		// A null or empty msg is passed on unchanged.
		if (!StringUtils.isEmpty(msg)) {
			if (msg.contains("Bad Gateway") || msg.contains("Not Found")
					|| msg.contains("ConnectException")) {
				msg = "服务器连接失败！";
			}
		}
		onFailure(msg);

	}

	public abstract void onSuccess(JSONObject jsonObject);

	public abstract void onFailure(String msg);

}
