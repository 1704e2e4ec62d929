/*
 * Shows a two-tab QQ recharge screen: a ViewPager holds a Q-coin recharge fragment and a
 * service-activation fragment, and two title-bar labels act as its tabs. onCreate injects the
 * views, then initView builds the tab labels and an empty fragment list, addFragment fills that
 * list, and setViewPager hands the list to the adapter, so these three calls must run in that
 * order. Tab taps and swipes both end in changeTabTextColor, which keeps the highlighted label in
 * step with the current page and hides the soft keyboard.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.ServiceViolationPagerAdapter;
import cn.brivafen.o2o.carnest.page.fragment.ServiceQQBusinessFragment;
import cn.brivafen.o2o.carnest.page.fragment.ServiceQQrechargeFragment;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ充值界面
 */
@ContentView(R.layout.carnest_qqrecharge_fg)
public class ServiceQQRecharge extends ProgressBarActivity implements View.OnClickListener{
	
	@ViewInject(R.id.title_bar_clean_car)
	ViewGroup mNavigation;
	
	@ViewInject(R.id.title_bar)
	ViewGroup titleBar;
	
	@ViewInject(R.id.common_hide_text)
	private TextView tv;
	/**
	 * Looked up by id in initView rather than injected, so setViewPager and onClick depend on
	 * initView having run first.
	 */
	private ViewPager  viewPager;
	/**
	 * pending is the left label and stands for page 0 (Q币充值); processing is the center label and
	 * stands for page 1 (服务开通).
	 */
	private TextView processing;  //服务开通的item
	private TextView pending;  //Q币充值的item
	private List<Fragment> mFragments; //存放fragment
	/**
	 * Per-page argument stored under the key "endorsementStatus": index 0 (10) goes to the
	 * recharge fragment and index 1 (20) to the business fragment.
	 */
	private Integer[] endorsementStatus = {10,20};//存放fragment的状态

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		initView();
		addFragment(); //添加fragment
		setViewPager(); //设置viewpager
	}
	
	/**
	 * 初始化View
	 */
	private void initView(){
		setNavigation();
		titleBar.setBackgroundColor(Color.WHITE);
		viewPager = (ViewPager) findViewById(R.id.violation_view_pager);
		viewPager.setBackgroundColor(Color.WHITE);
		// The list is created here, so calling addFragment before initView would hit a null list.
		mFragments = new ArrayList<Fragment>();
		RelativeLayout leftButtom = (RelativeLayout) findViewById(R.id.three_title_bar_left);
		RelativeLayout centerButtom = (RelativeLayout) findViewById(R.id.three_title_bar_center);
		pending = (TextView) leftButtom.findViewById(R.id.common_text);
		// Page 0 is the starting page, so the left label gets the selected color now instead of
		// waiting for a page-change callback.
		pending.setTextColor(ResourceUtils.getColor(R.color.bar_select));
		pending.setText("Q币充值");
		processing = (TextView) centerButtom.findViewById(R.id.common_text);
		processing.setText("服务开通");

		leftButtom.setOnClickListener(this);
		centerButtom.setOnClickListener(this);
		
	}
	
	/**
	 * 设置标题
	 */
	private void setNavigation(){
				NavigationController navigation = new NavigationController(this, mNavigation);
				navigation.setCommonNavigation("QQ充值");
	}
	
	/**
	 * 将Fragment添加到list集合里
	 */
	public void addFragment() {

			ServiceQQrechargeFragment qqRechargeFragment = new ServiceQQrechargeFragment();
			// List position is the page index, so adding the recharge fragment first makes it page
			// 0, which matches the left label.
			mFragments.add(qqRechargeFragment);
			Bundle qqRechargeArgs = new Bundle();
			qqRechargeArgs.putInt("endorsementStatus",
					endorsementStatus[0]);
			qqRechargeFragment.setArguments(qqRechargeArgs);
			
			ServiceQQBusinessFragment qqBusinessFragment = new ServiceQQBusinessFragment();
			mFragments.add(qqBusinessFragment);
			Bundle qqBusinessArgs = new Bundle();
			qqBusinessArgs.putInt("endorsementStatus",
					endorsementStatus[1]);
			qqBusinessFragment.setArguments(qqBusinessArgs);

	}
	
	/**
	 * 设置viewpager
	 */
	public void setViewPager() {
		// The adapter gets the list itself, so both fragments must already be in it when this
		// runs.
		viewPager.setAdapter(new ServiceViolationPagerAdapter(
				getSupportFragmentManager(), mFragments));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Fires both for swipes and for setCurrentItem calls that change the page, so the
				// label colors follow either way.
				changeTabTextColor(position);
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
	  * viewpager切换页
	  * @param position 当前的position
	  */
	public void changeTabTextColor(int position) {
		// Only positions 0 and 1 change anything, because the pager has just those two pages.
		switch (position) {
		case 0:
			pending.setTextColor(ResourceUtils.getColor(R.color.bar_select));
			processing
					.setTextColor(ResourceUtils.getColor(R.color.bar_unselect));
			hideSoftKeyboard();
			break;
		case 1:

			pending.setTextColor(ResourceUtils.getColor(R.color.bar_unselect));
			processing
					.setTextColor(ResourceUtils.getColor(R.color.bar_select));
			hideSoftKeyboard();
			break;
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.three_title_bar_left:
			// Recoloring here covers a tap on the tab of the page already shown, because
			// setCurrentItem does not change the page in that case and onPageSelected is not
			// called.
			changeTabTextColor(0);
			viewPager.setCurrentItem(0); //切换页面
			hideSoftKeyboard();
			break;
		case R.id.three_title_bar_center:
			changeTabTextColor(1);
			viewPager.setCurrentItem(1); //切换页面
			hideSoftKeyboard();
			break;

		default:
			break;
		}
	}

	/**隐藏键盘
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = this.getCurrentFocus();
		// Hiding needs a window token, which is taken from the focused view; with no focused view
		// or an inactive input method there is nothing to hide. HIDE_NOT_ALWAYS leaves a keyboard
		// that was opened with SHOW_FORCED on screen.
		if (imm.isActive() && focus != null) {
			imm.hideSoftInputFromWindow(focus
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
