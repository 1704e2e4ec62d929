/*
 * Runs the app's home screen. It swaps a logged-in or guest fragment into place, shows the user's
 * header picture, car details and wallet total, and routes taps to other screens, sending guests
 * to login where a screen is guarded. State arrives through sticky EventBus events (MainState,
 * EventByTag) and through static fields on GlobalParams and CarnestApplication, and onResume
 * re-reads that shared state on every return. At startup it requests location, turns the city into
 * an area id, fetches the weather and fills the weather panel. Logged-in users see a three-step
 * guide popup once, tracked in shared preferences.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestWeatherCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.engine.http.task.WeatherTask;
import cn.brivafen.o2o.carnest.engine.view.HeadImageViewMaker;
import cn.brivafen.o2o.carnest.engine.view.MainViewMaker;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.entity.ErrorMessage;
import cn.brivafen.o2o.carnest.entity.EventByTag;
import cn.brivafen.o2o.carnest.entity.MainState;
import cn.brivafen.o2o.carnest.entity.User;
import cn.brivafen.o2o.carnest.entity.weather.Weather;
import cn.brivafen.o2o.carnest.page.fragment.HasLoginedFragment;
import cn.brivafen.o2o.carnest.page.fragment.UnLoginedFragment;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.EventUtils;
import cn.brivafen.o2o.carnest.utils.ImageUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;
import cn.brivafen.o2o.carnest.utils.VariousUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录主界面
 */
@ContentView(R.layout.carnest_three_main)
public class MainActivity extends ProgressBarActivity  implements AMapLocationListener {

	private HeadImageViewMaker headImageViewMaker;
	private MainViewMaker mainViewMaker;
	/**
	 * Fragment last placed in main_fragment by switchFragment; reassigned on each swap.
	 */
	private Fragment mCurrentFragment;
	@ViewInject(R.id.user_cartype)
	TextView mCarType;
	@ViewInject(R.id.user_carid)
	TextView mCarId;
	@ViewInject(R.id.totalMoney)
	TextView totalMoney;
	@ViewInject(R.id.main_weather)
	ViewGroup mainWeather;
	@ViewInject(R.id.set)
	ImageView set;
	/**
	 * Last weather parsed by getWeatherData; it stays null until that succeeds, and the weather
	 * tap does nothing while it is null.
	 */
	Weather weather;
	View mview;

	/**
	 * Name of the shared preferences file that holds the "isFirst" flag for the first-run guide.
	 */
	private final String CARNEST_FIRST_LOGIN = "CARNEST_FIRST_LOGIN";

	/**
	 * Full-screen guide popup, built lazily by initPopuptWindow the first time
	 * getPopupWindowInstance finds it missing.
	 */
	private PopupWindow mPopupWindow;
	private ImageView guideImage;

	public MainViewMaker getMainViewMaker() {
		return mainViewMaker;
	}

	/**
	 * 未读订单与消息的提示角标
	 */
	public View getBadgeView() {
		return findViewById(R.id.main_badge);
	}

	/**
	 * Starts with a default state so onResume can read getFragmentTag before any MainState event
	 * has arrived.
	 */
	private MainState mainState = new MainState(1); // init

	/**
	 * City from the last good location fix with its final character cut off; passed to
	 * WeatherActivity along with the weather.
	 */
	String cityName;
	private AMapLocation location;
	private LocationManagerProxy mLocationManagerProxy;

	@Override	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before ViewUtils.inject, which sets the @ContentView layout; a window feature
		// cannot be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ViewUtils.inject(this);

		// initView needs the injected views, and it runs before registerSticky so the view makers
		// exist when a sticky event is delivered at once on registration.
		initView();
		EventBus.getDefault().registerSticky(this);
		// Starts the location request; the fix arrives in onLocationChanged(AMapLocation), which
		// starts the weather chain.
		locate("lbs");
	}

	/**
	 * The state is stored first so a later onResume uses it. The fragment swap here only happens
	 * while this screen is in the foreground; otherwise onResume does it. A fragment tag of 2
	 * picks HasLoginedFragment, and any other value picks UnLoginedFragment.
	 */
	public void onEventMainThread(MainState mainState) {
		this.mainState = mainState;
		if (ActivityUtil.isForegroundActivity(this, MainActivity.class.getName())) {
			mCurrentFragment = mainState.getFragmentTag() == 2  ? switchFragment(new HasLoginedFragment()) : switchFragment(new UnLoginedFragment());
			if (GlobalParams.hasLogin == 1) {
				init();
			}
		}
	}

	public void onEventMainThread(EventByTag eventByTag) {
     // When a TAG_SHOW_HEADER event carries nothing, the empty callback marks the header as having
     // no picture.
     if(EventUtils.isValid(eventByTag,"TAG_SHOW_HEADER", new EventUtils.EmptyEventCallback() {
			@Override public void onEmpty() {
				headImageViewMaker.setHasPicture(0);
			}
		})){
			// ErrorMessage payloads are skipped and leave the current header. Any other payload is
			// cast to File and kept on CarnestApplication so onResume can show it again.
			if (!(eventByTag.getObj()instanceof ErrorMessage)) {
				File headerFile = (File)eventByTag.getObj();
				CarnestApplication.headerFile = headerFile;
				setLoginedHeader(headerFile);
			}
		}else if (EventUtils.isValid(eventByTag,"TAG_CAR_INFO", null)) {
			if (!(eventByTag.getObj()instanceof ErrorMessage)){
				 // Stored globally so onResume and setCarInfo can read the car id on later
				 // returns.
				 GlobalParams.mCarDetail= (CarDetail) eventByTag.getObj();
				 setCarInfo("" + (CarnestApplication.currentUser.getOwnerNickName() == null ? "" : CarnestApplication.currentUser.getOwnerNickName()), GlobalParams.mCarDetail.getCarId());
		}
		}
	}

	private void setLoginedHeader(File headerFile) {
		// The drawing cache is turned off, the flag and picture are set, then the cache is turned
		// back on; setNotLoginedHeader follows the same order for the default image.
		headImageViewMaker.setDrawingCacheEnabled(false);
		headImageViewMaker.setHasPicture(1);
		headImageViewMaker.setImage(ImageUtils.getSmallBitmap(headerFile.getAbsolutePath()));
		headImageViewMaker.setDrawingCacheEnabled(true);
	}

	@Override protected void onResume() {
		// Runs on every return because login state, car detail and the header file live in static
		// fields that other screens change while this one is paused.
		mainViewMaker.setOpened(true);
		mCurrentFragment = mainState.getFragmentTag() == 2  ? switchFragment(new HasLoginedFragment()) : switchFragment(new UnLoginedFragment());
		// With fragment tag 2 this reads GlobalParams.mCarDetail, so that field must already be
		// set by the time the screen resumes.
		setCarInfo(mainState.getFragmentTag() == 2  && GlobalParams.mCarDetail.getCarTypeName() != null ? GlobalParams.mCarDetail.getCarTypeName() : "添加详细信息", mainState.getFragmentTag() == 2 ? GlobalParams.mCarDetail.getCarId() : "");
		// Logged in: show the guide if it has not been seen, refresh the wallet total and restore
		// the saved header file. Otherwise reset the total to 0.00 and show the default header.
		if (GlobalParams.hasLogin == 1) {
			init();
			walletMoney();
			if (CarnestApplication.headerFile != null)
			setLoginedHeader(CarnestApplication.headerFile);
		} else {
			totalMoney.setText("0.00");
			setNotLoginedHeader();
		}
		super.onResume();
	}

	private void setNotLoginedHeader() {
		headImageViewMaker.setDrawingCacheEnabled(false);
		headImageViewMaker.setHasPicture(0);
		headImageViewMaker.setDefaultHeaderView(BitmapFactory.decodeResource(getResources(), R.drawable.carnest_upload_picture));
		headImageViewMaker.setDrawingCacheEnabled(true);
	}

	/**
	 * The texts come from mainState, the current user's nickname and GlobalParams.mCarDetail. Tag
	 * 2 shows the nickname (or "添加详细信息" when it is null) and the car id; any other tag shows the
	 * placeholder and an empty id.
	 */
	private void setCarInfo(String carTypeName, String carId) {
		mCarType.setText(mainState.getFragmentTag() == 2  && CarnestApplication.currentUser.getOwnerNickName() != null ? CarnestApplication.currentUser.getOwnerNickName() : "添加详细信息");
		mCarId.setText(mainState.getFragmentTag() == 2  ? GlobalParams.mCarDetail.getCarId() : "");
	}

	@Override protected void onPause() {
		// Paired with setOpened(true) in onResume.
		mainViewMaker.setOpened(false);
		super.onPause();
	}

	@Override protected void onDestroy() {
		// Unregisters from EventBus and stops and releases the location proxy, so no events or
		// fixes reach the destroyed activity.
		EventBus.getDefault().unregister(this);
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
		super.onDestroy();
	}

	private Fragment switchFragment(final Fragment targetFragment) {
		// commitAllowingStateLoss does not throw when called after the activity's state has been
		// saved, which can happen when an event arrives; the replace may then be lost on restore.
		// The same fragment is returned so callers can record it.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment).commitAllowingStateLoss();
		return targetFragment;
	}

	private void initView() {
		// Builds the main and header view helpers on the injected ids, and shows the default
		// header until login state is known.
		mainViewMaker = new MainViewMaker(this, R.id.mainView).make(0.006f);	headImageViewMaker =new HeadImageViewMaker(this, R.id.headImageView).make(); setNotLoginedHeader();
	}

	/**
	 * The ids are listed as raw resource values, while the switch below matches R.id names; an id
	 * listed here but absent from the switch falls to default and does nothing.
	 */
	@OnClick({ 2131493824, 2131493832, 2131493833, 2131493834, 2131493835, 2131492936, 2131493826, 2131493825, 2131493827, 2131493830 })
	public void performTabClick(View view) {
		switch (view.getId()) {
		case R.id.user_cartype:
			ActivityUtil.start(this, PersonalMineActivation.class);
			break;
		case R.id.set:
			// hasLogin == -1 marks a guest, who is sent to login; any other value opens the
			// signed-in screen.
			if (GlobalParams.hasLogin == -1) {
				ActivityUtil.start(this, PersonalLoginActivity.class);
			} else
				ActivityUtil.start(this, PersonalMineSetActivity.class);
			break;
		case R.id.touch_set:
			if (GlobalParams.hasLogin == -1) {
				ActivityUtil.start(this, PersonalLoginActivity.class);
			} else
				ActivityUtil.start(this, PersonalMineActivity.class);
			break;
		case R.id.wallet_touch:
			if (GlobalParams.hasLogin == -1) {
				ActivityUtil.start(this, PersonalLoginActivity.class);
			} else 
			ActivityUtil.start(this, PersonalMineWallet.class);
			break;
		// The city name is passed along with the weather.
		case R.id.main_weather:
			if (weather != null) {
				Intent intent = new Intent(this, WeatherActivity.class);
				intent.putExtra("WEATHER", weather);
				intent.putExtra("CITYNAME", cityName);
				ActivityUtil.startActivityByIntent(this, WeatherActivity.class, intent);
			}
			break;
		case R.id.main_tab1:
			if (GlobalParams.hasLogin == -1) {
				ActivityUtil.start(this, PersonalLoginActivity.class);
			} else {
				// A logged-in user whose car detail is incomplete is sent to fill it in first,
				// instead of going to the violation screen.
				if (VariousUtil.isCardetailIncomplete()) {
					ActivityUtil.start(this, ServiceViolationSupplementCarInformationActivity.class);
				} else {
					ActivityUtil.start(this, ServiceViolationActivity.class);
				}
			}
			break;
		case R.id.main_tab2:
			if (GlobalParams.hasLogin == -1) {
				ActivityUtil.start(this, PersonalLoginActivity.class);
			} else
			ActivityUtil.start(this, CarLoveActivity.class);
			break;
		// Tabs 3 and 4, like the car type line, open without a login check.
		case R.id.main_tab3:
			ActivityUtil.start(this, CarOwnerFamilyActivity.class);
			break;
		case R.id.main_tab4:
			ActivityUtil.start(this, BrivaFenLifeActivity.class);
			break;

		default:
			break;
		}
	}

	private void walletMoney() {
		// GET to the wallet endpoint with "/" and GlobalParams.carOwnerSeq appended. The raw
		// result goes to AccountTask.updateWallet before it is parsed as a list of accounts.
		new BaseRequestHandler().send(new StringBuilder(ConstantValues.WALLET_MONEY.toString()).append("/").append(GlobalParams.carOwnerSeq).toString(), HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {

					@Override public void onSuccess(String result) {
						if (!StringUtils.isEmpty(result)) {
							new AccountTask().updateWallet(result);
							List<User> users = BaseResponseHandler.parseList(result, new TypeToken<List<User>>() {});
							// The total is shown whenever an account comes back. With none, or on
							// failure, the previous text stays.
							if (!ListUtils.isEmpty(users)) {
								// Sums balances by account type. Types 1, 2 and 3 add as they are,
								// type 4 is divided by 100 first, and other types are skipped.
								// Example: type 1 with 12.5 and type 4 with 250 gives 12.5 + 2.5 =
								// 15.0, shown as "15.00".
								double totalBalance = 0.0d;
								for (User user : users) {
									if (1 == user.getAccountType() || 3 == user.getAccountType()) {
										totalBalance += user.getAccountBalance();
									} else if (2 == user.getAccountType()) {
										totalBalance = totalBalance + user.getAccountBalance();
									} else if (4 == user.getAccountType()) {
										totalBalance = totalBalance+ user.getAccountBalance() / 100.0;
									}
								}
								totalMoney.setText("" + String.format("%1$.2f", totalBalance));
							}
						}
					}

					@Override public void onFailure(String failureMsg) {
					}
				});
	}

	/**
	 * First step of the weather chain: looks up the area id for the city and, on success, passes
	 * the first match to getWeatherData.
	 */
	private void getAreaId(final String cityName) {
		new WeatherTask().getWeatherAreaid(cityName,new BaseStringRequestWeatherCallBack<String>() {
					@Override public void onSuccess(String result) {
						if (!StringUtils.isEmpty(result)) {
							parseResult(result);
						}
					}

					private void parseResult(String result) {
						// If the "list" key is missing, or the first entry has no "areaid", a
						// JSONException is thrown; it is logged, the chain stops and no weather is
						// shown.
						try {	JSONObject obj = new JSONObject(result);
							if (obj.getJSONArray("list") != null) {
								JSONArray array = obj.getJSONArray("list");
								// isNull(0) is also true for an empty list, so no weather request
								// is made when the lookup found nothing.
								if (!array.isNull(0)) {
									JSONObject cityObj = new JSONObject(array.get(0).toString());
									getWeatherData(cityName, cityObj.getString("areaid").toString());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override public void onFailure(String failureMsg) {
						Toast.makeText(  CarnestApplication.mContext,failureMsg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void getWeatherData(String cityName, String areaid) {
		new WeatherTask().getWeatherData(cityName, areaid,new BaseStringRequestWeatherCallBack<String>() {
					@Override public void onSuccess(String result) {
						// The panel is made visible on any successful reply, even an empty one.
						if (!(mainWeather.getVisibility() == View.VISIBLE)) {
							mainWeather.setVisibility(View.VISIBLE);
						}
						if (!StringUtils.isEmpty(result)) {
							// Kept in the field so the weather tap can pass it to WeatherActivity.
							weather = BaseResponseHandler.parseObject(result, Weather.class);
							getBitmapUtils().display((ImageView) mainWeather.findViewById(R.id.imageView1),
							weather.getNow().getWeather_pic());
							((TextView) mainWeather.findViewById(R.id.textView1)).setText(compare(weather.getF1().getDay_air_temperature(),weather.getF1().getNight_air_temperature()));
							((TextView) mainWeather.findViewById(R.id.textView2)).setText(getDate(weather));
							((TextView) mainWeather.findViewById(R.id.textView3)).setText(DateUtils.getDayOfWeek(StringUtils.convert2Int(weather.getF1().getWeekday())));
						}
					}

					// Expects getDay to be digits laid out year, month, day: characters 0 to 3, 4
					// to 5 and the rest, each followed by 年, 月 or 日. It needs at least six
					// characters, or substring throws.
					private String getDate(Weather weather) {
						return new StringBuilder(weather.getF1().getDay().substring(0, 4))
								.append("年")
								.append(weather.getF1().getDay().substring(4, 6))
								.append("月")
								.append(weather.getF1().getDay().substring(6))
								.append("日")
								.toString();
					}

					private BitmapUtils getBitmapUtils() {
						// A new BitmapUtils is built for each successful reply and decodes in
						// RGB_565.
						return new BitmapUtils(MainActivity.this).configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					}

					// Puts the lower temperature first by numeric value: day "30" and night "22"
					// gives "22℃/30℃". Equal values take the else branch.
					private String compare(String dayTemperature, String nightTemperature) {
						if (StringUtils.convert2Int(dayTemperature) < StringUtils.convert2Int(nightTemperature)) {
							return new StringBuilder(dayTemperature).append("℃/").append(nightTemperature).append("℃").toString();
						} else {
							return new StringBuilder(nightTemperature).append("℃/").append(dayTemperature).append("℃").toString();
						}
					}

					@Override public void onFailure(String failureMsg) {
						Toast.makeText(CarnestApplication.mContext,failureMsg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Deprecated @Override public void onLocationChanged(Location location) {
	}

	@Override public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override public void onProviderEnabled(String provider) {
	}

	@Override public void onProviderDisabled(String provider) {
	}

	@Override public void onLocationChanged(AMapLocation location) {
		// Only an error code of 0 counts as a fix. The location is also stored on
		// CarnestApplication for other screens.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			CarnestApplication.location = location;
			if (!StringUtils.isEmpty(location.getCity())) {
				// Cuts the last character of the city name before the area lookup, so a
				// four-character name becomes three characters.
				cityName = location.getCity().substring( 0,location.getCity().length() - 1);
				getAreaId(cityName);
			}
		} else
			LogUtils.e("location exception: "+ (location == null ? null : location.getAMapException().getErrorMessage()));

	}

	private void locate(String provider) {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(true);
		// Fixes go to onLocationChanged(AMapLocation) until onDestroy removes this listener.
		mLocationManagerProxy.requestLocationData(provider, -1, 100, this);
	}

	private void init() {
		// Called on every logged-in resume and foreground MainState event, but the guide only
		// shows while the "isFirst" flag is still true.
		if (isFirstOpened()) {
			initOnFirst();
		}
	}

	private void initOnFirst() {
		getPopupWindowInstance();
		mPopupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
		// The flag is written as false right after showing, so the guide does not return even if
		// the user leaves before finishing it.
		setSharedPreferences(false);
	}

	private void getPopupWindowInstance() {
		// An existing popup is dismissed and reused; only a missing one is inflated.
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	private void initPopuptWindow() {
		View popupWindow = LayoutInflater.from(this).inflate(R.layout.carnest_first_guide_page, null);
		guideImage = (ImageView) popupWindow.findViewById(R.id.guideImage);
		guideImage.setOnClickListener(click);
		// Sized to the full display width and height.
		mPopupWindow = new PopupWindow(popupWindow,
				getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
	}

	private void setSharedPreferences(boolean isFirst) {
		SharedPreferences mySharedPreferences = getSharedPreferences(CARNEST_FIRST_LOGIN, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("isFirst", isFirst);
		// commit writes to storage synchronously before returning.
		editor.commit();
	}

	private boolean isFirstOpened() {
		SharedPreferences mySharedPreferences = getSharedPreferences(CARNEST_FIRST_LOGIN, Activity.MODE_PRIVATE);
		// A missing key counts as a first open.
		boolean isFirst = mySharedPreferences.getBoolean("isFirst", true);
		return isFirst;
	}

	/**
	 * Guide step from 0 to 2, advanced by the click listener below.
	 */
	int tag = 0;
	 View.OnClickListener click = new View.OnClickListener() {
		@Override public void onClick(View v) {
			// The checks run from 2 down to 0, so one tap advances only one step: at 0 it shows
			// guide2 and becomes 1, at 1 it shows guide3 and becomes 2, at 2 it dismisses. Testing
			// 0 first would run all steps in one tap. Because tag stays at 2, later taps only
			// dismiss.
			if (tag == 2) mPopupWindow.dismiss();
			if (tag == 1) { guideImage.setBackgroundResource(R.drawable.guide3);tag++; }
              if (tag == 0) { guideImage.setBackgroundResource(R.drawable.guide2);tag++;}
		}
	};

}
