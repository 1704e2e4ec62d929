/*
 * Immutable error event payload. ResultWapper posts it with warnType 0 and errorCode -1 for
 * ordinary failures, and with 2 and 2 for a login elsewhere.
 */
package cn.brivafen.o2o.carnest.entity;

/**
 * 错误信息：提示文字、提示类型(-1错误 0提醒 2异常)与错误码(2为帐号在别处登录)
 */
public class ErrorMessage {

	private String message;

	private int warnType;

	private int errorCode;

	public ErrorMessage(String message, int warnType, int errorCode) {
		this.message = message;
		this.warnType = warnType;
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public int getWarnType() {
		return warnType;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
