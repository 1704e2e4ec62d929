// 替代 xUtils 2 的 HttpCache。
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

/**
 * GET 缓存的开关；本替身不缓存任何响应，开关只保留调用方式。
 */
public class HttpCache {

	public void setEnabled(HttpRequest.HttpMethod method, boolean enabled) {
	}
}
