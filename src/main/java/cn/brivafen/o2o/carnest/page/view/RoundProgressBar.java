package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 车况评分圆弧进度条，尺寸、圆弧和文字位置都由外部设置，进度0~100
 */
public class RoundProgressBar extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int hei;
	private int wit;
	private float roundWidth;
	private int progressNumX;
	private int progressNumY;
	private int progressTextSize;
	private int centre;
	private int radius;
	private int circleTextSize;
	private int circletextX;
	private int circletextY;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHei(int hei) {
		this.hei = hei;
		requestLayout();
	}

	public void setWit(int wit) {
		this.wit = wit;
		requestLayout();
	}

	/**
	 * 圆弧宽度
	 */
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setProgressNumX(int progressNumX) {
		this.progressNumX = progressNumX;
	}

	public void setProgressNumY(int progressNumY) {
		this.progressNumY = progressNumY;
	}

	public void setProgressTextSize(int progressTextSize) {
		this.progressTextSize = progressTextSize;
	}

	/**
	 * 圆心x
	 */
	public void setCentre(int centre) {
		this.centre = centre;
	}

	/**
	 * 圆半径
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * 圆弧外框左上角x
	 */
	public void setProgresstopx(float x) {
		mOval.left = x;
	}

	public void setProgresstopy(float y) {
		mOval.top = y;
	}

	/**
	 * 圆弧外框右下角x
	 */
	public void setProgressbuttomx(float x) {
		mOval.right = x;
	}

	public void setProgressbuttomy(float y) {
		mOval.bottom = y;
	}

	public void setCircleTextSize(int circleTextSize) {
		this.circleTextSize = circleTextSize;
	}

	public void setCircletextX(int circletextX) {
		this.circletextX = circletextX;
	}

	public void setCircletextY(int circletextY) {
		this.circletextY = circletextY;
	}

	/**
	 * 设置评分，0~100
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(wit > 0 ? wit : getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				hei > 0 ? hei : getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(roundWidth);
		mPaint.setColor(Color.argb(0x55, 0xff, 0xff, 0xff));
		canvas.drawCircle(centre, hei / 2f, radius, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawArc(mOval, -90, 360f * progress / 100, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(circleTextSize);
		canvas.drawText("车况评分", circletextX, circletextY, mPaint);
		mPaint.setTextSize(progressTextSize);
		canvas.drawText(String.valueOf(progress), progressNumX, progressNumY, mPaint);
	}
}
