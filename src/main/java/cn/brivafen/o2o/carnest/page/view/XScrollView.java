package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ScrollView，布局里的内容放在头部和底部之间
 */
public class XScrollView extends ScrollView {
	private IXScrollViewListener mListener;
	private LinearLayout mLayout;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private LinearLayout mFootViewLy;
	private int mPullDelta;
	private int mTouchSlop;
	private float mLastY = -1;
	private float mPullUp;
	private boolean mPullRefreshing;

	public XScrollView(Context context) {
		this(context, null);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPullDelta = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderHint = new TextView(context);
		mHeaderContent = XListView.newRow(context, mHeaderProgress, mHeaderHint);
		mHeaderContent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		TextView footHint = new TextView(context);
		footHint.setText("正在加载...");
		mFootViewLy = XListView.newRow(context, new ProgressBar(context, null, android.R.attr.progressBarStyleSmall), footHint);
		mFootViewLy.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mPullDelta * 2 / 3));
		mFootViewLy.setVisibility(GONE);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.addView(mHeaderContent);
		mLayout.addView(mFootViewLy);
		resetHeader();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View content = getChildAt(0);
		removeAllViews();
		if (content != null) {
			mLayout.addView(content, 1);
		}
		addView(mLayout);
	}

	public void setXScrollViewListener(IXScrollViewListener l) {
		mListener = l;
	}

	/**
	 * 底部"正在加载"，显示时表示正在加载更多
	 */
	public View getFootViewLy() {
		return mFootViewLy;
	}

	/**
	 * 结束刷新，收起头部
	 */
	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
		resetHeader();
	}

	/**
	 * 结束加载更多，隐藏底部
	 */
	public void stopLoadMore() {
		mFootViewLy.setVisibility(GONE);
	}

	private void resetHeader() {
		mHeaderProgress.setVisibility(GONE);
		mHeaderHint.setText("下拉刷新");
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private boolean isAtBottom() {
		return getScrollY() + getHeight() >= mLayout.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getRawY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mLastY != -1) {
			float dy = ev.getRawY() - mLastY;
			if ((dy > mTouchSlop && getScrollY() == 0) || (dy < -mTouchSlop && isAtBottom())) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderContent.getLayoutParams().height;
			if (!mPullRefreshing && getScrollY() == 0 && (height > 0 || dy > 0)) {
				height += (int) (dy / 1.8f);
				setHeaderHeight(height);
				mHeaderHint.setText(height > mPullDelta ? "松开刷新数据" : "下拉刷新");
				return true;
			}
			if (dy < 0 && isAtBottom()) {
				mPullUp -= dy;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mPullRefreshing && mHeaderContent.getLayoutParams().height > mPullDelta) {
				mPullRefreshing = true;
				setHeaderHeight(mPullDelta);
				mHeaderProgress.setVisibility(VISIBLE);
				mHeaderHint.setText("正在刷新...");
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			if (mPullUp > mPullDelta / 3 && mFootViewLy.getVisibility() != VISIBLE) {
				mFootViewLy.setVisibility(VISIBLE);
				post(new Runnable() {
					@Override
					public void run() {
						fullScroll(FOCUS_DOWN);
					}
				});
				if (mListener != null) {
					mListener.onLoadMore();
				}
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的监听
	 */
	public interface IXScrollViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
