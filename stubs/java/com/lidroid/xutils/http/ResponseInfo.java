// 替代 xUtils 2 的 ResponseInfo。
package com.lidroid.xutils.http;

/**
 * 成功的结果：send 为响应体字符串，download 为写好的文件。
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
