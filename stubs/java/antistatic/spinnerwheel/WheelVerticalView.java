// 替身：android-spinnerwheel 的 WheelVerticalView（竖直滚轮选择器）：一个小的可用选择 View。
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

/**
 * 竖直滚轮：中间一行是当前项，上下是相邻项；上下拖动一行高即换一项。
 */
public class WheelVerticalView extends View {

	private AbstractWheelTextAdapter mAdapter;
	private int mVisibleItems = 4;
	private int mCurrentItem;
	private float mLastY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
	}

	/** 设数据 */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mAdapter = adapter;
		invalidate();
	}

	/** 同时显示的行数 */
	public void setVisibleItems(int count) {
		mVisibleItems = count;
		invalidate();
	}

	/** 设当前项（超出范围时取最近的一项） */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		// Here an out-of-range index is clamped to the nearest item, and with no adapter it
		// becomes 0; the library's non-cyclic wheel ignores such a call and keeps its current
		// item.
		mCurrentItem = Math.max(0, Math.min(index, count - 1));
		invalidate();
	}

	/** 当前项的序号 */
	public int getCurrentItem() {
		return mCurrentItem;
	}

	private float getRowHeight() {
		return getHeight() > 0 ? getHeight() / (float) mVisibleItems : mPaint.getTextSize() * 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mAdapter == null) {
			return;
		}
		float row = getRowHeight();
		float middle = getHeight() / 2f;
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, middle - row / 2, getWidth(), middle - row / 2, mPaint);
		canvas.drawLine(0, middle + row / 2, getWidth(), middle + row / 2, mPaint);
		for (int i = -mVisibleItems / 2; i <= mVisibleItems / 2; i++) {
			int index = mCurrentItem + i;
			if (index < 0 || index >= mAdapter.getItemsCount()) {
				continue;
			}
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			CharSequence text = mAdapter.getItemText(index);
			canvas.drawText(text == null ? "" : text.toString(), getWidth() / 2f, middle + i * row + mPaint.getTextSize() / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int rows = (int) ((mLastY - event.getY()) / getRowHeight());
			if (rows != 0) {
				mLastY -= rows * getRowHeight();
				setCurrentItem(mCurrentItem + rows);
			}
		}
		return true;
	}
}
