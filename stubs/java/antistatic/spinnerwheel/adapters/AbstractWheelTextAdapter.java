// 替身：android-spinnerwheel 的 AbstractWheelTextAdapter（滚轮的文字适配器）。
package antistatic.spinnerwheel.adapters;

import android.content.Context;

/**
 * 滚轮适配器：给出条数与每条的文字。
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** 第 index 条的文字 */
	public abstract CharSequence getItemText(int index);

	/** 条数 */
	public abstract int getItemsCount();
}
