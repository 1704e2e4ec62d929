/*
 * Shows an order payment screen, takes a payment through the Alipay SDK and reports a successful
 * payment to the server. onCreate injects the views, reads the order details from the intent
 * extras into one of two summary panels and builds three single-choice payment rows. pay(View)
 * signs the order string and runs the SDK call on a worker thread, whose result comes back through
 * mHandler on the main thread. On status 9000, paymentIfNoZero posts the trade number and the
 * selected violation ids. A successful reply clears the shared selection and closes this screen
 * and the order screen.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBackMessage;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.engine.http.utils.PayUtils;
import cn.brivafen.o2o.carnest.entity.PayResult;
import cn.brivafen.o2o.carnest.entity.ServiceViolation;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.carnest_service_order_pay)
public class OrderPaymentActivity extends FragmentActivity {
	@ViewInject(R.id.module_title_layout)
	RelativeLayout mLayout;
	@ViewInject(R.id.pay_type)
	ViewGroup mPayTypeGroup;
	
	@ViewInject(R.id.pay_ide1)
	View mPayIde1;
	
	/**
	 * These three are not injected; getIntentDataAndSetOrderMsg looks them up inside whichever
	 * summary panel the order type selects.
	 */
	TextView mPayAmount;
	TextView mOrderName;//订单名称
    TextView mOrderDesc;//商品详情
	
	@ViewInject(R.id.pay_ide2)
	View mPayIde2;
	
    private String orderName;
    private String shopName;
    private Double orderNeedPay;
    
	int switchStatus;
	
	/**
	 * One entry per payment row, built in setDefault; the click listeners keep at most one
	 * checked.
	 */
	private List<CheckItem> checkItems;
	
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private String lastestValidcode;
	/**
	 * Takes the third &-separated part, keeps the text after its first = and strips quotes; for
	 * example, k1="a"&k2="b"&k3="c" gives c. The input needs at least three parts and an = in the
	 * third, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	private String getTradeNo(String resultInfo) {
		String[] split = resultInfo.split("&");
		String tradeNo = split[2].split("=")[1].replace("\"", "");
		return tradeNo;
	}
	/**
	 * Created without a Looper argument while the activity is being constructed on the main
	 * thread, so handleMessage runs there and may show toasts and start the completion request.
	 */
	private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	// Only the 9000 status reaches the server; 8000 and every other status
                    	// only show a toast, so no completion request is made for them.
                    	String tradeNo = getTradeNo(resultInfo);
                        paymentIfNoZero(tradeNo);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(CarnestApplication.mContext, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败
                        	Toast.makeText(CarnestApplication.mContext, "支付失败",Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(CarnestApplication.mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };
    
	private Double totalPrice=0.0;
	private Intent intent;
	private Double serviceReturnProfit=0.0;
	/**
	 * Row view ids indexed by CheckItem id minus one, so ids 1 to 3 map to rb1 to rb3.
	 */
	private int[]groupIds={R.id.rb1,R.id.rb2,R.id.rb3};
	
	/**
	 * Filled only for order type 1; for other types it stays empty and paymentIfNoZero sends an
	 * empty id array.
	 */
	private List<ServiceViolation> serviceList = new ArrayList<ServiceViolation>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// requestWindowFeature must run before the content view is set, which happens inside
		// ViewUtils.inject because of @ContentView; the intent step then needs the injected
		// panels.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		getIntentDataAndSetOrderMsg();
		setDefault();
	}
	
	/**
	 * 获取传递过来的数据并设置各项基本信息
	 */
	private void getIntentDataAndSetOrderMsg() {
		intent = getIntent();
		// getExtras() must be non-null; getDouble returns 0.0 for a missing key, so an absent
		// price or amount becomes 0.0 rather than failing.
		totalPrice = intent.getExtras().getDouble("totalPrice");//订单总价
		switchStatus = intent.getExtras().getInt("switchStatus");
		orderName = intent.getExtras().getString("orderName");//订单名称
		shopName = intent.getExtras().getString("shopName");//商品描述
		orderNeedPay = intent.getExtras().getDouble("orderNeedPay");//需支付金额
		// Defaults to -1 when absent; only 1 and 2 show a panel and assign mPayAmount, which pay()
		// reads.
		int orderType=intent.getIntExtra("orderType", -1); //订单类型  1：违章
		switch (orderType) {
			case 1:
				//导入车主违章列表
				getServiceListData();
				mPayAmount = (TextView) mPayIde1.findViewById(R.id.payAmount);
				mOrderName = (TextView) mPayIde1.findViewById(R.id.orderName);
				mOrderDesc = (TextView) mPayIde1.findViewById(R.id.orderDesc);
				// Name and description are written only when both are non-empty; otherwise both
				// keep the layout's text.
				if(!StringUtils.isEmpty(orderName) && !StringUtils.isEmpty(shopName)){
					mOrderName.setText(orderName);
					mOrderDesc.setText(shopName);
				}
				// The amount text matters beyond display: pay() passes this TextView's text as the
				// order amount.
				mPayAmount.setText(""+StringUtils.getTwoDecimal(orderNeedPay));
				mPayIde1.setVisibility(View.VISIBLE);
				break;
			case 2:
				mPayAmount = (TextView) mPayIde2.findViewById(R.id.payAmount);
				// Shown as the raw Double, so 12.5 displays as 12.5, unlike case 1, which formats
				// with getTwoDecimal.
				mPayAmount.setText(""+orderNeedPay);
				mPayIde2.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * 初始化选择item
	 */
	private void clearChecked(){
		for(CheckItem item:checkItems){
			item.setChecked(false);
		}
	}

	/**
	 * 获取服务列表
	 */
	public void getServiceListData() {
		serviceList=new ArrayList<ServiceViolation>();
		if (checkRole()) {
			// Each value in mMap is a position into service.getListMap(); the looked-up entry is
			// cast to ServiceViolation, and serviceList follows mMap's iteration order.
			for(Integer position:CarnestApplication.mMap.values()){
				serviceList.add((ServiceViolation) CarnestApplication.service.getListMap().get(position.intValue()));
			}
		} else {
			return;
		}
	}

	private boolean checkRole() {
		return !ListUtils.isEmpty(CarnestApplication.service.getListMap());
	}
	private void paymentIfNoZero(String tradeNo){
        // Copies each violation's CarEndorsementSeq in serviceList order; for example, two
        // selected records give a two-element array.
        int []listID=new int[serviceList.size()];
        for(int i=0;i<serviceList.size();i++){
        	listID[i]=serviceList.get(i).getCarEndorsementSeq();
        }
		// 接口的访问地址
        String urlAly = ConstantValues.SERVICE_PAYMENT_FINISH.toString();
        Map<String, Object> map = ParamsMappingUtils.paymentMoneyCallBackIfNoZero(GlobalParams.carOwnerSeq, GlobalParams.mCarDetail.getCarEngine(), 
				CarnestApplication.currentUser.getOwnerTel(), totalPrice, orderNeedPay, switchStatus, tradeNo, GlobalParams.mCarDetail.getCarInfoSeq(),serviceReturnProfit,"12345",switchStatus,listID);
        BaseRequestHandler handler = new BaseRequestHandler();
        // On success the selection is reset and both this screen and the activity held in
        // GlobalParams.activityOrder are closed; on failure only the server's message is shown and
        // the screen stays open.
        handler.send(urlAly, HttpRequest.HttpMethod.POST, map, new BaseStringRequestCallBackMessage<String>() {
			@Override
			public void onSuccess(String message) {
				toast(message);
				restartViolationList();
				OrderPaymentActivity.this.finish();
				GlobalParams.activityOrder.finish();
			}

			@Override
			public void onFailure(String failureMsg) {
				toast(failureMsg);
			}
		});
	}
	
	/**
	 * 重启违章列表页面，重新初始化页面。
	 */
	public void restartViolationList(){
		GlobalParams.carListClick = true;
		GlobalParams.inHand = true;
		// Clearing mMap drops the selected positions that getServiceListData read, so the next
		// violation list starts with none selected.
		CarnestApplication.mMap.clear();
	}
	
	public void toast(String message){
		Toast.makeText(CarnestApplication.mContext, message, Toast.LENGTH_SHORT).show();
	}

	private void setDefault() {
		new NavigationController(this, mLayout).setCommonNavigation("订单支付");
		((TextView) (mPayTypeGroup.findViewById(R.id.order_state_title))).setText("选择支付方式：");
		checkItems = new ArrayList<>();
		// Ids 1 to 3 match groupIds; only the first row is then given the Alipay label,
		// description and icon.
		for (int id = 1; id < 4; id++) {
			checkItems.add(generateItem(id));
		}
		setOnChecked();
		((TextView) (checkItems.get(0).getParent().findViewById(R.id.payType))).setText("支付宝支付");
		((TextView) (checkItems.get(0).getParent().findViewById(R.id.payDesc))).setText("选择支付宝支付！");
		((ImageView) (checkItems.get(0).getParent().findViewById(R.id.imageView))).setImageResource(R.drawable.carnest_alipay);
		
	}

	private CheckItem generateItem(int id){
		return new CheckItem(id,findViewById(groupIds[id-1]),(ImageButton) findViewById(groupIds[id-1]).findViewById(R.id.button));
	}
	
	private void setOnChecked(){
		for(final CheckItem checkItem:checkItems){
			setOnClickListener(checkItem);
		}
	}
	
	/**
	 * The same listener goes on the button and its row, so a tap on either clears all rows and
	 * checks this one.
	 */
	private void setOnClickListener(final CheckItem checkItem){
		View.OnClickListener clickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearChecked();
				checkItem.setChecked(true);
			}
		};
		checkItem.getBt().setOnClickListener(clickListener);
		checkItem.getParent().setOnClickListener(clickListener);
	}
	
	public void pay(View view){
		// Only the first row leads to payment; no row is checked initially, and choosing row 2 or
		// 3 gives the same prompt as making no choice.
		if(checkItems.get(0).isChecked){
			// 订单
			String orderInfo = PayUtils.getOrderInfo(orderName, shopName, mPayAmount.getText());
			
			// 对订单做签名
			String sign = PayUtils.sign(orderInfo);
			// Only the signature is URL-encoded, then appended in quotes together with the sign
			// type.
			try {
				// 仅需对sign 做URL编码
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// 完整的符合支付宝参数规范的订单信息
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayUtils.getSignType();

			// PayTask.pay blocks until the payment flow returns, so it runs on a new thread and
			// hands its result string to mHandler as SDK_PAY_FLAG for handling on the main thread.
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(OrderPaymentActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo);

					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			// 在子线程中调用支付
			Thread payThread = new Thread(payRunnable);
			payThread.start();

		}else{
			Toast.makeText(CarnestApplication.mContext, "请选择支付方式", Toast.LENGTH_LONG).show();
		}
	}

	class CheckItem{
		boolean isChecked;
		int id;
		ImageButton bt;
		
		View parent;
		
		public CheckItem(int id, View parent,ImageButton bt) {
			super();
			this.id = id;
			this.bt = bt;
			this.parent=parent;
		}

		public ImageButton getBt() {
			return bt;
		}

		public void setBt(ImageButton bt) {
			this.bt = bt;
		}

		public boolean isChecked() {
			return isChecked;
		}
		/**
		 * Updates the flag and the button background together; pay() reads the isChecked field
		 * directly.
		 */
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
			if (isChecked) {
				bt.setBackgroundResource(R.drawable.carnest_pay_press);
			} else {
				bt.setBackgroundResource(R.drawable.carnest_pay_normal);
			}
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}

		public View getParent() {
			return parent;
		}

		public void setParent(View parent) {
			this.parent = parent;
		}
	}

}
