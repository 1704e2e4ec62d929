/*
 * Counts pending orders and notices for the current car owner on a background thread.
 * getOrderNumber runs the task with two URL prefixes, and doInBackground fetches and parses both
 * lists synchronously. onPostExecute then hands the lists and their summed count to the
 * overridable hooks on the UI thread. As an AsyncTask, an instance can be executed only once.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import android.os.AsyncTask;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.entity.News;
import cn.brivafen.o2o.carnest.entity.Order;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * 包含订单数
 * 
 */
public abstract class MessageHintVisibleTask extends
		AsyncTask<String[], Void, Object[]> {
	public MessageHintVisibleTask() {

	}

	/**
	 * 查询订单数与消息数，结果交给 getParseResult 与 getTotalNumber
	 */
	public void getOrderNumber() {
		execute(new String[] { ConstantValues.ORDER_TYPE_MESSAGE_NUMBER.toString(), ConstantValues.MESSAGE_TYPE_MESSAGE_NUMBER.toString() });
	}

	@Override
	protected void onPostExecute(Object[] result) {
		// getParseResult always runs before getTotalNumber, and either list may be null when its
		// fetch failed.
		getParseResult((List<Order>) result[0], (List<News>) result[1]);
		getTotalNumber(getNumbers((List<Order>) result[0], (List<News>) result[1]));
	}

	/**
	 * 查询失败
	 */
	public void onFailure(String msg) {
	}

	/**
	 * 订单数与消息数之和
	 */
	public void getTotalNumber(int number) {
	}

	/**
	 * 订单列表与消息列表
	 */
	public void getParseResult(List<Order> orderList, List<News> newsList) {
	}

	@Override
	protected Object[] doInBackground(String[]... params) {
		String ORDER_URL = params[0][0];
		String NEWS_URL = params[0][1];
		List<Order> orderGloable = (List<Order>) getList(ORDER_URL,
				new TypeToken<List<Order>>() {
				});
		List<News> newsList = (List<News>) getList(NEWS_URL,
				new TypeToken<List<News>>() {
				});
		return new Object[] { orderGloable, newsList };
	}

	public int getNumbers(List<Order> orderGloable, List<News> newsList) {
		int number = 0;
		if (!ListUtils.isEmpty(orderGloable)) {
			for (Order order : orderGloable) {
				// Orders whose status is "-1" are left out. For orders with totals 3 (status "1")
				// and 5 (status "-1") plus one notice of 2, the sum is 5.
				if (!StringUtils.isEquals(order.getOrder_status(), "-1"))
					number += order.getTotalOrders();
			}
		}
		if (!ListUtils.isEmpty(newsList)) {
			for (News news : newsList)
				number += news.getTotalNotice();
		}
		return number;
	}

	public <T> T getList(String URL, TypeToken<T> mTypeToken) {
		// The car owner sequence is appended directly to the prefix. The method returns null when
		// there is no stream, when the data field is empty, or on any read or parse exception,
		// including a missing data key.
		ResponseStream stream = new BaseRequestHandler().sendSync(URL
				+ GlobalParams.carOwnerSeq, HttpRequest.HttpMethod.GET);
		if (stream != null) {
			try {
				String json = stream.readString();
				JSONObject jo = new JSONObject(json);
				json = jo.getString("data");
				if (!StringUtils.isEmpty(json)) {
					return BaseResponseHandler.parseList(json, mTypeToken);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
