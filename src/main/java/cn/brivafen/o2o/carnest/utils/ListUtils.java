/*
 * Tests lists for null or no elements, and sizes a ListView to the summed height of all its rows.
 */
package cn.brivafen.o2o.carnest.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

	/**
	 * null 或没有元素为空
	 */
	public static boolean isEmpty(List<?> l) {
		return l == null || l.size() == 0;
	}

	public static boolean isNotEmpty(List<?> l) {
		return !isEmpty(l);
	}

	/**
	 * 设置ListView高度为全部行的高度，解决在ScrollView中滚动的问题
	 */
	public static void setListViewHeightBasedOnChildren(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, lv);
			// Passing 0 for both specs measures the row as UNSPECIFIED, giving its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 100 px with a 2 px divider give 304, and
		// Math.max keeps an empty list at 0. The list must already have layout params.
		params.height = height + lv.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		lv.setLayoutParams(params);
	}
}
