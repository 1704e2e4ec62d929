/*
 * Shows yesterday's driving counters, income and score for the current car owner, above a fragment
 * area whose content is picked by three date tabs. onCreate injects the views. setDefault then
 * writes yesterday's year, month and day into the tab labels and shows the day fragment. Next,
 * refreshUI binds the summary views and calls setDriveDetail, which cuts the date back out of the
 * tab text to build a GET path. Its success callback parses the list into the shared field, and
 * putDate fills the panel from the first entry. setDefault must run before refreshUI, because the
 * request reads the tab labels it writes.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.page.fragment.DayBenefitFragment;
import cn.brivafen.o2o.carnest.page.fragment.MonthBenefitFragment;
import cn.brivafen.o2o.carnest.page.fragment.YearBenefitFragment;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;
import cn.brivafen.o2o.carnest.utils.VariousUtil;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史收益
 */
@ContentView(R.layout.carnest_personal_history_profit)
public class HistoryBenefitActivity extends FragmentActivity {

	@ViewInject(R.id.module_title_layout)
	RelativeLayout layout;
	/**
	 * Each fragment is created once in setDefault and reused on every tab switch.
	 */
	private YearBenefitFragment yearFragment;
	private MonthBenefitFragment monthFragment;
	private DayBenefitFragment dayFragment;
	@ViewInject(R.id.tab1)
	public RadioButton mTab1;
	@ViewInject(R.id.tab2)
	public RadioButton mTab2;
	@ViewInject(R.id.tab3)
	public RadioButton mTab3;
	
	@ViewInject(R.id.history_ide)
	ViewGroup historyIde;
	/**
	 * Views inside historyIde, looked up by refreshUI; putDate needs them set first.
	 */
	private TextView profit,tv_numMileage,tv_numidlingTime,tv_numTurn,tv_numFastBrake,tv_numFastOil,history_data;
	private ViewGroup tag1,tag2,tag3,tag4,tag5;
	 /**
	  * Replaced by the parse result in the request callback; putDate reads only element 0.
	  */
	 List<CarDetail> list = new ArrayList<CarDetail>();
	 RatingBar ratingBar;
	 CarDetail detail;
	 /**
	  * Date parts cut from the tab labels in setDriveDetail, reused by putDate for the date line.
	  */
	 String year,month,day;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Injection fills the @ViewInject fields; everything after this line relies on them being
		// non-null.
		ViewUtils.inject(this);
		setDefault();
		refreshUI();
		

	}
	/**
	 * Sets the text size of the tv_type label inside the given item layout.
	 */
	public void initView(ViewGroup layout,float size){
		TextView num_text=(TextView) layout.findViewById(R.id.tv_type);
		num_text.setTextSize(size);
	}
	
	public void findId(){
		
		
	}
	   /**
     * 加载表里面的内容
     */
    private void refreshUI() {
        // The five items share one layout, so each is found by its tag id and then searched for
        // the same child ids.
        tag1= (ViewGroup)historyIde.findViewById(R.id.tag1); 
        tag2= (ViewGroup)historyIde.findViewById(R.id.tag2);
        tag3= (ViewGroup)historyIde.findViewById(R.id.tag3); 
        tag4= (ViewGroup)historyIde.findViewById(R.id.tag4); 
        tag5= (ViewGroup)historyIde.findViewById(R.id.tag5);
    	((TextView)tag1.findViewById(R.id.tv_type)).setText("急加速");
    	((TextView)tag2.findViewById(R.id.tv_type)).setText("急刹车");
    	((TextView)tag3.findViewById(R.id.tv_type)).setText("急转弯");
    	((TextView)tag4.findViewById(R.id.tv_type)).setText("怠速时长"); 
    	((TextView)tag5.findViewById(R.id.tv_type)).setText("驾驶里程");
        
        
        
        // On screens narrower than 600 (as PhoneUtils measures), the labels drop to size 9 so they
        // fit.
        if(PhoneUtils.getScreenWidth(HistoryBenefitActivity.this)<600){
        	((TextView)tag1.findViewById(R.id.tv_type)).setTextSize(9);
        	((TextView)tag2.findViewById(R.id.tv_type)).setTextSize(9);
        	((TextView)tag3.findViewById(R.id.tv_type)).setTextSize(9);
        	((TextView)tag4.findViewById(R.id.tv_type)).setTextSize(9);
        	((TextView)tag5.findViewById(R.id.tv_type)).setTextSize(9);
        }
      ((TextView)tag4.findViewById(R.id.num_text)).setText("分钟");
      ((TextView)tag5.findViewById(R.id.num_text)).setText("Km");
        
        tv_numFastOil= (TextView)tag1.findViewById(R.id.tv_num);
        tv_numFastBrake= (TextView)tag2.findViewById(R.id.tv_num);
        tv_numTurn= (TextView)tag3.findViewById(R.id.tv_num);
        tv_numidlingTime= (TextView)tag4.findViewById(R.id.tv_num);
        tv_numMileage= (TextView)tag5.findViewById(R.id.tv_num); 
        profit = (TextView)historyIde.findViewById(R.id.profit);
        history_data = (TextView)historyIde.findViewById(R.id.history_data);
        ratingBar = (RatingBar)historyIde.findViewById(R.id.order_mycomment_bar);
        // Called before the request so the bar is already read-only when the score arrives.
        disableRatingBarTouch();
       
        setDriveDetail();
    }
      /**
     * 设置ratingBar不可点击
     */
    private void disableRatingBarTouch(){
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the bar only displays a rating and
                // cannot be changed.
                return true;
            }
        });
    }
	/**
	 * 获取驾驶详情数据
	 */
	public void setDriveDetail() {
		// The tab labels hold the zero-padded number, a space and a unit, so a fixed-length prefix
		// gives the bare value. For example, "03 月" becomes "03", and a four-digit year is taken
		// whole.
		year=mTab1.getText().subSequence(0, 4).toString().trim();
		month=mTab2.getText().subSequence(0, 2).toString().trim();
		day=mTab3.getText().subSequence(0, 2).toString().trim();
    	// The path is the base URL followed by year/month/day/owner sequence, each part separated
    	// by "/".
    	String httpRequestName =ConstantValues.HISTORY_INCOME.toString()+"/"+year+"/"+month+"/"+day+"/"+GlobalParams.carOwnerSeq;
		new BaseRequestHandler().send(
				httpRequestName,
				HttpRequest.HttpMethod.GET,
				new BaseStringRequestCallBack<String>() {
 

	    				@Override
	    				public void onSuccess(String result) {

	    					try {
	    						JSONObject obj = new JSONObject(result);
	    						// The list sits in the "driveIncome" property of the response
	    						// object; if it is missing, a JSONException skips putDate.
	    						String driveIncome = obj.getString("driveIncome");
	    				
	    						list = new BaseResponseHandler().parseList(driveIncome,
	    								new TypeToken<List<CarDetail>>() {
	    								}); 
	    					
	    						putDate();
	    						
	    						
	    					} catch (JSONException e) {
	    						e.printStackTrace();
	    					}

	    				}
					// On failure nothing is updated, so the panel keeps whatever it showed before.
					@Override
					public void onFailure(String failureMsg) {

					}
				});
	}

	protected void putDate() {
		

// With no record for the day, every counter shows 0 and the income shows 0.00. The rating bar
// keeps its current value.
if (ListUtils.isEmpty(list)) {
			
			tv_numFastOil.setText("0");
			tv_numFastBrake.setText("0");
			tv_numidlingTime.setText("0");
			tv_numMileage.setText("0");
			tv_numTurn.setText("0");
			profit.setText("0.00");
			history_data.setText(year+"—"+month+"—"+day);
			
		}else{
		tv_numFastOil.setText(list.get(0).getDailyAcceTimes()+"");
		tv_numFastBrake.setText(list.get(0).getDailyDeceTimes()+"");
		tv_numidlingTime.setText(list.get(0).getDailyIdlingTime()+"");
		// Mileage is rounded to a whole number, so 12.6 shows as "13".
		tv_numMileage.setText(String.format("%1$.0f",list.get(0).getDailyMileage())+"");
		tv_numTurn.setText(list.get(0).getDailyTurnTimes()+"");
		// A negative income shows as 0.00. Otherwise the amount is formatted to two decimals.
		if(list.get(0).getIncomeAmount()<0){
			profit.setText("0.00");
		}else{
		profit.setText(StringUtils.getTwoDecimal(list.get(0).getIncomeAmount()));}
		float ratingLv = VariousUtil.transformRating(list.get(0).getDailyScore());
		// The 0.5 step lets the converted score show half stars.
		ratingBar.setStepSize(0.5f);
		ratingBar.setRating(ratingLv);
		
		history_data.setText(year+"-"+month+"-"+day);
		}
	}

	private void setDefault() {
		new NavigationController(this, layout).setCommonNavigation("历史收益");
		// Every tab shows yesterday's date. The first four characters, the year digits, are
		// coloured blue.
		setTabColor(mTab1,DateUtils.getYear(DateUtils.getInstance().getYesterday())+"","年",0,4);
		// The month is padded to two digits, so 3 becomes "03" and 11 stays "11". setDriveDetail
		// depends on that fixed width. The day on the next line is padded the same way.
		setTabColor(mTab2,(DateUtils.getMonth(DateUtils.getInstance().getYesterday())>0 && DateUtils.getMonth(DateUtils.getInstance().getYesterday())<10 )? day="0"+DateUtils.getMonth(DateUtils.getInstance().getYesterday()) :   DateUtils.getMonth(DateUtils.getInstance().getYesterday())+""  ,"月",0,2);
		setTabColor(mTab3,(DateUtils.getDay(DateUtils.getInstance().getYesterday())>0 && DateUtils.getDay(DateUtils.getInstance().getYesterday())<10 )? day="0"+DateUtils.getDay(DateUtils.getInstance().getYesterday()) :   DateUtils.getDay(DateUtils.getInstance().getYesterday())+""  ,"日",0,2);
		setOnCheckListener();
		yearFragment = new YearBenefitFragment();
		monthFragment = new MonthBenefitFragment();
		dayFragment = new DayBenefitFragment();
		// The day tab's content is shown first, to match the styling setOnCheckListener gives
		// mTab3.
		switchFragment(dayFragment);
	}

	private void switchFragment(Fragment fragment) {
		// replace removes whatever fragment is in the container, so only one of the three is
		// attached at a time.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment, fragment).commit();
	}

	private void setOnCheckListener() {
		setTabCheckListener(mTab1);
		setTabCheckListener(mTab2);
		setTabCheckListener(mTab3);
		// The day tab is styled directly here, because the check listener only fires when the
		// checked state changes.
		mTab3.setBackgroundResource(R.drawable.ic_tab_bg);
		mTab3.setTextColor(ResourceUtils.getColor(R.color.blue));
	}

	private void setTabCheckListener(RadioButton radioButton) {
		radioButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A newly checked tab gets the highlight background and blue text, and its
						// fragment is shown. The tab being unchecked loses its background and
						// turns black.
						if (isChecked) { 
							buttonView
									.setBackgroundResource(R.drawable.ic_tab_bg);
							buttonView.setTextColor(ResourceUtils
									.getColor(R.color.blue));
							switch (buttonView.getId()) {
							case R.id.tab1:
								switchFragment(yearFragment);
								break;
							case R.id.tab2:
								switchFragment(monthFragment);
								break;
							case R.id.tab3:
								switchFragment(dayFragment);
								break;
							}
						} else {
							buttonView.setBackground(null);
							buttonView.setTextColor(ResourceUtils
									.getColor(R.color.black));
						}
					}
				});
	}

	/**
	 * Builds the label as time, a space, then str, and colours characters start to end blue. For
	 * example, "05" with "日" and the range 0–2 gives "05 日" with "05" in blue.
	 */
	public void setTabColor(RadioButton textV, String time, String str, int start, int end) {

		SpannableString sp = new SpannableString(time + " " + str);
		sp.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.blue)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textV.setText(sp);

	}
}
