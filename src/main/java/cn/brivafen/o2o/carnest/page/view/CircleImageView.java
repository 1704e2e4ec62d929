package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.brivafen.o2o.carnest.R;

/**
 * 圆形图片（头像），可带边框
 */
public class CircleImageView extends ImageView {
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0));
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (!(d instanceof BitmapDrawable)) {
			super.onDraw(canvas);
			return;
		}
		float r = Math.min(getWidth(), getHeight()) / 2f - mBorderPaint.getStrokeWidth();
		drawCircle(canvas, ((BitmapDrawable) d).getBitmap(), getWidth() / 2f, getHeight() / 2f, r, mBorderPaint);
	}

	/**
	 * 把图片居中裁成半径r的圆画出，border线宽大于0时在外面画边框
	 */
	static void drawCircle(Canvas canvas, Bitmap bitmap, float cx, float cy, float r, Paint border) {
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		float scale = 2 * r / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, r, paint);
		if (border.getStrokeWidth() > 0) {
			canvas.drawCircle(cx, cy, r + border.getStrokeWidth() / 2, border);
		}
	}
}
