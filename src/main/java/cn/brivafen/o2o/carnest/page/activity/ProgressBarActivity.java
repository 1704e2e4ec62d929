package cn.brivafen.o2o.carnest.page.activity;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

/**
 * 带加载遮罩的页面基类，遮罩由 AnimationUtils.showProgress 生成并保存在 mCover 中
 */
public class ProgressBarActivity extends FragmentActivity {

	/**
	 * 加载遮罩，每个页面一个，再次显示时复用
	 */
	public ViewGroup mCover;

	/**
	 * 当前的加载遮罩，还没有显示过时为 null
	 */
	public ViewGroup getCover() {
		return mCover;
	}
}
