/*
 * Wrapper that pairs a payload with a tag. getDefault returns a fresh instance on every call, and
 * neither field can change afterwards.
 */
package cn.brivafen.o2o.carnest.entity;

/**
 * EventBus 事件：负载对象加标签，订阅者按标签区分
 */
public class EventByTag {

	private Object obj;

	private String TAG;

	/**
	 * 生成一个新的事件
	 */
	public static EventByTag getDefault(Object obj, String TAG) {
		EventByTag event = new EventByTag();
		event.obj = obj;
		event.TAG = TAG;
		return event;
	}

	public Object getObj() {
		return obj;
	}

	public String getTAG() {
		return TAG;
	}
}
