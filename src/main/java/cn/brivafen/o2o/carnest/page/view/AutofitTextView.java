package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;

/**
 * 文字超出maxLines行时缩小字号的TextView（不小于minTextSize）
 */
public class AutofitTextView extends TextView {
	private float mMaxTextSize;
	private float mMinTextSize;

	public AutofitTextView(Context context) {
		this(context, null);
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaxTextSize = getTextSize();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
		mMinTextSize = a.getDimension(R.styleable.AutofitTextView_minTextSize, 8 * getResources().getDisplayMetrics().scaledDensity);
		a.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refit();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (mMaxTextSize > 0) {
			refit();
		}
	}

	private void refit() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width <= 0) {
			return;
		}
		TextPaint paint = new TextPaint(getPaint());
		float size = mMaxTextSize;
		while (size > mMinTextSize) {
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			if (layout.getLineCount() <= getMaxLines()) {
				break;
			}
			size--;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, mMinTextSize));
	}
}
