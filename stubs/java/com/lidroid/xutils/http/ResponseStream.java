// 替代 xUtils 2 的 ResponseStream（同步请求的结果）。
package com.lidroid.xutils.http;

import java.io.IOException;

/**
 * 同步请求读到的响应体。
 */
public class ResponseStream {

	private final String content;

	public ResponseStream(String content) {
		this.content = content;
	}

	public String readString() throws IOException {
		// Returns the stored text, while xUtils reads the body from the live HTTP response stream.
		return content;
	}
}
