/*
 * Shows a clickable full-window cover with a centered progress view over a ProgressBarActivity,
 * hides it, and shows centered toasts. The cover is kept in the activity's mCover field, so later
 * show calls reuse it and hiding only changes its visibility.
 */
package cn.brivafen.o2o.carnest.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.page.activity.ProgressBarActivity;

/**
 * 加载遮罩与提示工具
 */
public class AnimationUtils {

	/**
	 * 在页面上显示加载遮罩，每个页面只生成一个，再次调用时重新显示同一个
	 */
	public static ViewGroup showProgress(ProgressBarActivity a) {
		// A new ProgressBar is built on each call, but it is used only when the activity has no
		// cover yet.
		return showProgress(a, new ProgressBar(a));
	}

	/**
	 * 同上，第一次显示时使用给定的进度控件
	 */
	public static ViewGroup showProgress(ProgressBarActivity a, View progressView) {
		if (a.mCover == null) {
			FrameLayout cover = new FrameLayout(a);
			cover.setBackgroundColor(Color.TRANSPARENT);
			// Being clickable, the cover takes touches, so views under it do not react while it is
			// shown.
			cover.setClickable(true);
			cover.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			a.mCover = cover;
		}
		// A cover that is not attached is added to the decor view, filling the window.
		if (a.mCover.getParent() == null) {
			((ViewGroup) a.getWindow().getDecorView()).addView(a.mCover, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		a.mCover.setVisibility(View.VISIBLE);
		a.mCover.bringToFront();
		return a.mCover;
	}

	/**
	 * 隐藏加载遮罩，可以传 null
	 */
	public static void hideProgress(ViewGroup cover) {
		if (cover != null) {
			cover.setVisibility(View.GONE);
		}
	}

	/**
	 * 在屏幕中间提示错误，总是返回 false
	 */
	public static boolean showErrorToastCenter(Context ctx, String msg) {
		Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// The constant false lets this be returned straight from a boolean check that just failed.
		return false;
	}
}
