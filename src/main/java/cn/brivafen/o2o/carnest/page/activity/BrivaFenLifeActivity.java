/*
 * Builds a service hub screen. xUtils injects the layout and views, then onCreate fills the title
 * bar, starts an HTTP request for the banner, and fills two grids of service entries. The banner
 * is built only when the GET returns a non-empty list of Movie items, so a failed or empty reply
 * leaves the pager as laid out. The title-bar image and every grid entry that has a case check
 * GlobalParams.hasLogin: a value of 1 opens the chosen page, and any other value opens
 * PersonalLoginActivity. Between onCreate and onDestroy the activity also receives sticky
 * MainState events from EventBus.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.MainState;
import cn.brivafen.o2o.carnest.entity.Movie;
import cn.brivafen.o2o.carnest.page.view.HeadAdView;
import cn.brivafen.o2o.carnest.page.view.LifeView;
import cn.brivafen.o2o.carnest.page.view.ScrollGridView;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

@ContentView(R.layout.carnest_brivafen_life)
public class BrivaFenLifeActivity extends Activity {

	/**
	 * Handed to HeadAdView only after the banner request succeeds with items.
	 */
	@ViewInject(R.id.head_view_pager)ViewPager headAdViewPager;
	@ViewInject(R.id.car_egg_title_bar)ViewGroup titleBar;
	@ViewInject(R.id.car_life)ViewGroup carLifeView;
	@ViewInject(R.id.city_life)ViewGroup cityLifeView;
	@ViewInject(R.id.dot_views)ViewGroup dotsView;
	
	
	List<View> views;
	
	private boolean isLogin = false;
	
	/**
	 * Parallel to carLifeImgIds: index i pairs name i with image i, and the grid position of each
	 * tile matches cases 0 to 2 in the car-life click handler.
	 */
	String[] carLifeServiceNames = {"车辆清洗","车辆美容","车辆保养"};
	int[] carLifeImgIds = {R.drawable.carnest_car_wash,R.drawable.carnest_car_beauty,R.drawable.carnest_car_maintenance};
	
	/**
	 * Four entries, parallel to cityLifeImgIds, whose positions match cases 0 to 3 in
	 * enterItemTypePage, so a new entry needs a matching case there.
	 */
	String[] cityLifeServiceNames = {"电影票","车蛋购买","手机充值","Q币充值"};
	int[] cityLifeImgIds = { R.drawable.carnest_city_life_movie_tickets,R.drawable.carnest_city_life_buy_brivafen,
			R.drawable.carnest_city_life_recharge_phone,R.drawable.carnest_city_life_recharge_qcoins};
	
	/**
	 * Replaced each time a MainState event arrives.
	 */
	private MainState mainState = new MainState(1);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any injected field is read, because each setup call below dereferences
		// them.
		ViewUtils.inject(this);
		// Sticky registration delivers the last posted MainState at once, and onDestroy
		// unregisters it.
		EventBus.getDefault().registerSticky(this);
		setTitleNavigation();
		setHeadAdView();
		setCarLifeView();
		setCityLifeView();
	}
	
	private void setTitleNavigation() {
		ImageView titleRightImg = (ImageView)titleBar.findViewById(R.id.right_img);
		titleRightImg.setVisibility(View.VISIBLE);
		titleRightImg.setImageResource(R.drawable.carnest_brivafen_life_title);
		titleRightImg.setOnClickListener(onclick);
		new NavigationController(this,titleBar).setCommonNavigation("蛋定生活");
		titleBar.setBackgroundColor(this.getResources().getColor(R.color.clear_blue));
	}
	
	/**
	 * 跳转我的订单
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The order shortcut needs a login, so any other hasLogin value sends the user to the
			// login page first.
			if(GlobalParams.hasLogin==1)
				ActivityUtil.start(BrivaFenLifeActivity.this,OrderHandlerWebView.class);
			else
				ActivityUtil.start(BrivaFenLifeActivity.this,PersonalLoginActivity.class);
		}
	};
	
	private void setHeadAdView() {
		// Asynchronous GET, and the result arrives only through the callback below, after onCreate
		// has returned.
		new BaseRequestHandler().send(ConstantValues.CAR_LIFE_BANNER.toString(), 
				HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				// An empty body is skipped before parsing; an empty parsed list is skipped below,
				// so the pager is only filled with real items.
				if(!StringUtils.isEmpty(result)){
					List<Movie> list = BaseResponseHandler.parseList(result,
							new TypeToken<List<Movie>>() {});
				
					if(ListUtils.isNotEmpty(list)){
						HeadAdView headView = new HeadAdView(BrivaFenLifeActivity.this,list,headAdViewPager);
						headView.setHeadAd();
					}
				}
			}
			
			@Override
			public void onFailure(String failureMsg) {
				System.out.println(failureMsg);
			}
			
		});
	}
	
	private void setCarLifeView() {
		// Both the LifeView and the click listener look up the same R.id.gridview inside
		// carLifeView, so they act on one grid.
		LifeView lifeView = new LifeView(carLifeServiceNames,carLifeImgIds,
				(ScrollGridView)carLifeView.findViewById(R.id.gridview),this);
		lifeView.setCarLife();
		TextView serviceName = (TextView)carLifeView.findViewById(R.id.service_unify_name);
		serviceName.setText("车生活");
		
		((GridView)carLifeView.findViewById(R.id.gridview)).setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// When logged in, positions outside 0 to 2 match no case and the tap does nothing.
				if(GlobalParams.hasLogin==1)
					switch (position) {
					case 0: jumpCarLife(GlobalParams.SERVICE_WASH);break;   //车辆清洗
					case 1: jumpCarLife(GlobalParams.SERVICE_BEAUTY);break;  //车辆美容
					case 2: jumpCarLife(GlobalParams.SERVICE_MAINTENANCE);break;  //车辆保养
					}
				else
					ActivityUtil.start(BrivaFenLifeActivity.this,PersonalLoginActivity.class);
			}
			
			private void jumpCarLife(String serviceType) {
				Intent intent = new Intent();
				// The key "serviceType" must match what BusinessServiceActivity reads; if it is
				// absent, that activity falls back to its default.
				intent.putExtra("serviceType",serviceType);
				ActivityUtil.startActivityByIntent(BrivaFenLifeActivity.this,BusinessServiceActivity.class,intent);
			}
		});
	}
	
	private void setCityLifeView() {
		LifeView lifeView = new LifeView(cityLifeServiceNames,cityLifeImgIds,
				(ScrollGridView)cityLifeView.findViewById(R.id.gridview),this);
		lifeView.setCarLife();
		
		TextView serviceName = (TextView)cityLifeView.findViewById(R.id.service_unify_name);
		serviceName.setText("城市生活");
		
		((GridView)cityLifeView.findViewById(R.id.gridview)).setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				enterItemTypePage(position);
			}
			
			private void enterItemTypePage(int position) {
				if(GlobalParams.hasLogin==1){
					switch (position) {
					case 0:ActivityUtil.start(BrivaFenLifeActivity.this,CinemaTicketsActivity.class); break;
					case 1:ActivityUtil.start(BrivaFenLifeActivity.this,ProductShopActivity.class); break;
					case 2:
						Intent intent = new Intent();
						// Position 2 opens the recharge screen with type 1, while position 3 opens
						// a separate screen with no extras.
						intent.putExtra("type",1);
						ActivityUtil.startActivityByIntent(BrivaFenLifeActivity.this,ServicePhoneParkRecharge.class,intent); 
						break; //充值话费
					case 3:ActivityUtil.start(BrivaFenLifeActivity.this,ServiceQQRecharge.class); break; //充值Q币
					}
				}else{
					ActivityUtil.start(BrivaFenLifeActivity.this,PersonalLoginActivity.class);
				}
			}
		});
	}
	
	/**
	 * Exposes the indicator container injected from R.id.dot_views.
	 */
	public ViewGroup getDotsView(){
		return dotsView;
	}
	
	/** MainState 粘性事件 */
	public void onEventMainThread(MainState mainState) {
		this.mainState = mainState;
		// isLogin is updated only while MainActivity is the foreground activity: a fragment tag of
		// 2 sets it to true and any other tag sets it to false. Otherwise only mainState changes.
		if (ActivityUtil.isForegroundActivity(
				this, MainActivity.class.getName())){
			isLogin = (mainState.getFragmentTag())==2?true:false;
		}
	}
	
	@Override protected void onDestroy() {
		// Unregisters before super.onDestroy so no further events reach a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
