// 替代 xUtils 2 的 HttpException。
package com.lidroid.xutils.exception;

/**
 * 请求失败：消息为状态行的原因短语（如 Not Found）或底层异常的 toString（如 java.net.ConnectException: ...）。
 */
public class HttpException extends Exception {

	public HttpException(String reasonPhrase) {
		super(reasonPhrase);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
