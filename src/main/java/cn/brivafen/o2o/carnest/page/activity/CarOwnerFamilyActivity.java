/*
 * News screen. onCreate injects views, sets the title bar and shows the loading cover. It then
 * gives the ViewPager an adapter whose page count, titles and fragments all come from TITLES by
 * index. Each page is a CarOwnerFamilyFragment built from its position. FragmentPagerAdapter keeps
 * created fragments in the fragment manager, so getItem runs only the first time a page is needed.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.page.fragment.CarOwnerFamilyFragment;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 资讯：六个新闻栏目分页显示，每页一个 CarOwnerFamilyFragment
 */
@ContentView(R.layout.activity_carowner_family)
public class CarOwnerFamilyActivity extends ProgressBarActivity {

	/** 栏目名，下标即 CarOwnerFamilyFragment 的 position */
	private static final String[] TITLES = { "最新资讯", "车展新闻", "用车知识", "养车费用", "驾驶技巧", "汽车导购" };

	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;

	@ViewInject(R.id.pager)
	ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		new NavigationController(this, mNavigation).setCommonNavigation("资讯");
		// 各页加载完成后由 CarOwnerFamilyFragment 隐藏遮罩
		AnimationUtils.showProgress(this);
		// Reading TITLES by position keeps the count, the titles and the fragment positions in
		// step, so adding a title adds a page.
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return CarOwnerFamilyFragment.newInstance(position);
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
	}
}
