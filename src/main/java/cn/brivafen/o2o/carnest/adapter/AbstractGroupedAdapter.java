/*
 * Flattens a map of header to item list into one row list for a ListView, with a parallel flag
 * list marking which rows are headers. setData rebuilds both lists and notifies the view.
 * Subclasses read rows through isItemHeader, getHeader and getItem, and inflate views with
 * getReusableView. Header rows report as disabled, so they can't be clicked.
 */
package cn.brivafen.o2o.carnest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分组列表adapter基类：按Map的顺序依次排列组头和组内各项
 */
public abstract class AbstractGroupedAdapter<H, T> extends BaseAdapter {

	protected Context context;

	/**
	 * Header keys and items in display order, index for index with headers.
	 */
	private final List<Object> rows = new ArrayList<Object>();

	/**
	 * True where the row at the same index is a header key.
	 */
	private final List<Boolean> headers = new ArrayList<Boolean>();

	public AbstractGroupedAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置分组数据，键为组头
	 */
	public void setData(Map<H, List<T>> data) {
		rows.clear();
		headers.clear();
		// Group order is the map's iteration order, so a LinkedHashMap keeps insertion order. A
		// null item list still produces its header row.
		for (Map.Entry<H, List<T>> entry : data.entrySet()) {
			rows.add(entry.getKey());
			headers.add(true);
			if (entry.getValue() != null) {
				for (T item : entry.getValue()) {
					rows.add(item);
					headers.add(false);
				}
			}
		}
		notifyDataSetChanged();
	}

	protected boolean isItemHeader(int position) {
		return headers.get(position);
	}

	@SuppressWarnings("unchecked")
	protected H getHeader(int position) {
		return (H) rows.get(position);
	}

	/**
	 * 第 position 行的项，组头行为 null
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int position) {
		return isItemHeader(position) ? null : (T) rows.get(position);
	}

	/**
	 * 返回该布局的视图，convertView 是同一布局生成的就复用
	 */
	protected View getReusableView(View convertView, int layoutResId) {
		// The layout id is also the tag key, so a recycled view inflated from another layout has
		// no tag under this key and is replaced.
		if (convertView != null && convertView.getTag(layoutResId) != null) {
			return convertView;
		}
		View view = View.inflate(context, layoutResId, null);
		view.setTag(layoutResId, Boolean.TRUE);
		return view;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isItemHeader(position);
	}
}
