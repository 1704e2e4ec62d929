/*
 * Shows the traffic-violation screen for the current car: a ViewPager with two
 * ServiceViolationFragment pages, pending (status 10) and processing (status 20), switched by two
 * title-bar tabs. The current car starts as GlobalParams.mCarDetail and is replaced through
 * change() when a fragment reports another one. Its carInfoSeq is refreshed on every onResume from
 * a GET of the owner's car list. The raw list response is kept and handed, with the current car,
 * to ServiceCarIdListActivity when the title is tapped. The history link opens
 * ServiceViolationHistoryActivity for the plate shown in the title, and onDestroy empties the
 * shared GlobalParams.serviceList.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.ServiceViolationPagerAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.page.fragment.ServiceViolationFragment;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章页面,内含2个fragment
 */
@ContentView(R.layout.carnest_my_violation_view)
public class ServiceViolationActivity extends ProgressBarActivity implements
		View.OnClickListener, ServiceViolationFragment.ChangeCurrentCarDetail {

	boolean isVisible;

	@ViewInject(R.id.title_bar_clean_car)
	ViewGroup mNavigation;

	@ViewInject(R.id.title_bar)
	ViewGroup titleBar;

	private NavigationController navigation;

	// 标题栏右侧的"历史违章"入口
	@ViewInject(R.id.common_hide_text)
	private TextView tv;

	@ViewInject(R.id.three_title_bar_left)
	RelativeLayout leftButtom;

	@ViewInject(R.id.three_title_bar_center)
	RelativeLayout centerButtom;

	@ViewInject(R.id.violation_view_pager)
	ViewPager viewPager;

	@ViewInject(R.id.viewpager_layout)
	ViewGroup viewpagerLayout;

	private TextView processing; // 处理中的item
	private TextView pending; // 待处理的item
	private List<Fragment> mFragments; // 存放fragment
	/**
	 * Starts as the same object as GlobalParams.mCarDetail, so setCarInfoSeq in parseCarIdsResult
	 * also changes the global detail until change() swaps in another object.
	 */
	CarDetail currentCarDetail; // 存储的当前车辆详情
	/**
	 * Refreshed from the title text on every onResume; outside that, this class only reads and
	 * writes it through the getter and setter.
	 */
	String titleCarId; // title当前显示的carId
	/**
	 * Index i goes to page i: 10 to the pending page and 20 to the processing page.
	 */
	private Integer[] endorsementStatus = { 10, 20 };// 存放fragment的状态
	/**
	 * Raw response of the car-list request. It stays empty until the first request from onResume
	 * succeeds, and showCarIdList passes it on unchanged.
	 */
	private String CarIdsResult = ""; // 用于存放车辆信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		initView();
		addFragment(); // 添加fragment
		setViewPager(); // 设置viewpager
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		currentCarDetail = GlobalParams.mCarDetail;
		setNavigation();
		titleBar.setBackgroundColor(Color.WHITE);
		viewPager.setBackgroundColor(Color.WHITE);
		mFragments = new ArrayList<Fragment>();
		// Each label is looked up inside its own injected tab container, because both containers
		// hold a view with the id common_text.
		pending = (TextView) leftButtom.findViewById(R.id.common_text);
		pending.setTextColor(ResourceUtils.getColor(R.color.bar_select));
		pending.setText("待处理");
		processing = (TextView) centerButtom.findViewById(R.id.common_text);
		processing.setText("处理中");
		leftButtom.setOnClickListener(this);
		centerButtom.setOnClickListener(this);

	}

	/**
	 * 设置标题
	 */
	public void setNavigation() {
		// 初始化切换车辆选择
		tv.setText("历史违章");
		tv.setTextSize(13);
		tv.setOnClickListener(this);
		// This is the title's inner layout, not the titleBar field; tapping it opens the plate
		// list.
		RelativeLayout titleBar = (RelativeLayout) mNavigation
				.findViewById(R.id.module_title_layout_one);
		titleBar.setOnClickListener(this);
		ImageView mTitleArrow = (ImageView) mNavigation
				.findViewById(R.id.module_title_right);
		mTitleArrow.setImageResource(R.drawable.carnest_arrow_double_down);

		navigation = new NavigationController(ServiceViolationActivity.this,
				mNavigation);
		// The title starts with the global car's plate number; the history link and onResume later
		// read whatever text the title holds at that time.
		navigation.setCommonNavigation(GlobalParams.mCarDetail.getCarId()); // 设置最初始的车牌号码
		navigation.showLine();
	}

	public String getTitleCarId() {
		return titleCarId;
	}

	public void setTitleCarId(String titleCarId) {
		this.titleCarId = titleCarId;
	}

	/**
	 * 将Fragment添加到list集合里
	 */
	public void addFragment() {
		// Two fragments of the same class that differ only in their endorsementStatus argument;
		// list position is the page index.
		for (int i = 0; i < 2; i++) {
			ServiceViolationFragment disposedViolation_Fg = new ServiceViolationFragment();
			mFragments.add(disposedViolation_Fg);
			Bundle bundle = new Bundle();
			bundle.putInt("endorsementStatus", endorsementStatus[i]);
			disposedViolation_Fg.setArguments(bundle);
		}
	}

	/**
	 * 设置viewpager
	 */
	public void setViewPager() {
		viewPager.setAdapter(new ServiceViolationPagerAdapter(
				getSupportFragmentManager(), mFragments));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Called for swipes and for tab taps that change the page; the taps also call it
				// themselves, so tapping the current tab still recolors the labels.
				controlTabState(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		viewPager.setCurrentItem(0);

	}

	/**
	 * 根据状态来判断当前选择哪种状态
	 * 
	 * @param status
	 *            当前的状态是待处理还是处理中
	 */
	public void controlTabState(int status) {
		switch (status) {
		case 0:
			pending.setTextColor(ResourceUtils.getColor(R.color.bar_select));
			processing
					.setTextColor(ResourceUtils.getColor(R.color.bar_unselect));
			break;
		case 1:
			pending.setTextColor(ResourceUtils.getColor(R.color.bar_unselect));
			processing
					.setTextColor(ResourceUtils.getColor(R.color.bar_select));
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.module_title_layout_one:
			showCarIdList();// 显示车牌号码列表
			break;
		case R.id.common_hide_text:
			Intent historyIntent = new Intent();
			// Uses the plate text shown in the title, not currentCarDetail.
			historyIntent.putExtra("CAR_ID", navigation.getTitleText());
			ActivityUtil.startActivityByIntent(this,
					ServiceViolationHistoryActivity.class, historyIntent);
			break;
		case R.id.three_title_bar_left:
			controlTabState(0); // 重置tab的颜色值
			viewPager.setCurrentItem(0); // 设置viewpager切换到指定位置
			break;
		case R.id.three_title_bar_center:
			controlTabState(1);
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示车牌号码列表
	 */
	public void showCarIdList() {
		Intent carIdsIntent = new Intent(ServiceViolationActivity.this,
				ServiceCarIdListActivity.class);
		carIdsIntent.putExtra("CARIDS_RESULT", CarIdsResult);
		carIdsIntent.putExtra("currentCarDetail", currentCarDetail);
		ActivityUtil.startActivityByIntent(ServiceViolationActivity.this,
				ServiceCarIdListActivity.class, carIdsIntent);
	}

	/** 预先加载登陆账号的车辆信息，并更新当前车辆的carInfoSeq **/
	private void preLoadViolationCarIdList() {

		// The URL is the car-list endpoint with the owner sequence appended. onStart and onFailure
		// add nothing, so a failed request leaves CarIdsResult and currentCarDetail as they were.
		new BaseRequestHandler().send(
				ConstantValues.CAR_NUMBER_LIST.toString() + GlobalParams.carOwnerSeq, HttpRequest.HttpMethod.GET,
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(String result) {
						
						CarIdsResult = result;
						
						//解析并更新当前的车牌号码列表的cardInfoSeq
						parseCarIdsResult(result);
						
					}

					@Override
					public void onFailure(String failureMsg) {

					}

				});

	}
	
	/**
	 * 解析结果并更新当前车牌号码的INFO_SEQ
	 * @param result
	 */
	public void parseCarIdsResult(String result){
		
		// Parses the response as a list of CarDetail; a null list leaves the current car
		// unchanged.
		List<CarDetail> datalist = BaseResponseHandler.parseList(result,
				new TypeToken<List<CarDetail>>() {
				});
		if (datalist != null) {
			for (CarDetail carDetail : datalist) {
				// Matches by plate number: every entry whose carId equals the current one writes
				// its carInfoSeq, so with duplicates the last one wins, and with no match the
				// value stays unchanged.
				if (StringUtils.isEquals(carDetail.getCarId(),
						currentCarDetail.getCarId())) {// 找到本地的id
					// 更新本地的carInfo的detail
					currentCarDetail.setCarInfoSeq(carDetail.getCarInfoSeq());
				}
			}
		}
	
	}

	@Override
	protected void onResume() {

		// Runs on every resume, including the first one after onCreate, so the car list and
		// carInfoSeq are fetched again each time the screen returns to the front.
		preLoadViolationCarIdList();// 预加载违章页面须要的车辆id

		// 获取显示的车牌号码
		TextView moduleTitle = (TextView)
				mNavigation.findViewById(R.id.module_title);
		// Read after onCreate has set the title, so on the first resume this is the global car's
		// plate number.
		titleCarId = moduleTitle.getText().toString();
		super.onResume();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// serviceList is shared through GlobalParams and is cleared when this screen is destroyed;
		// an empty list is left alone.
		if (!ListUtils.isEmpty(GlobalParams.serviceList)) {
			GlobalParams.serviceList.clear();
		}

	}

	@Override
	public void change(CarDetail carDetail) {
		// Only swaps the stored detail; the title text and the fragments are not changed here.
		currentCarDetail = carDetail;

	}

	public NavigationController getNavigation() {
		return navigation;
	}

	public void setNavigation(NavigationController navigation) {
		this.navigation = navigation;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Only replaces the field; unlike setViewPager() it sets no adapter and no page listener.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public ViewGroup getViewpagerLayout() {
		return viewpagerLayout;
	}

	public void setViewpagerLayout(ViewGroup viewpagerLayout) {
		this.viewpagerLayout = viewpagerLayout;
	}

}
