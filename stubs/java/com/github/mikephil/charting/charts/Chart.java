// 替身：MPAndroidChart 1.x 的 Chart（图表基类，渲染器）：一个普通 View，保存数据与设置，子类画出数值。
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * 图表基类：保存数据与设置，点到值时回调监听器。
 */
public abstract class Chart<T extends ChartData<?>> extends View {

	protected T mData;
	protected Legend mLegend;
	protected OnChartValueSelectedListener mSelectionListener;
	protected ValueFormatter mValueFormatter;
	protected boolean mDrawYValues = true;
	protected boolean mUsePercentValues;
	protected String mNoDataText = "No chart data available.";
	protected Highlight[] mIndicesToHighlight;
	protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mValuePaint.setColor(Color.DKGRAY);
		mValuePaint.setTextAlign(Paint.Align.CENTER);
		setValueTextSize(9f);
	}

	/** X 轴序号为 xIndex 的位置在 (x, y) 处则返回它，否则 -1 */
	protected abstract int getIndexAt(float x, float y);

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		mSelectionListener = l;
	}

	/** 是否在图上写出数值 */
	public void setDrawYValues(boolean enabled) {
		mDrawYValues = enabled;
	}

	/**
	 * This stub ignores the description and never draws it; the real chart writes it in a corner
	 * of the view.
	 */
	public void setDescription(String desc) {
	}

	/** 数值文字大小（dp） */
	public void setValueTextSize(float size) {
		mValuePaint.setTextSize(size * getResources().getDisplayMetrics().density);
	}

	/** 没有数据时显示的文字 */
	public void setNoDataText(String text) {
		mNoDataText = text;
	}

	/**
	 * This stub ignores this text; the real chart shows it below the no-data message.
	 */
	public void setNoDataTextDescription(String text) {
	}

	/** 设数据并重画 */
	public void setData(T data) {
		mData = data;
		if (mLegend == null) {
			mLegend = new Legend();
		}
		invalidate();
	}

	public T getData() {
		return mData;
	}

	/** 图例，设数据之前为 null */
	public Legend getLegend() {
		return mLegend;
	}

	public void setValueFormatter(ValueFormatter f) {
		mValueFormatter = f;
	}

	/** 数据的值改过了：重画时按新值计算 */
	public void notifyDataSetChanged() {
		invalidate();
	}

	/** 设选中的值，null 为全不选 */
	public void highlightValues(Highlight[] highs) {
		mIndicesToHighlight = highs;
		invalidate();
	}

	/** 不做动画，直接重画 */
	public void animateXY(int durationX, int durationY) {
		invalidate();
	}

	public void setValueTypeface(Typeface tf) {
		mValuePaint.setTypeface(tf);
	}

	/** 饼图数值按百分比显示 */
	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	protected boolean hasData() {
		return mData != null && mData.getDataSetByIndex(0) != null && !mData.getDataSetByIndex(0).getYVals().isEmpty();
	}

	protected String formatValue(float value) {
		return mValueFormatter != null ? mValueFormatter.getFormattedValue(value) : new DecimalFormat("###,###,##0.0").format(value);
	}

	protected boolean isHighlighted(int xIndex) {
		if (mIndicesToHighlight != null) {
			for (Highlight h : mIndicesToHighlight) {
				if (h.getXIndex() == xIndex) {
					return true;
				}
			}
		}
		return false;
	}

	/** 没有数据时在中间写 noDataText，返回 true */
	protected boolean drawNoData(Canvas canvas) {
		if (hasData()) {
			return false;
		}
		canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mValuePaint);
		return true;
	}

	/**
	 * Only a finger lift is handled, to select the value under it; the real charts also drag, zoom
	 * or rotate on touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && hasData()) {
			int xIndex = getIndexAt(event.getX(), event.getY());
			Entry selected = null;
			for (Entry e : mData.getDataSetByIndex(0).getYVals()) {
				if (e.getXIndex() == xIndex) {
					selected = e;
				}
			}
			highlightValues(selected == null ? null : new Highlight[] { new Highlight(xIndex, 0) });
			if (mSelectionListener != null) {
				if (selected == null) {
					mSelectionListener.onNothingSelected();
				} else {
					mSelectionListener.onValueSelected(selected, 0);
				}
			}
		}
		return true;
	}
}
