/*
 * Shows one service order. It reads the shop name and order sequence from the intent extras,
 * requests the detail by appending that sequence to the SERVICE_ORDER_CARD_STOCK_DETAIL URL, and
 * parses the reply into an Order. parseData fills the usage table first, then the header,
 * verification code, service state and evaluation texts. On failure or an empty reply nothing is
 * filled, so the layout stays as inflated.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.Order;
import cn.brivafen.o2o.carnest.entity.Service;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.carnest_order_card_detail)
public class OrderDetailActivity extends Activity {

	@ViewInject(R.id.module_title_layout)//标题栏
	ViewGroup titleBar;
	@ViewInject(R.id.header)//头布局
	ViewGroup headerLayout;
	@ViewInject(R.id.service_state_title)//服务状态
	ViewGroup serviceStateTitle;
	@ViewInject(R.id.bottom_tv)//底部评论
	ViewGroup serviceEvaluate;
	@ViewInject(R.id.servie_code)//服务验证码
	ViewGroup servieCode;
	
	/**
	 * Set only in parseData; initTable and fillData read it, so both must run after parsing.
	 */
	Order order;
	
	
	//头布局中的一些信息
	String chineseName;//名称
	/**
	 * Appended to the detail URL in getData, so getServiceForm must run before getData, as
	 * onCreate orders them.
	 */
	int serviceOrderSeq;//订单序列号
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature comes before inject, since inject applies the @ContentView layout.
		ViewUtils.inject(this);
		setTitleBar();
		getServiceForm();
		getData();
	}
	
	private void getServiceForm() {
		chineseName = getIntent().getExtras().getString("chineseName");
		serviceOrderSeq = getIntent().getExtras().getInt("serviceOrderSeq");
	}

	/**
	 * 设置标题
	 */
	public void setTitleBar() {
		NavigationController mNavigationController = new NavigationController(this, titleBar);
		mNavigationController.setCommonNavigation("订单详情");
	}
	
	/**
	 * 通用方法（头布局替换落单详情）
	 * @param viewGroup
	 * @param viewId
	 * @param storeOrderPrice
	 */
	private void findViewAndSet(ViewGroup viewGroup, int viewId, String storeOrderPrice){
		// Searches for viewId only inside viewGroup, so the same id, such as order_state_title,
		// finds different views under servieCode and serviceStateTitle.
		TextView tv = (TextView) viewGroup.findViewById(viewId);
				tv.setText(storeOrderPrice);
	}
	/**
	 * 表格数据
	 * @param headerColumn0
	 * @param headerColumn1
	 * @param bodyTable
	 * @param rowText0
	 * @param rowText1
	 */
	private void generateRecord(TextView headerColumn0, TextView headerColumn1, TableLayout bodyTable, String rowText0, String rowText1) {
		TableRow table_row = (TableRow)getLayoutInflater().inflate(R.layout.table_row, null);
		TextView row_text0 = (TextView)getLayoutInflater().inflate(R.layout.table_row_text, null);
		TextView row_text1 = (TextView)getLayoutInflater().inflate(R.layout.table_row_text, null);
		// Body cells copy the layout params of the matching header cell so that body columns line
		// up under the header columns.
		row_text0.setLayoutParams(headerColumn0.getLayoutParams());
		row_text1.setLayoutParams(headerColumn1.getLayoutParams());
		row_text0.setText("" +rowText0);
		row_text1.setText("" + rowText1);
		table_row.addView(row_text0);
		table_row.addView(row_text1);
		bodyTable.addView(table_row);
	}
	
	/**
	 * 获取网络数据
	 */
	private void getData(){
		// The sequence is concatenated directly onto the base URL, so serviceOrderSeq 57 requests
		// that URL followed by 57.
		new BaseRequestHandler().send(ConstantValues.SERVICE_ORDER_CARD_STOCK_DETAIL.toString() + serviceOrderSeq, HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				// An empty body skips parsing entirely, leaving the order views unfilled.
				if(!result.isEmpty()){
					parseData(result);
				}
			}

			@Override
			public void onFailure(String failureMsg) {
			}
		});
	}
	
	/**
	 * 解析数据
	 * @param result
	 */
	private void parseData(String result) {
		BaseResponseHandler handler = new BaseResponseHandler();
		order = handler.parseObject(result, Order.class);
		initTable();
		fillData();
	}

	/**
	 * 1填充数据
	 */
	private void fillData() {
		findViewAndSet(headerLayout,R.id.service_order_number, "订单号："+order.getServiceOrderSeq());
		findViewAndSet(headerLayout,R.id.service_order_time, "成交时间："+DateUtils.setTimeDate(order.getServicePayTime()));
		findViewAndSet(headerLayout,R.id.service_shop_name, ""+chineseName);
		findViewAndSet(headerLayout,R.id.order_service_name_tv, ""+order.getBrivafenServiceName());
		findViewAndSet(headerLayout, R.id.price_brivafen, "￥"+order.getServiceBrivafenPrice());
		// The validity line runs from the pay time to the last service date, both formatted by
		// DateUtils.setTimeDate.
		findViewAndSet(headerLayout, R.id.order_state, "有效期： " + DateUtils.setTimeDate(order.getServicePayTime()) +"至"+ DateUtils.setTimeDate(order.getServiceLastDate()));
		findViewAndSet(headerLayout,R.id.price_seller,"店铺价：￥ " + order.getServiceBasicPrice()+"");
		// Integral money is shown as a deduction, with a leading minus sign.
		findViewAndSet(headerLayout,R.id.service_order_integration,"-￥ "+order.getIntegralMoney()+"");
		findViewAndSet(headerLayout,R.id.order_payment,"￥"+order.getServiceActualPrice());
		
		// 服务验证码
		findViewAndSet(servieCode,R.id.order_state_title,"服务验证码：");
		findViewAndSet(servieCode,R.id.order_state_title_tv,order.getLastestValidcode());
		// 服务状态
		findViewAndSet(serviceStateTitle,R.id.order_state_title,"服务状态");
		TextView remainTimes = (TextView) findViewById(R.id.remain_times);
		remainTimes.setText("剩余消费次数：" + order.getLastestServiceTimes() + "次");
		// 底部评论
		findViewAndSet(serviceEvaluate,R.id.order_mycomment_title,"我的评价（null）：");
		RatingBar ratingBar = (RatingBar)serviceEvaluate.findViewById(R.id.order_mycomment_bar);
		// A comment value of 80 becomes 80 * 5.0f / 100 = 4.0 stars; the float literal keeps the
		// division from truncating.
		ratingBar.setRating(order.getServiceCommentValue() * 5.0f / 100);
		findViewAndSet(serviceEvaluate,R.id.my_evaluate,order.getServiceCommentContent());
		findViewAndSet(serviceEvaluate,R.id.seller_reply,"卖家回复（null）：");
		findViewAndSet(serviceEvaluate,R.id.seller_reply_tv,"null");
	}
	/**
	 * 2.初始化表格
	 */
	private void initTable() {
		TextView mColumn0 = (TextView)findViewById(R.id.column_0);
		TextView mColumn1 = (TextView)findViewById(R.id.column_1);
		mColumn0.setText("时间");
		mColumn1.setText("剩余");
		TableLayout bodyTable = (TableLayout)findViewById(R.id.bodyTable);
		// Each Service in the array becomes one table row; a null array leaves only the header
		// row.
		Service[] serviceArray = order.getClipData();
		if(serviceArray != null){
			for(int i = 0; i <serviceArray.length; i++){
				// For example, a Service with a usage number of 2 yields the cell " 2次 " beside
				// its formatted usage time.
				generateRecord(mColumn0, mColumn1, bodyTable, DateUtils.setTimeDate(serviceArray[i].getServiceUsageTime()), " "+serviceArray[i].getServiceUsageNumber()+"次 ");
			}
		}
	}
}
