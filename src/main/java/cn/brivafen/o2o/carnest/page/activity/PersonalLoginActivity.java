/*
 * Handles phone-and-password login. commit validates the input and hands the phone number and the
 * MD5 of the password to AccountTask.login. The result comes back as an EventByTag tagged
 * "TAG_LOGIN" on the default EventBus, registered in onCreate and unregistered in onDestroy. Two
 * handlers receive that same event. The main-thread one shows errors, or saves the user and starts
 * ConfigrationService. The background one stores carOwnerSeq and runs the binding state check,
 * whose success starts the refresh timer and opens MainActivity. The progress cover shown in
 * commit is hidden by showToast or enterMain.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.BrivafenStateController;
import cn.brivafen.o2o.carnest.entity.Empty;
import cn.brivafen.o2o.carnest.entity.ErrorMessage;
import cn.brivafen.o2o.carnest.entity.EventByTag;
import cn.brivafen.o2o.carnest.entity.MainState;
import cn.brivafen.o2o.carnest.entity.User;
import cn.brivafen.o2o.carnest.service.ConfigrationService;
import cn.brivafen.o2o.carnest.service.EventTaskService;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/******************************************
 * 类名称：PersonalLoginActivity   
 * 类描述：个人登入
 ******************************************/
@ContentView(R.layout.carnest_main_login)
public class PersonalLoginActivity extends ProgressBarActivity {


	private final int MAIN_PAGE = 2; //主页
	@ViewInject(R.id.commit)
	Button mBtnCommit;

	@ViewInject(R.id.edt_username)
	EditText mEdtUsername;

	@ViewInject(R.id.edt_password)
	EditText mEdtPsw;

	@ViewInject(R.id.tv_forget_password)
	TextView mTvForgotPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is called before ViewUtils.inject, because inject sets the content view.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
		ViewUtils.inject(this);
		// EventBus finds the onEventMainThread and onEventBackgroundThread handlers by their names
		// once this activity is registered.
		EventBus.getDefault().register(this);
	}

	/**
	 * 登入操作
	 *
	 * @param view
	 */
	@OnClick(R.id.commit)
	public void commit(View view) {
		// The cover is shown before validation. Each rejected input goes through showToast, which
		// hides it again.
		mCover = AnimationUtils.showProgress(PersonalLoginActivity.this);
		String ownerTel = StringUtils.getEdtText(mEdtUsername);
		String userPassword = StringUtils.getEdtText(mEdtPsw);
		// 判断数据是否为正确数据
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// The checks run in order and only the first failing one is reported, so an offline device
		// never gets an input-format message.
		if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
			showToast("网络连接不可用，请检查网络设置");
		} else if (StringUtils.isEmpty(ownerTel)) {
			showToast("请输入手机号码");
		} else if (!PhoneUtils.isPhone(ownerTel)) {
			showToast("手机号码输入错误");
		} else if (StringUtils.isEmpty(userPassword)) {
			showToast("请输入密码");
		} else if (!PhoneUtils.checkPwd(userPassword)) {
			showToast("密码输入错误");
		} else {
			// Only the MD5 of the password is passed to the login task.
			new AccountTask().login(ownerTel, StringUtils.str2MD5(userPassword));
		}
	}

	public void onEventMainThread(final EventByTag event) {
		if (StringUtils.isEquals(event.getTAG(), "TAG_LOGIN")) {
			// An Empty or ErrorMessage payload means the login failed; any other payload is
			// treated as a User.
			if (event.getObj() instanceof Empty || event.getObj() instanceof ErrorMessage) {
				if (event.getObj() instanceof ErrorMessage) {
					showToast(((ErrorMessage) event.getObj()).getMessage());
				} else {
					showToast("很抱歉，登录失败，请稍候重试！");
				}
			} else {
				GlobalParams.isProtectDialogShow = true;
				GlobalParams.hasLogin = 1;
				// The saved password hash is recomputed from the password field's current text.
				new AccountTask().saveLoginedUser(((User) event.getObj()).getOwnerTel(),
						StringUtils.str2MD5(StringUtils.getEdtText(mEdtPsw)), ((User) event.getObj()));
				//开启服务
				startService(new Intent(this, ConfigrationService.class));
			}
		}
	}

	/**
	 * This receives the same posted event as the main-thread handler, so the network state check
	 * runs off the UI thread.
	 */
	public void onEventBackgroundThread(final EventByTag event) {
		if (StringUtils.isEquals(event.getTAG(), "TAG_LOGIN")) {
			if (!(event.getObj() instanceof Empty) && !(event.getObj() instanceof ErrorMessage)) {
				GlobalParams.hasLogin = 1;
				GlobalParams.carOwnerSeq = ((User) event.getObj()).getCarOwnerSeq();
				checkBrivafenState();
			}
		}
	}

	/**
	 * 检查易保绑定情况
	 */
	private void checkBrivafenState() {
		new BrivafenStateController().checkBrivafenState(new BrivafenStateController.RequestListener() {
			@Override
			public void onRequestSuccess() {
				// 开启获取易保状态更新定时器
				startEventTask(EventTaskService.ACTION_START_CARSTATE_REFRESH_TIMER);
				// enterMain runs only after the state check succeeds, right after the timer
				// service is started.
				enterMain();
			}

			@Override
			public void onRequestFailure() {
				// A failed state check reports the same message as a failed login, and showToast
				// also removes the cover.
				showToast("很抱歉，登录失败，请稍候重试！");
			}
		});
	}

	private void startEventTask(final String action) {
		Intent eventTask = new Intent();
		eventTask.setClass(this, EventTaskService.class);
		eventTask.setAction(action);
		startService(eventTask);
	}

	/**
	 * The toast uses the application context and also hides the cover, so every error path clears
	 * the progress display.
	 */
	private void showToast(String tips) {
		Toast.makeText(CarnestApplication.mContext, tips, Toast.LENGTH_SHORT).show();
		AnimationUtils.hideProgress(mCover);
	}

	public void enterMain() {
		// A sticky post lets MainActivity receive MainState(2) even though the event is sent
		// before it starts and registers.
		EventBus.getDefault().postSticky(new MainState(2));
		ActivityUtil.start(PersonalLoginActivity.this, MainActivity.class);
		AnimationUtils.hideProgress(mCover);
		// finish removes the login screen, so Back from the main page does not return to it.
		finish();
	}

	/**
	 * 忘记密码
	 */
	@OnClick(R.id.tv_forget_password)
	public void forgetPwd(View view) {
		Intent retPwdIntent =  new Intent();
		// The registration activity is reused here, with extra "type" set to 1.
		retPwdIntent.putExtra("type", 1);
		ActivityUtil.startActivityByIntent(PersonalLoginActivity.this, PersonalRegistActivity.class, retPwdIntent);
	}

	@Override
	protected void onDestroy() {
		// This unregisters from the bus so it stops delivering events to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
