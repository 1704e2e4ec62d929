/*
 * Callback for HTTP requests answered with a JSON envelope. onSuccess reads status, or state when
 * status is absent, and posts a tagged event on the default EventBus. onFailure rewrites common
 * network messages before posting an ErrorMessage. Every event carries EVENT_TAG so subscribers
 * can match it to its request.
 */
package cn.brivafen.o2o.carnest.engine.http.callback;

import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.entity.Empty;
import cn.brivafen.o2o.carnest.entity.ErrorMessage;
import cn.brivafen.o2o.carnest.entity.EventByTag;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 把响应转为 EventByTag 发到EventBus：type 2 把 data 解析为 clazz，type 4 发 data 原文；
 * 没有 data 时发 Empty，失败时发 ErrorMessage，都带同一标签
 */
public class ResultWapper extends RequestCallBack<String> {

	private int type;

	private Class<?> clazz;

	private String EVENT_TAG;

	public ResultWapper(int type, Class<?> clazz, String EVENT_TAG) {
		this.type = type;
		this.clazz = clazz;
		this.EVENT_TAG = EVENT_TAG;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			// When both keys exist, "status" is used. When neither exists, getInt throws and the
			// catch posts an error with an empty message.
			int state = json.has("status") ? json.getInt("status") : json.getInt("state");
			if (state == 1) {
				// JSON null data becomes the empty string, which then posts Empty.
				String data = json.isNull("data") ? "" : json.getString("data");
				// Any type other than 2 posts the raw data string. A failed parse returns null,
				// which also posts Empty.
				Object obj = type == 2 ? BaseResponseHandler.parseObject(data, clazz) : data;
				// 成功为粘性事件，晚注册的订阅者也能收到最近的结果
				EventBus.getDefault().postSticky(EventByTag.getDefault(data.length() == 0 || obj == null ? new Empty() : obj, EVENT_TAG));
			} else if (state == 2 && !json.has("status")) {
				// Code 2 counts as a login elsewhere only when the envelope uses "state". It is
				// posted once untagged and once tagged, and neither post is sticky.
				ErrorMessage error = new ErrorMessage("您的帐号在别处登录！", 2, 2);
				EventBus.getDefault().post(error);
				EventBus.getDefault().post(EventByTag.getDefault(error, EVENT_TAG));
			} else {
				// Any other state posts the server's message; optString gives "" when the key is
				// missing.
				post(json.optString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			post("");
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// 与 BaseStringRequestCallBack 相同的改写
		if (msg != null && (msg.contains("UnknownHostException") || msg.contains("TimeoutException"))) {
			// The checks are substring matches on the library's message text, so both an unknown
			// host and a timeout show the timeout text.
			msg = "网络请求超时";
		} else if (msg != null && (msg.contains("Bad Gateway") || msg.contains("Not Found") || msg.contains("ConnectException"))) {
			msg = "服务器连接失败！";
		}
		post(msg);
	}

	private void post(String msg) {
		EventBus.getDefault().post(EventByTag.getDefault(new ErrorMessage(msg, 0, -1), EVENT_TAG));
	}
}
