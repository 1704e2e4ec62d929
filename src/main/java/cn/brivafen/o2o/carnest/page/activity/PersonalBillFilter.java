/*
 * Shows a small window near the top of the screen with the four bill categories, and highlights
 * the one in CarnestApplication.currentBillSelectedPosition. Tapping a row writes that row's index
 * to the shared field, turns the row blue and closes the window. The bill screen then reloads in
 * onResume using the new category.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalBillFilter extends Activity{

	private ListView listView;
	private BillFilterArrayAdapter adapter;
	/**
	 * Order must match ACCOUNT_TYPES and itemTexts in PersonalBillActivity, because the row
	 * position is stored as the shared index.
	 */
	private String[] itemTexts = {"所有账单","商家服务帐单","驾驶收益账单","积分账单"};

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carnest_common_listview);
		setActivitySizeAndplace();
		setHeadGone();
		listView = (ListView) findViewById(R.id.list_view);
		listView.setBackgroundResource(R.color.white);
		adapter=new BillFilterArrayAdapter(this,R.layout.carnest_bill_filter_item, R.id.item_text, itemTexts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every row view seen so far is set back to black before the tapped row is turned
				// blue.
				for (TextView textView : adapter.getViews())
					textView.setTextColor(ResourceUtils.getColor(R.color.black));
				// The screen is closed right after this, so PersonalBillActivity resumes and reads
				// this value.
				CarnestApplication.currentBillSelectedPosition = position;
				TextView textView2 = (TextView) view.findViewById(R.id.item_text);
				textView2.setTextColor(ResourceUtils.getColor(R.color.blue_tv));
				finish();
			}
		});
	}
	
	private void setHeadGone(){
		ViewGroup mViewGroup = (ViewGroup) findViewById(R.id.owner_car);
		mViewGroup.setVisibility(View.GONE);
	}
	
	// 设置Activity的大小与位置   
	public void setActivitySizeAndplace() {
		  WindowManager m = getWindowManager();
		  Display d = m.getDefaultDisplay(); 
		  WindowManager.LayoutParams p = getWindow().getAttributes(); 
		  // The window is offset 120 pixels from the top. Its height is a quarter of the display
		  // and its width is half. For example, a 1920 by 1080 display gives 480 by 540.
		  p.y=120;
		  p.height = (int) (d.getHeight() * 0.25); 
		  p.width = (int) (d.getWidth() * 0.5); 
		  p.alpha = 1.0f;  
		  p.dimAmount = 0.5f; 
		  getWindow().setAttributes(p); 
		  getWindow().setGravity(Gravity.CENTER);  
		  // Gravity is set twice. The second call replaces CENTER with TOP, so p.y is measured
		  // from the top edge.
		  getWindow().setGravity(Gravity.TOP);
 }
	
	class BillFilterArrayAdapter extends ArrayAdapter<String>{

		/**
		 * Each distinct row TextView that getView has returned. The contains check keeps recycled
		 * views from being added twice.
		 */
		private List<TextView> views = new ArrayList<TextView>();
		public BillFilterArrayAdapter(Context context, int resource,
				int textViewResourceId, String[] objects) {
			super(context, resource, textViewResourceId, objects);
		}
		
		public List<TextView> getViews(){
			return views;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view =  super.getView(position, convertView, parent);
			TextView textView = (TextView) view.findViewById(R.id.item_text);
			if(!views.contains(textView))
				views.add(textView);
			
			// Rows are coloured again on every draw, so the selection shown always follows the
			// shared index.
			if(CarnestApplication.currentBillSelectedPosition==position){
				textView.setTextColor(ResourceUtils.getColor(R.color.blue_tv));
			}else{
				textView.setTextColor(ResourceUtils.getColor(R.color.black));
			}
			return view;
		}
		
	}
}
