/*
 * Handles callbacks from the XG push client. When a notification is shown, its fields and a
 * timestamp are copied into an XGNotification and saved to a separate notifycation.db database,
 * along with a messageType taken from the custom JSON payload. Opening a notification sends a
 * "message" broadcast so listeners know a message was read. Registration, unregistration and tag
 * results are only logged, and text messages are logged together with an optional "key" value from
 * their custom content.
 */
package cn.brivafen.o2o.carnest.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.brivafen.o2o.carnest.entity.XGNotification;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

	public static final String LogTag = "TPushReceiver";

	public MessageReceiver() {
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		
		XGNotification notific=new XGNotification();
		notific.setMsg_id(notifiShowedRlt.getMsgId());
		notific.setTitle(notifiShowedRlt.getTitle());
		notific.setContent(notifiShowedRlt.getContent());
		notific.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
		notific.setActivity(notifiShowedRlt.getActivity());
		// Stored as local-time text in yyyy-MM-dd HH:mm:ss form, which sorts in the same order as
		// the times it holds.
		notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
		notific.setMessageType(getMessageType(notifiShowedRlt));
        // Uses its own database file rather than the application's default DbUtils database; a
        // failed save is only printed, and the notification stays on screen either way.
        DbUtils mDB = DbUtils.create(context,"notifycation.db");
        try {
			mDB.save(notific);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}

		 // Only the opened case reaches other components, by broadcasting readMessage=1 with
		 // sendStatus 1.
		 if (message.getActionType() == 0L){//通知被打开
			 sendBroadCast(context, "readMessage", 1, 1);
			 String text = "通知被打开 :" + message;
		 } else if (message.getActionType() == 2L) {//通知被清除
			 String text = "通知被清除 :" + message;
		 }

	}

	/**
	 * The intent sets only the action "message" and no component or package, so any receiver
	 * registered for that action gets it; key and sendStatus both travel as int extras.
	 */
	public void sendBroadCast(Context context, String key, int value,
			int sendStatus) {
		Intent send = new Intent();
		send.putExtra(key, value);
		send.putExtra("sendStatus", sendStatus);
		send.setAction("message");
		context.sendBroadcast(send);
	}

	/**
	 * Returns the messageType field of the custom JSON, or an empty string when the payload is
	 * null, empty or not valid JSON, or when the field is absent or null; for example
	 * {"messageType":"3"} gives "3".
	 */
	private String getMessageType(XGPushShowedResult message) {
		String value = "";
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			JSONObject obj;
			try {
				obj = new JSONObject(customContent);
				if (!obj.isNull("messageType")) {
					value = obj.getString("messageType");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			String deviceToken = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {

		String text = "收到消息:" + message.toString();
		String customContent = message.getCustomContent();
		// The custom payload is optional; a payload that is not JSON is only printed, and the
		// received text is logged either way.
		if (customContent != null && customContent.length() != 0) {
			JSONObject obj;
			try {
				obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);

	}

}
