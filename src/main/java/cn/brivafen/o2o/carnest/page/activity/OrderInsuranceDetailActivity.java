/*
 * Builds the order confirmation screen for the chosen insurance items and leads on to payment.
 * onCreate first writes the fixed labels, then starts the order request, sets the title bar,
 * groups the selected items and binds the groups to the list. Selected items come from the static
 * CarnestApplication.selectedInsuranceItems and are sorted by insurance type into three groups
 * held in grouplist. The adapter shows one row per group, with a heading chosen by position and
 * one key/value line per item. The owner and balance values arrive later, when the confirmOrder
 * callback fills the value fields of the label rows.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.InsuranceTask;
import cn.brivafen.o2o.carnest.entity.InsuranceItem;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.carnest_order_car_insurance_confirm)
public class OrderInsuranceDetailActivity extends Activity {

    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;
    @ViewInject(R.id.insurnace_order_datetime)
    View mDateTime;
    @ViewInject(R.id.insurance_order_owner)
    View mOwnerName;
    @ViewInject(R.id.insurance_order_car_license_plate)
    View mLicense;
    @ViewInject(R.id.driveBalance)
    View mDriveBalance;
    @ViewInject(R.id.creditBalance)
    View mCreditBalance;
    @ViewInject(R.id.brivafenBalance)
    View mBrivafenBalance;
    @ViewInject(R.id.address)
    TextView mAddress;
    @ViewInject(R.id.tel)
    View mTel;
    @ViewInject(R.id.zipCode)
    View mZipCode;
    @ViewInject(R.id.order_list)
    ListView mOrderList;

    @ViewInject(R.id.order_state_title)
    TextView mTitle;
    
    /**
     * Holds exactly three lists after doGroup runs: required, basic and additional items, in that
     * order, which the adapter's position-based headings rely on.
     */
    private List<List<InsuranceItem>> grouplist=new ArrayList<List<InsuranceItem>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        // The labels are written before the request is sent, so the key texts are already in place
        // when the callback fills in the values.
        setDefault();
        confirmOrder();
        setNavigation();
        // doGroup must run before setAdapter, because the adapter reads grouplist directly and
        // setAdapter measures the list height right after binding.
        doGroup();
        setAdapter();
    }

    private void doGroup() {
    	 List<InsuranceItem> needList = new ArrayList<InsuranceItem>();
         List<InsuranceItem> basicList= new ArrayList<InsuranceItem>();
         List<InsuranceItem> atttachList= new ArrayList<InsuranceItem>();
         // Items with types 1 or 2 go to the first group, 3 or 5 to the second, and 4 or 6 to the
         // third; any other type is left out. For example, types 1, 3, 4 and 7 give [1], [3], [4],
         // and the 7 is not shown.
         for (InsuranceItem item : CarnestApplication.selectedInsuranceItems) {
        	 	
     		if(item.getInsurance().getInsuranceType()==1||item.getInsurance().getInsuranceType()==2){
     			needList.add(item);
     		}else if(item.getInsurance().getInsuranceType()==3||item.getInsurance().getInsuranceType()==5){
     			basicList.add(item);
     		}else if(item.getInsurance().getInsuranceType()==4|item.getInsurance().getInsuranceType()==6){
     			atttachList.add(item);
     		}
 		}
         grouplist.add(needList);
         grouplist.add(basicList);
         grouplist.add(atttachList);
	}

	private void setAdapter() {
		mOrderList.setAdapter(new BaseAbsListAdapter(OrderInsuranceDetailActivity.this,grouplist) {
			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				// Each position is one group; the cast holds because grouplist only ever holds
				// lists of InsuranceItem.
				List<InsuranceItem> items=(List<InsuranceItem>) grouplist.get(position);
				View view=null;
				// An empty group renders as a bare View, so its heading is hidden and the row
				// takes no visible space.
				if(items.size()!=0){
					ViewGroup group=(ViewGroup) View.inflate(context,R.layout.carnest_order_insurance_detail_item,null);
					 view=group;
					for(int i=0;i<items.size();i++){
						// Each item adds one text row to the group layout, with the insurance name
						// as key and the price as value; a null value prints as "null".
						View textView=View.inflate(context,R.layout.carnest_common_text,null);
						group.addView(textView);
						((TextView)textView.findViewById(R.id.key)).setText(""+items.get(i).getInsurance().getInsuranceName());
						((TextView)textView.findViewById(R.id.value)).setText(""+items.get(i).getPrice());
					}
					// Position 0, 1 or 2 selects the heading text for the required, basic or
					// additional group.
					if(position==0){
						((TextView)group.findViewById(R.id.insurance_type)).setText("必选险");
					}else if(position==1){
						((TextView)group.findViewById(R.id.insurance_type)).setText("基本险");
					}else if(position==2){
						((TextView)group.findViewById(R.id.insurance_type)).setText("附加险");
					}
				}else{
					view=new View(context);
				}
				return view;
			}
		});
		// The ListView is sized to the total height of its rows, which requires the adapter to be
		// set first; rows added to the list later would not change this height.
		ListUtils.setListViewHeightBasedOnChildren(mOrderList);
	}

	private void setNavigation() {
        NavigationController navigationController = new NavigationController(OrderInsuranceDetailActivity.this, mNavigation);
        navigationController.setCommonNavigation("订单确认");
    }

	private void confirmOrder() {
        new InsuranceTask().confirmOrder(GlobalParams.carOwnerSeq, new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply is ignored, so the value fields keep whatever the layout shows by
                // default.
                if(!StringUtils.isEmpty(result)){
                    BaseResponseHandler handler=new BaseResponseHandler();
                    // The reply is parsed as a generic map; each field is read by key and
                    // concatenated, so a missing key shows as "null".
                    Map<String,Object> config=handler.parseObject(result,Map.class);
                    ((TextView)mOwnerName.findViewById(R.id.value)).setText(""+config.get("ownerName"));
                    ((TextView)mLicense.findViewById(R.id.value)).setText(""+config.get("carId"));
                    ((TextView)mDriveBalance.findViewById(R.id.value)).setText(""+config.get("driveBalance"));
                    ((TextView)mCreditBalance.findViewById(R.id.value)).setText(""+config.get("creditBalance"));
                    ((TextView)mBrivafenBalance.findViewById(R.id.value)).setText(""+config.get("brivafenBalance"));
                }
            }

            @Override
            public void onFailure(String failureMsg) {

            }
        });
	}
	/**
	 * Only the key text views of the label rows are set here; confirmOrder writes the matching
	 * value views.
	 */
	private void setDefault(){
		 ((TextView)mOwnerName.findViewById(R.id.key)).setText("车主: ");
         ((TextView)mLicense.findViewById(R.id.key)).setText("车牌号: ");
         ((TextView)mDriveBalance.findViewById(R.id.key)).setText("车蛋驾驶收益: ");
         ((TextView)mCreditBalance.findViewById(R.id.key)).setText("车蛋积分: ");
         ((TextView)mBrivafenBalance.findViewById(R.id.key)).setText("车蛋卡余额: ");
         mTitle.setText("保险详情: ");
	}
    


    @OnClick(R.id.pay)
    public void pay(View view) {
       // Payment opens without any extras; the next screen must read its order data from shared
       // state.
       ActivityUtil.start(this,OrderPaymentActivity2.class);
    }


}
