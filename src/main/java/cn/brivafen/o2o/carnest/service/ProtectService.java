/*
 * Service that listens on the default EventBus for ErrorMessage events and shows them as a
 * system-level alert dialog. An event is ignored when hasLogin is -1, when the app is not in the
 * foreground, when the login screen is the foreground activity, or when
 * GlobalParams.isProtectDialogShow is false. EventBus registration lasts from onCreate to
 * onDestroy, and one builder and one dialog are reused across events. For error code 2 the dialog
 * offers a fresh login that marks the stored user as logged out and clears application state.
 */
package cn.brivafen.o2o.carnest.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.entity.ErrorMessage;
import cn.brivafen.o2o.carnest.entity.User;
import cn.brivafen.o2o.carnest.page.activity.PersonalLoginActivity;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;

import com.lidroid.xutils.db.sqlite.Selector;

import de.greenrobot.event.EventBus;

public class ProtectService extends Service {
	
	private static final String WARN_TITLE = "异常";
	private static final String ERROR_TITLE = "错误";
	private static final String INFO_TITLE = "温馨提醒";
	private AlertDialog mDialog;
	private AlertDialog.Builder builder;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		EventBus.getDefault().register(this);
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void onEvent(ErrorMessage errorMessage) {
		
		if(GlobalParams.hasLogin == -1) return;
		
		if(!ActivityUtil.isAppRunningForeground(ProtectService.this)){
			return;
		}
		
		if(ActivityUtil.isForegroundActivity(ProtectService.this, "cn.brivafen.o2o.carnest.page.activity.PersonalLoginActivity")){
			return;
		}

		
		// Acts as a gate: it is cleared whenever a dialog is shown, so later events are dropped
		// until other code sets it true again.
		if(GlobalParams.isProtectDialogShow){
		
			builder = builder==null?new AlertDialog.Builder(ProtectService.this):builder;
			// Warn type -1 gives the error title, 0 the info title and 2 the warning title; any
			// other value keeps whatever title the reused builder held from an earlier event.
			switch (errorMessage.getWarnType()) {
			case -1:
				builder.setTitle(ERROR_TITLE);
				break;
			case 0:
				builder.setTitle(INFO_TITLE);
				break;
			case 2:
				builder.setTitle(WARN_TITLE);
				break;
			default:
			
			}
	
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setMessage(errorMessage.getMessage());
			// error code 2: the account has gone offline, offer a fresh login
			if(errorMessage.getErrorCode() == 2){
			// Set only for error code 2, but because the builder is reused, a later event with a
			// different code still carries this button.
			builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					try {
						// The stored user row whose ownerTel matches the current user is marked
						// logged out; any exception, including one from a null current user, is
						// printed and the logout carries on.
						User account = CarnestApplication.mDao.findFirst(Selector
								.from(User.class).where("ownerTel",
										"=", CarnestApplication.currentUser.getOwnerTel()));

						if (account != null) {
							account.setLogin(false);
							CarnestApplication.mDao.update(account);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Activities are cleared and global state is reset before the login screen
					// opens; FLAG_ACTIVITY_NEW_TASK is required because a Service has no activity
					// task to start from.
					CarnestApplication.clearActivityStack();
					CarnestApplication.clearAll();
					GlobalParams.clearAll();
					Intent intent = new Intent(ProtectService.this,PersonalLoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
			}
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
    			
    			@Override
    			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    				// Back is consumed so it cannot dismiss the dialog; with touch outside also
    				// disabled, only a button closes it.
    				if(keyCode == KeyEvent.KEYCODE_BACK){
    					return true;
    				}
    				return false;
    			}
    		});
			// The dialog is rebuilt from the builder unless the previous one is still showing.
			mDialog = (mDialog==null || !mDialog.isShowing())?builder.create():mDialog;
			mDialog.setCanceledOnTouchOutside(false);
		    // The system-alert window type lets a dialog built on a Service context show as a
		    // window at all, and it requires the system alert window permission.
		    mDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
			if(!mDialog.isShowing()){
				GlobalParams.isProtectDialogShow = false;
				mDialog.show();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	
	
}
