/*
 * Drives a home dashboard that shows benefit amounts, the wallet balance and the car's latest trip
 * figures, work status and location. onCreateView inflates the layout, sets default zero texts and
 * fonts, and requests the wallet balance. onResume starts an asynchronous state check and a
 * benefit request, renders from GlobalParams.state, and starts a periodic task that re-renders on
 * the UI thread. In the active state each render fetches a CarState that fills the tiles, stores
 * the work status and coordinates, and starts a reverse-geocoding lookup. GlobalParams carries the
 * activation state, work status and address between this fragment and other screens, and the
 * locations array links the car state to the location click.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.BrivafenStateController;
import cn.brivafen.o2o.carnest.engine.http.task.MapReverseGeocoding;
import cn.brivafen.o2o.carnest.engine.view.BillowViewMaker;
import cn.brivafen.o2o.carnest.engine.view.ViewStateUtil;
import cn.brivafen.o2o.carnest.entity.CarState;
import cn.brivafen.o2o.carnest.entity.LastBenefit;
import cn.brivafen.o2o.carnest.entity.User;
import cn.brivafen.o2o.carnest.page.activity.HomePageLocationActivity;
import cn.brivafen.o2o.carnest.page.activity.LastdayBenefitActivity;
import cn.brivafen.o2o.carnest.page.activity.MainActivity;
import cn.brivafen.o2o.carnest.page.activity.PersonalMineBrivafenSet;
import cn.brivafen.o2o.carnest.page.activity.PersonalMineWallet;
import cn.brivafen.o2o.carnest.page.activity.ProductShopActivity;
import cn.brivafen.o2o.carnest.page.view.RiseNumberTextView;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.DelayTask;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds at most one periodic task, in scheduledFuture, and overrides clearTimer from
 * BaseAbstractTimerFragment so the task is stopped on pause and before each reschedule.
 */
public class HomepageFragment extends BaseAbstractTimerFragment {

	/**
	 * Null whenever no periodic task is running; refreshOnTimer sets it and clearTimer cancels and
	 * clears it.
	 */
	private ScheduledFuture<?> scheduledFuture;
	TextView touchview;
	/**
	 * The body of the periodic task, kept with the future and cleared together with it.
	 */
	private Runnable runnable;
	private ViewGroup view;
	TextView num_int_total_km; // 行驶里程整
	TextView num_float_total_km; // 行驶里程小
	TextView num_int_remain_km; // 剩余油量整
	TextView num_float_remain_km; // 剩余油量小
	TextView num_int_battery; // 电池电量整
	TextView num_float_battery; // 电池点亮小
	TextView unit_total_km;// 行驶里程单位
	TextView unit_remain_km;// 剩余油量单位
	TextView unit_battery;// 电池电量单位
	TextView unit_location;
	TextView location, battery_v;// 位置 电池
	TextView num_int_location;
	TextView num_float_location;

	/**
	 * Clickable only while the car's location service is on; isActive attaches or removes the
	 * listener on every car-state update.
	 */
	ViewGroup locationLayout;
	TextView locationText;

	/**
	 * Created in setDefault; setBenefitText writes through it, so setupViews must have run before
	 * any benefit response arrives.
	 */
	private BillowViewMaker billowViewMaker;
	StringUtils stringUtils = null;// 数据处理工具类
	TextView homepage_total_mileage, homepage_shenyu_mileage, lastdaybenefit;
	ImageView carvRev, locationSpeed;

	private TextView mTips;
	Button button1, button2, activeBtn;
	RiseNumberTextView remainMoney;
	private TextView mCarWorkState;
	private Button buy;
	private View mNoBrivafen;
	private View mHasBrivafen;
	private TextView mScore;
	ViewGroup three;
	String textAcc = "";
	TextView totalbenift;
	/**
	 * Acts only on messages whose what equals ENTER_WALLET, opening the wallet screen; it is
	 * handed to AccountTask.updateWallet together with the request code.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == ENTER_WALLET) {
				ActivityUtil.start(getActivity(), PersonalMineWallet.class);

			}
		};
	};
	/**
	 * One listener shared by several views and told apart by view id; both benefit views open the
	 * same activity and differ only in the lastdaybenefitStatus extra.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lastdaybenefit:
				Intent intent1 = new Intent(getActivity(), LastdayBenefitActivity.class);
				intent1.putExtra("lastdaybenefitStatus", "lastdaybenefit");
				startActivity(intent1);
				break;
			case R.id.totalbenefit:
				Intent intent2 = new Intent(getActivity(), LastdayBenefitActivity.class);
				intent2.putExtra("lastdaybenefitStatus", "totalbenefit");
				startActivity(intent2);
				break;
			case R.id.touch_layout:
				ActivityUtil.start(getActivity(), PersonalMineWallet.class);
				break;
			case R.id.location_layout:
				Intent intent4 = new Intent();
				// Passes the coordinates from the most recent CarState; before any car state has
				// arrived the array holds 0.0 and 0.0.
				intent4.putExtra("location", locations);
				ActivityUtil.startActivityByIntent(getActivity(), HomePageLocationActivity.class, intent4);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Request codes for walletMoney, written as binary literals 1 and 2; handler2 reacts only to
	 * ENTER_WALLET.
	 */
	private final int REFRESH_WALLET = 0b01;
	private final int ENTER_WALLET = 0b10;
	/**
	 * Index 0 holds latitude and index 1 longitude, both written by initCarState and read by
	 * locate and the location click.
	 */
	private double[] locations = new double[2];
	List<User> user = new ArrayList<User>();

	@Override
	public void onPause() {
		// Stopping the timer here keeps background ticks from re-rendering while the fragment is
		// hidden; the cast requires a MainActivity host.
		clearTimer();
		AnimationUtils.hideProgress(((MainActivity) getActivity()).getCover());
		super.onPause();
	}

	@Override
	public void clearTimer() {
		// cancel(true) also interrupts a tick that is running; nulling the fields makes repeated
		// calls harmless no-ops.
		if (scheduledFuture != null) {
			scheduledFuture.cancel(true);
			scheduledFuture = null;
			runnable = null;
		}
	}

	/**
	 * Order matters: checkBrivafenState is asynchronous, so controlFragmentByBrivafenState first
	 * renders from the current GlobalParams.state and runs again when the check returns.
	 * clearTimer before refreshOnTimer keeps only one periodic task alive.
	 */
	@Override
	public void onResume() {
		checkBrivafenState();
		setBenefit();
		controlFragmentByBrivafenState();
		clearTimer();
		refreshOnTimer();
		super.onResume();
	}

	private void checkBrivafenState() {

		// Both outcomes re-render, and the listener carries no data, so the render reads
		// GlobalParams.state as it stands when the callback runs.
		new BrivafenStateController().checkBrivafenState(new BrivafenStateController.RequestListener() {
			@Override
			public void onRequestSuccess() {
				controlFragmentByBrivafenState();
			}

			@Override
			public void onRequestFailure() {
				controlFragmentByBrivafenState();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private String incomeAmount = "0.00";
	/**
	 * Kept across calls so a response with no drive-income entries still shows the previous daily
	 * amount beside the new total.
	 */
	private String afterBalance = "0.00";
	List<LastBenefit> listbenefit = new ArrayList<LastBenefit>();

	/**
	 * Requests LAST_BENEFIT for the current car owner; the left text gets the first drive-income
	 * entry and the right text gets the total income.
	 */
	private void setBenefit() {
		CarnestApplication.mHttpUtils.send(HttpRequest.HttpMethod.GET, ConstantValues.LAST_BENEFIT.toString() + "/"
				+ GlobalParams.carOwnerSeq, new BaseRequestCallBack<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				Double totalIncomeAmount;
				try {
					// get throws JSONException when the key is absent, which the catch below
					// handles by leaving the displayed texts unchanged.
					if (StringUtils.isEmpty(result.get("totalIncomeAmount") + "")) {
						totalIncomeAmount = 0.0;
					} else {
						totalIncomeAmount = result.getDouble("totalIncomeAmount");
					}
					String driveIncome = result.getString("driveIncome");
					// Totals below 1E-8, negatives included, show as "0.00"; otherwise two
					// decimals are shown, so 3.456 becomes "3.46".
					if (totalIncomeAmount < 1E-8) {
						afterBalance = "0.00";
					} else {
						afterBalance = StringUtils.isEmpty(totalIncomeAmount + "") ? "0.00" : String.format("%1$.2f",
								totalIncomeAmount);
					}

					// driveIncome is a JSON array string parsed into LastBenefit objects; only the
					// element at index 0 is displayed.
					listbenefit = new BaseResponseHandler().parseList(driveIncome,
							new TypeToken<List<LastBenefit>>() {
							});
					// A null or empty list leaves incomeAmount at its earlier value, which starts
					// as "0.00".
					if (!ListUtils.isEmpty(listbenefit)) {
						// Daily amounts below 1E-7, negatives included, show as "0.00"; larger
						// ones are formatted to two decimals.
						if (Double.valueOf(String.valueOf(listbenefit.get(0).getIncomeAmount())) < 1E-7) {
							incomeAmount = "0.00";
						} else {
							incomeAmount = StringUtils.isEmpty(listbenefit.get(0).getIncomeAmount() + "") ? "0.00"
									: String.format("%1$.2f", listbenefit.get(0).getIncomeAmount());
						}
					}

					setBenefitText(incomeAmount, afterBalance);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String failureMsg) {
				// A failed request shows zeros on both sides instead of the previous values.
				setBenefitText("0.00", "0.00");
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The progress cover shown here is hidden later by the car-state callbacks, by the
		// inactive branch of controlFragmentByBrivafenState, or by onPause.
		AnimationUtils.showProgress((MainActivity) getActivity());
		setupViews(inflater, container);
		walletMoney(REFRESH_WALLET);
		return view;
	}

	private void refreshCarState() {
		// The request path ends with the car's info sequence, so GlobalParams.mCarDetail must be
		// set before this runs.
		CarnestApplication.mHttpUtils.send(HttpRequest.HttpMethod.GET,
				ConstantValues.LAST_CARSITUATION.toString() + "/" + GlobalParams.mCarDetail.getCarInfoSeq(),
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						// The response can arrive after the fragment is detached; returning here
						// avoids the MainActivity cast and any view updates, and it leaves the
						// cover as it is.
						if (getActivity() == null) {
							return;
						}
						CarState carState = new BaseResponseHandler().parseObject(result, CarState.class);
						// If parsing yields null, only the status label is redrawn, from the last
						// stored brivafenWorkStatus.
						if (carState != null) {
							isActive(carState);
						} else {
							setCarWorkState();

						}
						AnimationUtils.hideProgress(((MainActivity) getActivity()).getCover());
					}

					@Override
					public void onFailure(String failureMsg) {
						if (getActivity() != null) {
							AnimationUtils.hideProgress(((MainActivity) getActivity()).getCover());
						}
						// The progress shown by onCreateView or controlFragmentByBrivafenState is
						// hidden here.
						if (failureMsg.contains("UnknownHostException") || failureMsg.contains("TimeoutException")) {
							Toast.makeText(CarnestApplication.mContext, "网络请求超时", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * Turns the stored status code into a label; codes 0, 10, 20, 30 and 40 each have their own
	 * text, and any other code leaves only the prefix.
	 */
	private void setCarWorkState() {
		String textAcc = "";
		if (GlobalParams.brivafenWorkStatus == 0) {
			textAcc = "离线";
		} else if (GlobalParams.brivafenWorkStatus == 10) {
			textAcc = "行驶中";
		} else if (GlobalParams.brivafenWorkStatus == 20) {
			textAcc = "停驶";
		} else if (GlobalParams.brivafenWorkStatus == 30) {
			textAcc = "休眠";
		} else if (GlobalParams.brivafenWorkStatus == 40) {
			textAcc = "无信号";
		}
		mCarWorkState.setText("车辆状态: " + textAcc);
	}

	@Override
	public void onDestroy() {
		AnimationUtils.hideProgress(((MainActivity) getActivity()).getCover());
		super.onDestroy();
	}

	/**
	 * The status is stored globally before the label is drawn, so a later failed parse in
	 * refreshCarState can still redraw the label from it.
	 */
	private void isActive(CarState carState) {
		GlobalParams.brivafenWorkStatus = carState.getBrivafenWorkStatus();
		initCarState(carState);
		// An lbsFlag of 0 shows a gray notice and removes the click, so the location screen cannot
		// open; any other value restores both.
		if (GlobalParams.mCarDetail.getLbsFlag() == 0) {
			locationText.setVisibility(View.VISIBLE);
			locationText.setText("位置服务已关闭");
			locationText.setTextColor(ResourceUtils.getColor(R.color.gray_tv));
			locationLayout.setOnClickListener(null);
		} else {
			locationText.setText("");
			// This relies on initCarState, called above, having filled locations with this
			// CarState's coordinates.
			locate();
			locationText.setTextColor(ResourceUtils.getColor(R.color.blue_homepage_benefit));
			locationLayout.setOnClickListener(click);
		}
		setCarWorkState();
	}

	/**
	 * Hides the third tile and relabels the remaining tiles, then splits trip mileage, trip fuel
	 * and car voltage into integer and fraction parts with StringUtils helpers for refreshUI.
	 */
	private void initCarState(CarState carState) {
		locations[0] = carState.getGpsUploadLa();
		locations[1] = carState.getGpsUploadLo();
		three.setVisibility(View.GONE);
		locationSpeed.setImageResource(R.drawable.carnest_position);
		carvRev.setImageResource(R.drawable.carnest_v);
		location.setText("位置");
		battery_v.setText("电瓶电压");
		mScore.setText(carState.getTripScore() + "");

		refreshUI(StringUtils.cutoutInt(carState.getTripObdMileage().floatValue()),
				StringUtils.cutDecimals(StringUtils.getOneDecimal(carState.getTripObdMileage().floatValue())),
				StringUtils.cutoutInt(carState.getTripFuel().doubleValue()),
				StringUtils.cutoutDecimals(carState.getTripFuel()),
				StringUtils.cutoutInt(carState.getCarVoltValue()), StringUtils.cutoutfloat(carState.getCarVoltValue()));
	}

	private void locate() {
		// The instance is not kept; the address arrives only through the onSuccess override below.
		new MapReverseGeocoding(getActivity(), locations[0], locations[1]) {

			@Override
			public void onSuccess(String address) {
				// An empty address leaves the text that isActive cleared and keeps the earlier
				// GlobalParams.locationString.
				if (!StringUtils.isEmpty(address)) {
					locationText.setVisibility(View.VISIBLE);
					locationText.setText(address + "");
					GlobalParams.locationString = address;
				}
			}
		};
	}

	/**
	 * Each figure is drawn as two views, with "." placed before the fraction, so the arguments
	 * "12" and "5" display as 12 and .5; the unit texts are rewritten on every call.
	 */
	protected void refreshUI(String meterMileageInt, String meterMileageFloat, String totalFuelUsageInt,
			String totalFuelUsageFloat, String carVoltValueInt, int carVoltValueFloat) {
		num_int_total_km.setText(meterMileageInt);
		num_float_total_km.setText("." + meterMileageFloat);
		num_int_remain_km.setText(totalFuelUsageInt);
		num_float_remain_km.setText("." + totalFuelUsageFloat);
		num_int_battery.setText(carVoltValueInt);
		num_float_battery.setText("." + carVoltValueFloat);
		unit_battery.setText("V");
		unit_total_km.setText("Km");
		unit_remain_km.setText("L");
	}

	/**
	 * Applied once during setup; the mileage, fuel and battery tiles and their labels turn gray,
	 * and the location tile takes the homepage color.
	 */
	private void setTextColor() {
		TextView[] grayViews = { num_int_total_km, num_int_remain_km, num_int_battery, num_float_total_km,
				num_float_remain_km, num_float_battery, unit_total_km, unit_remain_km, unit_location, unit_battery,
				homepage_total_mileage, homepage_shenyu_mileage, battery_v, location };
		TextView[] locationViews = { num_int_location, num_float_location, locationText };
		ViewStateUtil.setTextColorByBatch(grayViews, getResources().getColor(R.color.gray_tv));
		ViewStateUtil.setTextColorByBatch(locationViews, getResources().getColor(R.color.homepage_tv_color));
	}

	/**
	 * Passing null removes navigation from both benefit views, as the inactive state does.
	 */
	private void setViewsOnClickListener(View.OnClickListener useless) {

		lastdaybenefit.setOnClickListener(useless);
		totalbenift.setOnClickListener(useless);
	}

	/**
	 * A state of 0 is treated as not yet known and only shows progress; while active, every call,
	 * including each timer tick, sends a new car-state request.
	 */
	private void controlFragmentByBrivafenState() {
		if (GlobalParams.state == GlobalParams.BRIVAFEN_STATE_ACTIVE) {
			AnimationUtils.showProgress((MainActivity) getActivity());
			refreshCarState();
			isBrivaFenShow(true);
			setViewsOnClickListener(click);
		} else if (GlobalParams.state == 0) {
			AnimationUtils.showProgress((MainActivity) getActivity());
		} else {
			setNotActive();
			setViewsOnClickListener(null);
			goToActive();
			AnimationUtils.hideProgress(((MainActivity) getActivity()).getCover());
		}
	}

	private void setNotActive() {
		activeBtn.setText("立即激活");
		isBrivaFenShow(false);
		mTips.setText("车蛋未激活部分服务暂不支持使用.");
	}

	/**
	 * Each call replaces the earlier listeners, so repeated inactive renders do not add more
	 * handlers.
	 */
	private void goToActive() {
		activeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.start(getActivity(), PersonalMineBrivafenSet.class);
			}
		});
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.start(getActivity(), ProductShopActivity.class);
			}
		});
	}

	/**
	 * An empty response shows "0.00" without animation; otherwise the balance is read from
	 * CarnestApplication.currentUser after updateWallet, and a failure leaves remainMoney
	 * unchanged.
	 */
	private void walletMoney(final int what) {
		CarnestApplication.mHttpUtils.send(HttpRequest.HttpMethod.GET,
				ConstantValues.WALLET_MONEY.toString() + "/" + GlobalParams.carOwnerSeq,
				new BaseStringRequestCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						if (StringUtils.isEmpty(result)) {
							remainMoney.setText("0.00");
						} else {
							new AccountTask().updateWallet(result, what, handler2);
							setRemainMoney(CarnestApplication.currentUser.getTotalBalance(), remainMoney);
						}
					}

					// A null balance animates to 0.
					private void setRemainMoney(Double money, RiseNumberTextView textview) {
						if (money != null) {
							double benefit = money;
							textview.withNumber((float) benefit).start();
						} else {
							textview.withNumber((float) 0f).start();
						}
					}

					@Override
					public void onFailure(String failureMsg) {

					}
				});

	}

	/**
	 * The four tiles reuse the child ids num_int, num_float and unit, so each child is looked up
	 * inside its own tile; all fields must be assigned before setDefault and setTextColor run.
	 */
	private View setupViews(LayoutInflater inflater, ViewGroup container) {
		view = (ViewGroup) inflater.inflate(R.layout.carnest_homepage_fragment, container, false);
		mTips = (TextView) view.findViewById(R.id.tips);
		activeBtn = (Button) view.findViewById(R.id.homepage_regist);
		buy = (Button) view.findViewById(R.id.buy);
		mScore = (TextView) view.findViewById(R.id.homepage_score);
		lastdaybenefit = (TextView) view.findViewById(R.id.lastdaybenefit);
		homepage_total_mileage = (TextView) view.findViewById(R.id.homepage_total_mileage);
		homepage_shenyu_mileage = (TextView) view.findViewById(R.id.homepage_mileage_text);
		battery_v = (TextView) view.findViewById(R.id.remaining_mileage);
		location = (TextView) view.findViewById(R.id.remaining_oil);
		carvRev = (ImageView) view.findViewById(R.id.carV_rev);
		locationSpeed = (ImageView) view.findViewById(R.id.location_speed);
		locationLayout = (ViewGroup) view.findViewById(R.id.location_layout);
		locationText = (TextView)locationLayout.findViewById(R.id.location_text);
		totalbenift = (TextView) view.findViewById(R.id.totalbenefit);
		// Places the total-benefit view's right edge at half the screen width; getWidth on Display
		// is the deprecated call that the annotation on onCreateView refers to.
		totalbenift.setRight(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2);
		mNoBrivafen = view.findViewById(R.id.homepage_no_cargee);
		mHasBrivafen = view.findViewById(R.id.homepage_have_brivafen);
		remainMoney = (RiseNumberTextView) view.findViewById(R.id.remain_money);
		LinearLayout touch_layout = (LinearLayout) view.findViewById(R.id.touch_layout);
		touch_layout.setOnClickListener(click);
		View one = view.findViewById(R.id.homepage_oil_one);
		View two = view.findViewById(R.id.homepage_mileage);
		three = (ViewGroup) view.findViewById(R.id.homepage_oil_three);
		View four = view.findViewById(R.id.homepage_oil_four);
		num_int_total_km = (TextView) one.findViewById(R.id.num_int);
		num_int_remain_km = (TextView) two.findViewById(R.id.num_int);
		num_int_location = (TextView) three.findViewById(R.id.num_int);
		num_int_battery = (TextView) four.findViewById(R.id.num_int);

		num_float_total_km = (TextView) one.findViewById(R.id.num_float);
		num_float_remain_km = (TextView) two.findViewById(R.id.num_float);
		num_float_location = (TextView) three.findViewById(R.id.num_float);
		num_float_battery = (TextView) four.findViewById(R.id.num_float);

		unit_total_km = (TextView) one.findViewById(R.id.unit);
		unit_remain_km = (TextView) two.findViewById(R.id.unit);
		unit_location = (TextView) three.findViewById(R.id.unit);
		unit_battery = (TextView) four.findViewById(R.id.unit);
		mCarWorkState = (TextView) view.findViewById(R.id.carWorkstate);
		// On screens narrower than 500 pixels the balance text drops to 25sp.
		if (PhoneUtils.getScreenWidth(getActivity()) < 500) {
			remainMoney.setTextSize(25);
		}
		setDefault(view);
		setTextColor();
		return view;

	}

	private void isBrivaFenShow(boolean has) {

		if (has) {
			mNoBrivafen.setVisibility(View.GONE);
			mHasBrivafen.setVisibility(View.VISIBLE);
		} else {
			mNoBrivafen.setVisibility(View.VISIBLE);
			mHasBrivafen.setVisibility(View.GONE);
		}
	}

	private void setDefault(ViewGroup view) {
		lastdaybenefit.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf"));// 设置字体
		totalbenift.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf"));// 设置字体
		remainMoney.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf"));// 设置字体

		billowViewMaker = new BillowViewMaker(getActivity(), view, R.id.billowView);
		// The billow view starts with zero texts so that it shows values before the first benefit
		// response arrives.
		billowViewMaker.make("0.00", "0.00", 0.003f);
		setBenefitText("0.00", "0.00");
		unit_battery.setText("V");
		unit_total_km.setText("Km");
		unit_remain_km.setText("L");
	}

	private void setBenefitText(String left, String right) {
		billowViewMaker.setLeftText(left);
		billowViewMaker.setRightText(right);
	}

	/**
	 * The first tick runs 2000 ms after scheduling and later ticks run every 28000 ms, for example
	 * at 2 s, 30 s and 58 s; onResume clears the old task first, so only this future is held.
	 */
	private void refreshOnTimer() {
		runnable = asyncRequireNewestState();
		scheduledFuture = DelayTask.startTaskAtFixedRate(2000, 28000, TimeUnit.MILLISECONDS, runnable);
	}

	/**
	 * The timer thread hops to the UI thread because controlFragmentByBrivafenState changes views.
	 */
	private Runnable asyncRequireNewestState() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						controlFragmentByBrivafenState();
					}
				});
			}
		};
		return runnable;
	}
}
