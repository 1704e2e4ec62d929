package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.brivafen.o2o.carnest.R;

/**
 * 圆环进度条，进度0~1
 */
public class HoloCircularProgressBar extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private float mProgress;
	private int mProgressColor;
	private int mBackgroundColor;

	public HoloCircularProgressBar(Context context) {
		this(context, null);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HoloCircularProgressBar);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(a.getDimension(R.styleable.HoloCircularProgressBar_stroke_width, 10 * getResources().getDisplayMetrics().density));
		mProgress = a.getFloat(R.styleable.HoloCircularProgressBar_progress, 0);
		mProgressColor = a.getColor(R.styleable.HoloCircularProgressBar_progress_color, Color.rgb(0x33, 0xb5, 0xe5));
		mBackgroundColor = a.getColor(R.styleable.HoloCircularProgressBar_progress_background_color, Color.LTGRAY);
		a.recycle();
	}

	/**
	 * 设置进度，0~1
	 */
	public void setProgress(float progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = mPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		mRect.set(half, half, size - half, size - half);
		mRect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		mPaint.setColor(mBackgroundColor);
		canvas.drawArc(mRect, 0, 360, false, mPaint);
		mPaint.setColor(mProgressColor);
		canvas.drawArc(mRect, -90, 360 * mProgress, false, mPaint);
	}
}
