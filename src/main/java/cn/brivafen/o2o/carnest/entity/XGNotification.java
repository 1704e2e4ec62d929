/*
 * Record of one shown notification. msg_id, notificationActionType and activity can only be set
 * here, while title, content, update_time and messageType can be both read and set.
 */
package cn.brivafen.o2o.carnest.entity;

/**
 * 已显示的信鸽通知，存在 notifycation.db 中
 */
public class XGNotification {

	private int id;
	private long msg_id;
	private String title;
	private String content;
	private int notificationActionType;
	private String activity;
	/**
	 * 显示时间，yyyy-MM-dd HH:mm:ss
	 */
	private String update_time;
	private String messageType;

	public void setMsg_id(long msg_id) {
		this.msg_id = msg_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNotificationActionType(int notificationActionType) {
		this.notificationActionType = notificationActionType;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
}
