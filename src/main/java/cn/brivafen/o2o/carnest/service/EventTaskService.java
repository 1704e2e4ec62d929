/*
 * Service that acts on a start intent carrying the refresh-timer action. It fetches the account
 * header image, the driving detail and the car info once, then starts a repeating task that
 * refreshes the car's newest state and last location. Other intents, including a null one, get
 * only the default start handling. The repeating task is kept in scheduledFuture so repeated start
 * intents schedule it only once, and it is cancelled when the service is destroyed.
 */
package cn.brivafen.o2o.carnest.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.engine.http.callback.ResultWapper;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.engine.http.task.CarTask;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.utils.DelayTask;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EventTaskService extends Service {
	private ScheduledFuture<?> scheduledFuture;
	
	/**
	 * Built from the package name when the class loads, so CarnestApplication.mContext must be set
	 * before this class is first touched.
	 */
	public static String ACTION_START_CARSTATE_REFRESH_TIMER = CarnestApplication.mContext.getPackageName() + ".ACTION_START_CARSTATE_REFRESH_TIMER";
	public static String ACTION_REFRESH_CARSTATE = CarnestApplication.mContext.getPackageName() + ".ACTION_REFRESH_CARSTATE";
	
	@Override public void onCreate() {
		super.onCreate();
    }
	@Override
	public void onDestroy() {
		if (scheduledFuture != null) {
			// cancel(true) also interrupts a refresh that is already running.
			scheduledFuture.cancel(true);
			scheduledFuture = null;
		}
		super.onDestroy();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(intent != null && StringUtils.isEquals(intent.getAction(), ACTION_START_CARSTATE_REFRESH_TIMER)) {
			 downloadHeader();
		     getCarDetail();     
		     getCarInfo();
			 refreshCarStateOnTimer();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	public static void downloadHeader() {
		new AccountTask().downloadHeader();
		
	}


	private void refreshCarStateOnTimer() {
    	if (scheduledFuture == null) {
    		// First run after 2000 ms, then every 30000 ms; each run refreshes the state and then
    		// the location.
    		scheduledFuture = DelayTask.startTaskAtFixedRate(2000l, 30000l, TimeUnit.MILLISECONDS,
            new Runnable(){ public void run() {
           	 	refreshCarState();
           	 	refreshCarLocation();
            }});
        }
    }
	public static void refreshCarLocation() {
		new CarTask().lastCarsituation();
	}
    public static void getCarDetail() {
    	new CarTask().getDriveDetail();
    }
    
    private void getCarInfo() {
       new CarTask().getCarInfo();
     
    }
	public static void refreshCarState() {
		LogUtils.e("refresh carState");
		// GlobalParams.mCarDetail must be set, because its car info sequence forms the last path
		// segment; the response goes to ResultWapper with code 2, the CarDetail type and the tag
		// TAG_REFRESH_CAR_STATE.
		new BaseRequestHandler().send(ConstantValues.CAR_NEWEST_STATE.toString() + "/" + GlobalParams.mCarDetail.getCarInfoSeq(), HttpRequest.HttpMethod.GET, new ResultWapper(2, CarDetail.class, "TAG_REFRESH_CAR_STATE"));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


}
