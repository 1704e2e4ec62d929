/*
 * Shows a paged list of the car owner's service orders, fetched by POST ten at a time, and opens
 * the detail screen for a tapped row. onCreate builds the list, adapter and pull listeners, then
 * requests page 1. parseData replaces the shared list with that page and switches between the
 * has-orders and no-orders layouts. Pull-up requests the next page and appends it; pull-down
 * re-requests page 1 and re-parses only when the raw response text differs from the last one. The
 * fields page, emptyListStatus and resultLast carry this state between the asynchronous callbacks.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.Order;
import cn.brivafen.o2o.carnest.entity.OrderDataList;
import cn.brivafen.o2o.carnest.page.view.XListView;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.carnest_order_violation_activity)
public class OrderViolationActivity extends ProgressBarActivity {
	
	
	/**
	 * Assigned in setListViewProperty by findViewById rather than by injection, so it stays null
	 * until onCreate reaches that call.
	 */
	XListView listView;
	
	@ViewInject(R.id.module_title_layout)
	ViewGroup titleBar;
	
	/**
	 * Backing data shared by the adapter and the click handler. parseData clears and refills it
	 * and notifyDataSetChangedIfPullUp appends to it, so the same instance must stay in place
	 * because the adapter was built around it.
	 */
	List<OrderDataList> list;
	BaseAbsListAdapter adapter;
	private ViewGroup mCover;
	/**
	 * Page number last requested. getData uses it, pull-up advances it, and a changed pull-down
	 * result resets it to 1.
	 */
	int page = 1;
	/**
	 * Raw text of the latest first-page response, compared with each pull-down result so identical
	 * data is not parsed again.
	 */
	private String resultLast = "";
	/**
	 * Holds 1 or 0 and is the step added to page on each pull-up.
	 */
	private int emptyListStatus = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Injection fills titleBar, which setTitleBar needs on the next lines.
		ViewUtils.inject(this);
		// The cover stays up until the first getData callback hides it, on success or on failure.
		mCover = AnimationUtils.showProgress(this);
		setTitleBar();
		setListViewProperty();
	}
	private void setListViewProperty() {
		
		list = new ArrayList<OrderDataList>();
		listView = (XListView) findViewById(R.id.listview);
		pullDownUpListener(listView);
		// The adapter is bound before getData, so the first response only has to refill list and
		// notify.
		setBaseListAdapter(list);    
		getData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent();
				// the list view's header occupies position 0
				intent.putExtra("ServiceOrderSeq", list.get(position-1).getServiceOrderSeq());
				ActivityUtil.startActivityByIntent(OrderViolationActivity.this, OrderViolationDetailActivity.class, intent);
				
			}
		});
		
		
	}
	
	private void pullDownUpListener(XListView listView) {
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				parseDataIfPullDown();
			}

			@Override
			public void onLoadMore() {
				getDataIfPullUp();
			}
		});
	}
	
	private void whetherPullUp(List<OrderDataList> datalist) {
		// Ten matches the page size sent with every order-list request, so a full page suggests
		// more may follow. For example, 10 rows enables load-more and 7 rows disables it. This is
		// only evaluated from parseData, that is, after a first-page load.
		if (datalist.size()>=10) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}
	private void setBaseListAdapter(List<OrderDataList> list) {
		
		// Rows reuse a Holder stored as the view tag, so findViewById runs only when a row view is
		// first inflated. The order time feeds both the year and date labels, and the shop name is
		// hidden.
		adapter = new BaseAbsListAdapter(getApplicationContext(), list) {
			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				Holder holder;
				OrderDataList orderDataList = (OrderDataList) list.get(position);
				if (convertView == null) {
					holder = new Holder();
					convertView = View.inflate(getApplicationContext(), R.layout.carnest_service_allorder_lv_item, null);
					holder.shopsName = (TextView) convertView.findViewById(R.id.service_allorder_company);
					holder.serviecName = (TextView) convertView.findViewById(R.id.service_allorder_title);
					holder.money = (TextView) convertView.findViewById(R.id.service_allorder_money);
					holder.serviecType = (TextView) convertView.findViewById(R.id.textView3);
					holder.year = (TextView) convertView.findViewById(R.id.week);
					holder.date = (TextView) convertView.findViewById(R.id.date);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				// Appending an empty string turns each returned value into text for setText.
				holder.year.setText(DateUtils.getYearL(orderDataList.getServiceOrderTime())+"");
				holder.date.setText(DateUtils.setTimeDateDd(orderDataList.getServiceOrderTime())+"");
				holder.shopsName.setVisibility(View.GONE);
				
				holder.serviecName.setText(orderDataList.getBrivafenServiceName()+"");
				holder.money.setText(StringUtils.getTwoDecimal(orderDataList.getServiceActualPrice())+"");
				
				return convertView;
			}
			
		};
		
		listView.setAdapter(adapter);
	}
	
	
	public void setTitleBar() {
		NavigationController navigation = new NavigationController(this, titleBar);
		navigation.setCommonNavigation("我的订单");
		navigation.showLine();
	}
	public void getData() {
		// Arguments are the current page, a page size of 10, the owner id from GlobalParams and a
		// fixed 1. The pull-down and pull-up requests use the same shape.
		Map<String, Object> map = ParamsMappingUtils.getServiceOrderMap(page,10, GlobalParams.carOwnerSeq, 1);
		new BaseRequestHandler().send(ConstantValues.ORDER_LIST.toString(),
				HttpRequest.HttpMethod.POST, map, new BaseStringRequestCallBack<String>() {
					
					
					@Override
					public void onSuccess(String result) {
						AnimationUtils.hideProgress(mCover);
						// Kept so that a later pull-down can tell whether page 1 has changed.
						resultLast = result;
						parseData(resultLast);
					}
					@Override
					public void onFailure(String failureMsg) {
						AnimationUtils.hideProgress(mCover);
					}
				});
	}
	class Holder {
		TextView shopsName;
		TextView serviecName;
		TextView money;
		TextView serviecType;
		TextView year;
		TextView date;
	}

	// 解析网络返回的数据
	private void parseData(String result) {
		
		BaseResponseHandler handler = new BaseResponseHandler();
		Order order = handler.parseObject(result, Order.class);
    	// Clearing first means parseData replaces rather than appends, so after it runs the list
    	// holds exactly one page's rows.
    	list.clear();
		list.addAll(order.getDataList());
		// A non-empty page shows the order layout and notifies the adapter. An empty page only
		// swaps the layouts and skips notifyDataSetChanged.
		if (!ListUtils.isEmpty(list)) {
			getLayout(R.id.have_order_message).setVisibility(View.VISIBLE);
			getLayout(R.id.no_order_message).setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
		}else {
			getLayout(R.id.have_order_message).setVisibility(View.INVISIBLE);
			getLayout(R.id.no_order_message).setVisibility(View.VISIBLE);		
		}
    	whetherPullUp(list);
    	
	}
	   
	  private ViewGroup getLayout(int id) {
	    	ViewGroup layout = (ViewGroup) findViewById(id);
			return layout;
		}
	
	

	private void parseDataIfPullDown() {
		BaseRequestHandler handler = new BaseRequestHandler();
		// Requests page 1 whatever the current page value is.
		Map<String, Object> map = ParamsMappingUtils.getServiceOrderMap(1,10, GlobalParams.carOwnerSeq, 1);
		handler.send(ConstantValues.ORDER_LIST.toString(), HttpRequest.HttpMethod.POST, map, new BaseStringRequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				// An identical response leaves list, page and emptyListStatus untouched. A
				// different one sets page back to 1 and emptyListStatus back to 1, so pull-up can
				// advance again.
				if (!StringUtils.isEquals(resultLast, result)) {
					resultLast = result;
					page = 1;
					emptyListStatus = 1;
					parseData(resultLast);
				}
				// The refresh indicator stops and the time label updates whether or not the data
				// changed.
				listView.stopRefresh();
				listView.setRefreshTime(getLocalTime());
			}

			@Override
			public void onFailure(String failureMsg) {
				listView.stopRefresh();
				listView.setRefreshTime(getLocalTime());
			}
		});
	}

	
	
	private void getDataIfPullUp() {
		// emptyListStatus drops to 0 once a page came back empty, so the page stops advancing
		page = page+emptyListStatus;
		BaseRequestHandler handler = new BaseRequestHandler();
		Map<String, Object> map = ParamsMappingUtils.getServiceOrderMap(page,10, GlobalParams.carOwnerSeq, 1);
		handler.send(ConstantValues.ORDER_LIST.toString(), HttpRequest.HttpMethod.POST, map, new BaseStringRequestCallBack<String>(){

			@Override
			public void onSuccess(String result) {
				notifyDataSetChangedIfPullUp(result);
			}

			@Override
			public void onFailure(String failureMsg) {
				listView.stopLoadMore();
			}
		});
	}

	private void notifyDataSetChangedIfPullUp(String backResult) {
		BaseResponseHandler handler = new BaseResponseHandler();
		Order order = handler.parseObject(backResult, Order.class);
		// An empty page only zeroes emptyListStatus and appends nothing. A non-empty page is
		// appended after the rows already shown.
		if(ListUtils.isEmpty(order.getDataList())){
			emptyListStatus = 0;
		}else{
			list.addAll(order.getDataList());
			adapter.notifyDataSetChanged();
		}
		// Runs in both branches so the load-more footer stops spinning.
		listView.stopLoadMore();
	}

	private String getLocalTime() {
		// The device's current hours and minutes, shown as the last refresh time.
		String time = DateUtils.dateToStr(new Date(), "HH:mm");
		return time;
	}

	
	
	
	
}
