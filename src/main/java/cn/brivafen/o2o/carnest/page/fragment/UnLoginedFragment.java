/*
 * Shows the screen's layout and opens the login or registration activity depending on which of its
 * two buttons is tapped.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.page.activity.PersonalLoginActivity;
import cn.brivafen.o2o.carnest.page.activity.PersonalRegistActivity;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 未登录状态,主页面显示的界面
 */
public class UnLoginedFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.carnest_main_login_ide, container, false);
		// Binds the @OnClick method below to the login and register views in this layout; without
		// it, taps are not delivered.
		ViewUtils.inject(this, mView);
		return mView;
	}

	@OnClick({R.id.login, R.id.regist})
	public void performClick(View view) {
		// Views with any other id are ignored.
		switch (view.getId()) {
		case R.id.login:
			ActivityUtil.start(getActivity(), PersonalLoginActivity.class);
			break;
		case R.id.regist:
			ActivityUtil.start(getActivity(), PersonalRegistActivity.class);
			break;
		default:
			break;
		}
	}

}
