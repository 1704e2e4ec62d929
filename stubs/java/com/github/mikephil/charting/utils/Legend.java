// 替身：MPAndroidChart 1.x 的 Legend（图例）；这里不画图例，设置只收下。
package com.github.mikephil.charting.utils;

/**
 * 图例设置（替身不画图例）。
 */
public class Legend {

	public enum LegendPosition {
		BELOW_CHART_LEFT, RIGHT_OF_CHART
	}

	/**
	 * Legend settings are ignored in this stub, while MPAndroidChart stores and draws them.
	 */
	public void setPosition(LegendPosition position) {
	}

	public void setFormSize(float size) {
	}

	public void setXEntrySpace(float space) {
	}

	public void setYEntrySpace(float space) {
	}
}
