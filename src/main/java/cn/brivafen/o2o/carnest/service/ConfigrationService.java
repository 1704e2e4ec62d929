/*
 * Background service that refreshes locally cached reference data. Each start command triggers
 * only the car-type download through CarTask, and only while the application database is open. It
 * returns START_NOT_STICKY, so the system does not restart it after it is killed. The fuel-type
 * and area helpers use the same null-database guard. Area data is fetched over HTTP as a province
 * list and saved, together with each province's children, on a worker thread.
 */
package cn.brivafen.o2o.carnest.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.engine.http.task.CarTask;
import cn.brivafen.o2o.carnest.engine.http.task.BrivafenStateController;
import cn.brivafen.o2o.carnest.entity.Area;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class ConfigrationService extends Service {
	
	public static boolean hasSaveFuelType;
	/**
	 * Set true after the province list is saved and false when that save throws; left as it was
	 * when parsing returns null.
	 */
	public static boolean hasSaveAreaInfo;
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		updateCarType();
			
		return START_NOT_STICKY;
	}
	//检查车小二服务是否打开
	private void checkBrivafenState() {
		new BrivafenStateController().checkBrivafenState(null);
		
	}
	private void updateCarType() {
		if(CarnestApplication.mDao != null)
			
			new CarTask().saveCarType();
		
	}
	
	private void updateFuelType(boolean hasSave) {
		
		if(CarnestApplication.mDao != null)
			
			new CarTask().saveFuelType(hasSave);
		
	}
	
	private void saveAreaInfo(boolean hasSave) {
		
		// The request is skipped when hasSave is true, that is, when the caller reports the areas
		// are already stored.
		if(CarnestApplication.mDao != null && !hasSave)
			
			requireAreaInfos(hasSave);
		
	}
	private void requireAreaInfos(final boolean hasSave) {
		// The request path is the area endpoint with the segment PROVICE appended.
		String urlAddr = ConstantValues.ACTION_AREA.toString() 
				+ "/" + "PROVICE";
		new BaseRequestHandler().send(urlAddr, HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
					
					@Override
					public void onFailure(String failureMsg) {
						
						
					}

					
					@Override
					public void onSuccess(final String result) {
						
						// Parsing and the bulk database writes run on a new thread, so the thread
						// delivering the HTTP callback is not held by them.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								areas = BaseResponseHandler.parseList(result, new TypeToken<List<Area>>() {});	
								
								try {
									// A null parse result returns before any save, leaving
									// hasSaveAreaInfo unchanged and skipping the child loop.
									if(areas == null) return;
									CarnestApplication.mDao.saveAll(areas);
									hasSaveAreaInfo = true;
								} catch (DbException e) {
									e.printStackTrace();
									hasSaveAreaInfo = false;
								}
								
								// Each province's children are turned back into JSON with Gson and
								// parsed as Area lists, so cities are saved as Area rows of their
								// own; a failure on one province is printed and the loop moves on
								// to the next.
								for(Area area:areas){
									String cityStr = new Gson().toJson(area.getChildren());
									List<Area> cityList = BaseResponseHandler.parseList(cityStr, new TypeToken<List<Area>>() {});	
									
								    try {
								    	CarnestApplication.mDao.saveAll(cityList);
									} catch (DbException e) {
										e.printStackTrace();
									}
								
								}
								
							}
						}).start();
						
								
	
					}
		});
		
		
	}
	
	/**
	 * Assigned by the worker thread and holds the most recently parsed province list.
	 */
	private List<Area> areas;

}
