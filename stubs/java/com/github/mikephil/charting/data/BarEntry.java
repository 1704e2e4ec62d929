// 替身：MPAndroidChart 1.x 的 BarEntry（柱状图的一个值）。
package com.github.mikephil.charting.data;

/**
 * 柱状图的一个值。
 */
public class BarEntry extends Entry {

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}
