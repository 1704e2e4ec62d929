// 替身：MPAndroidChart 1.x 的 PieData（饼图数据，一组值）。
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 饼图数据。
 */
public class PieData extends ChartData<PieDataSet> {

	public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
		super(xVals, new ArrayList<PieDataSet>(Collections.singletonList(dataSet)));
	}
}
