/*
 * Base list adapter over a caller-owned List. Counts and items come straight from the list, and
 * getView hands every row to the subclass's inflate, which can use the shared layoutInflater.
 */
package cn.brivafen.o2o.carnest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表adapter基类，子类在 inflate 中生成每一行
 */
public abstract class BaseAbsListAdapter<T> extends BaseAdapter {

	protected Context context;

	/**
	 * Held by reference, so the caller's later changes show after notifyDataSetChanged.
	 */
	protected List<T> list;

	protected LayoutInflater layoutInflater;

	public BaseAbsListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 生成第 position 行的视图
	 */
	public abstract View inflate(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return inflate(position, convertView, parent);
	}
}
