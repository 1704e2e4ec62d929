package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页头像区：宽高由HeadImageViewMaker按屏幕设置，中间画圆形头像（无头像时画默认图）
 */
public class HeadImageView extends View {
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private int mW;
	private int mH;
	private int mOval;
	private int mHasPicture;
	private Bitmap mBitmap;
	private Bitmap mDefaultBitmap;

	public HeadImageView(Context context) {
		this(context, null);
	}

	public HeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
	}

	public void setW(int w) {
		mW = w;
		requestLayout();
	}

	public void setH(int h) {
		mH = h;
		requestLayout();
	}

	/**
	 * 头像边框宽度（dp）
	 */
	public void setStroke(int stroke) {
		mBorderPaint.setStrokeWidth(stroke * mDensity);
		invalidate();
	}

	/**
	 * 头像半径（dp）
	 */
	public void setOval(int oval) {
		mOval = oval;
		invalidate();
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	public void setDefaultBitmap(Bitmap bitmap) {
		mDefaultBitmap = bitmap;
		invalidate();
	}

	/**
	 * 1：显示头像，0：显示默认图
	 */
	public void setHasPicture(int hasPicture) {
		mHasPicture = hasPicture;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mW > 0 ? mW : getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				mH > 0 ? mH : getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = mHasPicture == 1 ? mBitmap : mDefaultBitmap;
		if (bitmap != null && mOval > 0) {
			CircleImageView.drawCircle(canvas, bitmap, getWidth() / 2f, getHeight() / 2f, mOval * mDensity, mBorderPaint);
		}
	}
}
