/*
 * Draws an animated wave filling a circle, with a ring, two coloured arcs, labels, a wallet bitmap
 * and two benefit figures around it. While the view is attached, a Timer calls postInvalidate
 * every 30 ms. Each onDraw runs myDraw, which shifts the wave left, clips the canvas to the area
 * below the wave and fills the circle inside that clip. The wave height comes from the measured
 * height set in onLayout and from setPercentage, while every other figure is placed from the
 * caller-supplied w and h.
 */
package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Animated wave view showing the balance and benefit figures.
 */
public class BillowView extends ImageView {
	private int width;
	private int height;
	private float percentage;
	private Paint paint;
	private Paint paint1;
	private Paint paint2;
	private Paint paint3;
	private Paint paint4;
	private Paint paint5;
	private Paint paint6;
	private Paint paint7;
	private Paint paint8;
	private String date = "";
	private String lastdaybenefit = "";
	private String totalbenefit = "";
	/**
	 * Y of the wave baseline in pixels from the top, so smaller values raise the fill; onLayout
	 * and setPercentage write it, and every frame reads it.
	 */
	private volatile float floatHeight;
	private Timer timer;
	private volatile int backgroundcolor = ResourceUtils.getColor(R.color.billow_background);
	public static final float maxHeight = 0.72f;
	private Path path;
	private int xOffset = 0;// x偏移量
	private int speed = 5;// 速度(px)
	private int radius = 300;// 半径
	/**
	 * Wave amplitude: the cubic control points sit size pixels above and below floatHeight.
	 */
	private int size = 40;
	/**
	 * h and w position the circle, arcs, text and bitmap, while the wave uses the width and height
	 * measured in onLayout.
	 */
	private int h;
	private int w;
	private PaintFlagsDrawFilter drawFilter;
	/**
	 * Stroke width for the purple and white arcs; it stays 0 (a hairline) until setStroke is
	 * called.
	 */
	private int stroke;

	public BillowView(Context context) {
		this(context, null);
	}

	/**
	 * Both benefit strings are stored only when lastdaybenefit is non-empty; otherwise both stay
	 * empty.
	 */
	public BillowView(Context context, int h, int w, String date, String lastdaybenefit, String totalbenefit) {
		this(context, null, 0);
		this.h = h;
		this.w = w;
		this.date = date;
		if (!StringUtils.isEmpty(lastdaybenefit)) {
			this.lastdaybenefit = lastdaybenefit;
			this.totalbenefit = totalbenefit;
		}
	}

	public BillowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		path = new Path();
		paint = new Paint();
		paint1 = new Paint();
		paint2 = new Paint();
		paint3 = new Paint();
		paint4 = new Paint();
		paint5 = new Paint();
		paint6 = new Paint();
		paint7 = new Paint();
		paint8 = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(backgroundcolor);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Build the view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public BillowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setLastdaybenefit(String lastdaybenefit) {
		if (!StringUtils.isEmpty(lastdaybenefit)) {
			this.lastdaybenefit = lastdaybenefit;
		}
	}

	public void setTotalbenefit(String totalbenefit) {
		if (!StringUtils.isEmpty(lastdaybenefit)) {
			this.totalbenefit = totalbenefit;
		}
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setW(int w) {
		this.w = w;
	}

	public void setStroke(int stroke) {
		this.stroke = stroke;
	}

	public void setH(int h) {
		this.h = h;
	}

	private void myDraw(Canvas canvas) {
		// Java's remainder keeps the dividend's sign, so with speed 5 and radius 300 xOffset runs
		// 0, -5, ..., -295, then wraps to 0: one wavelength every 60 frames.
		xOffset = (xOffset - speed) % radius;
		path.reset();
		// Starting at the bottom-left corner means the closed path covers everything below the
		// wave.
		path.moveTo(0, height);
		path.lineTo(xOffset, floatHeight);

		// Square of side 2h/3 centred at (w/2, h/2), the same bounds as the filled circle, so the
		// arcs trace its edge.
		RectF oval2 = new RectF(w / 2 - h / 3, h / 6, w / 2 + h / 3, h * 5 / 6);
		paint1.setColor(Color.rgb(226, 93, 238));
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setStrokeWidth(stroke);
		paint1.setAntiAlias(true);

		paint2.setColor(ResourceUtils.getColor(R.color.tab_bottom));
		paint2.setStyle(Paint.Style.STROKE);
		// The stroke is centred on the radius-w/2 circle drawn below, so its inner edge lands on
		// radius h/3; w 600 and h 450 give width 300, a ring from 150 to 450.
		paint2.setStrokeWidth((w / 2 - h / 3) * 2);
		paint2.setAntiAlias(true);

		paint3.setColor(Color.rgb(108, 120, 129));
		paint3.setStyle(Paint.Style.FILL);
		paint3.setTextSize(h / 15);

		paint4.setColor(Color.rgb(77, 214, 247));
		paint4.setStyle(Paint.Style.FILL);
		paint4.setTextSize(h / 6);

		paint5.setColor(ResourceUtils.getColor(R.color.white));
		paint5.setStyle(Paint.Style.STROKE);
		paint5.setStrokeWidth(stroke);
		paint5.setAntiAlias(true);

		paint6.setColor(Color.rgb(169, 169, 169));
		paint6.setStyle(Paint.Style.FILL);
		paint6.setTextSize(h / 17);
		paint7.setColor(Color.rgb(169, 169, 169));
		paint7.setStyle(Paint.Style.FILL);
		paint7.setTextSize(h / 17);
		paint8.setColor(ResourceUtils.getColor(R.color.blue_home_num));
		paint8.setStyle(Paint.Style.FILL);
		paint8.setTextSize(h / 10);
		int x = 0;
		int count = 0;
		// x holds the start of the segment just added, so the loop ends only after a segment
		// starting at or past width, leaving no gap at the right edge.
		while (x < width) {
			x = xOffset + radius * count;
			path.cubicTo(radius / 2 + x, floatHeight - size, radius / 2 + x, floatHeight + size, radius + x,
					floatHeight);
			count++;
		}
		path.lineTo(width, height);
		path.close();

		// The clip covers only the circle fill; restoring lets the ring, arcs and text draw over
		// the whole view.
		int saveCount = canvas.save();
		canvas.clipPath(path, Region.Op.REPLACE);
		path.reset();
		path.addCircle(w / 2, h / 2, h / 3, Path.Direction.CCW);
		paint.setColor(Color.rgb(0xff, 0xd2, 0x00));
		canvas.drawPath(path, paint);
		canvas.restoreToCount(saveCount);
		canvas.drawCircle(w / 2, h / 2, w / 2, paint2);
		// The arcs split the edge at 50 and 250 degrees: purple sweeps 200 degrees clockwise from
		// 50, white 160 degrees back from 50, covering all 360.
		canvas.drawArc(oval2, 50, 200, false, paint1);
		canvas.drawArc(oval2, 50, -160, false, paint5);
		canvas.drawText("我的余额(元)", w * 2 / 5, h * 2 / 5, paint3);
		canvas.drawText("最新收益(元)", w / 15, h * 15 / 20, paint7);
		// Each line pair is an underline with a slanted end: along y = 38h/40 from w/11 to 3w/10,
		// then up to (7w/20, 3h/4); the right pair mirrors it.
		canvas.drawLine(w / 11, h * 38 / 40, w * 3 / 10, h * 38 / 40, paint7);
		canvas.drawLine(w * 3 / 10, h * 38 / 40, w * 7 / 20, h * 15 / 20, paint7);
		canvas.drawLine(w * 29 / 40, h * 38 / 40, w * 19 / 20, h * 38 / 40, paint7);
		canvas.drawLine(w * 29 / 40, h * 38 / 40, w * 26 / 40, h * 15 / 20, paint7);
		canvas.drawText("累计收益(元)", w * 29 / 40, h * 15 / 20, paint7);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.carnest_homepage_wallet_img);
		canvas.drawBitmap(bmp, w * 7 / 20, h * 27 / 80, null);
		paint8.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Light.ttf"));
		canvas.drawText(lastdaybenefit, w * 3 / 30, h * 9 / 10, paint8);
		canvas.drawText(totalbenefit, w * 27 / 36, h * 9 / 10, paint8);
	}

	public void start() {
		try {
			// Cancelling any earlier timer keeps a single redraw loop when start is called again.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer thread, so postInvalidate queues the redraw for
					// the UI thread.
					postInvalidate();
				}
			}, 0, 30);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		if (timer != null) {
			try {
				timer.cancel();
				timer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		start();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {

		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The filter adds ANTI_ALIAS_FLAG to every paint drawn here, including text paints that
		// never set it.
		canvas.setDrawFilter(drawFilter);
		myDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Sizes are captured only on the first layout; later size changes keep the old values. The
		// wave starts at 0.99 of the height, nearly empty.
		if (width == 0 || height == 0) {
			width = getWidth();
			height = getHeight();
			floatHeight = 0.99f * height;
		}
	}

	/**
	 * set Background Color.
	 * 
	 * @param color
	 *            the color
	 */
	@Override
	public void setBackgroundColor(int color) {
		this.backgroundcolor = color;
		paint.setColor(color);
	}

	/**
	 * set Percentage.
	 * 
	 * @param percentage
	 *            the percentage
	 */
	public void setPercentage(float percentage) {
		this.percentage = percentage;
		// Only the upper bound is enforced: 0.9 is stored as 0.72.
		if (percentage > maxHeight) {
			this.percentage = maxHeight;
		}
		// Height 400 with percentage 0.5 gives floatHeight 200; before layout getHeight() is 0, so
		// onLayout later replaces the result.
		floatHeight = getHeight() * (1 - this.percentage);
	}

	/**
	 * Get the percentage.
	 * @return
	 *         The percentage
	 */
	public float getPercentage() {
		return percentage;
	}
}
