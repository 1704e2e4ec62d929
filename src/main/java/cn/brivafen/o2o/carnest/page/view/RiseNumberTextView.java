package cn.brivafen.o2o.carnest.page.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从0涨到目标值的TextView，显示两位小数
 */
public class RiseNumberTextView extends TextView {
	private float mNumber;

	public RiseNumberTextView(Context context) {
		this(context, null);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置目标数字
	 */
	public RiseNumberTextView withNumber(float number) {
		mNumber = number;
		return this;
	}

	/**
	 * 开始滚动到目标数字
	 */
	public void start() {
		ValueAnimator animator = ValueAnimator.ofFloat(0, mNumber);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(String.format("%.2f", (Float) animation.getAnimatedValue()));
			}
		});
		animator.start();
	}
}
