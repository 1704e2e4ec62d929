/*
 * Animates a grey polyline. start resets the shared path at a start point, and a worker thread
 * extends it toward the next point in small steps 60 ms apart, then on through each entry of
 * points. Every step posts a redraw, and onDraw paints the path plus a white dot below the last
 * point. mPath is written by the worker and read by onDraw, so each use holds its lock.
 */
package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class DrawLine extends View {
	private final Paint mGesturePaint = new Paint();
	private Paint paint = new Paint();

	private float dx, dy;
	private final Path mPath = new Path();
	private long duration = 1000;
	private long count = 0;
	private float mX, mY;
	private int hei;
	private int wit;	
	/**
	 * Targets after the first leg; call addPoints before start, or the default point (0,0) becomes
	 * the next target.
	 */
	private Point[] points = { new Point(0, 0) };
	private int currentIndex = 0;

	public DrawLine(Context context) {
		super(context);
		init();
	}

	public DrawLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DrawLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	private void init() {
		mGesturePaint.setAntiAlias(true);
		mGesturePaint.setStyle(Paint.Style.STROKE);
		mGesturePaint.setStrokeWidth(3);
		mGesturePaint.setColor(Color.GRAY);
		paint.setColor(Color.WHITE);
		paint.setTextSize(18);
	}

	public void start(final float x, final float y, final float nextX,
			final float nextY) {
		count = 0;
		currentIndex = 0;
		init(x, y);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// duration / 100 sets the steps per leg: the default 1000 gives 10 steps, about
				// 600 ms per leg.
				draw(nextX - x, nextY - y, duration / 100);
			}
		}).start();
	}

	/**
	 * 
	 * @param x
	 *            起点的x坐标
	 * @param y
	 *            起点的y坐标
	 */
	private void init(float x, float y) {
		synchronized (mPath) {
			mPath.reset();
			mX = x;
			mY = y;
			mPath.moveTo(x, y);
		}
	}

	/**
	 * 
	 * @param points
	 *            要画的点
	 */
	public void addPoints(Point[] points) {
		this.points = points;
	}

	/**
	 * 
	 * @param deltaX
	 *            下一个点的x坐标 - 当前x坐标
	 * @param deltaY
	 *            下一个点的y坐标 - 当前y坐标
	 * @param drawCount
	 *            线的条数
	 */
	private void draw(float deltaX, float deltaY, long drawCount) {
		// Each leg is split into equal steps; deltaX 100 over 10 steps advances mX by 10 each
		// time.
		dx = deltaX / drawCount;
		dy = deltaY / drawCount;
		synchronized (mPath) {
			mPath.lineTo(mX + dx, mY + dy);
		}
		mX += dx;
		mY += dy;
		count++;
		postInvalidate();
		// Each step recurses after sleeping, so the whole animation runs as one nested call chain
		// on the worker thread.
		if (count < drawCount) {
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			draw(deltaX, deltaY, drawCount);
		} else {
			// When a leg ends, the next entry becomes the target, measured from the current
			// position; after the last entry the thread finishes.
			if (currentIndex < points.length) {
				count = 0;
				synchronized (mPath) {
					mPath.moveTo(mX, mY);
				}
				currentIndex++;
				draw(points[currentIndex - 1].x - mX,
						points[currentIndex - 1].y - mY, drawCount);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (mPath) {
			canvas.drawPath(mPath, mGesturePaint);
		}
		Paint circlePaint = new Paint();
		circlePaint.setColor(Color.WHITE);
		circlePaint.setStyle(Paint.Style.FILL);
		// A radius-4 dot centred 4 px below the last point, drawn even before any animation
		// starts.
		canvas.drawCircle(points[points.length - 1].x,
				points[points.length - 1].y + 4, 4, circlePaint);
	}

	public int getHei() {
		return hei;
	}

	public void setHei(int hei) {
		this.hei = hei;
	}

	public int getWit() {
		return wit;
	}

	public void setWit(int wit) {
		this.wit = wit;
	}
}
