/*
 * Shows the user's bills as a paged list grouped by month and filtered by the bill category held
 * in CarnestApplication.currentBillSelectedPosition. Each time the screen resumes it sets the
 * title from that shared index and reloads from page 1. The list's load-more action asks for the
 * next page, and the items received so far build up in billList. After each successful response
 * the whole list is filtered, grouped into a fresh adapter and shown again at the same scroll
 * position. The title bar opens PersonalBillFilter, which writes the shared index. The index is
 * set back to 0 when this screen is destroyed.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BillAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.entity.Bill;
import cn.brivafen.o2o.carnest.page.view.SildingFinishLayout;
import cn.brivafen.o2o.carnest.page.view.XListView;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.carnest_personal_mine_wallet_bill)
public class PersonalBillActivity extends Activity{

	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;
	@ViewInject(R.id.bill_listView1)
	XListView listview1;
	@ViewInject(R.id.nobill)
	ViewGroup nobill;
	NavigationController navigationController;
	List<Bill> billList;
	BillAdapter adapter;
	/**
	 * Page that the next load-more asks for. It is set back to 1 by a page-1 reload and goes up by
	 * one after each page that is not empty.
	 */
	int pageNumber = 1;
	static final int ROWS = 20;
	private String[] itemTexts = {"我的账单","商家服务帐单","驾驶收益账单","积分账单"};
	/**
	 * Kept in the same order as itemTexts and the filter rows, so one shared index picks both the
	 * title and the type code. Index 0 stands for all bills.
	 */
	private final int[] ACCOUNT_TYPES = {0, 5, 2, 4};
	
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// init runs before setNavigation, and both finish before onResume, which needs
		// navigationController and listview1 ready.
		init();
		setNavigation();
	}
	private void init(){
		billList = new ArrayList<Bill>();
		listview1.setPullRefreshEnable(false);
		listview1.setPullLoadEnable(true);
		listview1.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
				
			}
			
			@Override
			public void onLoadMore() {
				// Asks for the stored next page rather than a page worked out from the list size.
				fillData(pageNumber);
				
			}
		});
	}
	
	
	/**
	 * 说明：滑动关闭页面
	 * @function:SildingFinish
	 */
	private void SildingFinish(){
	    SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout)findViewById(R.id.sildingFinishLayout);
	    
	    mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
	        
	        @Override
	        public void onSildingFinish() {
	           finish();
	        }
	    });
	    
	    // 设置可以滑动的View
	    mSildingFinishLayout.setTouchView(listview1);
 }
	@Override
	protected void onResume() {
		super.onResume();
		// The shared index must be 0 to 3, because it indexes itemTexts here and ACCOUNT_TYPES in
		// doGroup.
		setTitleName(CarnestApplication.currentBillSelectedPosition);
		fillData(1);

	}
	
	
	private void setTitleName(int position) {
		//0 我的账单 1商家服务帐单 2驾驶收益账单 3积分账单
		navigationController.setTitle(itemTexts[position]);
	}
	/** 对数据分组、过滤并显示数据*/
	private void doGroup(List<Bill> source){
		

		//查询参数type=0，查询所有账单
		//        type=5，查询商家收益帐单
		//        type=2，查询驾驶收益帐单
		//        type=4，查询积分帐单
		//如果是全部订单，就不用过滤
		
		LinkedHashMap<String,List<Bill> > dataMap=new LinkedHashMap<String, List<Bill>>();
		// Groups by month, e.g. any deal time in March gives the key "3月"; a month of another year
		// carries its year, e.g. "2015年3月".
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy年M");
		String thisYear = new SimpleDateFormat("yyyy年").format(new Date());
		for (int i = 0; i < source.size(); i++) {
			// Null entries are skipped before their deal time is read.
			if(source.get(i)==null||StringUtils.isEmpty(source.get(i).getDealTime()+"")){
				continue;
			}
			// The "yyyy年" prefix of the current year is removed, so a March deal time this year
			// formats as "…年3", becomes "3" and then "3月".
			String datetimeStr = sdf.format(new Date(source.get(i).getDealTime())).replace(thisYear, "")+"月";
			String type = source.get(i).getType();
			
			// For example, index 2 gives ACCOUNT_TYPES[2] = 2, so only bills whose type string is
			// "2" are kept. Index 0 keeps every bill.
			if(0==CarnestApplication.currentBillSelectedPosition||StringUtils.isEquals(
					type, ACCOUNT_TYPES[CarnestApplication.currentBillSelectedPosition]+"")){
				
				// Because the map is a LinkedHashMap, month groups appear in the order their first
				// bill arrives from the server.
				if (dataMap.containsKey(datetimeStr)) {
					dataMap.get(datetimeStr).add(source.get(i));
				} else {
					List<Bill> childList = new ArrayList<Bill>();
					childList.add(source.get(i));
					dataMap.put(datetimeStr, childList);
				}
			}
			
		}
		
		if(dataMap.size()>0){
			nobill.setVisibility(View.GONE);
		}else{
			nobill.setVisibility(View.VISIBLE);
		}
		
		// The first visible row and its pixel offset are saved before the adapter is replaced,
		// because setAdapter scrolls back to the top. Without this, every load-more would jump the
		// list to the start.
		int firstPosition = listview1.getFirstVisiblePosition();
		View firstChild = listview1.getChildAt(0);
		int firstTop = firstChild == null ? 0 : firstChild.getTop();
		BillAdapter adapter=new BillAdapter(this);
		adapter.setData(dataMap);
		listview1.setAdapter(adapter);
		listview1.setSelectionFromTop(firstPosition, firstTop);
	}
	

	/**
	 * 说明：从服务器中获取数据
	 */
	private void fillData(final int page){
		new AccountTask().getBillDetail(page, ROWS, new BaseStringRequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// Load-more is stopped before parsing, so the footer resets even when parsing
				// throws.
				listview1.stopLoadMore();
				try {
					JSONObject obj = new JSONObject(result);
					// obj.get throws JSONException when "dataList" is absent, and that case ends
					// in the catch below.
					List<Bill> list = BaseResponseHandler.parseList(obj.get("dataList").toString(), new TypeToken<List<Bill>>(){});
					//接收到的数据添加到billList中
					if(!ListUtils.isEmpty(list)){
						// Trace: page 1 returns rows, so the list is cleared, pageNumber goes to 1
						// and then to 2. A load-more then asks for 2 and pageNumber goes to 3. An
						// empty page changes neither the list nor the counter.
						if(page == 1){
							billList.clear();
							pageNumber = 1;
						}
						pageNumber++;
						billList.addAll(list); 
					}
					//如果账单为空
					if(ListUtils.isEmpty(billList)){
						nobill.setVisibility(View.VISIBLE);
					}else{
						doGroup(billList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String failureMsg) {
				listview1.stopLoadMore();
				System.out.println(failureMsg);
			}
		});
	}
	
	private void setNavigation() {
		navigationController = new NavigationController(this, mNavigation);
		// Gives the filter activity class to the title bar together with the default title.
		navigationController.pullDownTitle("我的账单", PersonalBillFilter.class);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The next time the bill screen opens, it starts on all bills.
		CarnestApplication.currentBillSelectedPosition = 0;
	}
	
}
