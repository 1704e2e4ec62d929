/*
 * Drives one screen used for three account flows chosen by the "type" intent extra: registration
 * (0), password reset by SMS code (1) and password change (2). onResume rewrites the shared phone,
 * password, confirm and code fields for the chosen mode and attaches focus-loss validators that
 * show a toast on bad input. The confirm button goes through affirmRegistration to regist,
 * forgetPassword or modifyPassword, each sending str2MD5 digests of passwords through AccountTask
 * and showing a network timeout toast when the failure text names a lookup or timeout exception.
 * The code button requests an SMS code and, on success, stays locked behind a 120-second TimeCount
 * countdown, which onDestroy cancels. The agreement checkbox controls whether the confirm button
 * is clickable.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.page.fragment.dialog.DialogFragmentFactory;
import cn.brivafen.o2o.carnest.page.fragment.dialog.SingleInfoDialogFragment;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * The ContentView layout and the ViewInject fields are bound only when ViewUtils.inject runs in
 * onCreate, so every annotated field is null before that call.
 */
@ContentView(value = R.layout.carnest_personal_regist_main)
public class PersonalRegistActivity extends ProgressBarActivity {

	@ViewInject(R.id.common_left_module_text)
	TextView titleText;
	@ViewInject(R.id.checkbox)
	CheckBox checkBox;
	@ViewInject(R.id.regibtn)
	Button mRegibtn;
	@ViewInject(R.id.regicode)
	EditText mRegiCode;
	@ViewInject(R.id.getcode)
	Button mCodeRequirement;
	@ViewInject(R.id.reginum)
	EditText mReginum;
	@ViewInject(R.id.regipwd)
	EditText mRegipwd;
	@ViewInject(R.id.regipwd_confirm)
	EditText mRegiConfirm;
	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;
	/**
	 * Agreement area, hidden in modes 1 and 2.
	 */
	@ViewInject(R.id.arguments)
	View mArguments;
	@ViewInject(R.id.tips)
	TextView mTips;
	/**
	 * Row holding the SMS code input and button; hidden only in mode 2, which sends no code.
	 */
	@ViewInject(R.id.lly_code)
	View mCode;
	@ViewInject(R.id.backarea)
	RelativeLayout backarea;
	
	@ViewInject(R.id.user_agreement)
	TextView userAgreement;
	/** 0：注册;1：忘记密码;2：修改密码; */
	private int intentType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before ViewUtils.inject applies the layout, because Android rejects a window
		// feature requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// Listeners are attached only after injection, since the fields are null until then.
		checkBox();
		checkPwd();
	}

	/**
	 * Makes the confirm button clickable only while the agreement box is checked; when unchecked
	 * the button turns grey with white text. The listener fires only on later changes, so the
	 * state at start comes from the layout.
	 */
	private void checkBox() {
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					mRegibtn.setBackgroundColor(Color.GRAY);
					mRegibtn.setClickable(false);
					mRegibtn.setTextColor(Color.WHITE);
				} else {
					mRegibtn.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_selector_background));
					mRegibtn.setTextColor(ResourceUtils.getColor(R.drawable.carnest_selector_textcolor));
					mRegibtn.setClickable(true);
				}
			}
		});
	}

	/**
	 * Validates the phone field when it loses focus, with one toast for empty input and another
	 * for text PhoneUtils.isPhone rejects. Setting this listener replaces the focus listener
	 * checkPwd already put on mReginum.
	 */
	private void checkPhoneNum() {
		mReginum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (StringUtils.isEmpty(StringUtils.getEdtText(mReginum))) {
						Toast.makeText(CarnestApplication.mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
					} else {
						if (!PhoneUtils.isPhone(StringUtils.getEdtText(mReginum))) {
							Toast.makeText(CarnestApplication.mContext, "您输入的手机号不正确，请重新输入", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	/**
	 * Shows the error_pwd_msg toast when the field loses focus and its text fails
	 * PhoneUtils.checkPwd; the text is read from the view passed to the callback, so one method
	 * serves any field.
	 */
	private void checkEdtPwd(EditText et) {
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!PhoneUtils.checkPwd(StringUtils.getEdtText((EditText)v))) {
						Toast.makeText(CarnestApplication.mContext, R.string.error_pwd_msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Puts the password-rule check on mReginum and mRegipwd and a match check on mRegiConfirm; run
	 * from onCreate and again in mode 2, where mReginum holds the old password.
	 */
	private void checkPwd() {
		checkEdtPwd(mReginum);
		checkEdtPwd(mRegipwd);
		mRegiConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Both entries are digested with str2MD5 before the comparison, so equal
					// digests stand for equal raw text; a mismatch shows a toast.
					if (!StringUtils.isEquals(
							StringUtils.str2MD5(StringUtils.getEdtText(mRegipwd))
								.trim(), 
							StringUtils.str2MD5(StringUtils.getEdtText(mRegiConfirm))
								.trim())) {
						Toast.makeText(CarnestApplication.mContext, "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Builds a new NavigationController on the title bar for each call and sets its title text.
	 */
	private void setNavigation(String title){
		new NavigationController(this,mNavigation).setRegistTitle(title);
	}
	
	@Override
	protected void onResume() {
		// The mode is read again on every resume and is 0 (registration) when the extra is absent;
		// the layout is then rewritten for that mode.
		intentType = getIntent().getIntExtra("type", 0);
		if (getIntent() != null) {
			// 忘记密码
			if (intentType == 1) {
				setNavigation("返回登录");
				titleText.setText("重置登录密码");
				mReginum.setHint("注册手机号");
				mRegipwd.setHint("密码");
				mArguments.setVisibility(View.GONE);
				mRegibtn.setText("重置密码");
				mTips.setVisibility(View.GONE);
				checkPhoneNum();
			} else if (intentType == 2) {
				// 修改密码
				mReginum.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				setNavigation("修改登录密码");
				mReginum.setText("");
				mReginum.setHint("旧密码");
				Drawable drawable = getResources().getDrawable(R.drawable.carnest_regist_pwd);
				// setCompoundDrawables draws nothing without bounds, so the icon is sized here to
				// its minimum width and height.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mReginum.setCompoundDrawables(drawable, null, null, null);
				mReginum.setTransformationMethod(PasswordTransformationMethod.getInstance());
				mReginum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
				mRegipwd.setText("");
				mRegipwd.setHint("新密码");
				mRegiConfirm.setText("");
				mRegiConfirm.setHint("确认密码");
				mArguments.setVisibility(View.GONE);
				mRegibtn.setText("重置密码");
				mCode.setVisibility(View.GONE);
				// Attaches the validators again so that mReginum, now the old password, follows
				// the password rule.
				checkPwd();
			} else {
				setNavigation("用户注册");
				// Registration mode checks the phone field on focus loss.
				checkPhoneNum();
			}
		}
		super.onResume();
	}
	/**
	 * Opens the user agreement in CommonWebView and passes the page address and title as the URL
	 * and WEB_TITLE extras.
	 */
	@OnClick({R.id.user_agreement})
	protected void userAgreement(View v){
		Intent intent = new Intent();
		intent.putExtra("URL", "http://app.example/agreement.html");
		intent.putExtra("WEB_TITLE", getResources().getString(R.string.user_protocol));
		ActivityUtil.startActivityByIntent(this, CommonWebView.class, intent);
	}
	/**
	 * Reads all four fields and digests both new-password entries with str2MD5. Modes 0 and 1 must
	 * first pass isValidate; mode 2 leaves its checks to modifyPassword.
	 */
	@OnClick({R.id.regibtn})
	protected void affirmRegistration(View view) {
		String reginum = StringUtils.getEdtText(mReginum).trim();
		String regipwd = StringUtils.str2MD5(
				StringUtils.getEdtText(mRegipwd)).trim();
		String regiConfirm = StringUtils.str2MD5(
				StringUtils.getEdtText(mRegiConfirm))
				.trim();
		String regiCode = StringUtils.getEdtText(mRegiCode).trim();
		if (intentType == 0) {
			if (isValidate(reginum, regipwd, regiConfirm, regiCode)) {
				regist(reginum, regipwd, regiCode);
			}
		} else if (intentType == 1) {
			if (isValidate(reginum, regipwd, regiConfirm, regiCode)) {
				forgetPassword(reginum, regipwd, regiCode);
			}
		} else if (intentType == 2) {
			// In mode 2 the old password is digested before it is passed on, so the old and new
			// values can be compared as digests.
			modifyPassword(StringUtils.str2MD5(reginum),
					regipwd, regiConfirm);
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: old password empty, new
	 * password empty, new password failing checkPwd, confirm empty, new and confirm digests
	 * differing, old digest equal to new. Emptiness is read from the raw fields. The request is
	 * sent with GlobalParams.carOwnerSeq only when every check passes.
	 */
	private void modifyPassword(String reginum, String regipwd,
			String regiConfirm) {
		if (StringUtils.isEmpty(StringUtils.getEdtText(mReginum).trim())) {
			Toast.makeText(CarnestApplication.mContext, "旧密码不能为空！",
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(StringUtils.getEdtText(mRegipwd).trim())) {
			Toast.makeText(CarnestApplication.mContext, "新密码不能为空！",
					Toast.LENGTH_SHORT).show();
		} else if (!PhoneUtils.checkPwd(StringUtils.getEdtText(mRegipwd).trim())) {
			Toast.makeText(CarnestApplication.mContext, "新密码输入错误！",
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(StringUtils.getEdtText(mRegiConfirm)
				.trim())) {
			Toast.makeText(CarnestApplication.mContext, "确认密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtils.isEquals(regipwd, regiConfirm)) {
			Toast.makeText(CarnestApplication.mContext, "两次输入新密码不一致！",
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEquals(reginum, regipwd)) {
			Toast.makeText(CarnestApplication.mContext, "新密码与旧密码不能相同",
					Toast.LENGTH_SHORT).show();
		} else {
			// The progress cover is kept in mCover so that both callbacks can hide it.
			mCover = AnimationUtils.showProgress(this);
			new AccountTask().modifyPassword(GlobalParams.carOwnerSeq,
					reginum, regipwd,
					new BaseStringRequestCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							AnimationUtils.hideProgress(mCover);
							Toast.makeText(CarnestApplication.mContext,
									"登录密码修改成功！", Toast.LENGTH_SHORT).show();
							// On success the login screen is started and this screen is closed.
							ActivityUtil.start(
									PersonalRegistActivity.this,
									PersonalLoginActivity.class);
							finish();
						}

						@Override
						public void onFailure(String failureMsg) {
							AnimationUtils.hideProgress(mCover);
							// Failure text naming UnknownHostException or TimeoutException is
							// shown as a network timeout; any other text is shown as it is.
							if (failureMsg
									.contains("UnknownHostException")
									|| failureMsg
											.contains("TimeoutException")) {
								Toast.makeText(
										CarnestApplication.mContext,
										"网络请求超时",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										CarnestApplication.mContext,
										failureMsg, Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
		}
	}

	/**
	 * Sends the phone, code and digested new password in the map built by getForgetPwdMap. Success
	 * closes this screen. No progress cover is shown for this request.
	 */
	private void forgetPassword(String reginum, String regipwd,
			String regiCode) {
		new AccountTask().forgetPassword(ParamsMappingUtils
				.getForgetPwdMap(reginum, regiCode, regipwd),
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						Toast.makeText(CarnestApplication.mContext,
								"修改密码成功！", Toast.LENGTH_LONG).show();
						finish();
					}

					@Override
					public void onFailure(String failureMsg) {
						if (failureMsg
								.contains("UnknownHostException")
								|| failureMsg
										.contains("TimeoutException")) {
							Toast.makeText(
									CarnestApplication.mContext,
									"网络请求超时",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(
									CarnestApplication.mContext,
									failureMsg, Toast.LENGTH_LONG)
									.show();
						}
					}
				});
	}

	/**
	 * Registers with the phone, code and digested password, plus the fixed values 2 and "待审核" in
	 * the map. On success it starts the login screen without finishing this one.
	 */
	private void regist(String reginum, String regipwd, String regiCode) {
		new AccountTask().regist(ParamsMappingUtils
				.getRegistMap(reginum, regiCode, regipwd, 2, "待审核"),
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						Toast.makeText(CarnestApplication.mContext, "恭喜，注册成功",Toast.LENGTH_LONG).show();
						ActivityUtil.start(PersonalRegistActivity.this, PersonalLoginActivity.class);
					}

					@Override
					public void onFailure(String failureMsg) {
						if (failureMsg.contains("UnknownHostException")
								|| failureMsg.contains("TimeoutException")) {
							Toast.makeText(CarnestApplication.mContext, "网络请求超时", Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(CarnestApplication.mContext,
									failureMsg, Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * Checks in order the phone format, a non-empty password, the password rule, a digest match
	 * with the confirm field and a non-empty code. The first failure shows a toast and returns
	 * false. The password checks read mRegipwd and mRegiConfirm directly, so checkPwd sees the
	 * trimmed raw text and not a digest.
	 */
	private boolean isValidate(String reginum, String regipwd,
			String regiConfirm, String regiCode) {
		boolean result = false;
		if (!PhoneUtils.isPhone(reginum)) {
			Toast.makeText(CarnestApplication.mContext, "输入手机号码有误",
					Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(StringUtils.getEdtText(mRegipwd).trim())) {
			Toast.makeText(CarnestApplication.mContext, "密码不能为空",
					Toast.LENGTH_LONG).show();
		} else if (!PhoneUtils.checkPwd(StringUtils.getEdtText(mRegipwd).trim())) {
			Toast.makeText(CarnestApplication.mContext, "密码输入错误",
					Toast.LENGTH_LONG).show();
		} else if (!StringUtils.isEquals(StringUtils.str2MD5(StringUtils.getEdtText(mRegipwd)).trim(),
				StringUtils.str2MD5(StringUtils.getEdtText(mRegiConfirm)).trim())) {
			Toast.makeText(CarnestApplication.mContext,
					"两次输入的密码不一致", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(StringUtils.getEdtText(mRegiCode).trim())) {
			Toast.makeText(CarnestApplication.mContext, "验证码不能为空",
					Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Shows a single-message success dialog under the tag "regibtn"; dismissing it runs
	 * delayOrderlistener.
	 */
	private void showRegistSuccessDialog(){
		FragmentManager fm = this.getSupportFragmentManager();
		SingleInfoDialogFragment dialog = (SingleInfoDialogFragment) DialogFragmentFactory.getSingleInfoDialog("恭喜你注册成功", "快乐驾车，蛋定生活，立即体验车蛋服务。", delayOrderlistener,true);
		dialog.show(fm, "regibtn");
	}

	/**
	 * On dismiss, opens login with the raw phone and password text as the username and pwd extras,
	 * then closes this screen.
	 */
	DialogInterface.OnDismissListener delayOrderlistener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			Intent intent = new Intent();
			intent.putExtra("username", StringUtils.getEdtText(mReginum));
			intent.putExtra("pwd", StringUtils.getEdtText(mRegipwd));
			ActivityUtil.startActivityByIntent(PersonalRegistActivity.this, PersonalLoginActivity.class, intent);
			finish();
		}
	};

	/**
	 * Opens MainActivity and closes this screen when the dialog button is pressed.
	 */
	DialogInterface.OnClickListener orderNowlistener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			ActivityUtil.start(PersonalRegistActivity.this, MainActivity.class);
			finish();
		}
	};

	/**
	 * Requests an SMS code for the phone field: message type "1" for registration and "3" for
	 * reset, while mode 2 keeps the default "1". Unlike affirmRegistration, this method does not
	 * trim the phone text.
	 */
	@OnClick({ R.id.getcode })
	protected void getIdentifyingCode(View view) {
		String reginum = StringUtils.getEdtText(mReginum);
		String messageType = "1";
		if (intentType == 0) {
			messageType = "1";
		} else if (intentType == 1) {
			messageType = "3";
		}
		if (StringUtils.isEmpty(reginum)) {
			Toast.makeText(CarnestApplication.mContext, "手机号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!PhoneUtils.isPhone(reginum)) {
			Toast.makeText(CarnestApplication.mContext, "您输入的手机号码不正确，请重新输入",
					Toast.LENGTH_SHORT).show();
		} else {
			// The button is disabled before the request so repeated taps cannot send a second one;
			// each callback path enables it again, either directly or when the countdown ends.
			setUnClickable();
			// The timestamp is the current time with milliseconds and a numeric zone offset.
			new AccountTask().getMsgCode(reginum, messageType, DateUtils
					.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSSZ"),
					new BaseStringRequestCallBack<String>() {

						@Override
						public void onStart() {
							mCover = AnimationUtils.showProgress(PersonalRegistActivity.this);
							super.onStart();
						}

						/**
						 * 发送短信成功之后就隐藏掉狂转的图标
						 */
						@Override
						public void onSuccess(String result) {
							AnimationUtils.hideProgress(mCover);
							// Starts a 120-second countdown with one-second ticks; the reference
							// is kept so that onDestroy can cancel it.
							time = new TimeCount(120000, 1000);
							time.start();
						}

						@Override
						public void onFailure(String failureMsg) {
							AnimationUtils.hideProgress(mCover);
							// These two exact messages bring back the plain "获取验证码" label; any
							// other failure shows the retry label.
							if (StringUtils.isEquals("手机号已注册",
									failureMsg)
									|| StringUtils.isEquals("手机号未注册",
											failureMsg)) {
								enableGetCode();
							} else {
								enableGetCodeAgain();
							}
							if (failureMsg.contains("UnknownHostException")
									|| failureMsg.contains("TimeoutException")) {
								Toast.makeText(
										CarnestApplication.mContext,
										"网络请求超时",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										CarnestApplication.mContext,
										failureMsg, Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
		}
	}

	/**
	 * Gives the code button the retry label, blue text and the normal style, and makes it
	 * clickable.
	 */
	private void enableGetCodeAgain() {
		mCodeRequirement.setText("重新获取验证码");
		mCodeRequirement.setTextColor(ResourceUtils.getColor(R.color.blue2));
		mCodeRequirement.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_button_style));
		mCodeRequirement.setClickable(true);
	}

	/**
	 * Same as enableGetCodeAgain but with the first-request label.
	 */
	private void enableGetCode() {
		mCodeRequirement.setText("获取验证码");
		mCodeRequirement.setTextColor(ResourceUtils.getColor(R.color.blue2));
		mCodeRequirement.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_button_style));
		mCodeRequirement.setClickable(true);
	}

	/**
	 * Grey background and white text mark the code button as locked.
	 */
	private void setUnClickable() {
		mCodeRequirement.setBackgroundColor(Color.GRAY);
		mCodeRequirement.setTextColor(Color.WHITE);
		mCodeRequirement.setClickable(false);
	}

	/**
	 * Null until the first successful code request; each success puts a new timer here.
	 */
	private TimeCount time;

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from touching the button after the screen is gone.
		if (time != null) {
			time.cancel();
			time = null;
		}
		super.onDestroy();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Both values are in milliseconds, as CountDownTimer takes them.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the count reaches zero, the button offers a retry.
			enableGetCodeAgain();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mCodeRequirement.setClickable(false);
			// Integer division drops the remainder, so 119400 ms left shows "119秒后重试".
			mCodeRequirement.setText(millisUntilFinished / 1000 + "秒后重试");
			setUnClickable();
		}
	}
}
