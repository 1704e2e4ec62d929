/*
 * Serves ViewPager pages from a fragment list supplied by the caller: the page position is the
 * list index and the page count is the list size.
 */
package cn.brivafen.o2o.carnest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以Fragment列表为页的ViewPager adapter
 */
public class ServiceViolationPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public ServiceViolationPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
