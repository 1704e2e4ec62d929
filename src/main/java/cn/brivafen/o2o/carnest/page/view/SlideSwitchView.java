package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件，点击切换开/关
 */
public class SlideSwitchView extends View {
	private boolean mSwitchOn;
	private OnSwitchChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SlideSwitchView(Context context) {
		this(context, null);
	}

	public SlideSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/**
	 * 设置开关状态，不通知监听
	 */
	public void setChecked(boolean checked) {
		mSwitchOn = checked;
		invalidate();
	}

	public boolean isSwitchOn() {
		return mSwitchOn;
	}

	public void setOnChangeListener(OnSwitchChangedListener l) {
		mListener = l;
	}

	@Override
	public boolean performClick() {
		mSwitchOn = !mSwitchOn;
		invalidate();
		if (mListener != null) {
			mListener.onSwitchChange(this, mSwitchOn);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		mRect.set(0, 0, getWidth(), h);
		mPaint.setColor(!isEnabled() ? Color.LTGRAY : mSwitchOn ? Color.rgb(0x4c, 0xd9, 0x64) : Color.rgb(0xcc, 0xcc, 0xcc));
		canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(mSwitchOn ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, mPaint);
	}

	/**
	 * 开关变化的监听
	 */
	public interface OnSwitchChangedListener {
		public void onSwitchChange(SlideSwitchView view, boolean isOn);
	}
}
