package cn.brivafen.o2o.carnest.engine.http.task;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public interface IRequestHandler {

	/**
	 * 向服务器发送一异步请求.
	 * @param action 请求URL
	 * @param httpMethod 请求方式
	 * @param body 请求参数
	 * @param callBack 回调对象
	 */
	public <T> void send(String action, HttpRequest.HttpMethod httpMethod, Object body, RequestCallBack<T> callBack);

	/**
	 * 向服务器发送一异步请求，并指定参数文件处理.
	 * @param action 请求URL
	 * @param httpMethod 请求方式
	 * @param body 请求参数
	 * @param fileParams 文件参数
	 * @param callBack 回调对象
	 */
	public <T> void send(String action, HttpRequest.HttpMethod httpMethod, Object body, RequestParams fileParams, RequestCallBack<T> callBack);

	/**
	 * 向服务器发送一异步请求.
	 * @param action 请求URL
	 * @param httpMethod 请求方式
	 * @param params 请求参数
	 * @param callBack 回调对象
	 */
	public <T> void send(String action, HttpRequest.HttpMethod httpMethod,RequestParams params, RequestCallBack<T> callBack);

	/**
	 * 向服务器发送一不带参数的异步请求.
	 * @param action 请求URL
	 * @param httpMethod 请求方式
	 * @param callBack 回调对象
	 */
	public <T> void send(String action, HttpRequest.HttpMethod httpMethod, RequestCallBack<T> callBack);

	/**
	 * 向服务器发送一同步请求.
	 * @param action 请求URL
	 * @param httpMethod 请求方式
	 * @param body 请求参数
	 * @param params 附加参数
	 * @return Response body.
	 */
	public <T> ResponseStream sendSync(final String action, final HttpRequest.HttpMethod httpMethod, final Object body, RequestParams params);

}
