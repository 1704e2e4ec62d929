package cn.brivafen.o2o.carnest.page.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment base whose subclasses must implement clearTimer.
 */
public abstract class BaseAbstractTimerFragment extends Fragment {
	public abstract void clearTimer();
}
