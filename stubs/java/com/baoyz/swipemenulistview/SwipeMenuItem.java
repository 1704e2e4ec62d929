// 替身：SwipeMenuListView 的 SwipeMenuItem（侧滑菜单里的一个按钮）。
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单里的一个按钮：背景、宽度、图标。
 */
public class SwipeMenuItem {

	final Context mContext;
	Drawable mBackground;
	Drawable mIcon;
	int mWidth;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	/** 背景（drawable 或 color 资源） */
	public void setBackground(int resId) {
		mBackground = mContext.getResources().getDrawable(resId);
	}

	/** 宽度（px） */
	public void setWidth(int width) {
		mWidth = width;
	}

	/** 图标资源 */
	public void setIcon(int resId) {
		mIcon = mContext.getResources().getDrawable(resId);
	}
}
