// 替代 xUtils 2 的 HttpRequest，只留请求方式。
package com.lidroid.xutils.http.client;

/**
 * 请求方式的外壳类。
 */
public class HttpRequest {

	/**
	 * 项目用到的请求方式。
	 */
	public enum HttpMethod {
		GET, POST, PUT, DELETE
	}
}
