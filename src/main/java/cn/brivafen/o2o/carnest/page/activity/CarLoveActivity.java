/*
 * Shows the bound car's live status: a six-cell grid of engine, mileage, fuel, battery, fault and
 * coolant readings, the work state and reverse-geocoded address, the daily driving rating and a
 * stored check score. onCreate draws a zeroed grid, registers with EventBus and asks
 * EventTaskService for car detail, state and location. The replies come back as EventByTag events,
 * and onEventMainThread routes them by tag to the grid, drive-detail or location updaters.
 * Pull-to-refresh and load-more request a new car state, then reset the scroll view either when
 * that state arrives or after a delay. Binding state and work status are read from GlobalParams,
 * which other screens share.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.MapReverseGeocoding;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.entity.CarState;
import cn.brivafen.o2o.carnest.entity.Empty;
import cn.brivafen.o2o.carnest.entity.ErrorMessage;
import cn.brivafen.o2o.carnest.entity.EventByTag;
import cn.brivafen.o2o.carnest.page.view.AutofitTextView;
import cn.brivafen.o2o.carnest.page.view.GridTable;
import cn.brivafen.o2o.carnest.page.view.HoloCircularProgressBar;
import cn.brivafen.o2o.carnest.page.view.XScrollView;
import cn.brivafen.o2o.carnest.service.EventTaskService;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.EventUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PreferencesUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;
import cn.brivafen.o2o.carnest.utils.VariousUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**   
 * 爱车状态Activity
 * @Description:    专门跟爱车相关的内容
 */
@ContentView(R.layout.activity_carlove)
public class CarLoveActivity extends ProgressBarActivity {

	@ViewInject(R.id.carlove_navi)
	ViewGroup navigation;
	@ViewInject(R.id.lly_grid_table)
	LinearLayout mLlyGridTable;
	@ViewInject(R.id.xScrollview)
	XScrollView xScrollview;
	@ViewInject(R.id.carlove_rating)
	RatingBar mRatingBar; // 驾驶评分等级
	@ViewInject(R.id.text_score)
	TextView mTextScore;// 驾驶得分
	@ViewInject(R.id.cardriveinfo)
	AutofitTextView mCarDriveInfo; // 车辆简介信息
	@ViewInject(R.id.health_carid)
	TextView mCarid;// 车牌号
	/**
	 * Shows the stored check score as a plain number. onResume reads it with the same preference
	 * key as the ring, so the two always agree.
	 */
	@ViewInject(R.id.check_score)
	TextView mCheckScore;
	/**
	 * 车辆基础信息的分类图标
	 */
	private static final int[] carInfoIcons = new int[] {
			R.drawable.carnest_carlove_fire, R.drawable.carnest_total_mile, R.drawable.carnest_carlove_oil_cr,R.drawable.carnest_carlove_power, 
			R.drawable.carnest_carlove_broken,R.drawable.carnest_carlove_box_temp };

	/**
	 * 车辆基础信息的分类名称
	 */
	private final static String[] typeTexts = new String[] {"发动机", "今日里程(Km)", "今日油耗(L)", "电瓶电压(V)", "故障码", "水箱温度(℃)" };

	/**
	 * 车辆状态（离线，行驶，停车，休眠状态）
	 */
	@ViewInject(R.id.carWorkstate)
	TextView carWorkstate;

	/**
	 * Ring progress runs from 0 to 1 and is the stored check score scaled down in onResume.
	 */
	@ViewInject(R.id.holoCircularProgressBar)
	HoloCircularProgressBar holoCircularProgressBar;

	/**
	 * 车辆位置
	 */
	@ViewInject(R.id.location_text)
	TextView locationText;

	/**
	 * Tap target that opens the map screen; its listener is set only when the car's location
	 * service flag is on.
	 */
	@ViewInject(R.id.location_layout)
	ViewGroup locationLayout;
	/**
	 * 车辆位置
	 */
	private double[] locations = new double[2];

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Injection must come before setDefaultGridView, because that method adds the grid into
		// mLlyGridTable.
		ViewUtils.inject(this);
		// Builds a zeroed grid so the screen has content before the first state event arrives.
		setDefaultGridView(new ArrayList<Object>());
		setNavigation();
		// Registering before the three requests below means replies posted on the bus find this
		// activity already subscribed.
		EventBus.getDefault().register(this);
		setXScrollviewListener();
		// If the device is not active, the activation screen opens on top of this one without
		// finishing it, and the requests below still run.
		hasActivation();

		EventTaskService.getCarDetail();
		EventTaskService.refreshCarState();
		EventTaskService.refreshCarLocation();
	}

	private void setNavigation() {
		NavigationController navi = new NavigationController(this, navigation);
		navi.setCommonNavigation("爱车");
		navi.back();
	}

	private void hasActivation() {
		if (GlobalParams.state != GlobalParams.BRIVAFEN_STATE_ACTIVE) {
			ActivityUtil.start(this, PersonalMineActivation.class);
		}
	}

	/**
	 * 显示车牌号信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mCarid.setText(GlobalParams.mCarDetail.getCarId() != null ? "车牌号：" + GlobalParams.mCarDetail.getCarId() : "车牌号：");

		// Reads the score under "car_score" plus the owner's phone number, defaulting to 0, and
		// scales it to a fraction: a score of 85 becomes 0.85 of the ring. The product passes
		// through a string on its way into a Float.
		holoCircularProgressBar.setProgress(Float.valueOf("" + PreferencesUtils.getInt(CarnestApplication.mContext, "car_score" + CarnestApplication.currentUser.getOwnerTel(), 0) * 0.01));
		mCheckScore.setText(String.valueOf(PreferencesUtils.getInt(CarnestApplication.mContext, "car_score" + CarnestApplication.currentUser.getOwnerTel(), 0)));
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the bus from delivering events to an activity that has been
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Starts EventTaskService with the given tag as the intent action.
	 */
	private void startEventTask(String tAG) {
		Intent service = new Intent();
		service.setClass(this, EventTaskService.class);
		service.setAction(tAG);
		this.startService(service);
	}

	/**
	 * Because of the onEventMainThread name, EventBus calls this on the UI thread, so views can be
	 * updated directly. Each tag selects one updater.
	 */
	public void onEventMainThread(EventByTag event) {
		if (StringUtils.isEquals(event.getTAG(), "TAG_REFRESH_CAR_STATE")) {
			List<Object> datas = new ArrayList<Object>();
			// An Empty or ErrorMessage payload falls back to the zeroed grid; any other payload is
			// cast to CarDetail.
			if (event.getObj() instanceof Empty || event.getObj() instanceof ErrorMessage) {
				setDefaultGridView(datas);
			}else {
				updateGridView((CarDetail) event.getObj(), datas);
			}

			// Runs on success and failure alike, so a pending refresh ends here rather than
			// waiting for the 5 second fallback.
			reSetScrollview();
		} else if (StringUtils.isEquals(event.getTAG(), "TAG_DRIVE_DETAIL")) {
			// An Empty drive-detail payload leaves the current rating and score unchanged.
			if (!(event.getObj() instanceof Empty))
				setDriveDetail(event);
		} else if (EventUtils.isValid(event, "TAG_LAST_CARSTATE", null)) {
			// Any payload other than ErrorMessage is cast to CarState.
			if (!(event.getObj() instanceof ErrorMessage))
				setCarLocation((CarState) event.getObj());
		}
	}

	/**
	 * 设置车俩最新的地理位置及车辆状态信息
	 * 
	 * @param carState
	 */
	private void setCarLocation(CarState carState) {

		// Status codes are 0 offline, 10 driving, 20 parked, 30 sleeping and 40 no signal. Any
		// other code leaves the previous label text in place.
		if (carState.getBrivafenWorkStatus().intValue() == 0) {
			carWorkstate.setText("车辆状态: 离线");
		} else if (carState.getBrivafenWorkStatus().intValue() == 10) {
			carWorkstate.setText("车辆状态: 行驶中");
		} else if (carState.getBrivafenWorkStatus().intValue() == 20) {
			carWorkstate.setText("车辆状态: 停驶");
		} else if (carState.getBrivafenWorkStatus().intValue() == 30) {
			carWorkstate.setText("车辆状态: 休眠");
		} else if (carState.getBrivafenWorkStatus().intValue() == 40) {
			carWorkstate.setText("车辆状态: 无信号");
		}
		// lbsFlag lbs开关，0表示关闭1表示打开 （车辆的位置）
		if (GlobalParams.mCarDetail.getLbsFlag() == 0) {
			// The flag is read from GlobalParams.mCarDetail, not from the CarState passed in.
			locationText.setVisibility(TextView.VISIBLE);
			locationText.setText("位置服务已关闭");
			locationText.setTextColor(ResourceUtils.getColor(R.color.gray_tv));
		} else {
			// Index 0 holds latitude and index 1 longitude, the order in which the map screen
			// receives them.
			locations[0] = carState.getGpsUploadLa();
			locations[1] = carState.getGpsUploadLo();
			// Clearing the label keeps a stale address from showing while geocoding runs. It stays
			// blank if geocoding returns nothing.
			locationText.setText("");
			locate();
			locationText.setTextColor(ResourceUtils.getColor(R.color.blue_homepage_benefit));
			// The listener holds the field array itself, so a tap sends whatever coordinates the
			// latest update wrote into it.
			locationLayout.setOnClickListener(getLocationClickListener(locations));
		}
	}

	/**
	 * 地图的点击事件
	 */
	private View.OnClickListener getLocationClickListener(final double[] locations2) {

		// Passes the coordinate pair as the "location" extra to HomePageLocationActivity.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("location", locations2);
				ActivityUtil.startActivityByIntent(CarLoveActivity.this, HomePageLocationActivity.class, intent);
			}
		};
	}

	/**
	 * 地址定位
	 */
	private void locate() {
		// Builds a reverse-geocoding request for the current coordinates. A non-empty result is
		// written both to the label and to GlobalParams.locationString; an empty result changes
		// neither.
		new MapReverseGeocoding(CarLoveActivity.this, locations[0], locations[1]) {

			@Override
			public void onSuccess(String res) {
				if (!StringUtils.isEmpty(res)) {
					locationText.setVisibility(TextView.VISIBLE);
					locationText.setText("" + res);
					GlobalParams.locationString = res;
				}
			}
		};
	}

	@OnClick({ R.id.health_circle, R.id.button1, R.id.car_test })
	public void performClick(View view) {

		// health_circle and car_test run the same checks. Without an active binding, a toast is
		// shown. Status 0 (offline), 10 (driving) or -1 (unknown) shows a toast and returns. Any
		// other status, such as 20 (parked), opens LovecarKeyTestActivity. The status comes from
		// GlobalParams, not from this screen's label.
		switch (view.getId()) {
			case R.id.health_circle: // 检测车况
				// 判断爱车绑定状态
				if (GlobalParams.state == GlobalParams.BRIVAFEN_STATE_ACTIVE) {

					// 判断车熄火
					if (GlobalParams.brivafenWorkStatus == 0) { // 离线状态
						Toast.makeText(CarnestApplication.mContext, "您的车蛋是离线状态，无法检测车辆", Toast.LENGTH_LONG).show();
						return;
					}
					if (GlobalParams.brivafenWorkStatus == 10) { // 行驶中
						Toast.makeText(CarnestApplication.mContext, "您的爱车正在行驶，考虑安全性不能检测车辆", Toast.LENGTH_LONG).show();
						return;
					}
					if (GlobalParams.brivafenWorkStatus == -1) {
						Toast.makeText(CarnestApplication.mContext, "无法判断车蛋状态，无法检测车辆", Toast.LENGTH_LONG).show();
						return;
					}
					ActivityUtil.start(this, LovecarKeyTestActivity.class);
				} else {
					Toast.makeText(CarnestApplication.mContext, "您还没有绑定车蛋，无法检测车辆", Toast.LENGTH_LONG).show();
				}

				break;
			// Opening drive details needs only an active binding, not any particular work status.
			case R.id.button1: // 查看驾驶详情

				// 判断爱车绑定状态
				if (GlobalParams.state == GlobalParams.BRIVAFEN_STATE_ACTIVE) {

					ActivityUtil.start(this, PersonalDriveDetailActivity.class);
				} else {
					Toast.makeText(CarnestApplication.mContext, "您还没有绑定车蛋，无法查看驾驶详情", Toast.LENGTH_LONG).show();

				}
				break;
			case R.id.car_test:
				// 判断爱车绑定状态
				if (GlobalParams.state == GlobalParams.BRIVAFEN_STATE_ACTIVE) {

					// 判断车熄火
					if (GlobalParams.brivafenWorkStatus == 0) { // 离线状态
						Toast.makeText(CarnestApplication.mContext, "您的车蛋是离线状态，无法检测车辆", Toast.LENGTH_LONG).show();
						return;
					}
					if (GlobalParams.brivafenWorkStatus == 10) { // 行驶中
						Toast.makeText(CarnestApplication.mContext, "您的爱车正在行驶，考虑安全性不能检测车辆", Toast.LENGTH_LONG).show();
						return;
					}
					if (GlobalParams.brivafenWorkStatus == -1) {
						Toast.makeText(CarnestApplication.mContext, "无法判断车蛋状态，无法检测车辆", Toast.LENGTH_LONG).show();
						return;
					}
					ActivityUtil.start(this, LovecarKeyTestActivity.class);
				} else {
					Toast.makeText(CarnestApplication.mContext, "您还没有绑定车蛋，无法检测车辆", Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

	private void setDriveDetail(EventByTag event) {
		try {
			// The whole update needs every key. If dailyStarLevel, advice or dailyDriveRecord is
			// missing, or dailyDriveRecord is no object, a JSONException skips it and the old rating
			// and score stay.
			JSONObject jsonObject = new JSONObject(event.getObj().toString());
			// The result is discarded; this line only requires the key to be present.
			jsonObject.getDouble("dailyStarLevel");
			String driverSkill = jsonObject.getString("advice");
			String dailyDriveRecord = jsonObject.getJSONObject("dailyDriveRecord").toString();
			// The nested daily record is parsed into a CarDetail just to read the daily score.
			CarDetail carDetail = BaseResponseHandler.parseObject(dailyDriveRecord, CarDetail.class);
			// The score is mapped to a star count; a step size of 0.5 lets half stars show.
			float starLv = VariousUtil.transformRating(carDetail.getDailyScore());
			mRatingBar.setStepSize(0.5f);
			// 评分条只用于展示，拦截所有触摸
			mRatingBar.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent motionEvent) {
					return true;
				}
			});
			mRatingBar.setRating(starLv);
			mTextScore.setText("驾驶得分：   " + carDetail.getDailyScore() + "分");

			// Blank advice keeps the previous intro text.
			if (!StringUtils.isBlank(driverSkill))
				mCarDriveInfo.setText(driverSkill);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The order of the adds must match the indexes of carInfoIcons and typeTexts, because
	 * fillGridData reads only indexes 0 to 5. carSAcc equal to 1 stores "点火", the value
	 * fillGridData checks to pick the red icon.
	 */
	private void updateGridView(CarDetail carDetail, List<Object> datas) {
		if (carDetail.getCarSAcc() == 1) { // carSAcc 0表示熄火,1表示点火
			datas.add("点火");
		} else {
			datas.add("熄火");
		}
		datas.add(carDetail.getTripObdMileage()); // 今日里程
		datas.add(StringUtils.getTwoDecimal(carDetail.getTripFuel())); // 今日油耗
		datas.add(Double.valueOf(carDetail.getCarVoltValue())); // 电瓶电压
		datas.add(carDetail.getFaultAmount()); // 故障码
		datas.add(carDetail.getCoolantTemp()); // 水箱温度
		datas.add(carDetail.getCarSpeed()); // 车速
		datas.add(carDetail.getEngineRevolution()); // 引擎转数
		datas.add(carDetail.getEnvironmentTemp()); // 环境温度
		fillGridData(datas);

	}

	/**
	 * 初始的车辆基础信息  当启动apk还没有监听到车辆的状态的时候就是默认0
	 */
	private void setDefaultGridView(List<Object> datas) {
		// Mirrors the first cells of updateGridView: engine off, "0.0" km, "0.00" L, then the loop
		// adds five "0" values, eight entries in all.
		datas.add("熄火");
		datas.add("0.0");
		datas.add("0.00");
		for (int i = 1; i < 6; i++) {
			datas.add("0");
		}
		fillGridData(datas);
	}

	/**
	 * Builds one map per cell for GridTable from the parallel icon and label arrays. datas must
	 * hold at least six entries.
	 */
	private void fillGridData(List<Object> datas) {
		GridTable gridTable = new GridTable(this);
		List<Map<String, Object>> paramsList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 6; i++) {
			Map<String, Object> mapItem = new HashMap<String, Object>();
			// Only cell 0 is compared with "点火"; ignition gets the red icon and opaque red text,
			// 0xffff0000.
			if (i == 0 && datas.get(0).equals("点火")) {
				// 设置点火时的图标
				mapItem.put("extra_big_icon", R.drawable.carnest_carlove_fire_red);
				mapItem.put("text_color", 0Xffff0000);
			} else {
				mapItem.put("text_color", ResourceUtils.getColor(R.color.girdtable_tv));
				mapItem.put("extra_big_icon", carInfoIcons[i]);
			}
			mapItem.put("extra_num", datas.get(i));
			mapItem.put("extra_type", typeTexts[i]);
			if (i == 4) {
				// The fault-code cell, index 4, gets the key-test screen as its click target.
				mapItem.put("onClick", LovecarKeyTestActivity.class);
			}
			paramsList.add(mapItem);
		}
		ViewGroup layout = (ViewGroup) gridTable.getTableLayout(this, paramsList);
		// Removing the old grid first makes each update replace it rather than stack a new table
		// below it.
		if (mLlyGridTable.getChildCount() > 0)
			mLlyGridTable.removeViewAt(0);
		mLlyGridTable.addView(layout);
	}

	// 初始化 上拉 下拉
	private void setXScrollviewListener() {
		// Both refresh and load-more trigger the same state request.
		xScrollview.setXScrollViewListener(new XScrollView.IXScrollViewListener() {
			@Override
			public void onRefresh() {
				reSetScrollview();
			}

			@Override
			public void onLoadMore() {
				reSetScrollview();
			}

			// This inner method shadows the activity's reSetScrollview: it requests a new state
			// and arms the delay, and the delayed Runnable then calls the activity's version.
			private void reSetScrollview() {

				EventTaskService.refreshCarState();
				reSetScrollviewDelay();
			}
		});
	}

	private void reSetScrollviewDelay() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				reSetScrollview();
			}
		}, 10 * 500);
	}

	private void reSetScrollview() {
		// A visible footer means load-more is in progress: stop it and hide the footer. Otherwise
		// stop the pull refresh and scroll back to the top.
		if (xScrollview.getFootViewLy().getVisibility() == View.VISIBLE) {
			xScrollview.stopLoadMore();
			xScrollview.getFootViewLy().setVisibility(View.GONE); // 隐藏footViewLy
		} else {
			xScrollview.stopRefresh();
			xScrollview.smoothScrollTo(0, 0);
		}
	}
}
