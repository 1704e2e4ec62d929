/*
 * Lets the user pick insurance types for a package fetched from the server, then passes the
 * checked ones on. onCreate builds three adapters over empty lists, and the request callback later
 * fills those same list objects and attaches the adapters. Row clicks and row checkboxes both
 * write the InsuranceItem checked flag. Tapping a price opens OrderInsurancePriceSelectedActivity,
 * and onResume copies back the price left in CarnestApplication.currentInsuranceItem. confirm
 * gathers the checked items from all three lists into CarnestApplication.selectedInsuranceItems
 * before opening OrderInsuranceChooseCategory.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.InsuranceTask;
import cn.brivafen.o2o.carnest.entity.Insurance;
import cn.brivafen.o2o.carnest.entity.InsuranceItem;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名： OrderChooseInsuranceTypeActivity 
 * @包名： cn.brivafen.o2o.carnest
 * @描述： 保险类型选择页面
 */
@ContentView(R.layout.carnest_order_choose_insurance_type)
public class OrderChooseInsuranceTypeActivity extends ProgressBarActivity{
	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;
	@ViewInject(R.id.insurance_type)
	TextView mInsuranceType;
	@ViewInject(R.id.insurance_percent)
	TextView mInsurancePercent;
	@ViewInject(R.id.listview)
	ListView mListview;
	@ViewInject(R.id.listview0)
	ListView mListview0;
	@ViewInject(R.id.listview_a)
	ListView mListviewA;
	
	/**
	 * Progress overlay returned by AnimationUtils.showProgress; the request callback hides it on
	 * both success and failure.
	 */
	private ViewGroup mCover;
	/**
	 * Holds required items (getIsRequired() > 0) whatever their insurance type.
	 */
	private List<InsuranceItem> typeList0 = new ArrayList<InsuranceItem>();
	/**
	 * Holds optional items whose insurance type is 3 or 5.
	 */
	private List<InsuranceItem> typeList = new ArrayList<InsuranceItem>();
	/**
	 * Holds optional items whose insurance type is 4 or 6; optional items of any other type appear
	 * in no list.
	 */
	private List<InsuranceItem> typeListA = new ArrayList<InsuranceItem>();
	/**
	 * Each adapter wraps the matching list above and is created before that list is filled, so it
	 * sees the later additions only because it shares the same list object.
	 */
	private BaseAbsListAdapter adapter,adapterA,adapter0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置无标题样式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature runs before inject, because inject applies the @ContentView layout
		// and the feature must be requested before content is set.
		ViewUtils.inject(this);
		showProgressBar();
		setNavigation();
		setAdapter();
		getInsuranceDetail();
		// setListener runs after setAdapter so that each click listener captures a non-null
		// adapter; the adapters are attached to the list views only later, in the request
		// callback.
		setListener();
	}
	private void setListener() {
		setOnListViewItemClickListener(mListview0, adapter0);
		setOnListViewItemClickListener(mListview, adapter);
		setOnListViewItemClickListener(mListviewA, adapterA);
	}
	/**
	 * A row click toggles the item's flag and copies it onto the row checkbox; that setChecked
	 * fires the checkbox listener, which writes the same value back into the item.
	 */
	private void setOnListViewItemClickListener(final ListView listview, final BaseAbsListAdapter adapter) {
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					((InsuranceItem)adapter.getItem(position)).toggleChecked(); 
					((CheckBox)view.findViewById(R.id.cb)).setChecked(((InsuranceItem)adapter.getItem(position)).isChecked());
			}
		});
	}
	private void showProgressBar() {
		mCover = AnimationUtils.showProgress(this);
	}
	/**
	 * 设置导航栏
	 */
	private void setNavigation() {
		new NavigationController(this, mNavigation).setCommonNavigation("选择险种");
	}
	
	/**
	 * 获取详细保险数据
	 */
	private void getInsuranceDetail(){
		// The Insurance passed under the "Serialize" extra supplies the package sequence for the
		// detail request.
		Insurance mInsurance = (Insurance) getIntent().getSerializableExtra("Serialize");
		new InsuranceTask().getInsurancePackageDetail(GlobalParams.carOwnerSeq, mInsurance.getInsurancePackSeq(), new BaseStringRequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				BaseResponseHandler handler = new BaseResponseHandler();
				List<Insurance> entities = handler.parseList(result, new TypeToken<List<Insurance>>(){}); 
				// When parsing yields null, the lists stay empty and no adapter is attached, but
				// the overlay is still hidden below.
				if(entities != null){
					// 按是否必选及险种类型分到三个列表
					for (Insurance insurance : entities) {
						// The required check comes first, so a required item of type 3 goes to
						// typeList0 and not to typeList.
						if(insurance.getIsRequired() > 0){
							typeList0.add(new InsuranceItem(insurance));
						}else if(insurance.getInsuranceType() == 3 || insurance.getInsuranceType() == 5){
							typeList.add(new InsuranceItem(insurance));
						}else if(insurance.getInsuranceType() == 4 || insurance.getInsuranceType() == 6){
							typeListA.add(new InsuranceItem(insurance));
						}
					}
					// The adapters are attached only after the loop has sorted every entity, so
					// each list view shows its full set of rows at once.
					mListview0.setAdapter(adapter0);
					ListUtils.setListViewHeightBasedOnChildren(mListview0);
					mListview.setAdapter(adapter);
					ListUtils.setListViewHeightBasedOnChildren(mListview);
					mListviewA.setAdapter(adapterA);
					ListUtils.setListViewHeightBasedOnChildren(mListviewA);
				}
				AnimationUtils.hideProgress(mCover);
			}
			@Override
			public void onFailure(String failureMsg) {
				AnimationUtils.hideProgress(mCover);
			}
		});
	
	}
	/**
	 * Item whose price view was tapped last; onResume writes the returned price into it.
	 */
	private InsuranceItem currentInsuranceItem;
	/**
	 * Items that received a price from the price screen; rows for these items show getPrice()
	 * instead of the insured amount.
	 */
	private List<InsuranceItem> pricedItems = new ArrayList<InsuranceItem>();
	/**
	 * Click listener that carries the row position it was made for; setPosition is called before
	 * the listener is attached.
	 */
	public abstract class PriceClickListener implements View.OnClickListener{
		private int position;
		public int getPosition() {
			return position;
		}
		public void setPosition(int position) {
			this.position = position;
		}
	}
	/**
	 * Price view tapped last; onResume sets its text to the chosen price.
	 */
	private Button currentSelectedPrice;
	
	@Override
	protected void onResume() {
		// 更新用户选择的保险额度
		if(currentSelectedPrice!=null&&CarnestApplication.currentInsuranceItem!=null){
			currentSelectedPrice.setText(""+CarnestApplication.currentInsuranceItem.getPrice());
			currentInsuranceItem.setPrice(CarnestApplication.currentInsuranceItem.getPrice());
			pricedItems.add(currentInsuranceItem);
			CarnestApplication.currentInsuranceItem = null;
		}
		super.onResume();
	}
	
	private void setAdapter() {
		adapter0 = getFilledAdapter(typeList0);
		adapter = getFilledAdapter(typeList);
		adapterA = getFilledAdapter(typeListA);
	}

	private BaseAbsListAdapter getFilledAdapter(List<InsuranceItem> list) {
		return new BaseAbsListAdapter(this, list) {

			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				// Each call inflates a fresh row and ignores convertView, so the listeners are
				// bound again to the current item every time.
				View v = View.inflate(context, R.layout.carnest_order_choose_insurance_type_item, null);
				final InsuranceItem mInsuranceItem = (InsuranceItem) list.get(position);
				TextView type = (TextView) v.findViewById(R.id.insurance_type);
				type.setText(""+mInsuranceItem.getInsurance().getInsuranceName()); 
				TextView price = (TextView) v.findViewById(R.id.insurance_price);
				// For example, an item with an insured amount of 100000 shows 100000 until the
				// user picks 50000. After that, pricedItems contains the item and the row shows
				// 50000.
				price.setText(pricedItems.contains(mInsuranceItem) ? ""+mInsuranceItem.getPrice() : ""+mInsuranceItem.getInsurance().getInsuredAmount()); 
				TextView percent = (TextView) v.findViewById(R.id.insurance_percent);
				percent.setText(StringUtils.cutoutInt(mInsuranceItem.getInsurance().getUsedRate()) + "%  用户已选择");
				setOnCheckedListener(v,mInsuranceItem);
				setOnPriceClickListener(mInsuranceItem,position,v);
				
				return v;
			}
			
			/**
			 * 设置选择框监听器
			 * 
			 * @param itemView
			 * @param mInsuranceItem
			 */
			private void setOnCheckedListener(View itemView, final InsuranceItem mInsuranceItem) {
				CheckBox cb = (CheckBox) itemView.findViewById(R.id.cb);
				// The box is set from the item before its listener is attached, so this first
				// setChecked does not write back into the item.
				cb.setChecked(mInsuranceItem.isChecked());
				cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						mInsuranceItem.setChecked(isChecked);
					}
				});
			}

		};
	
	}
	
	/**
	 * 设置保费额度点击监听事件
	 * 
	 * @param v
	 */
	private void setOnPriceClickListener(final InsuranceItem mInsuranceItem, final int position,View v) {
		PriceClickListener priceClickListener = new PriceClickListener() {

			@Override
			public void onClick(View v) {
				// The tapped view is cast to Button and kept so that onResume can update its text.
				currentSelectedPrice = (Button)v;
				currentInsuranceItem = mInsuranceItem;
				// The item travels serialized in the intent; the chosen price comes back through
				// CarnestApplication.currentInsuranceItem rather than an activity result.
				ActivityUtil.startActivityWithSerialize(OrderInsurancePriceSelectedActivity.class, OrderChooseInsuranceTypeActivity.this,mInsuranceItem);
			}
		};
		// The position is stored on the listener, but onClick uses the captured item instead.
		priceClickListener.setPosition(position);
		v.findViewById(R.id.insurance_price).setOnClickListener(priceClickListener);
	}
	
	
	
	/**
	 * 点击确定按钮
	 * @param v
	 */
	@OnClick(R.id.confirm)
	public void confirm(View v){
	
		// The result holds the required items first, then typeList, then typeListA, each in server
		// order.
		List<InsuranceItem> result = new ArrayList<InsuranceItem>();
		fillResult(typeList0, result);
		fillResult(typeList, result);
		fillResult(typeListA, result);
		// When no item in any list is checked, nothing is passed on and a toast asks for at least
		// one type.
		if(!ListUtils.isEmpty(result)){
			CarnestApplication.selectedInsuranceItems = result;
			ActivityUtil.start(this, OrderInsuranceChooseCategory.class);
		}else{
			Toast.makeText(CarnestApplication.mContext, "请至少选择一种保险类型！", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 填充结果
	 * @param list
	 * @param result
	 */
	public void fillResult(List<InsuranceItem> list, List<InsuranceItem> result) {
		// Appends each checked item of list to result; the same result list is shared across the
		// three calls in confirm.
		for (InsuranceItem mInsuranceItem : list) {
			if(mInsuranceItem.isChecked()){
				result.add(mInsuranceItem);
			}
		}
	}
}
