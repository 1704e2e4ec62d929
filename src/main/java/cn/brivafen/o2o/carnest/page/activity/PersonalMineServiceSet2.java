/*
 * Shows and edits the owner's car settings: plate number, frame number, engine number, car model,
 * fuel type and location service. On create it builds the rows empty, then fetches the car detail
 * for GlobalParams.carOwnerSeq, caches it in GlobalParams and rebuilds the rows from a six-entry
 * settings list. Later code finds rows only by child index in mLlyCarSettings (0 plate, 1–4
 * editable fields, 5 location switch), so validation, result handling and submission all depend on
 * that order. Editing a field opens another page with startActivityForResult, while the plate
 * prefix comes back from a picker through CarnestApplication.mTempMap in onResume.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.page.view.SlideSwitchView;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AllCapTransformationMethodUtis;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.carnest_person_mine_car_detail2)
public class PersonalMineServiceSet2 extends ProgressBarActivity{

	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;
	@ViewInject(R.id.lly_car_settings)
	LinearLayout mLlyCarSettings;
	private SlideSwitchView switchView;
	
	/**
	 * Labels in row order; itemNames[i] names child i of mLlyCarSettings.
	 */
	private final String [] itemNames = {"车牌号","车架号","发动机号","汽车型号","燃油类型","位置服务"};
	/**
	 * Modify type sent to the page opened by rows 1–4, looked up with row index minus one; row 3
	 * (car model) sends -1.
	 */
	private final int []MODIFY_TYPES = {7,5,-1,3};
	/**
	 * Pages opened by rows 1–4, paired with MODIFY_TYPES through the same index minus one, so the
	 * loop in generateCommonItem reads entries 0 to 3.
	 */
	private final Class<?> []clazzs = {
			PersonalModifyCarOwnerInfo.class,
			PersonalModifyCarOwnerInfo.class,
			PersonalChooseCarType.class,
			PersonalMineFuelPicker.class,
			PersonalModifyCarOwnerInfo.class
	};
	/**
	 * Mileage from the fetched detail, sent back unchanged on submit; it stays 0 until the fetch
	 * succeeds.
	 */
	private double carDistance;
	/**
	 * 缓存车牌号类型
	 */
	private String CITY_TYPE;
	/**
	 * 缓存燃油类型
	 */
	private String fuelType;
	/**
	 * 缓存展示的信息
	 */
	private List<String> settings;
	
	/**
	 * One request code serves every modify page; onActivityResult tells the fields apart by result
	 * code instead.
	 */
	final int REQUEST_CODE = 1;
	/**
	 * Result codes read in onActivityResult: 101 car model, 102 frame number, 103 engine number,
	 * 104 fuel type.
	 */
	final int RESULT_CODE = 101;
	final int RESULT_VIN = 102;
	final int RESULT_ENGINE = 103;
	final int RESULT_FUEL = 104;
	final int RESULT_MILEAGE = 105;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before the content view is set, which
		// ViewUtils.inject does from @ContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		setNavigation();
		getDate();
		// Builds the rows at once with settings still null, so the page shows empty rows while the
		// request runs; onSuccess builds them again with data.
		generateSettingsLayout();
	}
	
	//设置标题  
	private void setNavigation(){
		new NavigationController(this, mNavigation).setCommonNavigation("爱车设置");
	}
	
	@Override
	protected void onResume() {
		// A plate prefix chosen in the number picker arrives as city plus type in mTempMap; it is
		// joined into CITY_TYPE and written onto row 0's province button.
		if(CarnestApplication.mTempMap.get("NUMBERPICK_CITY")!=null){
			CITY_TYPE=CarnestApplication.mTempMap.get("NUMBERPICK_CITY").toString().trim() + CarnestApplication.mTempMap.get("NUMBERPICK_TYPE").toString().trim();
			((TextView) mLlyCarSettings.getChildAt(0).findViewById(R.id.province)).setText(CITY_TYPE);
			// Removing the city key applies the choice once, so later resumes keep the current
			// prefix.
			CarnestApplication.mTempMap.remove("NUMBERPICK_CITY");
		}
		super.onResume();
	}
	
	private void getDate(){
		// Turns off the GET cache so the query returns current data rather than an earlier cached
		// response.
		HttpUtils_2.sHttpCache.setEnabled(HttpMethod.GET, false);
		// Queries the car detail at QUERY_CARNUM followed by "/" and the owner sequence.
		new BaseRequestHandler().send(ConstantValues.QUERY_CARNUM.toString()+"/"+GlobalParams.carOwnerSeq, HttpMethod.GET, new BaseStringRequestCallBack<String>() {
			
		     @Override
			public void onStart() {
					AnimationUtils.showProgress(PersonalMineServiceSet2.this);
					 super.onStart();
				}
			     
		     @Override
			public void onSuccess(String result) {
				AnimationUtils.hideProgress(mCover);
				if(StringUtils.isEmpty(result))return;
				CarDetail carDetail = BaseResponseHandler.parseObject(result, CarDetail.class);
				if(carDetail == null)return;
				GlobalParams.mCarDetail = carDetail;
				carDistance = GlobalParams.mCarDetail.getCarDistance();
				
			   // The plate prefix is the first two characters of carId; for a seven-character
			   // carId those two go on the button and the other five go in the edit box.
			   CITY_TYPE = StringUtils.isEmpty(GlobalParams.mCarDetail.getCarId())?"":GlobalParams.mCarDetail.getCarId().subSequence(0,2).toString();
				 
				addSettings(GlobalParams.mCarDetail);
				generateSettingsLayout();
			}
			
           // Fills settings in row order 0–5, so each index matches the row that reads it.
           private void addSettings(CarDetail car) {
			 settings = new ArrayList<String>();
			 settings.add(filterNull(car.getCarId()));
			 settings.add(filterNull(car.getCarVin()));
			 settings.add(filterNull(car.getCarEngine()));
			 // The model row joins type name, style and the 年款 suffix; GlobalParams.carModels then
			 // takes the style, or empty when the style is "0", which isLegal treats as no style
			 // chosen.
			 settings.add(filterNull(car.getCarTypeName()+car.getCarStyle())+"年款");
			 //设置默认车型
			 GlobalParams.carModels = car.getCarStyle().equals("0")?"":car.getCarStyle();
			 // fuelType falls back to "0" when no default fuel is set, so Integer.parseInt on
			 // submit gets a number; the row shows the name from mFuelMap, or empty when the map
			 // has none.
			 fuelType = car.getDefaultFuel()==null?"0":car.getDefaultFuel().toString();
			 settings.add(CarnestApplication.mFuelMap.get(car.getDefaultFuel())==null?"":CarnestApplication.mFuelMap.get(car.getDefaultFuel()));
			 // Mileage text goes through StringUtils.cutoutInt before display.
			 settings.add(StringUtils.cutoutInt(filterNull(car.getCarDistance())));
		  }
           
		 // Turns any value into text by string concatenation and returns "" when
		 // StringUtils.isEmpty judges that text empty.
		 private String filterNull(Object str){
              return StringUtils.isEmpty(""+str)?"":""+str;    
		  }
           
		@Override
		public void onFailure(String failureMsg) {
			AnimationUtils.hideProgress(mCover);
			Toast.makeText(PersonalMineServiceSet2.this, failureMsg, Toast.LENGTH_LONG).show();
		}
	  });
	}
	
	/**
	 * 创建每个布局
	 */
	private ViewGroup generateSettingsLayout(){
		// Clears old rows first so a rebuild replaces them instead of appending, keeping child
		// indexes 0–5.
		mLlyCarSettings.removeAllViews();
		//创建"车牌号"
		generateLicenseItem();
		//创建"车架号","发动机号","汽车型号","燃油类型"
		generateCommonItem();
		//创建"位置服务"
		generateLocationItem();
		return mLlyCarSettings;
	}
	
	/**
	 * 车牌号
	 */
	private TextView generateLicenseItem(){
		ViewGroup carLinceseItem = (ViewGroup) View.inflate(getApplicationContext(), R.layout.carnest_mine_detail_ide, null);
		carLinceseItem.findViewById(R.id.mine_detail_arrow).setVisibility(View.GONE);
	    ((TextView) carLinceseItem.findViewById(R.id.mine_detail_right_text)).setVisibility(View.GONE);
	    
	    // The uppercase transformation changes only what is displayed; the text read on submit is
	    // what was typed.
	    EditText carNumEdt = (EditText) carLinceseItem.findViewById(R.id.carNumEdit);
	    //设置显示为大写
	    carNumEdt.setTransformationMethod(new AllCapTransformationMethodUtis());
	    // Shows carId without its first two characters, which sit on the province button instead;
	    // empty before the fetch.
	    carNumEdt.setText(settings!=null && !StringUtils.isEmpty(settings.get(0))?settings.get(0).subSequence(2, settings.get(0).length()).toString():"");
	    carNumEdt.setVisibility(View.VISIBLE);
	    
	    TextView licenseItemName = (TextView) carLinceseItem.findViewById(R.id.mine_detail_left_text);
	    licenseItemName.setTextColor(Color.BLACK);
	    licenseItemName.setText(itemNames[0]);
	    
	    Button cityType = (Button) carLinceseItem.findViewById(R.id.province);
	    cityType.setVisibility(View.VISIBLE);
	    cityType.setOnClickListener(chooseProvince());
	    // Before the fetch CITY_TYPE is still unset, so the button starts blank.
	    cityType.setText(CITY_TYPE);
	    
	    mLlyCarSettings.addView(carLinceseItem);
	    return licenseItemName;
	}
	
	/**
	 * 车架号、发动机号、汽车型号、燃油类型
	 */
	private void generateCommonItem(){
		// Indexes 1–4 become children 1–4, taking their label from itemNames[index], their text
		// from settings[index] and their page from index minus one; e.g. index 4 (fuel) opens
		// PersonalMineFuelPicker with type 3.
		for(int index = 1;index < 5;index++){
			ViewGroup commonInfoItem = (ViewGroup) View.inflate(getApplicationContext(), R.layout.carnest_mine_detail_ide, null);
			TextView content = (TextView) commonInfoItem.findViewById(R.id.mine_detail_right_text);
			content.setTextColor(Color.GRAY);
			content.setText(settings!=null?settings.get(index):"");
			
			commonInfoItem.findViewById(R.id.mine_detail_arrow).setVisibility(View.VISIBLE);
		    TextView commonItemName = (TextView) commonInfoItem.findViewById(R.id.mine_detail_left_text);
		    commonItemName.setText(itemNames[index]);
		    commonItemName.setTextColor(Color.BLACK);
		    
		    // resumeMessage is captured when the row is built, so a value changed in
		    // onActivityResult is not passed on until the rows are rebuilt.
		    commonInfoItem.setOnClickListener(jumpModifyPage(MODIFY_TYPES[index-1], clazzs[index-1], settings!=null?settings.get(index):""));
		    mLlyCarSettings.addView(commonInfoItem);
		}
	}
	
	/**
	 * 位置服务
	 */
	private void generateLocationItem(){
		ViewGroup locationItem = (ViewGroup) View.inflate(getApplicationContext(), R.layout.carnest_mine_detail_ide, null);
		locationItem.findViewById(R.id.mine_detail_arrow).setVisibility(View.GONE);
		// The switch starts on for any nonzero lbsFlag of the cached car detail.
		transferSwitchView(GlobalParams.mCarDetail.getLbsFlag()!=0, locationItem);
		TextView locationItemName = (TextView) locationItem.findViewById(R.id.mine_detail_left_text);
		locationItemName.setText(itemNames[5]);
		locationItemName.setTextColor(Color.BLACK);
	    mLlyCarSettings.addView(locationItem);
	}
	
	/**
	 * 位置服务开关样式
	 * @param check true:开启 false: 关闭
	 * @param layout
	 */
	private void transferSwitchView(boolean check,View layout) {
		 /*自定义的switchview*/
		switchView = (SlideSwitchView) layout.findViewById(R.id.service_location);
		switchView.setChecked(check);
		final RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The right margin is a tenth of screen width using integer division: 1080 px gives
		// 1080/100=10, times 10 = 100 px.
		layoutParam.setMargins(3, 3,PhoneUtils.getScreenWidth(this)/100*10, 3);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		switchView.setVisibility(View.VISIBLE);
		switchView.setLayoutParams(layoutParam);
		// No change listener is kept; the switch state is read only on submit through
		// switchView.isSwitchOn.
		switchView.setOnChangeListener(null);
	}
	
	/**
	 * 车牌号
	 * @return
	 */
	private OnClickListener chooseProvince(){
		 return new OnClickListener() {
			@Override
			public void onClick(View v) {
			   // Opens the plate number picker; its choice is applied in onResume through
			   // mTempMap.
			   ActivityUtil.start(PersonalMineServiceSet2.this, PersonalMineNumberPicker.class);
			}
		};
	}
	
	/**
	 * 修改 "车架号","发动机号"、"车型"和"燃油类型"
	 * @param MODIFY_TYPE 修改的类型
	 * @param clazz 跳转的类
	 * @param resumeMessage 
	 * @return
	 */
	private OnClickListener jumpModifyPage(final int MODIFY_TYPE,final Class<?> clazz,final String resumeMessage){
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PersonalMineServiceSet2.this,clazz);
				intent.putExtra("modify_type",MODIFY_TYPE);
				intent.putExtra("resume_message", resumeMessage);
		   	    startActivityForResult(intent,REQUEST_CODE);
			}
		};
	}
	
	private void showToast(String msg){
		// Hides the progress cover so it does not stay over the page after a message.
		AnimationUtils.hideProgress(mCover);
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	private boolean isLegal(){
		boolean ok = true;
	    // Checks run in order and stop at the first failure with one toast: plate text and prefix
	    // present, plate at least 5 characters, then rows 1–4 non-empty, then a chosen style; e.g.
	    // plate text "AB12" fails the length check.
	    if(StringUtils.isEmpty(""+((EditText) mLlyCarSettings.getChildAt(0).findViewById(R.id.carNumEdit)).getText()) || StringUtils.isEmpty(CITY_TYPE)){
			showToast("请输入5-6位车牌号");
			ok = false;
		}else if(("" +((EditText) mLlyCarSettings.getChildAt(0).findViewById(R.id.carNumEdit)).getText()).length() < 5){
			showToast("请输入5-6位车牌号");
			ok = false;
		}else if(StringUtils.isEmpty(""+((TextView) mLlyCarSettings.getChildAt(1).findViewById(R.id.mine_detail_right_text)).getText())){
			showToast("车架号不能为空");
			ok = false;
		}else if(StringUtils.isEmpty(""+((TextView) mLlyCarSettings.getChildAt(2).findViewById(R.id.mine_detail_right_text)).getText())){
			showToast("发动机号不能为空");
			ok = false;
		}else if(StringUtils.isEmpty(""+((TextView) mLlyCarSettings.getChildAt(3).findViewById(R.id.mine_detail_right_text)).getText())){
			showToast("汽车型号不能为空");
			ok = false;
		}else if(StringUtils.isEmpty(""+((TextView) mLlyCarSettings.getChildAt(4).findViewById(R.id.mine_detail_right_text)).getText())){
			showToast("燃油类型不能为空");
			ok = false;
		}else if(StringUtils.isEmpty(GlobalParams.carModels)){
			showToast("请先选择车款");
			ok = false;
			// Besides failing, a missing style sends the user straight to the car type page.
			ActivityUtil.start(this, PersonalChooseCarType.class);
		}
		return ok;
		
	}
	
	@OnClick(R.id.commit)
	public void commit(View view){
		if(isLegal()){
			execModifyTask();
		}
	}

	private void execModifyTask(){
		// carId is CITY_TYPE joined with the plate text after StringUtils.exChange; fuelType must
		// parse as an integer here.
		new AccountTask().modifyCarInfo(GlobalParams.carOwnerSeq/*carOwnerSeq*/, 1, CITY_TYPE+StringUtils.exChange(""+((EditText) mLlyCarSettings.getChildAt(0).findViewById(R.id.carNumEdit)).getText())/*carId(车牌号)*/, 
				""+((TextView) mLlyCarSettings.getChildAt(1).findViewById(R.id.mine_detail_right_text)).getText()/*carVin车架号*/, ""+((TextView) mLlyCarSettings.getChildAt(2).findViewById(R.id.mine_detail_right_text)).getText()/*carEngine发动机*/,
				/*车身styleUrl */1, Integer.parseInt(fuelType)  /*默认用油类型*/, carDistance/* 距离*/,
				GlobalParams.carTypeSeq/* typeid */, (switchView.isSwitchOn()?1:0)/* lbsFlag */,GlobalParams.carModels,new BaseStringRequestCallBack<String>() {
					
			@Override
			public void onSuccess(String result) {
				// Updates the cached detail so other pages see the new values without a refetch,
				// then closes this page.
				GlobalParams.mCarDetail.setLbsFlag(switchView.isSwitchOn()?1:0);
				GlobalParams.mCarDetail.setCarId(CITY_TYPE+StringUtils.exChange(""+((EditText) mLlyCarSettings.getChildAt(0).findViewById(R.id.carNumEdit)).getText()));
				GlobalParams.mCarDetail.setCarTypeName(""+((TextView) mLlyCarSettings.getChildAt(3).findViewById(R.id.mine_detail_right_text)).getText());
				showToast("修改爱车详情成功");
				finish();
			}
			@Override
			public void onFailure(String failureMsg) {
				showToast(failureMsg);
			}
		 });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result code writes its returned extra into its own row; fuel also stores the fuel
		// code in fuelType for submission.
		if(requestCode == REQUEST_CODE){
			if(resultCode == RESULT_CODE){
				((TextView) mLlyCarSettings.getChildAt(3).findViewById(R.id.mine_detail_right_text)).setText(data.getStringExtra("CAR_TYPE")+data.getStringExtra("CARMODELS"));
			}else if(resultCode == RESULT_VIN){
				((TextView) mLlyCarSettings.getChildAt(1).findViewById(R.id.mine_detail_right_text)).setText(data.getStringExtra("one"));
			}else if(resultCode == RESULT_ENGINE){
				((TextView) mLlyCarSettings.getChildAt(2).findViewById(R.id.mine_detail_right_text)).setText(data.getStringExtra("third"));
			}else if(resultCode == RESULT_FUEL){
				// The code from "four" replaces fuelType and is parsed on submit, while the row
				// shows fuelName.
				fuelType = data.getStringExtra("four");
				((TextView) mLlyCarSettings.getChildAt(4).findViewById(R.id.mine_detail_right_text)).setText(data.getStringExtra("fuelName"));
			}
		}
	}
	
}
