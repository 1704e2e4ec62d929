// 替身：SwipeMenuListView 的 SwipeMenuCreator（为每行建侧滑菜单）。
package com.baoyz.swipemenulistview;

/**
 * 往每行的侧滑菜单里加菜单项。
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
