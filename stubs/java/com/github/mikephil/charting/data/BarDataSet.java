// 替身：MPAndroidChart 1.x 的 BarDataSet（柱状图的一组值）。
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * 柱状图的一组值：柱间距与选中时的颜色。
 */
public class BarDataSet extends DataSet<BarEntry> {

	private float mBarSpace = 15f;
	private int mHighLightColor = Color.BLACK;
	private int mHighLightAlpha = 120;

	public BarDataSet(ArrayList<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	/** 柱间空白占每格宽度的百分比 */
	public void setBarSpacePercent(float percent) {
		mBarSpace = percent;
	}

	public float getBarSpacePercent() {
		return mBarSpace;
	}

	/** 选中柱子的颜色 */
	public void setHighLightColor(int color) {
		mHighLightColor = color;
	}

	public int getHighLightColor() {
		return mHighLightColor;
	}

	/** 选中柱子的透明度（0-255） */
	public void setHighLightAlpha(int alpha) {
		mHighLightAlpha = alpha;
	}

	public int getHighLightAlpha() {
		return mHighLightAlpha;
	}
}
