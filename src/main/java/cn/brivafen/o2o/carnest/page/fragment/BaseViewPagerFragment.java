/*
 * Base fragment with a text tab strip above a ViewPager. onCreateView calls the subclass hooks in
 * a fixed order: inflate for the root, prepareFragments to fill mListFragment, then fillTabNames,
 * which gives one equal-width TextView tab per name. Tab clicks move the pager and page changes
 * recolour the tabs, so names and fragments must share one order. mPagerIndex and the colours from
 * initTitleColor are read here, so subclasses set them before the view is created.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.ServiceViolationPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部标签加ViewPager的Fragment基类。布局中 R.id.tabs 为放标签的横向布局，R.id.pager 为ViewPager
 */
public abstract class BaseViewPagerFragment extends Fragment {

	protected List<Fragment> mListFragment = new ArrayList<Fragment>();

	protected ViewPager mViewpager;

	protected View mTabs;

	/**
	 * 初始显示的页
	 */
	protected int mPagerIndex;

	/**
	 * Both colours stay 0, which is transparent, until initTitleColor is called.
	 */
	private int unselectedColor;

	private int selectedColor;

	/**
	 * 向 mListFragment 添加各页
	 */
	protected abstract void prepareFragments();

	/**
	 * 生成根视图
	 */
	protected abstract View inflate();

	/**
	 * 各页的标签文字，与 mListFragment 顺序一致
	 */
	protected abstract String[] fillTabNames();

	/**
	 * 设置标签未选中与选中时的文字颜色
	 */
	protected void initTitleColor(int unselectedColor, int selectedColor) {
		this.unselectedColor = unselectedColor;
		this.selectedColor = selectedColor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflate();
		mViewpager = (ViewPager) root.findViewById(R.id.pager);
		mTabs = root.findViewById(R.id.tabs);
		// Cleared before prepareFragments so that recreating the view doesn't add the pages twice.
		mListFragment.clear();
		prepareFragments();
		// Uses the child fragment manager because the pages are nested inside this fragment.
		mViewpager.setAdapter(new ServiceViolationPagerAdapter(getChildFragmentManager(), mListFragment));
		String[] names = fillTabNames();
		ViewGroup tabs = (ViewGroup) mTabs;
		tabs.removeAllViews();
		for (int i = 0; i < names.length; i++) {
			final int index = i;
			TextView tab = new TextView(getActivity());
			tab.setText(names[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewpager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 splits the strip evenly; for example, four tabs get a quarter
			// each.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		mViewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Selecting page 0 on a new pager changes nothing and fires no onPageSelected, so the tabs
		// are coloured explicitly from the page actually shown.
		mViewpager.setCurrentItem(mPagerIndex);
		selectTab(mViewpager.getCurrentItem());
		return root;
	}

	private void selectTab(int position) {
		ViewGroup tabs = (ViewGroup) mTabs;
		// The cast holds because the loop above removed all views before adding only TextView
		// tabs.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(i == position ? selectedColor : unselectedColor);
		}
	}
}
