// 替身：MPAndroidChart 1.x 的 OnChartValueSelectedListener（点选图表上的值）。
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;

/**
 * 点到图表上某个值或空处时回调。
 */
public interface OnChartValueSelectedListener {

	void onValueSelected(Entry e, int dataSetIndex);

	void onNothingSelected();
}
