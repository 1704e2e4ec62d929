/*
 * Maps a message type code to a constant by exact, case-sensitive match. Unknown codes, including
 * null, fall back to OTHER.
 */
package cn.brivafen.o2o.carnest.entity;

/**
 * 消息类型。CAR：汽车运行相关信息 SERVICE：服务相关信息 WALLET：钱包消息信息 ACTIVITY：活动相关信息
 */
public enum MessageType {

	/**
	 * OTHER's empty code means "" also resolves to OTHER, found inside the loop.
	 */
	CAR("APPMESSAGE1"), SERVICE("APPMESSAGE2"), WALLET("APPMESSAGE3"), ACTIVITY("APPMESSAGE4"), OTHER("");

	private String code;

	MessageType(String code) {
		this.code = code;
	}

	/**
	 * 由消息类型编码得到类型，未知编码为 OTHER，不返回 null
	 */
	public static MessageType getMessageStylName(String code) {
		for (MessageType type : values()) {
			if (type.code.equals(code)) {
				return type;
			}
		}
		return OTHER;
	}
}
