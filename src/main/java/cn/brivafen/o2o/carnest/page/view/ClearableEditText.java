package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示"×"，点击清空
 */
public class ClearableEditText extends EditText {
	private Drawable mClear;

	public ClearableEditText(Context context) {
		this(context, null);
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClear = getResources().getDrawable(android.R.drawable.ic_delete);
		mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
	}

	private void updateClear() {
		Drawable[] d = getCompoundDrawables();
		Drawable right = isFocused() && length() > 0 ? mClear : null;
		if (d[2] != right) {
			setCompoundDrawables(d[0], d[1], right, d[3]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClear
				&& event.getX() > getWidth() - getPaddingRight() - mClear.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClear();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (mClear != null) {
			updateClear();
		}
	}
}
