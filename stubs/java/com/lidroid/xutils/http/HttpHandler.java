// 替代 xUtils 2 的 HttpHandler（send/download 的返回值，项目不用）。
package com.lidroid.xutils.http;

/**
 * 一次异步请求的句柄。
 */
public class HttpHandler<T> {
}
