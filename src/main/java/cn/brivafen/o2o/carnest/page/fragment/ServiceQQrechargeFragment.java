/*
 * A QQ coin recharge screen. The user picks a preset amount (10, 20 or 100) or types one, and sees
 * its price, which is the amount times a discount fetched from the server when the view is
 * created. The listeners share the fields discount, haveNet, rechargeMoney and haveFocus, and each
 * input change re-checks whether the recharge button may be enabled. Tapping the enabled button
 * creates an order, remembers the QQ number for the current owner and opens the payment activity
 * with an OrderHeader built from the shown price.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.OrderHeader;
import cn.brivafen.o2o.carnest.entity.Recharge;
import cn.brivafen.o2o.carnest.page.activity.OrderPaymentActivity2;
import cn.brivafen.o2o.carnest.page.activity.ProgressBarActivity;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.PreferencesUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ServiceQQrechargeFragment extends Fragment {

    /**
     * Price text meaning nothing is chosen. The enable checks compare the price against it and
     * keep the button disabled while it matches.
     */
    private static final String DEFAULT_ZERO = "0.00";
    private ViewGroup choose_money;
    private Button btn10;
    private Button btn20;
    private Button btn100;
    private EditText otherMoney;
    private ViewGroup moneyIde;
    private TextView moneyNum;
    private Button rechargeBtn;
    private View mView;
    private EditText qqNum;
    private List<Recharge> qqRecharge = new ArrayList<Recharge>();
    /**
     * Stays 1.0, so price equals amount, until the discount request returns a non-empty list.
     */
    private float discount=1.0f;
    /**
     * -1 until the discount request finishes, then 1 on success or 0 on failure; most enable paths
     * require 1.
     */
    private int haveNet = -1;
    /**
     * Chosen amount in Q coins; starts at 10 to match btn10, which setView highlights.
     */
    private double rechargeMoney=10;
    /**
     * -1 before the custom field is ever focused, 1 while it has focus, 0 after it loses focus.
     */
    private int haveFocus=-1;
    View.OnFocusChangeListener focusClick = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only the custom-amount field has a case, so focus changes on qqNum do nothing here.
            switch (v.getId()) {
                case R.id.otherMoney:
                    if (hasFocus) {
                    	clearButton(btn10, btn20, btn100,btn10,btn20,btn100);
                    	moneyNum.setText(DEFAULT_ZERO);
                    	forbidClick();
                    	haveFocus=1;
                    }
                    else{
                    	// Set to 0 before clearing the text, so the textWatcher that setText("")
                    	// fires sees haveFocus != 1 and skips the "enter an amount" toast.
                    	haveFocus=0;	
                    	otherMoney.setText("");
                    }
            }
        }
    };
    private TextWatcher watcher =new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on each QQ number edit; a price of DEFAULT_ZERO means no amount is chosen yet.
			if(verify()&&qqNumVerify()&&haveNet==1&&!StringUtils.isEquals(DEFAULT_ZERO, moneyNum.getText().toString()))
				allowClick();
    		else
    			forbidClick();			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
    
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (otherMoney.getText().length() > 0) {
                   // The price is discount times the typed amount, passed through cut2Float. For
                   // example, a discount of 0.95 and 50 typed gives cut2Float(47.5).
                   moneyNum.setText(StringUtils.cut2Float(discount*Float.valueOf(otherMoney.getText().toString())));
                   rechargeMoney=Double.parseDouble(otherMoney.getText().toString());
            } else if(haveFocus==1){
                    moneyNum.setText(DEFAULT_ZERO);
                    AnimationUtils.showErrorToastCenter(getActivity(), "请输入充值数额");
            }
        	// Unlike the QQ watcher, this does not check haveNet directly; verify does, but only
        	// when the amount text is non-empty.
        	if(verify()&&qqNumVerify()&&!StringUtils.isEquals(DEFAULT_ZERO, moneyNum.getText().toString()))
        			allowClick();
        		else
        			forbidClick();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be bound before getQQDiscount, because its callback writes moneyNum and reads
        // qqNum.
        mView = inflater.inflate(R.layout.carnest_service_qqrecharge_fg, container, false);
        ViewGroup module_title_layout = (ViewGroup) mView.findViewById(R.id.module_title_layout);
        module_title_layout.setVisibility(View.GONE);
        initView();
        // The button starts disabled until the inputs and the discount request allow it.
        forbidClick();
        getQQDiscount();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("ou", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

	private void getQQDiscount() {
		// The discount URL is the constant with the digit 4 appended as a string.
		new BaseRequestHandler().send(ConstantValues.QQ_DISCOUNT.toString()+4, HttpRequest.HttpMethod.GET,
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						haveNet = 1;
						// Enables on any success response, before the body is parsed, when the QQ
						// number has more than 4 characters.
						if(qqNum.getText().length()>4)
			    			allowClick();
						if (!StringUtils.isEmpty(result)) {
							qqRecharge=new BaseResponseHandler().parseList(result, new TypeToken<List<Recharge>>() {});
							if(ListUtils.isEmpty(qqRecharge)) return;
							// Only the first entry's discount is used; it goes through its string
							// form before parsing as a float.
							discount=Float.valueOf(qqRecharge.get(0).getVirtualGoodsDiscount()+"");
							// The price is recomputed for the currently chosen amount.
							moneyNum.setText(StringUtils.cut2Float(discount*(float)rechargeMoney));
						}
					}

					@Override
					public void onFailure(String failureMsg) {
						haveNet = 0;
						// Shows the undiscounted default 10-coin price; haveNet 0 blocks enabling
						// in the QQ watcher and in the preset buttons.
						moneyNum.setText("10.00");
					}
				});

	}

    private void initView(){
        choose_money=(ViewGroup)mView.findViewById(R.id.choose_money); 
        btn10=(Button)choose_money.findViewById(R.id.btn10);
        btn20=(Button)choose_money.findViewById(R.id.btn20);
        btn100=(Button)choose_money.findViewById(R.id.btn100);
        otherMoney=(EditText)choose_money.findViewById(R.id.otherMoney);
        moneyIde=(ViewGroup)mView.findViewById(R.id.money_ide);
        moneyNum=(TextView)moneyIde.findViewById(R.id.money_num);
        rechargeBtn=(Button)mView.findViewById(R.id.recharge_now);
        qqNum=(EditText)mView.findViewById(R.id.qqNum);
        setView();
        setOnclick();
        clickEdit();
    }
    private void setView(){
    	// Restores the last number saved for this owner's phone, or "" if none. It runs before
    	// clickEdit adds the watcher, so restoring does not trigger the enable check.
    	qqNum.setText(PreferencesUtils.getString(CarnestApplication.mContext, "last_qqNum" + CarnestApplication.currentUser.getOwnerTel(),""));
    	otherMoney.setOnFocusChangeListener(focusClick);
    	qqNum.setOnFocusChangeListener(focusClick);
    	btn10.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_lovecar_button));
        btn10.setTextColor(0xFFFFFFFF);
    }
    
    private void clickEdit(){
    	otherMoney.addTextChangedListener(textWatcher); 
    	qqNum.addTextChangedListener(watcher);
    }
    private void forbidClick() {
        rechargeBtn.setBackground(ResourceUtils.getDrawable(R.drawable.recharge_not_verify));
        rechargeBtn.setClickable(false);
    }
    private void allowClick() {
        rechargeBtn.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_recharge_btn_selector));
        rechargeBtn.setClickable(true);
    }
    private void setOnclick(){
    	btn10.setOnClickListener(click);
    	btn20.setOnClickListener(click);
    	btn100.setOnClickListener(click);
    	rechargeBtn.setOnClickListener(click);
    }
    /**
     * Handles the three preset buttons and the recharge button; other ids fall through.
     */
    View.OnClickListener click=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			
			case R.id.btn10:
				switchButton(btn10, btn20, btn100,btn10,btn20,btn100);
				switchSet(10);
				break;
			case R.id.btn20:
				switchButton(btn20, btn10, btn100,btn20,btn10,btn100);
				switchSet(20);
				break;
			case R.id.btn100:
				switchButton(btn100, btn20, btn10,btn100,btn20,btn10);
				switchSet(100);				
				break;
			case R.id.recharge_now:
				qqRecharge();
				break;
			
			}			
		}
		private void switchSet(int money){
			 // Sets the price before clearFocus. Losing focus clears the custom field, and the
			 // textWatcher then re-checks the button against this new price.
			 moneyNum.setText(StringUtils.cut2Float(discount*money));
			 rechargeMoney=money;
			 otherMoney.clearFocus();
		}
		// The first button of each trio gets the highlighted background and white text; the other
		// two become gray and black. Backgrounds and text colors are passed separately.
		private void switchButton(Button btnClick,Button btnBg1,Button btnBg2,Button btnClickColor,Button btnColor1,Button btnColor2){
			btnClick.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_lovecar_button));	
			btnBg1.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_button_gray_frame_style));
			btnBg2.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_button_gray_frame_style));
			btnClickColor.setTextColor(0xFFFFFFFF);
			btnColor1.setTextColor(0xFF000000);
			btnColor2.setTextColor(0xFF000000);
			// Requires more than 4 characters and a successful discount fetch, but not the
			// 12-character limit of qqNumVerify.
			if(qqNum.length()>4&&haveNet==1)
    			allowClick();
		}
	}; 
	
    protected boolean qqNumVerify() {    	
    	// A valid QQ number has 5 to 12 characters inclusive.
    	if(StringUtils.isEmpty(qqNum.getText().toString())||qqNum.length()<5||qqNum.length()>12)
    	{
    		return false;
    	}
		return true;
	}
    
	protected boolean verify() {
		// An empty custom amount counts as valid unless the field has focus, because a preset
		// amount is in use.
		if(StringUtils.isEmpty(otherMoney.getText().toString())){
			if(haveFocus==1)
				return false;
		}else{
			// The text is parsed as a whole number; Integer.parseInt throws NumberFormatException
			// for text like "10.5". Above 1000, the method returns whatever showErrorToastCenter
			// returns.
			if(Integer.parseInt(otherMoney.getText().toString())>1000)
				return AnimationUtils.showErrorToastCenter(this.getActivity(),
						"充值数量最大为1000Q币");
			if(qqNum.length()<5||haveNet!=1)
    			return false;	    
		}
		return true;
	}
    
    private void qqRecharge(){    	
    	// The amount charged is read back from the displayed price text, while rechargeMoney and
    	// its int cast give the coin count.
    	new AccountTask().createQQOrder(4, Double.parseDouble(moneyNum.getText().toString()), GlobalParams.carOwnerSeq,
    		qqNum.getText().toString(), rechargeMoney,discount,(int)rechargeMoney,1,new BaseStringRequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // Assumes the host activity is a ProgressBarActivity; the same cast is
                        // used to hide the progress cover.
                        AnimationUtils.showProgress((ProgressBarActivity) getActivity());
                        super.onStart();
                    }
                    @Override
                    public void onSuccess(String result) {
                        // The response can arrive after the fragment is detached, when
                        // getActivity() returns null.
                        if (getActivity() == null)
                            return;
                        AnimationUtils.hideProgress(((ProgressBarActivity) getActivity()).getCover());
                        if (!StringUtils.isEmpty(result)) {
                            // The number is saved only after a non-empty order response, under the
                            // same per-owner key that setView reads.
                            PreferencesUtils.putString(CarnestApplication.mContext, "last_qqNum" + CarnestApplication.currentUser.getOwnerTel(),
                                    qqNum.getText().toString());
                            startPayment(result);
                        }
                    }

                    private void startPayment(String result) {
                    	Class<OrderPaymentActivity2> c=OrderPaymentActivity2.class;
                    	Recharge qq=new BaseResponseHandler().parseObject(result, Recharge.class);
                    	// The title formats the amount without decimals. For example,
                    	// rechargeMoney 20 and QQ 12345 give "Q币充值20Q币-12345".
                    	OrderHeader orderHeader=new OrderHeader(qq.getVirtualGoodsOrderCode(), "Q币充值" +String.format("%1$.0f", rechargeMoney)+"Q币-"+qqNum.getText().toString(),
                        		"Example Co.",
                        		Float.parseFloat(moneyNum.getText().toString()),Float.parseFloat(StringUtils.getTwoDecimal(Double.parseDouble(moneyNum.getText().toString()))),GlobalParams.BUSINESS_PAY_TYPE_QQ);
                        ActivityUtil.startActivityWithSerialize(c,getActivity(),orderHeader);
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        if (getActivity() == null)
                            return;
                        AnimationUtils.hideProgress(((ProgressBarActivity) getActivity()).getCover());
                        // The server's failure message is shown as is.
                        Toast.makeText(getActivity(), failureMsg, Toast.LENGTH_LONG)
                                .show();
                    }
                });

    }
    

    /**
     * Called when the custom field gains focus, so no preset stays highlighted. The parameters
     * shadow the fields of the same names.
     */
    protected void clearButton(Button btn10, Button btn20, Button btn100,Button btnColor10, Button btnColor20, Button btnColor100) {
        btn10.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_button_gray_frame_style));
        btn20.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_button_gray_frame_style));
        btn100.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_button_gray_frame_style));
        btnColor10.setTextColor(0xFF000000);
        btnColor20.setTextColor(0xFF000000);
        btnColor100.setTextColor(0xFF000000);
    }
}
