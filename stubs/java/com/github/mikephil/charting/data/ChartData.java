// 替身：MPAndroidChart 1.x 的 ChartData（X 轴标签与各组值）。
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * 图表数据：X 轴标签与各组值。
 */
public abstract class ChartData<T extends DataSet<?>> {

	protected ArrayList<String> mXVals;
	protected ArrayList<T> mDataSets;

	public ChartData(ArrayList<String> xVals, ArrayList<T> dataSets) {
		mXVals = xVals;
		mDataSets = dataSets;
	}

	/** X 轴标签 */
	public ArrayList<String> getXVals() {
		return mXVals;
	}

	/** 第 index 组值 */
	public T getDataSetByIndex(int index) {
		return mDataSets.get(index);
	}
}
