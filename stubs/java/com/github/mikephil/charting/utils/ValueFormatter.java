// 替身：MPAndroidChart 1.x 的 ValueFormatter（数值标签的格式）。
package com.github.mikephil.charting.utils;

/**
 * 把值格式化成图上显示的文字。
 */
public interface ValueFormatter {

	String getFormattedValue(float value);
}
