// 替身：MPAndroidChart 1.x 的 PieDataSet（饼图的一组值）。
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/**
 * 饼图的一组值。
 */
public class PieDataSet extends DataSet<Entry> {

	public PieDataSet(ArrayList<Entry> yVals, String label) {
		super(yVals, label);
	}
}
