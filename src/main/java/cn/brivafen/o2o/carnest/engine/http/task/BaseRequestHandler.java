/*
 * Sends requests through the shared CarnestApplication.mHttpUtils, either asynchronously to a
 * RequestCallBack or synchronously returning a ResponseStream; the action argument is the request
 * URL. Overloads that take a body object go through toParams. toParams serializes the body with
 * Gson into a UTF-8 JSON entity and sets it on the given RequestParams or on a new one.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import cn.brivafen.o2o.carnest.CarnestApplication;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.StringEntity;

/**
 * 请求处理：通过 CarnestApplication.mHttpUtils 发送，请求体以JSON发送
 */
public class BaseRequestHandler implements IRequestHandler {

	@Override
	public <T> void send(String action, HttpRequest.HttpMethod httpMethod, Object body, RequestCallBack<T> callBack) {
		// Passes null params, so toParams creates a fresh RequestParams.
		send(action, httpMethod, body, null, callBack);
	}

	@Override
	public <T> void send(String action, HttpRequest.HttpMethod httpMethod, Object body, RequestParams fileParams, RequestCallBack<T> callBack) {
		// When fileParams is given, the JSON entity is set on that same object together with
		// whatever it already holds.
		CarnestApplication.mHttpUtils.send(httpMethod, action, toParams(body, fileParams), callBack);
	}

	@Override
	public <T> void send(String action, HttpRequest.HttpMethod httpMethod, RequestParams params, RequestCallBack<T> callBack) {
		CarnestApplication.mHttpUtils.send(httpMethod, action, params, callBack);
	}

	@Override
	public <T> void send(String action, HttpRequest.HttpMethod httpMethod, RequestCallBack<T> callBack) {
		CarnestApplication.mHttpUtils.send(httpMethod, action, callBack);
	}

	/**
	 * 同步请求，失败时为 null
	 */
	@Override
	public <T> ResponseStream sendSync(String action, HttpRequest.HttpMethod httpMethod, Object body, RequestParams params) {
		// Only HttpException is caught and turned into null. An IllegalArgumentException from
		// toParams still reaches the caller.
		try {
			return CarnestApplication.mHttpUtils.sendSync(httpMethod, action, toParams(body, params));
		} catch (HttpException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 不带参数的同步请求，失败时为 null
	 */
	public ResponseStream sendSync(String action, HttpRequest.HttpMethod httpMethod) {
		// With both arguments null, toParams returns an empty RequestParams.
		return sendSync(action, httpMethod, null, null);
	}

	/**
	 * 把请求体转为JSON放入参数；没有请求体时用文件参数
	 */
	private RequestParams toParams(Object body, RequestParams params) {
		if (params == null) {
			params = new RequestParams();
		}
		if (body != null) {
			try {
				// A serialization or encoding failure is rethrown as an unchecked
				// IllegalArgumentException, which propagates out of every overload that takes a
				// body.
				StringEntity entity = new StringEntity(new Gson().toJson(body), "UTF-8");
				entity.setContentType("application/json;charset=UTF-8");
				params.setBodyEntity(entity);
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}
		return params;
	}
}
