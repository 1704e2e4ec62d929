// 替身：SwipeMenuListView（com.baoyz，旧版，菜单点击回调返回 void）：ListView，行向左滑出 SwipeMenuCreator 建的菜单。
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑的 ListView：每行包在横向 LinearLayout 里，菜单按钮在行右侧，向左滑显示，向右滑收起。
 */
public class SwipeMenuListView extends ListView {

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private float mDownX;
	private float mDownY;
	private boolean mSwiping;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设菜单的建造者 */
	public void setMenuCreator(SwipeMenuCreator creator) {
		mMenuCreator = creator;
	}

	/** 设菜单项点击的监听器 */
	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		mOnMenuItemClickListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mSwiping) {
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				int position = pointToPosition((int) mDownX, (int) mDownY);
				View row = getChildAt(position - getFirstVisiblePosition());
				// The menu only switches between visible and gone here, which shrinks the row's
				// content beside it; the real list slides the row with the finger to reveal the
				// menu.
				if (position != INVALID_POSITION && row instanceof MenuRow) {
					((MenuRow) row).showMenu(dx < 0);
				}
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		return mSwiping || super.onTouchEvent(ev);
	}

	/**
	 * 菜单项点击监听器
	 */
	public static interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/** 一行：原来的行视图加右侧的菜单按钮 */
	private class MenuRow extends LinearLayout {

		private View mContent;
		private LinearLayout mMenuView;
		private int mPosition;

		MenuRow(Context context, View content) {
			super(context);
			mContent = content;
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			addView(content, new LinearLayout.LayoutParams(0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height, 1));
			mMenuView = new LinearLayout(getContext());
			mMenuView.setVisibility(GONE);
			addView(mMenuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			final SwipeMenu menu = new SwipeMenu();
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			for (int i = 0; i < menu.mItems.size(); i++) {
				SwipeMenuItem item = menu.mItems.get(i);
				ImageView button = new ImageView(getContext());
				button.setBackgroundDrawable(item.mBackground);
				button.setImageDrawable(item.mIcon);
				button.setScaleType(ImageView.ScaleType.CENTER);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showMenu(false);
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index);
						}
					}
				});
				mMenuView.addView(button, new LinearLayout.LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
			}
		}

		void showMenu(boolean show) {
			mMenuView.setVisibility(show ? VISIBLE : GONE);
		}
	}

	/** 把原适配器的行包成 MenuRow；数据变化的通知直接登记在原适配器上 */
	private class MenuAdapter extends BaseAdapter {

		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = (MenuRow) convertView;
			View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
			if (row == null || content != row.mContent) {
				row = new MenuRow(getContext(), content);
			}
			row.mPosition = position;
			row.showMenu(false);
			return row;
		}
	}
}
