/*
 * ProgressBar used as the WebView loading spinner. Only the single-argument constructor applies
 * the custom indeterminate drawable and circular background. Instances inflated from XML keep the
 * default look.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import cn.brivafen.o2o.carnest.R;

public class WebViewProgressBar extends ProgressBar {
	
	public WebViewProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebViewProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WebViewProgressBar(Context context) {
		super(context);
		setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_large_shape));
		setBackgroundResource(R.drawable.carnest_load_circle_side);
	}
	
}
