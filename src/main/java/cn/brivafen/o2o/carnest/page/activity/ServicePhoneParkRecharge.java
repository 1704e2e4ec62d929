/*
 * Takes a phone number and a recharge amount, prices the amount with a discount fetched from the
 * server, and creates an order that is then paid on a payment screen. The number starts as the
 * current user's phone; every edit is watched, and once it reaches 11 characters the contact name
 * and carrier location are looked up and the button is enabled for valid numbers. Amount and
 * contact pickers reply through onActivityResult, where a picked amount is matched against the
 * fetched discount lists. The "type" extra, read in onResume, selects phone (1) or parking mode,
 * and only phone mode creates an order.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.contact.Contact;
import cn.brivafen.o2o.carnest.contact.ShowContactActivity;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.OrderHeader;
import cn.brivafen.o2o.carnest.entity.Recharge;
import cn.brivafen.o2o.carnest.page.fragment.dialog.DialogFragmentFactory;
import cn.brivafen.o2o.carnest.page.fragment.dialog.StyledOkCancelDialogFragment;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView( R.layout.carnest_service_recharge )
public class ServicePhoneParkRecharge extends ProgressBarActivity {
	
	public ServicePhoneParkRecharge(){
		
	}
	
	//----------------------获取联系人需要的常量-----------------------
	// 联系人显示名称  
	private static final int PHONES_DISPLAY_NAME_INDEX = 0; 
	// 电话号码  
	private static final int PHONES_NUMBER_INDEX = 1;
	
	/**
	 * The amount pickers and the contact picker are all started with REQUEST_CODE and told apart
	 * by resultCode: 104 and 106 carry an amount, priced against recharge and phone respectively,
	 * and 105 carries a contact.
	 */
	private final int REQUEST_CODE = 1;
	private final int RESULT_CODE = 104;
	private final int RESULT_CONTACT = 105;
	private final int RESULT_PHONE_AMOUNT = 106;
	
	@ViewInject(R.id.recharge_phonenum)
	EditText mEditText;
	@ViewInject(R.id.recharge_money)
	TextView rechargeMoney;
	@ViewInject(R.id.recharge_button)
	Button mButton;
	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;
	@ViewInject( R.id.moneyView )
	ViewGroup moneyView;
	@ViewInject( R.id.phone_belong )//号码归属地
	TextView phoneBelong;
	@ViewInject( R.id.clear )
	ImageView clear;
	@ViewInject( R.id.contacts )
	ImageView contacts;
	@ViewInject( R.id.contactName )
	TextView contactName;
	
	/**
	 * Read from the "type" extra in onResume; 1 means phone recharge, any other value parking.
	 */
	private int intentType = 0;
	private int virtualGoodsPromotionDetailSeq;
	private int virtualGoodsOrderSeq;
	
	/**
	 * recharge holds the list from getPhoneDiscount and phone the list from getPhoneLocation; each
	 * is replaced on every reply.
	 */
	private List<Recharge> recharge = new ArrayList<Recharge>();
	private List<Recharge> phone = new ArrayList<Recharge>();
	
	private TextView moneyNum;
	
	/**
	 * Used until an amount is picked: no discount and a face value of 100; discountPrice
	 * overwrites both when a picked amount matches a list entry.
	 */
	private float discount = 1.0f;
	private double rechargeSum = 100;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		ViewUtils.inject( this );
		initView();
		clickEdit();
	}

	
	/**
	 * The field is filled before clickEdit attaches the watcher, so this setText triggers no
	 * lookup; the button stays disabled until the discount reply arrives.
	 */
	private void initView(){
		moneyNum = (TextView) moneyView.findViewById( R.id.money_num );
		mEditText.setText( CarnestApplication.currentUser.getOwnerTel() == null ? "" : CarnestApplication.currentUser.getOwnerTel() );
		forbidClick();
		getPhoneDiscount();
	}
	
	/** 获得系统默认充值的折扣 */
	private void getPhoneDiscount() {
		// The number currently in the field is appended to the endpoint as a path segment.
		new BaseRequestHandler().send( ConstantValues.PHONE_DISCOUNT.toString() + "/" + mEditText.getText().toString(), HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {

			@Override
			public void onStart() {
				AnimationUtils.showProgress(ServicePhoneParkRecharge.this);
				super.onStart();
			}

			@Override
			public void onSuccess( String result ) {
				AnimationUtils.hideProgress( mCover );
				if ( !StringUtils.isEmpty( result ) ) {
					recharge = new BaseResponseHandler().parseList( result, (new TypeToken<List<Recharge>>() {
					}) );
					
					if ( !ListUtils.isEmpty( recharge ) ) {
						// Shows the price of a face value of 100: with a first-entry discount of
						// 0.98, 100.0 * 0.98 gives 98.0 before cut2Float formats it. The button is
						// enabled only when the list is non-empty.
						moneyNum.setText( StringUtils.cut2Float( Float.valueOf( 100.0 * recharge.get(0).getVirtualGoodsDiscount().doubleValue() + "" ) ) );
						allowClick();
					}
				}
			}

			@Override
			public void onFailure( String failureMsg ) {
				AnimationUtils.hideProgress( mCover );
			}

		} );
	}
	
	private void forbidClick(){
		mButton.setBackground( ResourceUtils.getDrawable( R.drawable.recharge_not_verify ) );
		this.mButton.setClickable( false );
	}
	
	private void allowClick(){
		mButton.setBackground( ResourceUtils.getDrawable( R.drawable.carnest_recharge_btn_selector ) );
		this.mButton.setClickable( true );
	}
	
	private void clickEdit(){
		// 给mEditText添加textChang事件  
        mEditText.addTextChangedListener(textWatcher);
		
	}
	
	private TextWatcher textWatcher = new TextWatcher(){  
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {  
        	// Runs on every change, including setText calls from code, so each edit first disables
        	// the button and clears the shown name and location.
        	forbidClick();
        	
        	contactName.setText( "" );
        	phoneBelong.setText( "" );
        	clear.setVisibility( View.VISIBLE );
        	if ( mEditText.getText().length() > 0 ) {
        		contacts.setVisibility( View.GONE );
        	}
        	// Only at exactly 11 characters is the number acted on: the keyboard is hidden, the
        	// button is enabled if isPhone accepts it, then name and location are refreshed;
        	// getPhoneLocation may disable the button again when its lookup is empty or fails.
        	if ( mEditText.getText().length() == 11 ) {
        		//隐藏键盘
				InputMethodManager manager = ((InputMethodManager) getSystemService( Activity.INPUT_METHOD_SERVICE ));
				manager.hideSoftInputFromWindow( mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        		
  
				contacts.setVisibility( View.VISIBLE );
				clear.setVisibility( View.GONE );
				if ( PhoneUtils.isPhone( mEditText.getText().toString() ) ) {
					allowClick();
				}
				getContact();
				getPhoneLocation();
			}
        }  
  
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
              
        }  
  
        @Override
        public void afterTextChanged(Editable s) {  
              
        }  
          
    };
    
    /**
     * Contact name from the contact picker; cleared by clearEdit and shown by onResume.
     */
    private String name = "";
    @Override
    protected void onResume() {
    	// Android calls onActivityResult before onResume, so after a contact pick the name set
    	// there is already available to the label below.
    	intentType = getIntent().getIntExtra( "type", 0 );
    	if ( getIntent() != null ) {
			if ( intentType == 1 ) {
				setNavigation( "手机充值" );
				mEditText.setHint( "手机号码(移动/联通/电信)" );
				phoneBelong.setVisibility( View.VISIBLE );
				getPhoneLocation();
				getContact();
				if ( !StringUtils.isEmpty( name ) ) {
					contactName.setText( name );
				}
				// Names longer than 10 characters are cut: a 14-character name shows its first 10
				// characters plus "...".
				if ( contactName.getText().length() > 10 ) {
					contactName.setText( contactName.getText().toString().substring( 0, 10 ) + "..." );
				}
			} else {
				setNavigation( "宜停车充值" );
			}
			
		}
    	super.onResume();
    }
    
    /**
     * 查询手机的归属地
     */
    private void getPhoneLocation() {
    	// An invalid number skips the request and puts an error text in the location label
    	// instead.
    	if ( !PhoneUtils.isPhone( mEditText.getText().toString() ) ) {
			phoneBelong.setText( "输入的手机号不正确" );
			return;
		}
		// Same endpoint as getPhoneDiscount; here the first entry gives the location and the price
		// uses rechargeSum, so a rechargeSum of 100 at 0.98 shows 98.0.
		new BaseRequestHandler().send( ConstantValues.PHONE_DISCOUNT.toString() + "/" + mEditText.getText().toString(), HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {

			@Override
			public void onSuccess( String result ) {
						// An empty or "null" reply parses to null, like an empty list.
						phone = new BaseResponseHandler().parseList(result, (new TypeToken<List<Recharge>>() {
						}));
						
						if (!ListUtils.isEmpty(phone)) {
							phoneBelong.setText(phone.get(0).getLocation());
							moneyNum.setText( StringUtils.cut2Float( Float.valueOf( rechargeSum
									* phone.get(0).getVirtualGoodsDiscount().doubleValue() + "" ) ) );
							allowClick();
						}else{
							phoneBelong.setText("只支持移动、联通和电信的手机充值");
							forbidClick();
						}
						
						
					
				
			}

			@Override
			public void onFailure( String failureMsg ) {
				forbidClick();
			}

		} );
	}
    
    
    //-----------------------------------获取联系人--------------------------------
    protected void getContact(){
    	// 得到手机通讯录联系人信息   
        ContentResolver resolver = this.getContentResolver();  
          
        // 获取手机联系人  
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,null,null,null);  
          
        // Column indexes are looked up by name in the contacts provider; the SIM cursor below is
        // read by the fixed positions 0 and 1.
        traverseCursor(phoneCursor,phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME),phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        phoneCursor.close();
          
        //获取sim卡联系人  
        Uri uri = Uri.parse("content://icc/adn");
        Cursor phoneCursorSim = null;
        // If the SIM query throws, the cursor stays null, and traverseCursor skips a null cursor.
        try {
            phoneCursorSim = resolver.query(uri,null,null,null,null);
        } catch (Exception e) {
        }
          
        traverseCursor(phoneCursorSim,0,1);
        if (phoneCursorSim != null) {
            phoneCursorSim.close();
        }
        // Matching runs after both sources are read, so the label reflects phone and SIM contacts
        // together.
        equalPhoneNum();
    }
    
    
	/**
	 * Contacts from every getContact call are appended here and kept; equalPhoneNum scans them in
	 * order.
	 */
	List<Contact> list = new ArrayList<Contact>();
	/**
	 * Returns true and sets the label on the first contact whose formatted number equals the
	 * field, and false with the label cleared when none match. When no contacts were read it
	 * returns true without touching the label, so recharge skips the confirmation dialog.
	 */
	private boolean equalPhoneNum() {
		if (!ListUtils.isEmpty(list)) {
			for (Contact contact : list) {
				if (StringUtils.isEquals(mEditText.getText().toString(), StringUtils.formatPhoneNum(contact.getPhoneNumber()))) {

					if (contact.getName().length() > 10) {
						contactName.setText(contact.getName().substring(0, 10)
								+ "...");
					} else {
						contactName.setText(contact.getName());
					}
					return true;
				}
				contactName.setText("");
			}
			return false;
		}

		
		return true;
	}
    
    private void traverseCursor(Cursor phoneCursor, int displayNameIndex, int numberIndex) {
    	 //循环遍历手机联系人表数据  
        
        if(phoneCursor != null){  
            // Each row becomes a Contact, even when its number is empty.
            while(phoneCursor.moveToNext())  
            {  
                  //得到联系人名称  
                  String name = phoneCursor.getString(displayNameIndex);  
                  //得到手机号码  
                  String phoneNumber = phoneCursor.getString(numberIndex);  
                  Contact contact = new Contact(name,phoneNumber);
                  list.add(contact);
                  if(!TextUtils.isEmpty(phoneNumber))  
                  {
                  }  
              }  
        }  
        
	}
	
    
    private void setNavigation( String text ) {
		new NavigationController( this, mNavigation ).setCommonNavigation( text );
    }
	
	@OnClick( R.id.moneyView )
	protected void chooseMoneySum( View v ){
		// Re-applies the mode's title and hint, then opens the mode's amount picker:
		// ServicePhonePicker for phone, ServiceRechargeSumPicker otherwise; both reply to
		// onActivityResult.
		if ( getIntent() != null ) {
			if ( intentType == 1 ) {
				
				setNavigation( "手机充值" );
				mEditText.setHint( "手机号码(移动/联通/电信)" );
				phoneBelong.setVisibility( View.VISIBLE );
				jumpWheel(ServicePhonePicker.class);
			} else {
				setNavigation( "宜停车充值" );
				jumpWheel(ServiceRechargeSumPicker.class);
			}
			
		}
		
	}
	
	private void jumpWheel(Class<?> clazz){
		Intent intent = new Intent(this,clazz);
		intent.putExtra("modify_type", 2);
		startActivityForResult(intent,REQUEST_CODE);
	}
	
	@OnClick( R.id.recharge_phonenum )
	protected void editClick( View v ){
		contacts.setVisibility( View.GONE );
		clear.setVisibility( View.VISIBLE );
	}
	
	@OnClick( R.id.clear )
	protected void clearEdit( View v ){
		contacts.setVisibility( View.VISIBLE );
		// setText fires the watcher, which shows the clear icon; hiding it afterwards leaves the
		// empty field with only the contacts icon.
		mEditText.setText( "" );
		name="";
		clear.setVisibility( View.GONE );
	}

	/**
	 * 点击 充值
	 * @param v
	 */
	@OnClick( R.id.recharge_button )
	protected void recharge( View v ) {

		// An invalid number stops here with a toast; a number not among the read contacts asks for
		// confirmation first; only phone mode goes on to create the order.
		if ( verify( mEditText.getText().toString() ) ) {
			if (!equalPhoneNum()) {
				warningDialog();
			} else {
				if (this.intentType != 0) {
					if (this.intentType == 1) {
						phoneRecharge();
					}
				}
			}

		}

	}
	
	/**
	 * 手机号码充值
	 */
	private void phoneRecharge(){
		// The order carries the displayed discounted price as its amount, together with the face
		// value rechargeSum and the discount rate set by discountPrice.
		new AccountTask().createPhoneOrder(1, Double.parseDouble(moneyNum.getText().toString()), GlobalParams.carOwnerSeq,
				mEditText.getText().toString(), rechargeSum, discount, new BaseStringRequestCallBack<String>() {

					@Override
					public void onStart() {
						AnimationUtils.showProgress(ServicePhoneParkRecharge.this);

						super.onStart();
					}

					@Override
					public void onSuccess( String result ) {

						AnimationUtils.hideProgress( mCover );
						if ( !StringUtils.isEmpty( result ) ) {
							// 创建订单成功后，跳转到支付界面
							startPayment( result, "手机充值" );
						}
					}

		            @Override  
					public void onFailure(String failureMsg) {
						AnimationUtils.hideProgress(mCover);
						Toast.makeText(ServicePhoneParkRecharge.this, failureMsg,   
	                            Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	private void startPayment(String result, String payType){
		// The order reply is parsed for its order code; the payment title joins the pay type, the
		// picked amount label and the number, and the displayed price fills both header amounts.
		Recharge recharge = new BaseResponseHandler().parseObject(result, Recharge.class);
		Class<OrderPaymentActivity2> c = OrderPaymentActivity2.class;
		OrderHeader header = new OrderHeader(recharge.getVirtualGoodsOrderCode(), payType+rechargeMoney.getText().toString()+"-"+ mEditText.getText().toString(), "示例商户", Float.parseFloat(moneyNum.getText().toString()), Float.parseFloat(moneyNum.getText().toString()), GlobalParams.BUSINESS_PAY_TYPE_PHONE);
		ActivityUtil.startActivityWithSerialize(c, ServicePhoneParkRecharge.this, header);
	}
	
	/**
	 * 充值确认弹框
	 */
	private void warningDialog() {
		
		FragmentManager fm = getSupportFragmentManager();  
		StyledOkCancelDialogFragment dialog = (StyledOkCancelDialogFragment)DialogFragmentFactory.  
                getTwoButtonDialog(null,mEditText.getText().toString()+" 不在通讯录中，确定为该号码充值吗？",click,oncancel);  
        dialog.setLeftButtonText("否");
        dialog.setRightButtonText("是");
        dialog.show(fm, "regibtn");
	}
	/**
	 * Passed to the confirmation dialog; when invoked it goes straight to phoneRecharge without
	 * repeating the contact check, and only in phone mode.
	 */
	DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {  
        @Override  
        public void onClick(DialogInterface dialog, int which) {  
        	if (intentType == 1) {
				phoneRecharge();
			}
        }  
 
    };
    
    DialogInterface.OnCancelListener oncancel = new  DialogInterface.OnCancelListener() {  
        @Override
        public void onCancel(DialogInterface dialog) {  
            dialog.dismiss();  
        }  
    };  
	
    /**
     * 选择联系人
     * @param v
     */
	@OnClick( R.id.contacts )
	protected void openContacts( View v ) {
		Intent intent = new Intent( this, ShowContactActivity.class );
		intent.putExtra( "modify_type", 2 );
		this.startActivityForResult( intent, REQUEST_CODE );
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
			// A cancelled picker returns a result code outside 104–106, so none of the branches
			// reads data.
			if ( requestCode == REQUEST_CODE ) {
				
				if (resultCode == RESULT_CODE) {
					// The trimmed label is what discountPrice matches against each entry's
					// promotion parameter.
					rechargeMoney.setText(data.getStringExtra("fuelName").trim());
					discountPrice(data,recharge);
				} else if (resultCode == RESULT_CONTACT) {
					// This setText fires the watcher, which at 11 characters already looks up
					// contact and location; the call below then repeats the location request.
					mEditText.setText(data.getStringExtra("phoneNumber"));
					name = data.getStringExtra("name");
					
					getPhoneLocation();
				} else if (resultCode == RESULT_PHONE_AMOUNT) {
				rechargeMoney.setText(data.getStringExtra("fuelName").trim());
				discountPrice(data,phone);
			}

		}
	}
	
	
	/**
	 * Every entry whose first promotion parameter equals the picked label updates the state, so
	 * the last match wins; the price is discount times the "four" extra, e.g. 0.95 * 50 gives 47.5
	 * before cut2Float. With an empty list the undiscounted amount is shown and discount and
	 * rechargeSum keep their old values.
	 */
	private void discountPrice(Intent data,List<Recharge> rechargeList){
		if (!ListUtils.isEmpty(rechargeList)) {
			
			for (Recharge r : rechargeList) {
				//计算充值的折扣
				if ( StringUtils.isEquals( r.getVirtualGoodsPromotionPara1(), data.getStringExtra( "fuelName" ).trim() ) ) {
					moneyNum.setText( StringUtils.cut2Float( Float.valueOf( String.valueOf( r.getVirtualGoodsDiscount() ) ) * Float.valueOf( data.getStringExtra( "four" ) ) ) );
					discount = Float.valueOf( String.valueOf( r.getVirtualGoodsDiscount() ) );
					virtualGoodsPromotionDetailSeq = r.getVirtualGoodsPromotionDetailSeq();
					rechargeSum = Double.parseDouble( data.getStringExtra( "four" ) );
				}
			}
			
		}else{
			moneyNum.setText(data.getStringExtra("four"));
		}
	}
	
	
	/**
	 * 充值验证，验证手机号码是否正确
	 * @param phoneNum
	 * @return
	 */
	private boolean verify(String phoneNum){
		// Shows a long toast and returns false when PhoneUtils rejects the number, otherwise
		// returns true.
		boolean retVal = true;
		if ( !PhoneUtils.isPhone( phoneNum ) ) {
			Toast.makeText( this, "输入的手机号不正确", Toast.LENGTH_LONG ).show();
			retVal = false;
		}
		return retVal;
	}
}
