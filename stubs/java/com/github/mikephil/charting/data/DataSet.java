// 替身：MPAndroidChart 1.x 的 DataSet（一组值及其颜色）。
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * 一组值及其颜色。
 */
public abstract class DataSet<T extends Entry> {

	protected ArrayList<T> mYVals;
	protected ArrayList<Integer> mColors = new ArrayList<Integer>();

	/**
	 * The label is dropped in this stub, while MPAndroidChart keeps it for the legend.
	 */
	public DataSet(ArrayList<T> yVals, String label) {
		mYVals = yVals;
		mColors.add(Color.rgb(140, 234, 255));
	}

	/** 这一组的值（可直接改其中的值） */
	public ArrayList<T> getYVals() {
		return mYVals;
	}

	/** 整组用一种颜色 */
	public void setColor(int color) {
		mColors = new ArrayList<Integer>();
		mColors.add(color);
	}

	/** 按序轮用的颜色 */
	public void setColors(ArrayList<Integer> colors) {
		mColors = colors;
	}

	/** 第 index 个值的颜色 */
	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}
}
