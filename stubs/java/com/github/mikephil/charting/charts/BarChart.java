// 替身：MPAndroidChart 1.x 的 BarChart（渲染器）：画出第一组值的普通柱子，下方写 X 轴标签。
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;

import java.util.ArrayList;

/**
 * 柱状图：每个 X 轴标签一格，柱高按 Y 轴范围（setYRange，未设时按最大值）。
 */
public class BarChart extends Chart<BarData> {

	private XLabels mXLabels = new XLabels();
	private float mYMin;
	private float mYMax;
	private boolean mDrawValueAboveBar = true;
	private int mMaxVisibleCount = 100;

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 数值写在柱顶之上还是之内 */
	public void setDrawValueAboveBar(boolean enabled) {
		mDrawValueAboveBar = enabled;
	}

	/**
	 * This stub ignores all of these bar, zoom, grid, border and Y-label settings, so none of them
	 * is drawn; the real chart applies each one.
	 */
	public void set3DEnabled(boolean enabled) {
	}

	public void setDrawBarShadow(boolean enabled) {
	}

	/** 值多于此数时不写数值 */
	public void setMaxVisibleValueCount(int count) {
		mMaxVisibleCount = count;
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setDrawHorizontalGrid(boolean enabled) {
	}

	public void setDrawVerticalGrid(boolean enabled) {
	}

	public void setDrawBorder(boolean enabled) {
	}

	public XLabels getXLabels() {
		return mXLabels;
	}

	public void setDrawYLabels(boolean enabled) {
	}

	/** 固定 Y 轴范围 */
	public void setYRange(float minY, float maxY, boolean invalidate) {
		mYMin = minY;
		mYMax = maxY;
		if (invalidate) {
			invalidate();
		}
	}

	private float getSlotWidth() {
		return getWidth() / (float) Math.max(mData.getXVals().size(), 1);
	}

	@Override
	protected int getIndexAt(float x, float y) {
		int index = (int) (x / getSlotWidth());
		return index < mData.getXVals().size() ? index : -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawNoData(canvas)) {
			return;
		}
		BarDataSet set = mData.getDataSetByIndex(0);
		ArrayList<BarEntry> vals = set.getYVals();
		float text = mValuePaint.getTextSize();
		float top = text * 1.5f;
		float bottom = getHeight() - text * 1.5f;
		float max = mYMax;
		if (max <= mYMin) {
			for (BarEntry e : vals) {
				max = Math.max(max, e.getVal());
			}
			max = Math.max(max, mYMin + 1);
		}
		float slot = getSlotWidth();
		float space = slot * set.getBarSpacePercent() / 200f;
		for (int i = 0; i < vals.size(); i++) {
			BarEntry e = vals.get(i);
			float h = (bottom - top) * (Math.min(Math.max(e.getVal(), mYMin), max) - mYMin) / (max - mYMin);
			float left = e.getXIndex() * slot;
			mRenderPaint.setColor(set.getColor(i));
			if (isHighlighted(e.getXIndex())) {
				mRenderPaint.setColor(set.getHighLightColor());
				mRenderPaint.setAlpha(set.getHighLightAlpha());
			}
			canvas.drawRect(left + space, bottom - h, left + slot - space, bottom, mRenderPaint);
			if (mDrawYValues && vals.size() <= mMaxVisibleCount) {
				canvas.drawText(formatValue(e.getVal()), left + slot / 2, mDrawValueAboveBar ? bottom - h - text / 3 : bottom - h + text, mValuePaint);
			}
		}
		for (int i = 0; i < mData.getXVals().size(); i++) {
			canvas.drawText(mData.getXVals().get(i), (i + 0.5f) * slot, getHeight() - text / 3, mValuePaint);
		}
	}
}
