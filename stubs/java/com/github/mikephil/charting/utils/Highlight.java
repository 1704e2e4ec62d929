// 替身：MPAndroidChart 1.x 的 Highlight（被选中的值的位置）。
package com.github.mikephil.charting.utils;

/**
 * 被选中的值：X 轴序号与组序号。
 */
public class Highlight {

	private int mXIndex;
	private int mDataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		mXIndex = xIndex;
		mDataSetIndex = dataSetIndex;
	}

	public int getXIndex() {
		return mXIndex;
	}

	public int getDataSetIndex() {
		return mDataSetIndex;
	}
}
