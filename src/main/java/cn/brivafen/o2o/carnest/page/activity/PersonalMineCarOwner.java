/*
 * Shows the car owner's detail screen with bound phone, nickname, password and address rows plus
 * the avatar, each row opening its own edit screen. The text is refilled in every onResume, so
 * edits made in those screens appear on return. A new avatar goes through onActivityResult, which
 * saves the picked image to a file and posts TAG_UPLOAD_HEADER; this activity's own event handler
 * then uploads the file to UPLOAD_FILE, passes the returned path to uploadCarOwnerHeader and, on
 * success, posts TAG_SHOW_HEADER so subscribers such as PersonalMineActivity redraw from the local
 * file. Logout ends the server session, marks the stored User as logged out and resets shared
 * state before starting MainActivity.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.engine.view.LocalPictureSelectHandler;
import cn.brivafen.o2o.carnest.entity.ErrorMessage;
import cn.brivafen.o2o.carnest.entity.EventByTag;
import cn.brivafen.o2o.carnest.entity.MainState;
import cn.brivafen.o2o.carnest.entity.User;
import cn.brivafen.o2o.carnest.page.fragment.PersonalModifyCommonInfoFragment;
import cn.brivafen.o2o.carnest.page.view.CircleImageView;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.EventUtils;
import cn.brivafen.o2o.carnest.utils.ImageUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.File;

@ContentView(R.layout.carnest_person_mine_detail)
public class PersonalMineCarOwner extends ProgressBarActivity {

	@ViewInject(R.id.bind_phone)
	View mPhone;
	@ViewInject(R.id.update_nickname)
	View mNickname;
	@ViewInject(R.id.update_pwd)
	View mPwd;
	@ViewInject(R.id.update_pwd)
	View mModifyPwd;
	@ViewInject(R.id.module_title)
	TextView title;
	@ViewInject(R.id.common_title_sos)
	TextView sos;
	@ViewInject(R.id.person_photo)
	CircleImageView mPic;
	@ViewInject(R.id.common_title_arrow)
	ImageView arrow;
	@ViewInject(R.id.address_manager)
	View addressManager;
	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;
	/**
	 * Server path returned by the file upload, handed on to uploadCarOwnerHeader.
	 */
	private String uploadPath;

	private void setDefault() {
		if (CarnestApplication.currentUser != null) {
			// 设置绑定电话号码内容
			TextView bindPhone = (TextView) mPhone
					.findViewById(R.id.mine_detail_right_text);
			bindPhone.setText(CarnestApplication.currentUser.getOwnerTel() == null ? ""
					: CarnestApplication.currentUser.getOwnerTel());
			// 设置昵称内容
			TextView mNicknameText = (TextView) mNickname
					.findViewById(R.id.mine_detail_right_text);
			mNicknameText.setText(CarnestApplication.currentUser
					.getOwnerNickName() == null ? ""
					: CarnestApplication.currentUser.getOwnerNickName());
		}
		// Nicknames longer than 18 characters are drawn at text size 12 instead of the layout's
		// size.
		if (CarnestApplication.currentUser != null
				&& CarnestApplication.currentUser.getOwnerNickName() != null
				&& CarnestApplication.currentUser.getOwnerNickName().length() > 18) {
			TextView mNicknameText = (TextView) mNickname
					.findViewById(R.id.mine_detail_right_text);
			mNicknameText.setTextSize(12);
		}
		((TextView) mPhone.findViewById(R.id.mine_detail_left_text))
				.setText("绑定手机");
		((TextView) mPwd.findViewById(R.id.mine_detail_right_text))
				.setText("修改");
		((TextView) mPwd.findViewById(R.id.mine_detail_left_text))
				.setText("登录密码");
		((TextView) mNickname.findViewById(R.id.mine_detail_left_text))
				.setText("昵称");
		((TextView) addressManager.findViewById(R.id.mine_detail_left_text))
				.setText("收货地址");
		((TextView) addressManager.findViewById(R.id.mine_detail_right_text))
				.setText("管理");

		if (CarnestApplication.headerFile != null) {
			setHeader(CarnestApplication.headerFile);
		}

	}

	public void onEventMainThread(EventByTag eventByTag) {
		if (EventUtils.isValid(eventByTag,
				"TAG_SHOW_HEADER", null)) {
			// Only a File object is shown; an ErrorMessage in the event is ignored.
			if (!(eventByTag.getObj() instanceof ErrorMessage)) {
				File headerFile = (File) eventByTag.getObj();
				setHeader(headerFile);
			}
		} else if (EventUtils.isValid(eventByTag,
				"TAG_UPLOAD_HEADER", null)) {
			// The upload starts first, and the local file is shown at once without waiting for the
			// server.
			File headerFile = (File) eventByTag.getObj();
			upload(headerFile);
			setHeader(headerFile);
		}
	}

	private void setHeader(File headerFile) {
		mPic.setImageBitmap(ImageUtils
				.getSmallBitmap(headerFile.getAbsolutePath()));
	}

	private void setNavigation() {
		new NavigationController(this, mNavigation).setCommonNavigation("我的详情");
	}

	/**
	 * Progress cover created in onCreate and removed by hideProgress.
	 */
	private ViewGroup mCover;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// Registered as sticky so a TAG_SHOW_HEADER event posted before this screen opened is
		// delivered at once.
		EventBus.getDefault().registerSticky(this);
		setNavigation();
		mCover = AnimationUtils.showProgress(PersonalMineCarOwner.this);
		// Added to CarnestApplication.activityStack so that logout's clearActivityStack call
		// covers this screen too.
		CarnestApplication.activityStack.add(this);
		hideProgress();
	}

	private void hideProgress() {
		Handler handler = new Handler();
		// The cover is removed after a fixed 2000 ms, not when any loading finishes.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AnimationUtils.hideProgress(mCover);
			}
		}, 2000);
	}

	@Override
	protected void onResume() {
		// setDefault runs on each resume, so a phone or nickname changed in the edit screens shows
		// on return.
		setDefault();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void upload(final File headerFile) {
		AnimationUtils.showProgress(this);
		// 调用上传图片接口
		RequestParams params = new RequestParams();
		// A missing file only shows the failure toast; no request is sent.
		if (!headerFile.exists()) {
			// 上传失败
			Toast.makeText(CarnestApplication.mContext, "上传失败！",
					Toast.LENGTH_LONG).show();
		} else {
			// Step one: multipart POST of the file under the field name myfile; the response
			// string is taken as the stored path.
			params.addBodyParameter("myfile", headerFile);
			new BaseRequestHandler().send(ConstantValues.UPLOAD_FILE
					.toString(), HttpRequest.HttpMethod.POST, null, params,
					new BaseStringRequestCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							uploadPath = result;
							if (!StringUtils.isEmpty(uploadPath)) {
								// Step two links the uploaded path to the owner identified by
								// GlobalParams.carOwnerSeq.
								AccountTask task = new AccountTask();
								task.uploadCarOwnerHeader(GlobalParams.carOwnerSeq,
										uploadPath,
										new BaseStringRequestCallBack<String>() {
											@Override
											public void onSuccess(
													String result) {
												AnimationUtils
														.hideProgress(mCover);
												CarnestApplication.updateCarOwnerPic(result);
												// 上传成功
												Toast.makeText(
														CarnestApplication.mContext,
														"上传成功！",
														Toast.LENGTH_LONG).show();
												// 发送事件

												EventBus.getDefault()
														.post(EventByTag
																.getDefault(
																		headerFile,
																		"TAG_SHOW_HEADER"));
											}

											@Override
											public void onFailure(
													String failureMsg) {
												AnimationUtils
														.hideProgress(mCover);
											}
										});

							} else {
								AnimationUtils.hideProgress(mCover);
								// 上传失败
								Toast.makeText(CarnestApplication.mContext, "上传失败！",
										Toast.LENGTH_LONG).show();
							}

						}

						@Override
						public void onFailure(String failureMsg) {
							AnimationUtils.hideProgress(mCover);
							Toast.makeText(CarnestApplication.mContext,
									failureMsg, Toast.LENGTH_LONG).show();
						}

					});
		}
	}

	@OnClick({ R.id.logout })
	public void logout(View view) {
		AnimationUtils.showProgress(this);
		AccountTask task = new AccountTask();
		// The server logout is keyed by the owner's phone number.
		task.logout(CarnestApplication.currentUser.getOwnerTel(),
				new BaseStringRequestCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						// hasLogin -1 and a sticky MainState(1) record the logged-out state; being
						// sticky, the MainState is also handed to a subscriber that registers
						// later with registerSticky.
						GlobalParams.hasLogin = -1;
						EventBus.getDefault().postSticky(
								new MainState(1));
						AnimationUtils.hideProgress(mCover);
						Toast.makeText(CarnestApplication.mContext, "注销成功",
								Toast.LENGTH_LONG).show();
						//将登录标示置为false
						try {
							// The stored User row with the same phone is flagged as logged out; a
							// DbException is only printed and logout carries on.
							User savedUser = CarnestApplication.mDao.findFirst(Selector.from(User.class).
									where("ownerTel", "=", CarnestApplication.currentUser.getOwnerTel()));
							if(savedUser != null){
								savedUser.setLogin(false);
								CarnestApplication.mDao.update(savedUser);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
						// These run after the database update above, which reads currentUser's
						// phone number.
						CarnestApplication.clearActivityStack();
						CarnestApplication.clearAll();
						GlobalParams.clearAll();
						PersonalMineCarOwner.this.finish();
						ActivityUtil.start(PersonalMineCarOwner.this,MainActivity.class);
					}

					@Override
					public void onFailure(String failureMsg) {
						AnimationUtils.hideProgress(mCover);
						// Host lookup and timeout failures are recognised by substring and shown
						// as one network-timeout message; any other message is shown as it is.
						if(failureMsg.contains("UnknownHostException") || failureMsg.contains("TimeoutException")){
							Toast.makeText(CarnestApplication.mContext, "网络请求超时",
									Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(CarnestApplication.mContext, failureMsg,
								Toast.LENGTH_LONG).show();
						}
					}
				});

	}

	@OnClick({ R.id.update_pwd })
	public void updatePwd(View view) {
		Intent intent = new Intent();
		// PersonalRegistActivity is opened with type 2, the value this screen sends for the
		// password row.
		intent.putExtra("type", 2);
		ActivityUtil.startActivityByIntent(this,
				PersonalRegistActivity.class, intent);
	}

	@OnClick({ R.id.update_nickname })
	public void updateNickName(View view) {
		ActivityUtil.start(this, PersonalNickname.class);
		// The new activity is created only after this click handler returns, so setting
		// updateCarInfo after start still comes before it; a null nickname is stored as an empty
		// string.
		GlobalParams.updateCarInfo = CarnestApplication.currentUser
				.getOwnerNickName() == null ? "" : CarnestApplication.currentUser
				.getOwnerNickName();
	}

	@OnClick({ R.id.bind_phone })
	public void updatePhoneNumber(View view) {
		Intent intent = new Intent();
		intent.putExtra("modify_type", PersonalModifyCommonInfoFragment.TYPE_PHONE_NUMBER);
		ActivityUtil.startActivityByIntent(this,
				PersonalModifyCarOwnerInfo.class, intent);
	}

	@OnClick({ R.id.person_photo })
	public void trackPhoto(View view) {
		final LocalPictureSelectHandler localHandler = new LocalPictureSelectHandler();
		localHandler.trackPhoto(PersonalMineCarOwner.this);
	}

	@OnClick({R.id.address_manager})
	public void addressManger(View view) {
		// itemType 5 is sent to OrderHandlerWebView for the address page, beyond the 0 to 4 values
		// the mine screen sends for orders.
		ActivityUtil.startActivityByIntent(this, OrderHandlerWebView.class, new Intent().putExtra("itemType", 5));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		final LocalPictureSelectHandler localHandler = new LocalPictureSelectHandler();
		// postResult turns the picker result into a Bitmap; a null Bitmap skips saving and upload.
		Bitmap picture = localHandler.postResult(PersonalMineCarOwner.this, resultCode, data);
		// 选好的照片存成文件，交给上传头像（TAG_UPLOAD_HEADER）
		if (picture != null && ImageUtils.saveBitmap2file(picture, "header_upload.png")) {
			// post delivers the event to this activity's onEventMainThread, which starts the
			// upload and shows the picture.
			EventBus.getDefault().post(EventByTag.getDefault(new File(Environment.getExternalStorageDirectory(), "header_upload.png"), "TAG_UPLOAD_HEADER"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
