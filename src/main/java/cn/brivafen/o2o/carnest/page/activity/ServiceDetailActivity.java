/*
 * Shows one service's prices, validity, rating and purchase counts, fetched as JSON over HTTP when
 * the screen opens. The buy button is routed to one of two payment screens by the service's form
 * value. onCreate titles the navigation bar with the "SERVICE_NAME" extra and starts the fetch.
 * The response is parsed with Gson into a Service and pushed into the views by initalViwe.
 * SERVICE_FORM is the state shared by the fetch callbacks and the buy handler.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.Service;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.carnest_service_detail)
public class ServiceDetailActivity extends Activity {

	@ViewInject(R.id.call_phone)
	private Button mCallPhone;
	
	@ViewInject(R.id.top_navigation)
	private ViewGroup mNavigation;
	
	@ViewInject(R.id.service_detail_market)
	private LinearLayout serviceMarket;
	
	@ViewInject(R.id.service_detail_return_profit)
	private LinearLayout serviceReturnProfit;
	
	@ViewInject(R.id.service_detail_brivafen_price)
	private TextView serviceBrivafenText;
	
	@ViewInject(R.id.service_detail_evaluate_number)
	private TextView serviceEvaluteNumber;
	
	@ViewInject(R.id.service_detail_purchased)
	private TextView servicePurchased;
	
	@ViewInject(R.id.service_detail_evaluate_rate)
	private RatingBar serviceEvaluteRate;
	
	@ViewInject(R.id.service_type)
	private TextView serviceType;
	
	@ViewInject(R.id.service_validity)
	private TextView serviceValidity;
	
	@ViewInject(R.id.submit_order)
	private Button mSubmit;
	
	private TextView serviceMarketText;
	private TextView serviceMarketVal;
	private TextView serviceReturnProfitText;
	private TextView serviceReturnProfitVal;
	/**
	 * Starts at 1, so tapping buy before the response arrives opens the standard payment screen.
	 */
	private int SERVICE_FORM = 1;
	private Service service;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.RIGHT);
		ViewUtils.inject(this);
		setNavigation(getIntent().getStringExtra("SERVICE_NAME"));
		fetch();
		mSubmit.setText("立即购买");
	}
	
	public void setNavigation(String name){
		new NavigationController(this, mNavigation).setCommonNavigation(name);
	}
	
	public void initalViwe(Service service){
		SERVICE_FORM = Integer.valueOf(service.getServiceForm());
		findMarket("市场价:", String.valueOf(service.getServiceBasicPrice()));
		findMarketBrivafen("可返利:", String.valueOf(service.getServiceReturnProfit()));
		serviceValidity.setText("不限车次，有效期"+service.getServiceValidPeriod()+"个月");
		serviceType.setText(""+service.getBrivafenServiceName());
		serviceBrivafenText.setText(""+service.getServiceBrivafenPrice());
		serviceEvaluteNumber.setText(""+service.getConsumeNumber());
		servicePurchased.setText(""+service.getScore());
		// The step size is set after the rating, so the bar moves in half-star steps.
		serviceEvaluteRate.setRating(service.getAverage());
		serviceEvaluteRate.setStepSize((float) 0.5);
		
		
	}
	
	public void findMarket(String key,String val){
		// Both price rows use the same inner ids. Looking them up inside each row's container is
		// what keeps the market row and the rebate row apart.
		serviceMarketText = (TextView) serviceMarket.findViewById(R.id.service_detail_market_price_ide);
		serviceMarketVal = (TextView) serviceMarket.findViewById(R.id.service_detail_market_price_val);
		serviceMarketText.setText(""+key);
		serviceMarketVal.setText(""+val);
	}
	
	public void findMarketBrivafen(String key,String val){
		serviceReturnProfitText = (TextView) serviceReturnProfit.findViewById(R.id.service_detail_market_price_ide);
		serviceReturnProfitVal = (TextView) serviceReturnProfit.findViewById(R.id.service_detail_market_price_val);
		serviceReturnProfitText.setText(""+key);
		serviceReturnProfitVal.setText(""+val);
	}
	
	@OnClick(R.id.submit_order)
	public void submit(View view) {
		// Form 1 goes to the standard payment screen and form 2 to the non-standard one. Any other
		// value, including the 0 set after a failed load, does nothing.
		if(1 == SERVICE_FORM){
			ActivityUtil.start(this, OrderStandardPaymentActivity.class);
		}else if(2 == SERVICE_FORM){
			ActivityUtil.start(this, OrderNonStandardPaymentActivity.class);
		}
	}
	
	
	/**
	 * 点击一键拨打客服电话
	 * @param view
	 */
	@OnClick(R.id.call_phone)
	public void callPhone(View view) {
		PhoneUtils.callPhone(this, "13000000000");
	}
	
	
	public void fetch() {
		// The request address alone decides which service is fetched; the SERVICE_NAME extra is
		// used only for the title.
		String url = "http://203.0.113.10:8082/example-o2o-carapp-dev/carapp/ExampleService/findExampleServiceByID/1/1";
		final Gson gson = new Gson();
		BaseRequestHandler handler = new BaseRequestHandler();
		handler.send(url,HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
			 
					@Override
					public void onSuccess(String result) {
						// A null body is ignored, which leaves the views at their layout defaults
						// and SERVICE_FORM unchanged.
						if(result != null){
							service = gson.fromJson(result, Service.class);
							initalViwe(service);
						}
					}  
					@Override
					public void onFailure(String failureMsg) {
						SERVICE_FORM = 0;
						Toast.makeText(ServiceDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
						 
					}
				});
	}
	
}
