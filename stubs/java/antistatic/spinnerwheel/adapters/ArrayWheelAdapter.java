// 替身：android-spinnerwheel 的 ArrayWheelAdapter（数组做滚轮的数据）。
package antistatic.spinnerwheel.adapters;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器。
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			return item instanceof CharSequence ? (CharSequence) item : item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
