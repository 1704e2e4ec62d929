// 替身：MPAndroidChart 1.x 的 PieChart（渲染器）：画出第一组值的普通扇形，扇形上写数值。
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

/**
 * 饼图：每个值一块扇形，从 rotationAngle 起顺时针排；空心与中心文字只收下不画。
 */
public class PieChart extends Chart<PieData> {

	private float mRotationAngle = 270f;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHoleColorTransparent(boolean enabled) {
	}

	public void setCenterTextTypeface(Typeface tf) {
	}

	public void setHoleRadius(float percent) {
	}

	public void setDrawCenterText(boolean enabled) {
	}

	public void setDrawHoleEnabled(boolean enabled) {
	}

	/** 第一块扇形的起始角度 */
	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
	}

	/**
	 * This stub ignores this setting, because slices never get X-value labels here; the real chart
	 * can write each slice's X value on it.
	 */
	public void setDrawXValues(boolean enabled) {
	}

	/**
	 * This stub ignores this setting, because it cannot be turned by touch; the real chart rotates
	 * when dragged.
	 */
	public void setRotationEnabled(boolean enabled) {
	}

	public void setCenterText(String text) {
	}

	private float getTotal() {
		float total = 0;
		for (Entry e : mData.getDataSetByIndex(0).getYVals()) {
			total += e.getVal();
		}
		return total > 0 ? total : 1;
	}

	@Override
	protected int getIndexAt(float x, float y) {
		float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
		if (Math.hypot(dx, dy) > Math.min(getWidth(), getHeight()) * 0.45f) {
			return -1;
		}
		float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle + 720) % 360);
		float start = 0;
		for (Entry e : mData.getDataSetByIndex(0).getYVals()) {
			start += 360f * e.getVal() / getTotal();
			if (angle < start) {
				return e.getXIndex();
			}
		}
		return -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawNoData(canvas)) {
			return;
		}
		PieDataSet set = mData.getDataSetByIndex(0);
		ArrayList<Entry> vals = set.getYVals();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float r = Math.min(getWidth(), getHeight()) * 0.45f;
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		float total = getTotal();
		float angle = mRotationAngle;
		for (int i = 0; i < vals.size(); i++) {
			float sweep = 360f * vals.get(i).getVal() / total;
			mRenderPaint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle, sweep, true, mRenderPaint);
			if (mDrawYValues) {
				double mid = Math.toRadians(angle + sweep / 2);
				float val = mUsePercentValues ? vals.get(i).getVal() / total * 100 : vals.get(i).getVal();
				canvas.drawText(formatValue(val) + (mUsePercentValues ? " %" : ""), cx + (float) Math.cos(mid) * r * 0.65f, cy + (float) Math.sin(mid) * r * 0.65f, mValuePaint);
			}
			angle += sweep;
		}
	}
}
