// 替代 xUtils 2 的 HttpUtils（本项目的改版 HttpUtils_2）。
package com.lidroid.xutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stub.ServerSetting;

/**
 * HTTP 请求：HttpURLConnection 在后台线程池里发，回调经主线程的 Handler 送回；地址都经 ServerSetting.redirect。
 */
public class HttpUtils_2 {

	/** 共用的 GET 缓存开关（本替身不缓存）。 */
	public static final HttpCache sHttpCache = new HttpCache();

	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "xUtils");
		thread.setDaemon(true);
		return thread;
	});

	public HttpUtils_2(Context context) {
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/**
	 * 异步请求，成功时 result 为响应体字符串。
	 */
	public <T> HttpHandler<T> send(final HttpMethod method, final String url, final RequestParams params,
			RequestCallBack<T> callBack) {
		return start(callBack, () -> sendSync(method, url, params).readString());
	}

	/**
	 * 异步 GET，把响应体写到 target（缺的目录先建好），成功时 result 为该文件。
	 */
	public HttpHandler<File> download(final String url, final String target, RequestCallBack<File> callBack) {
		// No onLoading progress callbacks are made during the download, while xUtils
		// RequestCallBack receives progress updates.
		return start(callBack, () -> {
			HttpURLConnection conn = open(HttpMethod.GET, url, null);
			new File(target).getAbsoluteFile().getParentFile().mkdirs();
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
				copy(in, out);
			} finally {
				conn.disconnect();
			}
			return new File(target);
		});
	}

	/**
	 * 同步请求（在调用线程上），返回响应体；状态码 300 以上或 I/O 出错时抛 HttpException。
	 */
	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		try {
			HttpURLConnection conn = open(method, url, params);
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(in, out);
				return new ResponseStream(out.toString("UTF-8"));
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> HttpHandler<T> start(final RequestCallBack<T> callBack, final Callable<?> work) {
		final Handler main = new Handler(Looper.getMainLooper());
		if (callBack != null) {
			main.post(callBack::onStart);
		}
		EXECUTOR.execute(() -> {
			Object result = null;
			HttpException error = null;
			try {
				result = work.call();
			} catch (HttpException e) {
				error = e;
			} catch (Exception e) {
				error = new HttpException(e);
			}
			if (callBack == null) {
				return;
			}
			final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
			final HttpException failure = error;
			main.post(() -> {
				if (failure == null) {
					callBack.onSuccess(info);
				} else {
					callBack.onFailure(failure, failure.getMessage());
				}
			});
		});
		// The returned handle cannot cancel the request, while an xUtils HttpHandler can.
		return new HttpHandler<T>();
	}

	/**
	 * 打开连接并发出请求；状态码 300 以上抛出带原因短语的 HttpException。
	 */
	static HttpURLConnection open(HttpMethod method, String url, RequestParams params) throws IOException, HttpException {
		String address = ServerSetting.redirect(url);
		try {
			address = new URI(address).toASCIIString();
		} catch (URISyntaxException e) {
			// 不合 URI 语法的原样交给 URL
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod(method.name());
		if (params != null) {
			params.writeTo(conn);
		}
		int code = conn.getResponseCode();
		if (code >= 300) {
			String reason = conn.getResponseMessage();
			conn.disconnect();
			throw new HttpException(reason);
		}
		return conn;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
	}
}
