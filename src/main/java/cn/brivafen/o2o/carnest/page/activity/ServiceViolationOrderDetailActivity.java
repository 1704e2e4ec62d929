/*
 * Builds a payment summary for a set of violations: fines total, agent fees, a balance row with an
 * on/off switch, and the amount still due, then asks the server to confirm payment. onCreate
 * injects views, finds the summary TextViews, sets the title, computes totals from serviceList and
 * wires the pay button. Amounts flow through shared state: totalPrice first holds the fines sum
 * and then has agent fees added, and CarnestApplication.hasPaidNum is reset in generate and
 * increased by the Row constructor. The due amount is totalPrice minus hasPaidNum. Toggling the
 * switch updates closedIds and switchStatus and rebuilds the balance row; switchStatus is sent
 * with the payment request.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.ServiceViolation;
import cn.brivafen.o2o.carnest.page.view.SlideSwitchView;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.carnest_service_violation_order_detail_activity)
public class ServiceViolationOrderDetailActivity extends ProgressBarActivity {
	
	@ViewInject(R.id.listview)
	private ListView listView;
	
	@ViewInject(R.id.ide)
	private ViewGroup layout;
	
	@ViewInject(R.id.service_name_one)
	ViewGroup serviceOrderTitleGroup;
	
	@ViewInject(R.id.service_name_three)
	ViewGroup careggbalanceGroup;
	
	@ViewInject(R.id.service_name_four)
	ViewGroup shouldPaidGroup;
	
	@ViewInject(R.id.order_detail_tv_btn)
	ViewGroup paymentLayout;
	
	@ViewInject(R.id.agentName)
	TextView agentName;
	
	@ViewInject(R.id.agentMoney)
	TextView agentMoney;
	
	private TextView serviceOrderTitleName;
	private TextView serviceOrderTotalMoney;
	
	private TextView careggbalanceName;
	private TextView careggbalanceMoney;
	private SlideSwitchView careggbalanceSwitcher;
	
	private TextView shouldPaidMoney;
	
	private TextView pointAccountName;
	
	private List<ServiceViolation> serviceList;
	private BaseAbsListAdapter adapter;
	/**
	 * 1 while the balance switch is on, 0 when off; passed as the first argument of confirmMoney.
	 */
	private int switchStatus = 1;
	/**
	 * Holds the fines sum until fillData adds totalAgentPrice; after that it is the grand total
	 * that generateRow and setData use.
	 */
	private Double totalPrice = 0.0;
	private Double totalAgentPrice = 0.0;
	/**
	 * generateRow treats a balance of 0 as no balance: the row is unchecked and applies 0.
	 */
	private double brivafenBalance = 0;
	/**
	 * Tags of switches turned off; the balance switch has tag 3, matching the row id passed in
	 * generate.
	 */
	List<Integer> closedIds = new ArrayList<Integer>();
	private TextView mLeftPay;
	private ViewGroup mCover;
	NavigationController navigation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// initView must find the summary TextViews before getData leads to fillData writing them.
		initView();
		setTitle();
		getData();
		clickPayment();
	}
	
	/**
	 * 初始化控件
	 */
	public void initView() {
		serviceOrderTitleName = (TextView) serviceOrderTitleGroup.findViewById(R.id.pay);
		serviceOrderTotalMoney = (TextView) serviceOrderTitleGroup.findViewById(R.id.money);
		
		shouldPaidMoney = (TextView) shouldPaidGroup.findViewById(R.id.money);
		
		careggbalanceName = (TextView) careggbalanceGroup.findViewById(R.id.accumulation);
		careggbalanceMoney = (TextView) careggbalanceGroup.findViewById(R.id.deduction);
		careggbalanceSwitcher = (SlideSwitchView) careggbalanceGroup.findViewById(R.id.switch_view);
		// Tag 3 is how the listener adds this switch to closedIds and how generateRow recognises
		// it as row 3.
		careggbalanceSwitcher.setTag(3);
		careggbalanceSwitcher.setOnChangeListener(switchChangedListener);
		
		mLeftPay = (TextView) paymentLayout.findViewById(R.id.pay_price);
	}
	
	public void getData() {
		this.serviceList = new ArrayList<ServiceViolation>();
		getAllMoneyData();
	}
	
	private void cleanData() {
		
	}
	
	/**
	 * Agent fees are summed first, then each fine is added onto the current totalPrice.
	 */
	public void getAllMoneyData() {
		totalAgentPrice = getAgentMoney();
		for (int i = 0; i < serviceList.size(); i++) {
			totalPrice = totalPrice + serviceList.get(i).getEndorsementPrice();
		}
		fillData();
	}
	
	private void fillData() {
		serviceOrderTotalMoney.setText("￥" + StringUtils.getTwoDecimal(totalPrice));
		agentMoney.setText("+￥" + StringUtils.getTwoDecimal(totalAgentPrice));
		// From here totalPrice includes agent fees, so the header shows fines only while the due
		// amount includes both, e.g. fines 200 and fees 30 show 200 above and leave totalPrice at
		// 230.
		totalPrice = totalPrice + totalAgentPrice;
		generate(brivafenBalance, closedIds);
		setListAdapter();
	}
	
	private void generate(double brivafenBalance, List<Integer> closedIds) {
		// Reset so that hasPaidNum holds only the price of the row built next, since the Row
		// constructor adds its price.
		CarnestApplication.hasPaidNum = 0;
		Row row3 = generateRow(3, 0, brivafenBalance, closedIds);
		setData(row3);
	}
	
	/**
	 * Picks how much balance to apply. Zero balance gives an unchecked row with price 0. An open
	 * switch with something still due gives a checked row with price min(balance, total − paid):
	 * total 230 with balance 100 applies 100, with balance 300 applies 230. A closed switch or
	 * nothing due gives price 0, unchecked.
	 */
	private Row generateRow(int id, double hasPaidNum, double balance, List<Integer> closedIds) {
		if (balance == 0) {
			return new Row(id, balance, balance, false);
		} else if (!closedIds.contains(id) && (totalPrice > hasPaidNum)) {
			return (totalPrice - hasPaidNum) > balance ? new Row(id, balance, balance, true) : new Row(id, balance, totalPrice - hasPaidNum, true);
		} else {
			return new Row(id, balance, 0, false);
		}
	}
	
	private void setData(Row row3) {
		// 车蛋卡余额
		careggbalanceMoney.setText("￥" + StringUtils.getTwoDecimal(row3.getPrice()));
		careggbalanceName.setText("车蛋卡余额：（可用余额：" + StringUtils.getTwoDecimal(row3.getBalance()) + "元）");
		careggbalanceSwitcher.setChecked(row3.isChecked());
		
		// 应付款
		shouldPaidMoney.setText("￥" + StringUtils.getTwoDecimal((totalPrice - CarnestApplication.hasPaidNum)));
		mLeftPay.setText("￥" + StringUtils.getTwoDecimal((totalPrice - CarnestApplication.hasPaidNum)));
	}
	
	public void setListAdapter() {
		adapter = new BaseAbsListAdapter(this, serviceList) {
			@Override
			public View inflate(int position, View view, ViewGroup viewgroup) {
				// No holder is cached, so fillLvData looks up every child view on each bind.
				if (view == null) {
					view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.carnest_service_violation_order_detail_adapter, null);
				}
				fillLvData(view, position);
				return view;
			}
		};
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public void setTitle() {
		navigation = new NavigationController(this, layout);
		navigation.setCommonNavigation("订单详情");
		navigation.showLine();
	}
	
	/**
	 * 制单按钮点击事件
	 */
	private void clickPayment() {
		Button payment = (Button) paymentLayout.findViewById(R.id.btn);
		payment.setText("立即付款");
		payment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The progress cover is kept in mCover so that the request callbacks can hide it.
				mCover = AnimationUtils.showProgress(ServiceViolationOrderDetailActivity.this);
				paymentPromptly();
			}
		});
	}
	
	/**
	 * 制单成功弹出框
	 */
	private void showConfirmPaymentDialog() {
		// Not cancelable, so the user must press one of the two buttons; confirming shows progress
		// again and calls paymentIfZero.
		new AlertDialog.Builder(this).setTitle("您确定立即完成支付？").setIcon(R.drawable.carnest_mine_fragment_serviceset)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCover = AnimationUtils.showProgress(ServiceViolationOrderDetailActivity.this);
						paymentIfZero();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				}).setCancelable(false).show();
	}
	
	/**
	 * 点击制单事件
	 */
	int[] listId;
	private void paymentPromptly() {
		// Sends the carEndorsementSeq of each violation, in list order.
		listId = new int[serviceList.size()];
		for (int i = 0; i < serviceList.size(); i++) {
			listId[i] = serviceList.get(i).getCarEndorsementSeq();
		}
		final String urlAly = ConstantValues.PAYMENT_PROMPTLY.toString();
		Map<String, Object> map = ParamsMappingUtils.confirmMoney(Integer.valueOf(switchStatus), GlobalParams.carOwnerSeq, listId);
		BaseRequestHandler handler = new BaseRequestHandler();
		handler.send(urlAly, HttpRequest.HttpMethod.POST, map, new BaseStringRequestCallBack<String>() {
			public void onSuccess(String result) {
				AnimationUtils.hideProgress(mCover);
				// The reply is parsed as a number, and non-numeric text throws
				// NumberFormatException. 0 opens the confirm dialog; any other value stores this
				// activity in GlobalParams.activityOrder.
				if (Double.valueOf(result) == 0) {
					showConfirmPaymentDialog();
				} else {
					GlobalParams.activityOrder = ServiceViolationOrderDetailActivity.this;
				}
			}
			
			public void onFailure(String failureMsg) {
				AnimationUtils.hideProgress(mCover);
			}
		});
	}
	
	private void paymentIfZero() {
	}
	
	public void restartViolationList() {
		CarnestApplication.mMap.clear();
	}
	
	/**
	 * One payment-source row: available balance, amount applied and switch state. Its constructor
	 * adds price to the shared hasPaidNum, so rows should be built only through generate, after
	 * the reset.
	 */
	class Row {
		int id;
		double balance;
		double price;
		boolean isChecked;
		
		public Row(int id, double balance, double price, boolean isChecked) {
			super();
			this.id = id;
			this.balance = balance;
			this.price = price;
			this.isChecked = isChecked;
			// Side effect on application-wide state: every Row constructed raises hasPaidNum.
			CarnestApplication.hasPaidNum += price;
		}
		
		public double getPrice() {
			return price;
		}
		
		public void setPrice(double price) {
			this.price = price;
		}
		
		public boolean isChecked() {
			return isChecked;
		}
		
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
		
		public double getBalance() {
			return balance;
		}
		
		public void setBalance(double balance) {
			this.balance = balance;
		}
	}
	
	public void toast(String message) {
		Toast.makeText(CarnestApplication.mContext, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Sums the agent, service and supplier fees of every item; an empty list gives 0.
	 */
	public Double getAgentMoney() {
		Double agentMoney = 0d;
		for (ServiceViolation serviceViolation : serviceList) {
			agentMoney = agentMoney + serviceViolation.getAgentFee() + serviceViolation.getBrivafenFee() + serviceViolation.getSupplierFee();
		}
		return agentMoney;
	}
	
	/**
	 * Fills one row from serviceList at position: time, place, reason and city, each label paired
	 * with its value in a reused tv_one/tv_two layout.
	 */
	private void fillLvData(View view, int position) {
		// 车牌号，违章时间
		TextView view1 = (TextView) view.findViewById(R.id.license_plate_number);
		TextView violationTime = (TextView) view.findViewById(R.id.violation_time);
		violationTime.setText(DateUtils.setTimeDate(serviceList.get(position).getEndorsementTime()));
		
		// 违章地点
		LinearLayout lvOne = (LinearLayout) view.findViewById(R.id.ide_lv_one);
		TextView tv11 = (TextView) lvOne.findViewById(R.id.tv_one);
		tv11.setText("违章地点：");
		TextView tv12 = (TextView) lvOne.findViewById(R.id.tv_two);
		tv12.setText("" + serviceList.get(position).getEndorsementPlace());
		
		// 违章详情
		LinearLayout lvTwo = (LinearLayout) view.findViewById(R.id.ide_lv_two);
		TextView tv21 = (TextView) lvTwo.findViewById(R.id.tv_one);
		tv21.setText("违章详情：");
		TextView tv22 = (TextView) lvTwo.findViewById(R.id.tv_two);
		tv22.setText("" + serviceList.get(position).getEndorsementReason());
		
		// 违章归属
		LinearLayout lvThree = (LinearLayout) view.findViewById(R.id.ide_lv_three);
		TextView tv31 = (TextView) lvThree.findViewById(R.id.tv_one);
		tv31.setText("违章归属：");
		TextView tv32 = (TextView) lvThree.findViewById(R.id.tv_two);
		tv32.setText("" + serviceList.get(position).getEndorsementCity());
	}
	
	/**
	 * Off sets switchStatus to 0 and records the tag, so the rebuilt row applies 0 and the due
	 * amount returns to the full total. On sets switchStatus to 1 and clears the tag, so the
	 * balance is applied again.
	 */
	private SlideSwitchView.OnSwitchChangedListener switchChangedListener = new SlideSwitchView.OnSwitchChangedListener() {
		
		@Override
		public void onSwitchChange(SlideSwitchView switchView, boolean isChecked) {
			if (!isChecked) {
				switchStatus = 0;
				// Each off event adds the tag again, so closedIds can hold duplicates; one removal
				// drops only one copy.
				closedIds.add((Integer) switchView.getTag());
				generate(brivafenBalance, closedIds);
			} else {
				switchStatus = 1;
				// The Integer cast selects remove(Object); an int would call remove(int index) and
				// remove by position.
				closedIds.remove((Integer) switchView.getTag());
				generate(brivafenBalance, closedIds);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
