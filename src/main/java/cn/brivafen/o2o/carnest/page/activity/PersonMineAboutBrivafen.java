/*
 * Renders the about screen: the installed version name, an on-demand check for a newer version,
 * and links to the agreement, introduction, feedback and social pages. checkUpdate stores the
 * server's version code in GlobalParams.updateVersionCode. updateView, run from onResume, compares
 * that code with the installed one to pick the status text, link colour and badge. A required
 * update goes straight to UpdateVersion.stillUpdate, while an optional one shows a dialog whose
 * cancellation highlights the update link.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.engine.update.UpdateVersion;
import cn.brivafen.o2o.carnest.entity.UpdateInfo;
import cn.brivafen.o2o.carnest.page.fragment.dialog.StyledOkCancelDialogFragment;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.carnest_person_mine_about_app)
public class PersonMineAboutBrivafen  extends ProgressBarActivity {
	
	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;

	@ViewInject(R.id.about_brivafen_layout)
	ViewGroup aboutBrivafenLayout; 
	//版本、最新版本号
	@ViewInject(R.id.now_versions)
	private TextView version;
	//检查更新
	@ViewInject(R.id.aboutapp_update)
	private TextView aboutView;
	
	/**
	 * Holds the dialog returned for an optional update.
	 */
	private StyledOkCancelDialogFragment showUpdataDialog;
	
	@ViewInject(R.id.imageView_jiaobiao)
	private ImageView badgeView;
	
	/**
	 * Status text that updateView writes into aboutView. showHasUpVersion changes this field
	 * without calling setText, so its new value appears on the next updateView.
	 */
	private String aboutText = "当前已是最新版本"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		setNavigation();
		//版本、最新版本号
		version.setText("当前版本:  V "+PhoneUtils.getVersionName(this));
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a version code fetched earlier in the session shows when the
		// user returns here.
		updateView();
	}
	
	private void setNavigation(){
		aboutBrivafenLayout.setBackgroundColor(Color.WHITE);
		new NavigationController(this, mNavigation).setCommonNavigation("关于示例");
	}
    
	
	
	@OnClick(R.id.aboutapp_update)
	protected void checkUpdate(View view) {
		mCover = AnimationUtils.showProgress(this);
		// The path is the check endpoint, then the installed version code, then a fixed 1, joined
		// with slashes.
		String url = ConstantValues.SERVICE_VERSIONCHECK.toString()+"/"+PhoneUtils.getVersionCode(getApplication())+"/1";
		new BaseRequestHandler().send(url,
				HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						AnimationUtils.hideProgress(mCover);
						// An empty body only hides the progress cover.
						if (!StringUtils.isEmpty(result)) {
							 UpdateInfo updateInfo = new Gson().fromJson(result, UpdateInfo.class);
							 GlobalParams.updateVersionCode = updateInfo.getVersionCode();
							// A positive isRequiredUpdate starts the forced update with no dialog.
							// Zero or a negative value offers the optional dialog instead.
							if (updateInfo.getIsRequiredUpdate()>0) {	
								new UpdateVersion(PersonMineAboutBrivafen.this).stillUpdate(updateInfo.getDownloadUrl());
							}else{
								showUpdataDialog = new UpdateVersion(PersonMineAboutBrivafen.this).showUpdataDialog(null , updateInfo.getDescription() ,
										updateInfo.getDownloadUrl() ,getSupportFragmentManager() ,new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(
													DialogInterface arg0) {
												showHasUpVersion();//关闭取消更新对话框后  显示窗口变蓝
											}
									});
							}
						}
						
					}
					@Override
					public void onFailure(String failureMsg) {
						AnimationUtils.hideProgress(mCover);
					}
				});


	}
	
	private void showHasUpVersion(){
		aboutText = "当前有最新版本"; 
		aboutView.setTextColor(getResources().getColor(R.color.blue_tv));
		badgeView.setVisibility(View.VISIBLE);
	}
	
	private void updateView(){
		// With no stored code, for example before any check has run, the status text is cleared.
		if (StringUtils.isEmpty(GlobalParams.updateVersionCode)) {
			aboutText = "";
		}else{
			// Both codes must parse as integers, or parseInt throws NumberFormatException.
			// Example: stored 12 against installed 11 gives the highlighted newer-version state,
			// and 11 against 11 gives the up-to-date text.
			int lastVersion = Integer.parseInt(GlobalParams.updateVersionCode);
			int currentVersion = Integer.parseInt(PhoneUtils.getVersionCode(getApplicationContext()));
			if (lastVersion<=currentVersion) {
				aboutText = "当前已是最新版本"; 
			}else{
				aboutText = "当前有最新版本"; 
				aboutView.setTextColor(getResources().getColor(R.color.blue_tv));
				badgeView.setVisibility(View.VISIBLE);
			}
		}
		aboutView.setText(aboutText);
	}
	
	
	//意见反馈
	@OnClick(R.id.mine_person_feedback)
	private void feedback(View view) {

		ActivityUtil.start(this, PersonalMineFeedbackActivity.class);
		
	}
	
	//用户协议
	@OnClick(R.id.profile)
	private void profile(View view) {

		// Both web links open in CommonWebView, which receives the address under URL and the
		// screen title under WEB_TITLE.
		String uRL = "http://opr.vendor.example/agreement.html";
		Intent intent = new Intent();
		intent.putExtra("URL", uRL);
		intent.putExtra("WEB_TITLE", getResources().getString(R.string.user_protocol));
    	ActivityUtil.startActivityByIntent(this, CommonWebView.class, intent);
		
	}

	//产品简介
	@OnClick(R.id.brivafen_introduce)
	@SuppressLint("SetJavaScriptEnabled")
	private void brivafenIntroduce(View view) {

		String uRL = "http://opr.vendor.example/about.html";
		Intent intent = new Intent();
		intent.putExtra("URL", uRL);
		intent.putExtra("WEB_TITLE", getResources().getString(R.string.brivafen_box_introduce));
    	ActivityUtil.startActivityByIntent(this, CommonWebView.class, intent);
		
	}
	
	/**
	 * Hands the address to whichever external app handles ACTION_VIEW for it. startActivity throws
	 * ActivityNotFoundException if no app does.
	 */
	private void openUrl(String uRL){
		Intent i = new Intent();  
	    i.setAction(Intent.ACTION_VIEW);  
	    i.setData(Uri.parse(uRL));  
	    startActivity(i);
	}
	
	//新浪微博
	@OnClick(R.id.weibo_url)
	private void weiboUrl(View view) {

		// Opened externally through openUrl rather than in CommonWebView.
		openUrl("http://weibo.com/vendor-account");
	}
	//微信公众号
	@OnClick(R.id.weixin_url)
	private void weixinUrl(View view) {

		ActivityUtil.start(this, WeiXinActiviy.class);
	}
	//公司官网
	@OnClick(R.id.company_url)
	private void companyUrl(View view) {

		openUrl("http://www.vendor.example/");
	}
}
