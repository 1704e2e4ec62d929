/*
 * Shows one violation service order. It reads the order sequence number passed as an Intent extra,
 * fetches the order by GET, fills a header with order fields and lists the order's service items
 * below it. onCreate must inject views, hide unused header rows and build the adapter before the
 * request starts, because the success callback writes into the header and into datalist. The same
 * response is parsed twice: once as an Order for the header, and once for its listData array of
 * Service rows, whose agent prices are summed into the header.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.Order;
import cn.brivafen.o2o.carnest.entity.Service;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 */
@ContentView(R.layout.carnest_order_insurance_detail_activity)
public class OrderViolationDetailActivity extends ProgressBarActivity {
	
	@ViewInject(R.id.module_title_layout)
	ViewGroup titleBar;
	@ViewInject(R.id.header)
	ViewGroup header;
	
	ListView listView;
	
	List<Service> datalist;
	BaseAbsListAdapter adapter;
	int serviceOrderSeq;
	Order order;
	/**
	 * Running total of agent prices built in getList. It starts at 0 and is only ever added to.
	 */
	private double agentPrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Injection must come before setTitleBar and goneView, which use titleBar and header.
		ViewUtils.inject(this);
		mCover = AnimationUtils.showProgress(this);
		setTitleBar();
		goneView();
		setListViewAdapter();
	    getServiceForm();
	}
	private void getServiceForm() {
		// Read as an int from the extra that the order list puts on the Intent. getExtras()
		// returns null when the Intent carries no extras.
		serviceOrderSeq = getIntent().getExtras().getInt("ServiceOrderSeq");
		getData();
	}
	
	
	
	public void setListViewAdapter() {
		listView = (ListView) findViewById(R.id.listview);
		datalist = new ArrayList<Service>();
		// Rows reuse convertView but look up every TextView again on each bind. A row shows the
		// plate number and violation time directly, and three label/value sub-layouts through
		// commomConduct.
		adapter = new BaseAbsListAdapter(getApplicationContext(),datalist) {
			
			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				Service service = (Service) datalist.get(position);
				if (convertView == null) {
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.carnest_service_violation_order_detail_adapter, null);
				} 
				findTextViewAndSetText(null, convertView, R.id.license_plate_number, service.getCarId()+"");
				findTextViewAndSetText(null, convertView, R.id.violation_time, DateUtils.setTimeDate(service.getEndorsementTime())+"");
				ViewGroup viewGroup = getGroupView(convertView,R.id.ide_lv_one);
				commomConduct(viewGroup,convertView,service.getEndorsementPlace()+"","违章地点：");
				ViewGroup viewGroup2 = getGroupView(convertView,R.id.ide_lv_two);
				commomConduct(viewGroup2,convertView,service.getEndorsementReason()+"","违章详情：");
				ViewGroup viewGroup3 = getGroupView(convertView,R.id.ide_lv_three);
				commomConduct(viewGroup3,convertView,service.getEndorsementCity()+"","违章归属：");
				
				return convertView;
			}
		};
	}

	
	/**
	 * Writes text into tv_two and the fixed label passed as value into tv_one, both inside the
	 * given sub-layout.
	 */
	public void commomConduct(ViewGroup viewGroup,View view,String text,String value) {
		findTextViewAndSetText(viewGroup, null, R.id.tv_two, text);
		TextView textView = (TextView) viewGroup.findViewById(R.id.tv_one);
		textView.setText(value);
	}
	
	
	public ViewGroup getGroupView(View view,int layoutId){
		ViewGroup viewGroup = (ViewGroup) view.findViewById(layoutId);
		return viewGroup;
	}
	
	/**
	 * Searches viewGroup2 when it is non-null and view otherwise, so callers pass null for
	 * whichever container they do not use.
	 */
	public void findTextViewAndSetText(ViewGroup viewGroup2,View view,int text,String name) {
		TextView licensePlateNumber;
		if (viewGroup2==null) {
			licensePlateNumber = (TextView) view.findViewById(text);
			licensePlateNumber.setText(name);
		} else {
			licensePlateNumber = (TextView) viewGroup2.findViewById(text);
			licensePlateNumber.setText(name);
		}
		
	}





		public void setTitleBar() {
			NavigationController navigation = new NavigationController(this,titleBar);
			navigation.setCommonNavigation("订单详情");
		}
		
		private void goneView() {
			// Hides three header rows whose ids fillData does not write.
			header.findViewById(R.id.order_brivafen_honor).setVisibility(View.GONE);
			header.findViewById(R.id.service_order_integration).setVisibility(View.GONE);
			header.findViewById(R.id.service_shop_name).setVisibility(View.GONE);
			
		}
		
		private void getData() {
			BaseRequestHandler handler = new BaseRequestHandler();
			// The sequence number is appended straight onto the endpoint string, so the constant
			// must end where the number belongs.
			handler.send(ConstantValues.ORDER_VIOLATION_DETAIL.toString()+serviceOrderSeq, HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
				
				
				@Override
				public void onSuccess(String result) {
					AnimationUtils.hideProgress(mCover);
					parseData(result);
				}
				@Override
				public void onFailure(String failureMsg) {
					AnimationUtils.hideProgress(mCover);
				}
			});
		}
		
		
		
		private void parseData(String result) {
			BaseResponseHandler handler = new BaseResponseHandler();
			order = handler.parseObject(result, Order.class);
			fillData();
			// Order of steps: header fields first, then the Service rows go into datalist, then
			// the adapter is attached, and only then is the list height set from its children.
			getList(result);
			listView.setAdapter(adapter);
			ListUtils.setListViewHeightBasedOnChildren(listView);
		}
		
		public void getList(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				BaseResponseHandler baseResponseHandler = new BaseResponseHandler();
				 // A missing listData key makes get throw JSONException, which is caught below and
				 // leaves datalist and the price_seller text unchanged. Example: items with agent
				 // prices 12.5 and 30 add 42.5 to the total, which is shown after "+￥" through
				 // getTwoDecimal.
				 List<Service> decoded2 = (List<Service>) baseResponseHandler.parseList(jsonObject.get("listData").toString(), new TypeToken<List<Service>>() {});
				for (Service service : decoded2) {
					agentPrice += service.getAgentPrice();
				}
				findViewAndSet(header,R.id.price_seller, "+￥"+StringUtils.getTwoDecimal(agentPrice));
				datalist.addAll(decoded2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
 		}
		
		private void fillData() {
			// Each header value is prefixed with its label or currency sign and written through
			// findViewAndSet.
			findViewAndSet(header,R.id.service_order_number,"订单号："+order.getServiceOrderNo());
			findViewAndSet(header,R.id.service_order_time, "成交时间："+DateUtils.setTimeDateClock(order.getServicePayTime()));
			findViewAndSet(header,R.id.order_service_name_tv, order.getBrivafenServiceName()+"");
			findViewAndSet(header,R.id.price_brivafen,"￥"+StringUtils.getTwoDecimal(order.getServiceBrivafenPrice()));
			findViewAndSet(header,R.id.order_payment, "￥"+StringUtils.getTwoDecimal(order.getServiceActualPrice()));
		}
		/**
		 * setText throws NullPointerException if the id is not found inside header2.
		 */
		private void findViewAndSet(ViewGroup header2,int id,String text) {
			TextView textView = (TextView) header2.findViewById(id);
			textView.setText(text);
		}
		
		
}
