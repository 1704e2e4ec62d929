// 替身：MPAndroidChart 1.x 的 ColorTemplate（预设颜色）。
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * 预设颜色。
 */
public class ColorTemplate {

	/** Holo 蓝 */
	public static int getHoloBlue() {
		return Color.rgb(51, 181, 229);
	}
}
