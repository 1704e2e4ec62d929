// 替身：MPAndroidChart 1.x 的 Entry（图表里的一个值）。
package com.github.mikephil.charting.data;

/**
 * 一个值及其在 X 轴上的序号。
 */
public class Entry {

	private float mVal;
	private int mXIndex;

	public Entry(float val, int xIndex) {
		mVal = val;
		mXIndex = xIndex;
	}

	/** 值 */
	public float getVal() {
		return mVal;
	}

	/** 改值，图表下次绘制时用新值 */
	public void setVal(float val) {
		mVal = val;
	}

	/** X 轴序号 */
	public int getXIndex() {
		return mXIndex;
	}
}
