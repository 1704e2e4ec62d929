/*
 * Draws an animated water wave over the image: each onDraw shifts the wave left by speed pixels,
 * builds a closed path from the bottom edge up to a rippled line at floatHeight, clips the canvas
 * to it and fills a circle with the fill paint, so only the part of the circle under the water
 * shows. The measured width and height, captured in onLayout, shape the wave, while h and w, given
 * through the constructor or setters, place the circle. setPercentage moves the water line and
 * requests a redraw; onDraw itself schedules no next frame.
 */
package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

import java.util.Timer;

/**
 * 带有波浪效果的ImageView
 */
public class MainView extends ImageView {
    /**
     * 表示水波占比为自身高度的0.36
     */
    public static final float maxHeight = 0.36F;
    /**
     * 每次移动偏移量
     */
    private int xOffset = 0;
    /**
     * 每次绘制移动像素
     */
    private int speed = 20;

    /**
     * Caller-supplied size used only for the circle, separate from the measured width and height;
     * left at 0, the circle has zero radius and nothing shows.
     */
    private int h, w;
    /**
     * 波形宽度
     */
    private int radius = 200;
    /**
     * 延伸长度
     */
    private int size = 20;
    /**
     * 偏移路径
     */
    private Path path;

    /**
     * 波形个数
     */
    private int count;

    /**
     * Measured view size, captured in onLayout only while either is still 0, so later resizes keep
     * the first values.
     */
    private int width, height;
    private PaintFlagsDrawFilter drawFilter;
    private Paint paint;
    private Paint paint1;
    private Paint paint2;
    private Paint paint3;
    private Paint paint4;
    private Paint paint5;
    private Paint paint6;
    private Paint paint7;
    private Paint paint8;
    private volatile int backgroundcolor = ResourceUtils.getColor(R.color.billow_background);
    private Timer timer;

    private String date = "";
    private int stroke;
    /**
     * Y coordinate of the water line in pixels; smaller values put the water higher.
     */
    private volatile float floatHeight;
    private float percentage;

    /**
     * Java's % keeps the dividend's sign, so xOffset stays in (-radius, 0]: with speed 20 and
     * radius 200 it steps 0, -20, ..., -180, then -200 % 200 gives 0, and the first segment always
     * starts at or left of x = 0.
     */
    private void myDraw(Canvas canvas) {
        // 每次移动xOffset的位置
        xOffset = (xOffset - speed) % radius;
        // 首先移动到底部左侧
        path.reset();
        // The path is rebuilt each frame because the same Path object is reused for the circle
        // below.
        path.moveTo(0, height);
        // 从左侧移动到当前高度
        path.lineTo(xOffset, floatHeight);

        RectF oval = new RectF(w / 2 - h * 5 / 12, h / 6,
                w / 2 + h * 5 / 12, h);

        RectF oval2 = new RectF(w * 10 / 12 - h / 6, h * 8 / 15,
                w * 10 / 12 + h / 6, h * 13 / 15);

        paint1.setColor(Color.rgb(226, 93, 238));
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(stroke);
        paint1.setAntiAlias(true);

        paint2.setColor(ResourceUtils.getColor(R.color.login_gray));
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth((w / 2 - h / 3) * 2);
        paint2.setAntiAlias(true);

        paint3.setColor(Color.rgb(255, 255, 255));
        paint3.setStyle(Paint.Style.FILL);
        paint3.setTextSize(h / 26);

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

        // 绘制波形效果，直到最后一个波形超出右侧
        int x = 0;
        count = 0;
        // The test uses the previous segment's start, so one segment is added after the first that
        // crosses the right edge; with width 500 and xOffset -20, segments start at -20, 180, 380
        // and 580, the last ending at 780.
        while (x < width) {
            x = count * radius + xOffset;
            // Both control points share the segment's middle x, size pixels above and below the
            // line, giving a ripple of about size pixels around floatHeight.
            path.cubicTo(x + radius / 2, floatHeight - size, x + radius / 2,
                    floatHeight + size, x + radius, floatHeight);
            count++;
        }
        // 连接到底部右侧
        path.lineTo(width, height);
        // 连接到左侧
        path.close();

        // 裁剪出波浪区域，在其中绘制圆形
        int c = canvas.save();
        // REPLACE swaps the current clip for the wave path; save and restoreToCount keep that clip
        // from affecting later drawing.
        canvas.clipPath(path, Region.Op.REPLACE);
        path.reset();
        // Multiplication runs before integer division; with w 960 and h 400 the circle is centred
        // at (715, 294) with radius 62.
        path.addCircle(w * 143 / 192, h * 147 / 200, h * 15 / 96, Path.Direction.CCW);
        // The fill paint's color is set to this fixed value on every draw.
        paint.setColor(Color.rgb(234, 156, 82));

        canvas.drawPath(path, paint);
        canvas.restoreToCount(c);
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

    public MainView(Context context) {
        this(context, null);
    }

    public MainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets h, w and date used by this view.
     */
    public MainView(Context context, int h, int w, String date, String lastdaybenefit, String totalbenefit) {
        this(context, null, 0);
        this.h = h;
        this.w = w;
        this.date = date;
    }

    public MainView(Context context, AttributeSet attrs, int defStyle) {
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
        // 设置绘制时抗锯齿
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 设置画布的样式
        canvas.setDrawFilter(drawFilter);
        // The image content is drawn first, then the clipped circle on top.
        myDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The water line starts at 99% of height, e.g. 396 for a 400-pixel view, near the bottom.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
            floatHeight = height * (0.99F);
        }

    }

    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so the view's own background is left as it was; only the fill paint
        // gets the color.
        backgroundcolor = color;
        paint.setColor(backgroundcolor);
    }

    /**
     * 设置为占据自身高度的百分比
     *
     * @param percentage
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        // Values above maxHeight are clamped; in a 400-pixel view, 0.5 becomes 0.36 and puts the
        // line at 256, while 0.2 puts it at 320. Before layout, getHeight returns 0 and so does
        // floatHeight. postInvalidate may be called from a non-UI thread, and floatHeight is
        // volatile so the UI thread sees the new value.
        if (percentage > maxHeight) {
            this.percentage = maxHeight;
            floatHeight = getHeight() * (1 - this.percentage);
            postInvalidate();
        } else {
            floatHeight = getHeight() * (1 - this.percentage);
            postInvalidate();
        }
    }

    public float getPercentage() {
        return this.percentage;
    }

}
