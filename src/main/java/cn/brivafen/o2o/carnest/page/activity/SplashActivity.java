/*
 * Shows a splash screen that first asks the server whether a newer version exists, then either
 * shows a three-page first-run guide or starts the app directly. Start-up runs on a worker thread.
 * It reads the last logged-in phone number from preferences, opens that user's database and logs
 * in automatically through AccountTask. The login result comes back as an EventByTag "TAG_LOGIN"
 * on EventBus and is handled on both the main thread and a background thread. A successful login
 * leads through a state check to MainActivity with MainState(2). A missing user, a failed login or
 * a failed state check leads to MainActivity with MainState(1). While the optional update dialog
 * is open, the chosen page is kept in delayStartPage and opened when the dialog is cancelled.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.db.CarnestDaoConfig;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BrivafenStateController;
import cn.brivafen.o2o.carnest.engine.http.task.MessageHintVisibleTask;
import cn.brivafen.o2o.carnest.engine.http.task.TerminalTask;
import cn.brivafen.o2o.carnest.engine.update.UpdateVersion;
import cn.brivafen.o2o.carnest.entity.Empty;
import cn.brivafen.o2o.carnest.entity.ErrorMessage;
import cn.brivafen.o2o.carnest.entity.EventByTag;
import cn.brivafen.o2o.carnest.entity.MainState;
import cn.brivafen.o2o.carnest.entity.UpdateInfo;
import cn.brivafen.o2o.carnest.entity.User;
import cn.brivafen.o2o.carnest.page.fragment.dialog.StyledOkCancelDialogFragment;
import cn.brivafen.o2o.carnest.service.ConfigrationService;
import cn.brivafen.o2o.carnest.service.EventTaskService;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.PreferencesUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.splash_activity)
public class SplashActivity extends FragmentActivity {

	/**
	 * Name of the private preferences file that holds the first-run flag "isInFirst".
	 */
	private final String CARNEST_CONFIG="CARNEST_CONFIG";

	@ViewInject(R.id.leader_viewpager)
	ViewPager viewPager;
	/**
	 * The guide pages built by getViewList; the pager adapter reads pages from this list by
	 * position.
	 */
	List<View> leaderPagerList;

	@ViewInject(R.id.pb)
	ProgressBar mPb;
	/**
	 * The guide page whose 1-based position equals this value gets the click handler that starts
	 * initialisation.
	 */
	static final int LEADERPAGERSUM=3;
	/**
	 * Set by changeListener: false while the user drags (state 1), true while the pager settles
	 * (state 2) and after each idle (state 0).
	 */
	private boolean misScrolled;

	//更新版本对话框
	private StyledOkCancelDialogFragment showUpdataDialog;
	/**
	 * Page to open when the update dialog is cancelled; startLoginPage or startMainPage sets it
	 * only while the dialog is still showing.
	 */
	Class<?> delayStartPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(android.R.style.Animation_Toast);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// Registers before checkUpdate so that login events posted later reach the onEvent
		// handlers.
		EventBus.getDefault().register(this);
		// init is called only from the update-check callback, on success or failure, so the
		// first-run check waits for the server's answer.
		checkUpdate();

	}

	private void init(){
		if(isFirstOpened()){
			initOnFirst();
		}else{
			initNormal();
		}
	}

	private void initOnFirst(){
		// The first-run flag is cleared at once, so the guide shows only once even if the user
		// leaves before reaching the last page.
		new TerminalTask().markTerminal();
		setSharedPreferences(false);
		initView();
	}

	private void initNormal(){
		mPb.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.GONE);
		asyncInit();
	}


	/*
	检查是否有版本更新。
	 */
	public void checkUpdate(){
		// The URL is the version-check base plus "/<installed version code>/1".
		String url = ConstantValues.SERVICE_VERSIONCHECK.toString() + "/" + PhoneUtils.getVersionCode(getApplication()) + "/1";
		new BaseRequestHandler().send(url, HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
			@Override
			public void onSuccess(String str) {
				// An empty body carries no update info, so the installed version code is stored as
				// the latest one.
				if(!StringUtils.isEmpty(str)) {
					UpdateInfo updateInfo = new Gson().fromJson(str,UpdateInfo.class);
					GlobalParams.updateVersionCode=updateInfo.getVersionCode();
					// A positive isRequiredUpdate forces the update through stillUpdate; otherwise
					// an optional dialog is shown that the user can cancel.
					if(updateInfo.getIsRequiredUpdate()>0){
						new UpdateVersion(SplashActivity.this).stillUpdate(updateInfo.getDownloadUrl());
					}else{
						//如果非强制更新，显示提示更新dialog
						showUpdataDialog=new UpdateVersion(SplashActivity.this).showUpdataDialog(null, updateInfo.getDescription(),updateInfo.getDownloadUrl(),getSupportFragmentManager(), new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Uses the same lock as the synchronized startLoginPage and
								// startMainPage. A page chosen on another thread is therefore
								// either stored before this check and started here, or started
								// directly once showUpdataDialog is null.
								synchronized (SplashActivity.this) {
									showUpdataDialog = null;
									if(delayStartPage != null){
										ActivityUtil.startByFade(SplashActivity.this, delayStartPage);
										finishSplash();
									}
								}
							}
						});
					}
				}else{
					GlobalParams.updateVersionCode= PhoneUtils.getVersionCode(SplashActivity.this);
				}
				// Start-up continues right after the dialog is shown, so login runs behind the
				// dialog.
				init();
			}

			@Override
			public void onFailure(String str) {
				init();
			}
		});
	}

	/**
	 * 保存是否第一次打开APP
	 */
	private void setSharedPreferences(boolean isInFirst){
		SharedPreferences mySharedPreferences= getSharedPreferences(CARNEST_CONFIG,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("isInFirst", isInFirst);
		editor.commit();
	}


	/**
	 * 获取是否第一次打开app
	 * @return
	 */
	private boolean isFirstOpened(){
		SharedPreferences mySharedPreferences= getSharedPreferences(CARNEST_CONFIG,
				Activity.MODE_PRIVATE);
		// Defaults to true, so a fresh install with no stored key counts as a first open.
		boolean isInFirst = mySharedPreferences.getBoolean("isInFirst", true);
		return isInFirst;
	}

	private void initView(){
		mPb.setVisibility(View.INVISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		getViewList();
		setAdapter();
		viewPager.setOnPageChangeListener(changeListener);
	}

	/**
	 * set viewpager adapter
	 */
	private void setAdapter() {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object obj) {
				// Each page view is its own key: instantiateItem returns the view, so matching is
				// by identity.
				return view==obj;
			}

			@Override
			public int getCount() {
				return leaderPagerList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Both destroyItem and instantiateItem index the same list, so a page view is
				// detached and added again rather than inflated again.
				container.removeView(leaderPagerList.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(leaderPagerList.get(position));
				return leaderPagerList.get(position);
			}
		});

	}

	/**
	 * The adapter reads the field it fills; pages are added in the order one, two, three after
	 * each is configured.
	 */
	private List<View> getViewList() {
		leaderPagerList=new ArrayList<View>();
		View viewFirst=inflateView();
		getLeaderView(viewFirst,R.drawable.carnest_leader_pager_one, 1);

		View viewSecond=inflateView();
		getLeaderView(viewSecond, R.drawable.carnest_leader_pager_two, 2);

		View viewThird=inflateView();
		getLeaderView(viewThird, R.drawable.carnest_leader_pager_three, 3);
		leaderPagerList.add(viewFirst);
		leaderPagerList.add(viewSecond);
		leaderPagerList.add(viewThird);
		return leaderPagerList;
	}

	/**
	 * 设置引导页每个页面对应的图片
	 * @param leaderView
	 * @param drawable
	 * @param pagePosition 页面序号，从1开始
	 */
	private void getLeaderView(View leaderView,int drawable, int pagePosition){
		ImageView iv=(ImageView)leaderView.findViewById(R.id.pager_image);
		iv.setBackgroundResource(drawable);
		//最后一页点击后进入应用
		if(pagePosition==LEADERPAGERSUM){
			iv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					viewPager.removeAllViews();
					asyncInit();
				}
			});
		}
	}

	/**
	 * @return inflate the leader page view
	 */
	private View inflateView(){
		// Inflates with no parent; the pager container attaches the view in instantiateItem.
		return LayoutInflater.from(this).inflate(R.layout.carnest_leader_page_activity_view,null);
	}

	ViewPager.OnPageChangeListener changeListener=new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int i) {

		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
				case 1:// 手势滑动中
					misScrolled = false;
					break;
				case 2:// 界面切换中
					misScrolled = true;
					break;
				case 0:
					 //最后一页，并且不是滑动状态，觉得已经到最后一页，初始化应用。
					if(viewPager.getCurrentItem() == viewPager.getAdapter().getCount() -1 && !misScrolled){
						viewPager.removeAllViews();
						asyncInit();//异步初始化应用
					}
					// Set back to true so that a later idle without a new drag does not start the
					// app again.
					misScrolled=true;
					break;
			}

		}
	};

	private void asyncInit() {

		// Runs on a new thread because initResource opens and queries a database.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The default "new" means no last user is stored, so the login path is taken.
				if(PreferencesUtils.getString(SplashActivity.this,"lastLoginedUser","new").equals("new")){
					startLoginPage();
				}else{
					initResource(PreferencesUtils.getString(SplashActivity.this, "lastLoginedUser"));
				}
			}
		}).start();
	}

	private void initResource(String curTelNumber) {
		List<User> users = initUser(curTelNumber);

		// Uses the first user marked as logged in. currentUser is set before autoLogin because the
		// main-thread login handler reads its password.
		if(!ListUtils.isEmpty(users)){
			GlobalParams.carOwnerSeq = users.get(0).getCarOwnerSeq();
			CarnestApplication.currentUser=users.get(0);
			autoLogin(users.get(0));
		}else{
			startLoginPage();
		}
	}

	private synchronized void startLoginPage(){
		// Both branches post a sticky MainState(1) so MainActivity can read it whenever it
		// registers; they differ only in whether the start waits for the dialog.
		if(showUpdataDialog != null && !showUpdataDialog.isDismiss()){
			EventBus.getDefault().postSticky(new MainState(1));
			delayStartPage = MainActivity.class;
		}else{
			EventBus.getDefault().postSticky(new MainState(1));
			ActivityUtil.start(this, MainActivity.class);
			finishSplash();
		}

	}

	/**
	 * get user information
	 *
	 * @return the users marked as logged in, or null on database error
	 */
	private List<User> initUser(String curTelNumber){

		List<User> users=null;
		try {
			// Each phone number gets its own database file "<number>.db", kept in
			// CarnestApplication.mDao for later use.
			CarnestApplication.mDao  = DbUtils.create(new CarnestDaoConfig(curTelNumber +
					".db", CarnestApplication.mContext));
			users = CarnestApplication.mDao.findAll(Selector.from(User.class).where("isLogin","=",true));
		} catch (DbException e1) {
			e1.printStackTrace();
		}

		return users;
	}

	private void finishSplash(){
		// Posts to the UI thread because callers include the worker thread and the EventBus
		// background handler.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SplashActivity.this.finish();
				mPb.setVisibility(View.GONE);
			}
		});
	}

	public void onEventMainThread(final EventByTag event) {
		if (StringUtils.isEquals(event.getTAG(), "TAG_LOGIN")) {
			// An Empty or ErrorMessage payload means the login failed.
			if (!(event.getObj() instanceof Empty) && !(event.getObj() instanceof ErrorMessage)){
				GlobalParams.hasLogin=1;
				// The user is saved with the password taken from currentUser, which initResource
				// set before logging in.
				new AccountTask().saveLoginedUser(((User) event.getObj()).getOwnerTel(), CarnestApplication.currentUser.getUserPassword(), (User) event.getObj());
				startService(new Intent(SplashActivity.this,ConfigrationService.class));
				getNewsHintVisible();
			}else{
				startLoginPage();
			}
		}

	}

	/**
	 * The same login event also arrives here on a background thread. On success it records the
	 * login and runs the state check, which decides the next page; a failed login is handled only
	 * by onEventMainThread.
	 */
	public void onEventBackgroundThread(final EventByTag event){
		if (StringUtils.isEquals(event.getTAG(), "TAG_LOGIN")) {
			if (!(event.getObj() instanceof Empty) && !(event.getObj() instanceof ErrorMessage)){
				GlobalParams.hasLogin=1;
				GlobalParams.carOwnerSeq=((User)event.getObj()).getCarOwnerSeq();
				checkBrivafenState();
			}
		}
	}

	/**
	 * 启动EventTaskService
	 */
	private void startEventTask(String action){
		Intent intent=new Intent();
		intent.setClass(SplashActivity.this,EventTaskService.class);
		intent.setAction(action);
		startService(intent);
	}

	/**
	 * 查询车无忧状态结果
	 */
	private void checkBrivafenState(){
		new BrivafenStateController().checkBrivafenState(new BrivafenStateController.RequestListener() {
			@Override
			public void onRequestSuccess() {
				//检查状态后，开启定时器获取车无忧状态。
				startEventTask(EventTaskService.ACTION_START_CARSTATE_REFRESH_TIMER);
				// The state-refresh timer is started before the main page opens.
				startMainPage();
			}

			@Override
			public void onRequestFailure() {
				//失败，跳到登录页面
				startLoginPage();
			}
		});
	}

	/**
	 * if user saved in local database before,it would log in automatically
	 *
	 * @param savedUser
	 */
	private void autoLogin(User savedUser) {
		// Returns nothing here; the result arrives later as the "TAG_LOGIN" event.
		new AccountTask().login(savedUser.getOwnerTel(), savedUser.getUserPassword());
	}

	/**
	 * 获取是否有待处理订单和通知
	 */
	private void getNewsHintVisible(){
		// result[0] and result[1] in onPostExecute correspond to these two URLs in this order.
		String[] url = {ConstantValues.ORDER_TYPE_MESSAGE_NUMBER.toString(), ConstantValues.MESSAGE_TYPE_MESSAGE_NUMBER.toString()};
		new MessageHintVisibleTask(){
			@Override
			protected void onPostExecute(Object[] result) {
				List CAREST_MESSAGES = (List)result[0];
				List CAREST_MESSAGES_MESSAGE = (List)result[1];

				int totalNumber = getNumbers(CAREST_MESSAGES,CAREST_MESSAGES_MESSAGE);
				// The hint stays hidden only when getNumbers reports zero.
				if (totalNumber == 0) {
					// 当new消息数为0的时候不显示提示
					GlobalParams.isHintShow = false;
				} else {
					GlobalParams.isHintShow = true;
				}

			}
		}.execute(url);
	}

	private synchronized void startMainPage(){
		if(showUpdataDialog != null && !(showUpdataDialog.isDismiss())){
			// Same flow as startLoginPage but posts MainState(2) after a successful login and
			// state check.
			EventBus.getDefault().postSticky(new MainState(2));
			delayStartPage = MainActivity.class;
		}else{
			EventBus.getDefault().postSticky(new MainState(2));
			ActivityUtil.start(SplashActivity.this, MainActivity.class);
			finishSplash();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
