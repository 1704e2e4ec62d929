// 替身：SwipeMenuListView 的 SwipeMenu（一行的侧滑菜单）。
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：菜单项列表。
 */
public class SwipeMenu {

	final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	/** 加一个菜单项 */
	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}
}
