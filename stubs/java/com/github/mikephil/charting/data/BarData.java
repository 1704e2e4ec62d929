// 替身：MPAndroidChart 1.x 的 BarData（柱状图数据）。
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * 柱状图数据。
 */
public class BarData extends ChartData<BarDataSet> {

	public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
