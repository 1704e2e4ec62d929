/*
 * Shows one tab of a car's traffic violations, chosen by the "endorsementStatus" argument, as a
 * list. It first fetches the current car's details, then loads that car's violation list from one
 * of two URLs and appends the rows to serviceList, which backs the adapter. When the status is 10,
 * rows can be ticked, and the pay bar sums the ticked items and starts order creation. At other
 * statuses each row shows its processing state and, for the owner's own rows, a refund or confirm
 * button. A "refresh" broadcast clears the list and reloads it for the same car or a new one.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.engine.http.task.ViolationListTask;
import cn.brivafen.o2o.carnest.engine.http.task.ViolationMoneyCheckAndCreatOrder;
import cn.brivafen.o2o.carnest.engine.http.task.ViolationRefundClick;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.entity.Service;
import cn.brivafen.o2o.carnest.entity.ServiceViolation;
import cn.brivafen.o2o.carnest.page.activity.ProgressBarActivity;
import cn.brivafen.o2o.carnest.page.activity.ServiceViolationActivity;
import cn.brivafen.o2o.carnest.page.activity.ServiceViolationDetailInformationActivity;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceViolationFragment extends Fragment {

	private ViewGroup layout;
	ViewGroup hasDateLayout;
	private View mView;
	private List<ServiceViolation> serviceList;
	private ListView listView;
	private BaseAbsListAdapter adapter;
	ViewGroup payLayout;
	TextView needPay;
	TextView totalPayTv;
	Button payBtn;
	/**
	 * Rebuilt from scratch by setTotalPay on each tick; it only holds the sum of the checked rows.
	 */
	double totalPayMoney;
	private CarDetail carDetailCurrent;
	/**
	 * Holds the canDeal flag of each row from the latest load; while it is empty or null, taps on
	 * rows do not change the selection.
	 */
	private List<Integer> canDealList;
	/**
	 * The host activity, cast in onAttach; it is told about each car switch before the reload.
	 */
	ChangeCurrentCarDetail changeCurrentCarDetail;
	/**
	 * Read from the arguments in initView. The value 10 turns on the pay bar, the selection boxes
	 * and the alternate parsing in NotifyData.
	 */
	private Integer endorsementStatus = 0;
	/**
	 * The progress cover shown at view creation; onPause and a failed car-detail request hide it.
	 */
	private ViewGroup mCover;


	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement ChangeCurrentCarDetail, or this cast throws ClassCastException.
		changeCurrentCarDetail = (ChangeCurrentCarDetail) activity;
	};
	/***
	 * 底部展示未/已代办fragment
	 */
	public  View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mCover = AnimationUtils.showProgress((ProgressBarActivity) getActivity());
		mView = inflater.inflate(R.layout.carnest_my_violation_fg_view, container,
				false);
		// These three layouts must be found before initView, because findPayBtn uses payLayout and
		// setNoDataView toggles the other two.
		layout = (ViewGroup) mView.findViewById(R.id.no_order_message);
		hasDateLayout = (ViewGroup) mView.findViewById(R.id.has_date_layout);
		payLayout = (ViewGroup) mView.findViewById(R.id.pay);
		// Created before initView so the adapter wraps this same list; later loads append to it in
		// place instead of replacing it.
		serviceList = new ArrayList<ServiceViolation>();
		initView();
		// Paired with the unregister in onDestroy.
		registerBoradcastReceiver();
		return mView;
	}

	private void getEndorsementStatus() {
		// Bundle.getInt returns 0 when the key is missing, which takes the non-10 branches
		// everywhere.
		endorsementStatus =  getArguments().getInt("endorsementStatus");
	}

	/***
	 * 初始化view
	 */
	public void initView() {
		getEndorsementStatus();
		findPayBtn();
		listView = (ListView) mView.findViewById(R.id.violation_fg_listview);

		listView.setBackgroundColor(Color.WHITE);

		// Recycles row views through a Holder kept in the view tag, then rebinds every field,
		// because a recycled row still carries the previous row's state.
		adapter = new BaseAbsListAdapter(getActivity(), serviceList) {

			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				final Holder holder;
				final ServiceViolation serviceViolation = serviceList
						.get(position);

				if (convertView == null) {
					convertView = View
							.inflate(ServiceViolationFragment.this.getActivity(),
									R.layout.carnest_my_violation_listview_adapter_view,
									null);
					 holder = new Holder();
					 holder.findViewConverView(convertView, holder);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();

				}
				// Must run before setText, because findViewConverView never sets holder.minute or
				// holder.price and setText writes into both.
				setButtonContent(holder);
				judgeTypeLogic(serviceViolation, holder);
				onCheckBoxClickListener(holder, position,serviceViolation);

				setText(serviceViolation,holder);

				return convertView;
			}
			private void setText(ServiceViolation serviceViolation, Holder holder) {
				holder.type.setText(""+ StringUtils.getStr(serviceViolation.getEndorsementTitile()));
				holder.place.setText("违章地点："+StringUtils.getStr(serviceViolation.getEndorsementPlace()));
				holder.time.setText("违章时间："+ StringUtils.getStr(DateUtils.setTimeDateClock(serviceViolation.getEndorsementTime())));
				holder.details.setText(""+StringUtils.getStr(serviceViolation.getEndorsementReason()));
				// The fee shown is the three fees without the fine, e.g. brivafen 10 + agent 5 +
				// supplier 3 gives 18 passed to getTwoDecimal.
				holder.procedureFee.setText("代理手续费：￥"+ StringUtils.getTwoDecimal(serviceViolation.getBrivafenFee()+serviceViolation.getAgentFee()+serviceViolation.getSupplierFee()));
				// The fine is cast to int, so any fractional part is dropped from the label (e.g.
				// 200.5 shows as 200).
				holder.price.setText(" " + (int)serviceViolation.getEndorsementPrice() +" ");
				holder.minute.setText(" " + serviceViolation.getEndorsementScore() +" ");
			}

			// Fills the two imitated buttons: layoutTwo gets the fine labels, and its middle text
			// view becomes holder.price, while layoutOne's middle text view becomes holder.minute
			// for the score.
			private void setButtonContent(final Holder holder) {
				((TextView) holder.layoutTwo.findViewById(R.id.imitate_button_tv1)).setText("罚款");
				((TextView) holder.layoutTwo.findViewById(R.id.imitate_button_tv3)).setText("元");
				holder.minute = (TextView) holder.layoutOne.findViewById(R.id.imitate_button_tv2);
				holder.price = (TextView) holder.layoutTwo.findViewById(R.id.imitate_button_tv2);
			}

		};
		listView.setAdapter(adapter);
		getCarDetailMessage();
		lvClickListener();

	}

	/***
	 * 找需要支付的布局
	 */
	private void findPayBtn() {
		// The pay bar stays in the layout but is hidden for every status other than 10; its views
		// are still looked up so later setText calls on totalPayTv do not fail.
		if (endorsementStatus!=10) {
			payLayout.setVisibility(View.GONE);
		}
		needPay = (TextView) payLayout.findViewById(R.id.need_payment);
		needPay.setText("支付总额：");
		totalPayTv = (TextView) payLayout.findViewById(R.id.pay_price);
		payBtn = (Button) payLayout.findViewById(R.id.btn);
		payBtn.setText("违章代办");
		payBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order check uses the ticked rows published to GlobalParams.serviceList by
				// the row click handler.
				new ViolationMoneyCheckAndCreatOrder((ServiceViolationActivity) getActivity(),mCover).startCheckMoney();
			}
		});
	}

	/**
	 * At status 10 rows are selectable items awaiting payment; at any other status they show their
	 * processing state and the selection box is hidden.
	 */
	private void judgeTypeLogic(ServiceViolation serviceViolation, Holder holder) {
		if (endorsementStatus!=10) {
			holder.selecter.setVisibility(View.GONE);
			isProcessing(serviceViolation, holder);
		}else {
			isPending(serviceViolation, holder);
		}
	}

	private void isProcessing(ServiceViolation serviceViolation, Holder holder) {
		int status = serviceViolation.getEndorsementStatus();
		// 4 and 0 are the values of View.INVISIBLE and View.VISIBLE, so the refund button is shown
		// only for statuses 40 and 60.
		int ViewState = 4;
		String refundMoneyText = "";
		// Mapping: 20, 25 and 26 are processing, 40 failed (refund can be applied for), 50 refund
		// in progress, 60 refund done (receipt can be confirmed), and anything else is pending.
		if (status==20||status==25||status==26) {
			setViolationStatusText(holder,"处理中",R.color.blue_tv1);
		}else if (status==40) {
			setViolationStatusText(holder,"处理失败",R.color.service_red_tv);
			ViewState = 0;
			refundMoneyText = "申请退款";
			handleViolationOrderOnClick(serviceViolation,holder);
		}else if (status==50) {
			setViolationStatusText(holder,"退款处理中",R.color.service_red_tv);
		}else if(status==60){
			setViolationStatusText(holder,"退款成功",R.color.blue_tv1);
			ViewState = 0;
			refundMoneyText = "确认收款";
			handleViolationOrderOnClick(serviceViolation,holder);
		}else {
			setViolationStatusText(holder,"待处理",R.color.blue_tv1);
		}

		// Only rows whose owner sequence matches the logged-in owner get the button; for everyone
		// else it is removed from the layout entirely.
		if (serviceViolation.getCarOwnerSeq().compareTo(GlobalParams.carOwnerSeq)==0) {
			holder.refundBtn.setVisibility(ViewState);
			holder.refundBtn.setText(refundMoneyText);
		}else {
			holder.refundBtn.setVisibility(View.GONE);
		}
	}

	private void handleViolationOrderOnClick(final ServiceViolation serviceViolation, Holder holder) {
			holder.refundBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				   callRefundPort(serviceViolation);
				}
			});
	}

	private void callRefundPort(ServiceViolation serviceViolation) {
		new ViolationRefundClick(serviceViolation, (ServiceViolationActivity) getActivity()).applyForRefund();
	}

	private void setViolationStatusText(Holder holder, String msg, int labelColor) {
		holder.violationStatus.setText(msg);
		holder.violationStatus.setTextColor(ResourceUtils.getColor(labelColor));
	}

	private void isPending(ServiceViolation serviceViolation, Holder holder) {
		// A canDeal of 0 makes the row's box invisible; any other value shows it, although
		// setChecked later accepts a tap only when canDeal is 1.
		if (serviceViolation.getCanDeal()==0) {
			setTextAndColor(holder,"无法代办",R.color.service_red_tv,View.INVISIBLE);
		}else {
			setTextAndColor(holder,"待处理",R.color.blue_tv1,View.VISIBLE);
		}
		// Sets the box from the model flag every time, so a recycled row never shows another
		// item's tick.
		setCheckBox(serviceViolation, holder);
	}

	private void setTextAndColor(Holder holder, String msg, int labelColor,int ViewState) {
		holder.violationStatus.setText(msg);
		holder.violationStatus.setTextColor(ResourceUtils.getColor(labelColor));
		holder.selecter.setVisibility(ViewState);
	}

	private void setCheckBox(ServiceViolation serviceViolation, Holder holder) {
		if (serviceViolation!=null) {
			if (serviceViolation.isChecked()) {
				holder.selecter.setChecked(true);
			}else {
				holder.selecter.setChecked(false);
			}
		}
	}

	/***
	 * 选定后存入GlobalParams并更新支付总额
	 */
	public void onCheckBoxClickListener(final Holder holder, final int position,
			final ServiceViolation serviceViolation) {
		holder.myViolationIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored unless this is the status-10 tab.
				if (endorsementStatus.equals(10)) {
					setChecked(holder, position, serviceViolation);
					// Publishes this fragment's list object itself, with all rows and their
					// checked flags, for the order-creation step.
					GlobalParams.serviceList = serviceList;
					setTotalPay();
				}
			}

			private void setChecked(final Holder holder, int position,
					ServiceViolation serviceViolation) {
				// Leaves the item unchanged if nothing has loaded or the row is not marked as
				// dealable with 1.
				if (ListUtils.isEmpty(canDealList)||serviceViolation.getCanDeal()!=1) {
					return;
				}
				CheckBox cb = (CheckBox) holder.myViolationIv
						.findViewById(R.id.check_box);
				if (serviceViolation.isChecked()) {
					serviceViolation.setChecked(!serviceViolation.isChecked());
					cb.setChecked(serviceViolation.isChecked());

				} else {
					serviceViolation.setChecked(!serviceViolation.isChecked());
					cb.setChecked(serviceViolation.isChecked());
				}
				cb.setChecked(!cb.isChecked() ? true : false);
				// The refresh redraws each row, and setCheckBox resets each box from the model
				// flag.
				adapter.notifyDataSetChanged();
			}
		});
	}
	/***
	 * 支付总额
	 */
	private void setTotalPay() {
		// Example: two ticked rows, each with fine 200 and fees 10+5+3, give 436; the label is
		// cleared when the sum is exactly 0.
		totalPayMoney = 0;
		for (ServiceViolation serviceViolation : serviceList) {
			if (serviceViolation.isChecked()) {
				totalPayMoney += serviceViolation.getEndorsementPrice()+serviceViolation.getBrivafenFee()+serviceViolation.getAgentFee()+serviceViolation.getSupplierFee();
			}
		}
		if (totalPayMoney==0) {
			totalPayTv.setText("");
		}else {
			totalPayTv.setText("￥" + StringUtils.getTwoDecimal(totalPayMoney));
		}

	}

	/***
	 * listview点击事件
	 */
	public void lvClickListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String titleCarId = ((ServiceViolationActivity)getActivity()).getTitleCarId();
				Intent intent = new Intent();
				// Sends the tapped row's model and the activity's title car id to the detail
				// screen.
				intent.putExtra("serviceViolation", (Serializable)serviceList.get(position));
				intent.putExtra("CAR_ID", titleCarId);
				ActivityUtil.startActivityByIntent(getActivity(),ServiceViolationDetailInformationActivity.class, intent);
			}

		});

	}

	/***
	 * 获得车辆信息
	 */
	public void getCarDetailMessage() {
		String urlAly = ConstantValues.CAR_DETAIL_MESSAGE.toString();
			BaseRequestHandler brh = new BaseRequestHandler();
			// The URL is the car-detail base with "1/" and the owner sequence appended.
			brh.send(urlAly.toString() + "1" + "/" + GlobalParams.carOwnerSeq,
					HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							// The success path goes on to load violations; the failure path shows
							// the empty view instead.
							getFirstInCarOwnerDetail(t);
						}

						@Override
						public void onFailure(String msg) {
							AnimationUtils.hideProgress(mCover);
							// On failure the empty-state layout replaces the list.
							setNoDataView(true);
						}
					});

	}
	private void setCurrentShowViolationCar(CarDetail carDetail) {
		if (carDetail!=null) {
			carDetailCurrent = carDetail;
		}
	}
	/***
	 * 获取此车下的违章信息
	 */
	public void getFirstInCarOwnerDetail(String result) {
		// A null parse result does not replace the current car but is still passed on to the
		// violation request.
		CarDetail carDetail = BaseResponseHandler.parseObject(result,CarDetail.class);
		setCurrentShowViolationCar(carDetail);
		callGetData(carDetail);
	}


	private void callGetData(CarDetail carDetail) {
		// Status 10 reads VIOLATION_LIST_UNCANDEAL and every other status reads
		// VIOLATION_LIST_CANDEAL; NotifyData must parse each with the matching format.
		if (endorsementStatus==10) {
			getData(ConstantValues.VIOLATION_LIST_UNCANDEAL.toString(),carDetail);
		}else {
			getData(ConstantValues.VIOLATION_LIST_CANDEAL.toString(),carDetail);
		}
	}
	/***
	 * 公用调取数据
	 */
	private void getData(String urlAly, CarDetail carDetail) {
		AnimationUtils.showProgress((ServiceViolationActivity)getActivity());
		new ViolationListTask().getViolationListData(endorsementStatus,urlAly,carDetail,new BaseStringRequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// Any exception while hiding the cover or parsing, for example after the fragment
				// has left its activity, falls back to the empty view.
				try {
					AnimationUtils.hideProgress(((ServiceViolationActivity)getActivity()).getCover());
					NotifyData(result);
				} catch (Exception e) {
					setNoDataView(true);
				}
			}
			@Override
			public void onFailure(String msg) {
				// Exceptions here are swallowed, so a failure after detaching leaves the screen as
				// it was.
				try {
					AnimationUtils.hideProgress(((ServiceViolationActivity)getActivity()).getCover());
					setNoDataView(true);
				} catch (Exception e) {
				}
			}
		});

	}

	/***
	 * 刷新ui
	 */
	public void NotifyData(String result) {
		List<ServiceViolation> datalist = new ArrayList<ServiceViolation>();
		// The status-10 response wraps the rows in a Service object; other responses are a bare
		// JSON array.
		if (endorsementStatus==10) {
			Service service = BaseResponseHandler.parseObject(result, Service.class);
			datalist = service.getListMap();
		}else {
			datalist = BaseResponseHandler.parseList(result, new TypeToken<List<ServiceViolation>>() {});
		}
		if (ListUtils.isEmpty(datalist)) {
			setNoDataView(true);
		}else {
			// Rebuilt for each load, so the selection gate reflects only the rows just received.
			canDealList = new ArrayList<Integer>();
			if (!ListUtils.isEmpty(datalist)) {
				setNoDataView(false);
				// Appends rather than replaces, so callers that reload must clear serviceList
				// first, as againGetData does.
				serviceList.addAll(datalist);
				for (ServiceViolation serViolation : datalist) {
					canDealList.add(serViolation.getCanDeal());
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Swaps between the list layout and the no-order message; INVISIBLE keeps the hidden layout's
	 * space.
	 */
	private void setNoDataView(boolean isEmpty){
		if (isEmpty) {
			hasDateLayout.setVisibility(View.INVISIBLE);
			layout.setVisibility(View.VISIBLE);
		}else {
			hasDateLayout.setVisibility(View.VISIBLE);
			layout.setVisibility(View.INVISIBLE);
		}
	}

	public void onResume() {
		super.onResume();
	}

	/***
	 * 重新加载指定车辆的违章数据
	 */
	private void againGetData(CarDetail carDetail) {
		// The host is told first, then the selection, total and rows are cleared before the new
		// request so old rows are not appended to.
		changeCurrentCarDetail.change(carDetail);
		totalPayTv.setText("");
		// The published list and serviceList are the same object once a row has been tapped, so
		// this clear may already empty serviceList.
		if (!ListUtils.isEmpty(GlobalParams.serviceList)) {
			GlobalParams.serviceList.clear();
		}
		serviceList.clear();
		callGetData(carDetail);
	}
	/***
	 * 暂停时隐藏加载进度
	 */
	@Override
	public void onPause() {
		// Hides the cover even if a request is still pending; a later callback then tries to hide
		// it again.
		AnimationUtils.hideProgress(mCover);
		super.onPause();
	}

	/***
	 * 注销广播
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver was registered on the activity in onCreateView, so it must be removed here
		// to avoid a leak.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Every broadcast with the action "refresh" reaches this fragment while its receiver is
		// registered.
		myIntentFilter.addAction("refresh");
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	 private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	// With a car in the intent, an edit ("isRedact" true) reloads only when its
	        	// carInfoSeq matches the shown car; otherwise the sent car is switched to
	        	// unconditionally.
	        	CarDetail carDetail = (CarDetail) intent.getSerializableExtra("carDetail");
				if (carDetail!=null) {
					boolean isCarDetailRedact = intent.getBooleanExtra("isRedact",false);
					if (isCarDetailRedact) {
						if (carDetailCurrent!=null && carDetail.getCarInfoSeq().compareTo(carDetailCurrent.getCarInfoSeq())==0) {
							refreshViewAgain(carDetail);
						}
					}else {
						refreshViewAgain(carDetail);
					}
				}else {
					// Without a car, the refresh type picks the pager page, then the current car
					// is reloaded; nothing happens if no car has loaded yet.
					detailInformationRefundControl(intent);
					if (carDetailCurrent!=null) {
						againGetData(carDetailCurrent);
					}
				}
	        }

			// Makes the sent car current, reloads it, shows its car id as the title and returns
			// the pager to the first page.
			private void refreshViewAgain(CarDetail carDetail) {
				setCurrentShowViolationCar(carDetail);
				againGetData(carDetail);
				((ServiceViolationActivity) getActivity()).getNavigation().setTitle(carDetail.getCarId());
				((ServiceViolationActivity) getActivity()).getViewPager().setCurrentItem(0);
			}

			private void detailInformationRefundControl(Intent intent) {
				// "payFinish" and "ApplicationRefund" move the pager to page 1 and "ConfirmRefund"
				// moves it to page 0; other values leave the page unchanged.
				String refundType = (String) intent.getExtras().getString("refreshType");
				if (!StringUtils.isEmpty(refundType)) {
					if (StringUtils.isEquals("payFinish", refundType)||StringUtils.isEquals("ApplicationRefund", refundType)) {
						((ServiceViolationActivity) getActivity()).getViewPager().setCurrentItem(1);
					}else if (StringUtils.isEquals("ConfirmRefund", refundType)) {
						((ServiceViolationActivity) getActivity()).getViewPager().setCurrentItem(0);
					}
				}
			}
	    };

		/**
		 * Implemented by the host activity so it can follow which car this fragment is showing.
		 */
		public static interface ChangeCurrentCarDetail {

			public void change(CarDetail carDetail);

		}

		/**
		 * Caches one row's views; price and minute are filled later by setButtonContent, and
		 * cityPlace is never assigned.
		 */
		class Holder {
			ViewGroup layoutOne;
			ViewGroup layoutTwo;
			TextView minute;
			TextView time;
			ViewGroup myViolationIv;
			TextView place;
			TextView type;
			TextView price;
			TextView details;
			TextView cityPlace;
			CheckBox selecter;
			TextView violationStatus;
			TextView procedureFee;
			Button refundBtn;

			public void findViewConverView(View convertView, Holder holder) {
				holder.layoutOne = (RelativeLayout) convertView
						.findViewById(R.id.my_violation_btn1);
				holder.layoutTwo = (RelativeLayout) convertView
						.findViewById(R.id.my_violation_btn2);
				holder.type = (TextView) convertView
						.findViewById(R.id.clean_car_tv1);
				holder.place = (TextView) convertView
						.findViewById(R.id.my_violation_tv2);
				holder.time = (TextView) convertView
						.findViewById(R.id.my_violation_time);
				holder.selecter = (CheckBox) convertView
						.findViewById(R.id.check_box);
				holder.violationStatus = (TextView)convertView
						.findViewById(R.id.violation_status);
				holder.procedureFee = (TextView)convertView.findViewById(R.id.procedure_fee);
				holder.myViolationIv = (ViewGroup)convertView.findViewById(R.id.my_violation_iv);
				holder.details = (TextView)convertView
						.findViewById(R.id.my_violation_tv3);
				holder.refundBtn = (Button)convertView
						.findViewById(R.id.refund_btn);
			}
		}
}
