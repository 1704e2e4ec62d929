/*
 * Fetches the owner's five push-notification switches and stores them in the local database.
 * syncMessageStatus requests them, and on success setMessageStatus maps the parsed list onto a
 * MessageStatus row that is either inserted or updated.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.entity.MessageStatus;
import cn.brivafen.o2o.carnest.entity.News;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class MessageStatusSet {
	/**
	 * 推送开关设置
	 */
	public static void syncMessageStatus() {
		// GET caching is switched off on the shared cache before the request, and nothing here
		// switches it back on.
		HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
		new BaseRequestHandler().send(ConstantValues.CAR_MESSAGE_SET
				.toString() + GlobalParams.carOwnerSeq, HttpRequest.HttpMethod.GET,
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						setMessageStatus(result);
					}

					@Override
					public void onFailure(String failureMsg) {
					}
				});
	}

	private static void setMessageStatus(String result) {
		List<News> newsList = BaseResponseHandler.parseList(result,
				new TypeToken<List<News>>() {
				});
		MessageStatus messageStatus = new MessageStatus();
		// Switches are copied only when exactly five entries arrive. With any other count, the new
		// object keeps its default values, and those defaults are what get saved or copied below.
		if (newsList.size() == 5)
			saveMessageStatus(messageStatus, newsList);
		try {
			// Only the first stored MessageStatus is read and updated, so a single row carries the
			// settings. Database errors are printed and swallowed.
			MessageStatus messageStatus2 = CarnestApplication.mDao
					.findFirst(MessageStatus.class);
			if (messageStatus2 == null) {
				CarnestApplication.mDao.save(messageStatus);
			} else {
				messageStatus2.setAppPush1(messageStatus.getAppPush1());
				messageStatus2.setAppPush2(messageStatus.getAppPush2());
				messageStatus2.setAppPush3(messageStatus.getAppPush3());
				messageStatus2.setAppPush4(messageStatus.getAppPush4());
				messageStatus2.setAppPush5(messageStatus.getAppPush5());
				CarnestApplication.mDao.update(messageStatus2);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private static void saveMessageStatus(MessageStatus messageStatus,
			List<News> newsList) {
		// Entry positions map to flags in order, from the first entry to appPush1 through the
		// fifth to appPush5.
		messageStatus.setAppPush1(newsList.get(0).getConfigValue());
		messageStatus.setAppPush2(newsList.get(1).getConfigValue());
		messageStatus.setAppPush3(newsList.get(2).getConfigValue());
		messageStatus.setAppPush4(newsList.get(3).getConfigValue());
		messageStatus.setAppPush5(newsList.get(4).getConfigValue());
	}
}
