/*
 * Shows the past violations of one car, whose id arrives in the "CAR_ID" extra. onCreate applies
 * the annotated layout, titles the bar with that id, wires row clicks, then posts a query. On
 * success the JSON reply is parsed into ServiceViolation items, appended to serviceList, and a new
 * adapter is set over that list. The adapter and the click handler both read serviceList by
 * position, so it must exist before any reply arrives. Tapping a row sends the chosen item and the
 * car id to the detail activity.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.ServiceViolation;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.carnest_service_violation_history_activity)
public class ServiceViolationHistoryActivity extends Activity {

	@ViewInject(R.id.title_bar)
	ViewGroup mNavigation;

	private List<ServiceViolation> serviceList;

	private ListView listView;
	private String carId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before content is set; ViewUtils.inject then
		// applies the @ContentView layout and fills @ViewInject fields, so mNavigation is null
		// until that call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// Order matters: setNavigation sets carId, which getData and the click handler use, and
		// initView creates serviceList before getData's callback appends to it.
		setNavigation();
		initView();
		getData();
	}

	/**
	 * 设置导航条
	 */
	public void setNavigation() {
		carId = getIntent().getStringExtra("CAR_ID");
		NavigationController navigation = new NavigationController(this,
				mNavigation);
		navigation.setCommonNavigation(carId);
		navigation.showLine();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		serviceList = new ArrayList<ServiceViolation>();
		listView = (ListView) findViewById(R.id.history_list_view);
		// A row position equals the index of its item in serviceList, because the adapter binds
		// rows from that same list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The item is cast to Serializable, so a ServiceViolation that does not implement
				// it throws ClassCastException at click time.
				intent.putExtra("serviceViolation",
						(Serializable) serviceList.get(position));
				intent.putExtra("CAR_ID", carId);
				ActivityUtil.startActivityByIntent(
						ServiceViolationHistoryActivity.this,
						ServiceViolationDetailInformationActivity.class, intent);
			}
		});
	}

	/**
	 * Each call builds a new adapter whose inflate reads items from serviceList by position.
	 */
	public BaseAbsListAdapter getLvAdapter() {
		return new BaseAbsListAdapter(getApplicationContext(), serviceList) {
			@Override
			public View inflate(int position, View view, ViewGroup viewgroup) {
				ServiceViolation serviceViolation = serviceList.get(position);
				Holder holder;
				// New rows are inflated once and their child views cached in a Holder kept as the
				// view tag; recycled rows take the Holder back from the tag.
				if (view == null) {
					view = LayoutInflater.from(getApplicationContext()).inflate(
							R.layout.carnest_my_violation_listview_adapter_view,
							null);
					holder = new Holder();
					holder.findConverViewChildControl(view, holder);
					view.setTag(holder);
				} else {
					holder = (Holder) view.getTag();
				}
				// Runs on every bind. minute and price share the child id imitate_button_tv2, so
				// they are found inside layoutOne and layoutTwo rather than from the row.
				setButtonContent(holder);
				holder.type.setText("" +serviceViolation.getEndorsementTitile());
				holder.place.setText("违章地点：" + serviceViolation.getEndorsementPlace());
				holder.time.setText("违章时间："
						+ DateUtils.setTimeDateClock(serviceViolation
								.getEndorsementTime()));
				// The fee shown is the sum of three fees, e.g. 5 + 10 + 2.5 gives 17.5 before
				// two-decimal formatting.
				holder.procedureFee.setText("代理手续费：￥"
						+ StringUtils.getTwoDecimal(serviceViolation
								.getBrivafenFee()
								+ serviceViolation
										.getAgentFee() + serviceViolation.getSupplierFee()));
				// Every row in this history shows the same "processed successfully" status.
				holder.violationStatus.setText("处理成功");
				holder.violationStatus.setVisibility(View.VISIBLE);
				holder.details.setText("" + serviceViolation
						.getEndorsementReason());
				// The int cast drops the fraction, so a fine of 200.8 shows as " 200 ".
				holder.price.setText(" "
						+ (int) serviceViolation
								.getEndorsementPrice() + " ");
				holder.minute.setText(" " + serviceViolation.getEndorsementScore()
						+ " ");
				return view;
			}

			private void setButtonContent(Holder holder) {
				holder.layout.setVisibility(View.GONE);
				((TextView) holder.layoutTwo.findViewById(R.id.imitate_button_tv1)).setText("罚款");
				((TextView) holder.layoutTwo.findViewById(R.id.imitate_button_tv3)).setText("元");
				holder.minute = (TextView) holder.layoutOne
				.findViewById(R.id.imitate_button_tv2);
				holder.price= (TextView) holder.layoutTwo
				.findViewById(R.id.imitate_button_tv2);
			}
		};
	}

	private void getData() {
		BaseRequestHandler handler = new BaseRequestHandler();
		handler.send(ConstantValues.QUERY_VIOLATION_LIST.toString(),
				HttpRequest.HttpMethod.POST,
				ParamsMappingUtils.getHistoryViolationCars(GlobalParams.carOwnerSeq, carId),
				new BaseStringRequestCallBack<String>() {

					public void onSuccess(String result) {
						parseViolationList(result);
					}

					public void onFailure(String failureMsg) {
						Toast.makeText(CarnestApplication.mContext, "历史违章查询失败！",
								Toast.LENGTH_LONG).show();
					}
				});
	}
	
	/**
	 * A TypeToken keeps the generic list type for parsing. A non-empty result is appended and the
	 * list shown; an empty one hides the list and shows no_order_message. The adapter is set
	 * either way, so an empty list leaves zero rows.
	 */
	public void parseViolationList(String result) {
		BaseResponseHandler handler = new BaseResponseHandler();
		List<ServiceViolation> datalist = handler.parseList(result,
				new TypeToken<List<ServiceViolation>>() {
				});
		listView.setVisibility(ViewGroup.VISIBLE);
		getLayout(R.id.no_order_message).setVisibility(
				ViewGroup.INVISIBLE);
		if (!ListUtils.isEmpty(datalist)) {
			listView.setVisibility(ViewGroup.VISIBLE);
			getLayout(R.id.no_order_message).setVisibility(
					ViewGroup.INVISIBLE);
			// Appends rather than replaces, so a second successful reply adds its rows after the
			// existing ones.
			serviceList.addAll(datalist);
		} else {// 没数据开始处理
			listView.setVisibility(ViewGroup.INVISIBLE);
			getLayout(R.id.no_order_message).setVisibility(
					ViewGroup.VISIBLE);
		}
		listView.setAdapter(getLvAdapter());
	}
	
	/**
	 * The cast assumes the id names a ViewGroup; otherwise ClassCastException.
	 */
	private ViewGroup getLayout(int id) {
		return (ViewGroup) findViewById(id);
	}

	/**
	 * Caches the child views of one row; price and minute are set later in setButtonContent, not
	 * here.
	 */
	class Holder {
		TextView type;
		TextView place;
		TextView details;
		TextView time;
		TextView price;
		TextView minute;
		TextView violationStatus;
		TextView procedureFee;
		RelativeLayout layout;
		RelativeLayout layoutOne;
		RelativeLayout layoutTwo;

		/**
		 * Fields are written on the holder argument, not on this instance.
		 */
		private void findConverViewChildControl(View view, Holder holder) {
			holder.type = (TextView) view.findViewById(R.id.clean_car_tv1);
			holder.place = (TextView) view.findViewById(R.id.my_violation_tv2);
			holder.details = (TextView) view
					.findViewById(R.id.my_violation_tv3);
			holder.time = (TextView) view.findViewById(R.id.my_violation_time);
			holder.procedureFee = (TextView) view
					.findViewById(R.id.procedure_fee);
			holder.violationStatus = (TextView) view
					.findViewById(R.id.violation_status);
			holder.layoutOne = (RelativeLayout) view
					.findViewById(R.id.my_violation_btn1);
			holder.layoutTwo = (RelativeLayout) view
					.findViewById(R.id.my_violation_btn2);
			holder.layout = (RelativeLayout) view
					.findViewById(R.id.my_violation_iv);
		}
	}
}
