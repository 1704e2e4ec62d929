/*
 * Runs the order payment screen. It reads an OrderHeader from the "Serialize" extra, shows the
 * shop, order name and amount, and lists payment methods. An optional switch applies the
 * driving-balance offset. Tapping a method stores the chosen type and the amount due on the order
 * and hands the order to PayUtils. The result returns as a local "PAY_RESULT_ACTION" broadcast
 * with PAY_TYPE and PAY_RESULT extras. The receiver routes it to the Alipay or WeChat handler,
 * which opens a success or failure screen. resumeData must run before initView, and the receiver
 * lives from onCreate to onDestroy.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.utils.PayUtils;
import cn.brivafen.o2o.carnest.entity.OrderHeader;
import cn.brivafen.o2o.carnest.entity.PayResult;
import cn.brivafen.o2o.carnest.page.view.SlideSwitchView;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付界面
 */

@ContentView(R.layout.carnest_service_pay)
public class OrderPaymentActivity2 extends ProgressBarActivity {
    /**
     * Filled from the intent, then changed by the item click handler (type, amount due, offset).
     * The changed object is what the next screen receives.
     */
    private OrderHeader mOrderHeader;
    
    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;
    @ViewInject(R.id.pay_ide1)
    ViewGroup mTitle;
    @ViewInject(R.id.choose_pay_type)
    ViewGroup choosePayType;
    @ViewInject(R.id.pay_lv)
    ListView listView;
    /**
     * getCount reads the length of this array, so the list shows two rows. Only indexes 0 and 1 of
     * pay_detail and pay_image are ever displayed.
     */
    private static final String[] pay_type_name = new String[] {
            "支付宝支付",
            "微信支付"
    };
    private static final String[] pay_detail = new String[] {
            "支持银行卡和信用卡，绑定卡快捷付款。",
            "支持部分银行借记卡、信用卡，无需网银。",
            "支持银联借记卡，无需开通网银。"
    };
    
    // sec_slider for driveBanlance
    @ViewInject(R.id.slide_switch)
    SlideSwitchView switchView;
    
    @ViewInject(R.id.layout_driver_balance)
    ViewGroup layoutDriveBalance;
    
    @ViewInject(R.id.order_name)
    ViewGroup orderName;
    
    
    private static int[] pay_image = new int[] {
            R.drawable.carnest_alipay,
            R.drawable.carnest_wx_pay,
            R.drawable.carnest_yl_pay
    };

    /**
     * Each value is stored on the order through setOrderType and compared against the PAY_TYPE
     * extra in the receiver. Only the first two are handled there.
     */
    private final static int ALIPAY_TYPE = 1;
    private final static int WXPAY_TYPE = 2;
    private final static int YLPAY_TYPE = 3;

    /**
     * Created while the activity is constructed, with the activity as context. The app id is
     * registered on it in onCreate, before any WeChat checks use it.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    PayReq req;
    
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver pSucceedReceiver;

    StringBuffer sb;
    String IP;
    String imei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        // The order must be loaded first, because initView, setNavigation and the balance views
        // all read mOrderHeader.
        resumeData();
        initView();
        setAdapter();
        req = new PayReq();
        sb = new StringBuffer();
        msgApi.registerApp("YOUR_WX_APP_ID");
        setOnItemClickListener();
        registPSucceedReceiver();
    }
   
	@Override
	protected void onResume() {
		// Runs on every resume. setHeadView resets the switch from the order's rule status, so a
		// choice the user made before leaving is replaced when the screen returns.
		syncAccount();
		super.onResume();
	}

	private void syncAccount() {
		setHeadView();
		switchView.setOnChangeListener(new SlideSwitchView.OnSwitchChangedListener(){
			@Override
			public void onSwitchChange(SlideSwitchView sw, boolean on)// 变化时的监听
			{
				if (on) {
					//选中
					setCheckedAccount();
				} else {//未选中
					setUnCheckedAccount();
				}
			}
		});
	}

	private void setHeadView() {
		// Rule status 1 shows the balance section with the offset applied. Any other status hides
		// the section and locks the switch off. The click handler checks the same rule status
		// before using the offset.
		if (mOrderHeader.getRuleStatus() == 1) {
			layoutDriveBalance.setVisibility(View.VISIBLE);
			switchView.setChecked(true);
			setCheckedAccount();
		} else {
			layoutDriveBalance.setVisibility(View.GONE);
			setUnCheckedAccount();
			switchView.setChecked(false);
			switchView.setEnabled(false);
			((TextView)layoutDriveBalance.findViewById(R.id.canUseDriverDiscount)).setText("可使用驾驶收益0.00元");
		}
	}
	
	/**
	 * Without the offset, the full balance and the full order total are shown.
	 */
	private void setUnCheckedAccount() {
		((TextView)layoutDriveBalance.findViewById(R.id.remainingMoney)).setText("(余额: "+StringUtils.cut2Float((float)CarnestApplication.currentUser.getDrivenBalance())+" 元)");
		((TextView)layoutDriveBalance.findViewById(R.id.otherNeedPay)).setText("您还需要支付 "+StringUtils.cut2Float(mOrderHeader.getTotalPrice())+"元  ");
	}

	/**
	 * With the offset applied, the balance drops by the smaller of the offset and the total. The
	 * amount due is the total minus the offset, floored at 0. Example: balance 50, total 100,
	 * offset 30 shows balance 20 and amount due 70. With total 20, it shows balance 30 and amount
	 * due 0.0.
	 */
	private void setCheckedAccount() {
		((TextView)layoutDriveBalance.findViewById(R.id.canUseDriverDiscount)).setText("可使用驾驶收益"+StringUtils.cut2Float(mOrderHeader.getOffset_price())+"元");
		((TextView)layoutDriveBalance.findViewById(R.id.remainingMoney)).setText( "(余额: "+(mOrderHeader.getTotalPrice() > mOrderHeader.getOffset_price() ? StringUtils.cut2Float((float)CarnestApplication.currentUser.getDrivenBalance()-mOrderHeader.getOffset_price()) : StringUtils.cut2Float((float)CarnestApplication.currentUser.getDrivenBalance()-mOrderHeader.getTotalPrice()))+" 元)");
		((TextView)layoutDriveBalance.findViewById(R.id.otherNeedPay)).setText( "您还需要支付 "+(mOrderHeader.getTotalPrice()-mOrderHeader.getOffset_price() > 0 ? StringUtils.cut2Float(mOrderHeader.getTotalPrice()-mOrderHeader.getOffset_price()) : 0.00f)+"元  ");
	}
	
    private void registPSucceedReceiver(){
    	pSucceedReceiver = new PaySucceedBroadcastReceiver();
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction("PAY_RESULT_ACTION");
    	// Only broadcasts sent through LocalBroadcastManager in this process with exactly this
    	// action reach the receiver.
    	LocalBroadcastManager.getInstance(this).registerReceiver(pSucceedReceiver, intentFilter);
    }
    
    class PaySucceedBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing PAY_TYPE reads as 0. That value, and YLPAY_TYPE, fall to default and are
			// ignored, so no screen change happens for them.
			switch(intent.getIntExtra("PAY_TYPE", 0)){
				case ALIPAY_TYPE:
					onAlipayResult(intent.getStringExtra("PAY_RESULT"));
					break;
				case WXPAY_TYPE:
					onWxpayResult(intent.getStringExtra("PAY_RESULT"));
					break;
				default:
					break;
			}
		}
    }
    
    private void onAlipayResult(String result){
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        
        // Status "9000" counts as success, and "8000" as waiting for confirmation. Any other
        // status, including null, is treated as failure.
        if (TextUtils.equals(resultStatus, "9000")) {
        	String tradeNo = getTradeNo(resultInfo);
        	Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
        	mOrderHeader.setBrivafenRechargeNo(tradeNo);
        	setSuccessCallBackSkip(mOrderHeader);
        } else {
        	// 判断resultStatus 为非“9000”则代表可能支付失败
        	// “8000”代表支付结果还在等待确认
        	if (TextUtils.equals(resultStatus, "8000")) {
        		// While confirmation is pending, the user stays on this screen with the progress
        		// cover removed.
        		AnimationUtils.hideProgress(mCover);
        		Toast.makeText(CarnestApplication.mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
        	} else {
				// 支付失败
        		setFailCallBackSkip(mOrderHeader);
        	}
        }
    }
    
    /**
     * For violation payments the failure only shows a toast and the user stays here to retry.
     * Other orders move to RechargeOrderFail with the order, and this screen closes.
     */
    private void setFailCallBackSkip(OrderHeader mOrderHeader){
		AnimationUtils.hideProgress(mCover);
		Toast.makeText(CarnestApplication.mContext, "支付失败", Toast.LENGTH_SHORT).show();
		if(!StringUtils.isEquals(mOrderHeader.getPay_business(), GlobalParams.BUSINESS_PAY_TYPE_VIOLATION)){
			ActivityUtil.startActivityWithSerialize(RechargeOrderFail.class, this, mOrderHeader);
			finish();
		}
    }

    private void setSuccessCallBackSkip(OrderHeader mOrderHeader){
    	
		// Violation payments send a global "refresh" broadcast marked "payFinish" instead of
		// opening a result screen.
		if(StringUtils.isEquals(mOrderHeader.getPay_business(), GlobalParams.BUSINESS_PAY_TYPE_VIOLATION)){
			Intent intent = new Intent();
			intent.setAction("refresh");
			intent.putExtra("refreshType", "payFinish");
			sendBroadcast(intent);
		} else {
			// Business codes starting with 11, 12 or 14 go to OrderPaySuccess, and every other
			// code goes to RechargeOrderSucced. getPay_business must be non-null here or
			// startsWith throws.
			if(mOrderHeader.getPay_business().startsWith("11") || mOrderHeader.getPay_business().startsWith("14") || mOrderHeader.getPay_business().startsWith("12")){
				ActivityUtil.startActivityWithSerialize(OrderPaySuccess.class, this, mOrderHeader);
			} else {
				ActivityUtil.startActivityWithSerialize(RechargeOrderSucced.class, this, mOrderHeader);
			}
		}
		
		// Each success path closes the payment screen, so Back does not return to it.
		finish();
    }
    
    private void onWxpayResult(String result){
    	// Only "0" is success; "-2" and every other value take the same failure path.
    	if(StringUtils.isEquals(result, "0")){
    		setSuccessCallBackSkip(mOrderHeader);
    	}else if(StringUtils.isEquals(result, "-2")){
    		setFailCallBackSkip(mOrderHeader);
    	}else{
    		setFailCallBackSkip(mOrderHeader);
    	}
    }
    
    /**
     * Takes the third "&"-separated pair, the part after its first "=", and drops the first and
     * last characters. Example: k1="a"&k2="b"&k3="XY9" gives XY9. Fewer than three pairs, or a
     * pair without "=", throws ArrayIndexOutOfBoundsException.
     */
    private String getTradeNo(String resultInfo){
        String[] tradeNo_ = resultInfo.split("&");
        String[] tradeNo = tradeNo_[2].split("=");
        String tradeNo_str = tradeNo[1];
        return tradeNo_str.substring(1, tradeNo_str.length()-1);
    }

    protected void onDestroy() {
    	//取消注册
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(pSucceedReceiver);
    	// Unregistration matches the registration in onCreate, so no payment result is delivered
    	// to a destroyed activity.
    	pSucceedReceiver = null;
        super.onDestroy();
    }

    private void initView() {
        final LinearLayout orderNum = (LinearLayout) mTitle.findViewById(R.id.orderView);
        final LinearLayout orderName = (LinearLayout) mTitle.findViewById(R.id.order_name);
        ((TextView) mTitle.findViewById(R.id.orderDesc)).setText(StringUtils.isEmpty(mOrderHeader.getShopName()) ? "示例商户" : mOrderHeader.getShopName());
        // The order-number row is shown only for non-violation orders. For violation orders, the
        // order-name row inside mTitle is hidden instead.
        if(!StringUtils.isEquals(mOrderHeader.getPay_business(), GlobalParams.BUSINESS_PAY_TYPE_VIOLATION)){
        	orderNum.setVisibility(View.VISIBLE);
        }else {
        	orderName.setVisibility(View.GONE);
		}
        ((TextView) mTitle.findViewById(R.id.orderName)).setText(mOrderHeader.getOrderName());
        ((TextView) choosePayType.findViewById(R.id.order_state_title)).setText("选择支付方式:");
        ((TextView) orderNum.findViewById(R.id.orderNum)).setText(mOrderHeader.getOrderId() + "");
        ((TextView) mTitle.findViewById(R.id.payAmount)).setText("￥" + String.format("%1$.2f", mOrderHeader.getTotalPrice()));
    }

    private void resumeData() {
        if(getIntent() != null){
            mOrderHeader = (OrderHeader) getIntent().getSerializableExtra("Serialize");
        }else{
            // finish() does not stop this method, so setNavigation and setViolationTypeVisible
            // still run. Both of them check mOrderHeader for null.
            finish();
        }
        setNavigation();
        setViolationTypeVisible();
    }
    
    private void setViolationTypeVisible() {
    	if(mOrderHeader!=null){
    		if(StringUtils.isEquals(mOrderHeader.getPay_business(), GlobalParams.BUSINESS_PAY_TYPE_VIOLATION)){
    			// Hides the injected order_name view, matching the row initView hides for
    			// violation orders.
    			orderName.setVisibility(View.GONE);
    		}
        }
	}

	//适配器
    private void setAdapter(){
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pay_type_name.length;
            }

            @Override
            public Object getItem(int position) {
                return pay_type_name[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated anew, because convertView is not reused. This is cheap only
                // because the list has two rows.
                View view = View.inflate(OrderPaymentActivity2.this, R.layout.carnest_service_pay_ide, null);
                view.setBackgroundResource(R.drawable.list_item_selector);
                ((ImageView) view.findViewById(R.id.imageView)).setImageResource(pay_image[position]);
                ((TextView) view.findViewById(R.id.payType)).setText(pay_type_name[position]);
                ((TextView) view.findViewById(R.id.payDesc)).setText(pay_detail[position]);
                return view;
            }
        });

    }

    private void setOnItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnimationUtils.showProgress(OrderPaymentActivity2.this);
                switch (position) {
                    case 0:
                        //支付宝支付
                        mOrderHeader.setOrderType(ALIPAY_TYPE);
                        //订单实际支付的为总价减去优惠
                        if(mOrderHeader.getRuleStatus() == 1 && switchView.isSwitchOn()){
                            // The offset is deducted only when the rule allows it and the switch
                            // is on. Example: total 100 with offset 30 makes the amount due 70.
                            mOrderHeader.setOrderNeedPay(mOrderHeader.getTotalPrice() - mOrderHeader.getOffset_price());
                        } else {
                            mOrderHeader.setOrderNeedPay(mOrderHeader.getTotalPrice());
                            // Zeroing the offset keeps the stored offset consistent with charging
                            // the full total.
                            mOrderHeader.setOffset_price(0);
                        }
                        PayUtils.aliPay(OrderPaymentActivity2.this, mOrderHeader);
                        break;
                    case 1:
            			// WeChat must be installed and support the pay API before the request is
            			// built. Otherwise the cover is hidden and a toast explains the reason.
            			if(msgApi.isWXAppInstalled()){
            				if(msgApi.isWXAppSupportAPI()){
                                mOrderHeader.setOrderType(WXPAY_TYPE);
                                //订单实际支付的为总价减去优惠
                                if(mOrderHeader.getRuleStatus() == 1 && switchView.isSwitchOn()){
                                    mOrderHeader.setOrderNeedPay(mOrderHeader.getTotalPrice() - mOrderHeader.getOffset_price());
                                } else {
                                    mOrderHeader.setOrderNeedPay(mOrderHeader.getTotalPrice());
                                    mOrderHeader.setOffset_price(0);
                                }
                            	PayUtils.wxPay(OrderPaymentActivity2.this, msgApi, req, mOrderHeader);
            				} else {
            					AnimationUtils.hideProgress(mCover);
                				Toast.makeText(OrderPaymentActivity2.this, "对不起，暂不支持该版本微信！", Toast.LENGTH_LONG).show();
            				}
            			} else{
            				AnimationUtils.hideProgress(mCover);
            				Toast.makeText(OrderPaymentActivity2.this, "请先安装微信客户端！", Toast.LENGTH_LONG).show();
            			}
                        break;
                    case 2:
                        mOrderHeader.setOrderType(YLPAY_TYPE);
                }
            }
        });
    }

    protected void onPause() {
        // The cover is removed whenever the screen pauses, for example when the payment app comes
        // to the front.
        AnimationUtils.hideProgress(mCover);
        super.onPause();
    }

    private void setNavigation(){
        final NavigationController navigation = getNavigation();
        // Violation payments use the order name as the title and relabel the amount as the payment
        // amount.
        if(mOrderHeader != null && StringUtils.isEquals(mOrderHeader.getPay_business(), GlobalParams.BUSINESS_PAY_TYPE_VIOLATION)){
        	navigation.setCommonNavigation(mOrderHeader.getOrderName());
            ((TextView) mTitle.findViewById(R.id.textView7)).setText("付款金额：");
        }else{
            navigation.setCommonNavigation("订单支付");
        }
    }

    private NavigationController getNavigation(){
        // Each call builds a new controller over the same injected navigation layout.
        return new NavigationController(this, mNavigation);
    }
}
