// 替身：MPAndroidChart 1.x 的 XLabels（X 轴标签设置）；标签总画在柱子下方，设置只收下。
package com.github.mikephil.charting.utils;

/**
 * X 轴标签设置（替身总把标签画在底部、各格居中）。
 */
public class XLabels {

	public enum XLabelPosition {
		BOTTOM
	}

	public void setPosition(XLabelPosition position) {
	}

	public void setCenterXLabelText(boolean enabled) {
	}

	public void setAdjustXLabels(boolean enabled) {
	}
}
