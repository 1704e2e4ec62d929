/*
 * Presents a popup-sized list of the user's cars, parsed from a JSON string in the "CARIDS_RESULT"
 * extra. The car whose add type is 1 is shown apart as the owner's car. Tapping a row or the owner
 * row broadcasts the chosen CarDetail under the "refresh" action and closes the popup. The edit
 * icon and the add button open the add-car screen for a result, and a swipe menu deletes a car on
 * the server. carList is the shared state: parseCarIdsResult builds it, the adapter renders it,
 * and the edit result and the delete callback change it in place.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.CarDetail;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
@ContentView(R.layout.carnest_popup_window)
public class ServiceCarIdListActivity extends FragmentActivity {
	/**
	 * Holds the cars other than the owner's. Positions in this list are the positions used by row
	 * clicks, editing and deletion.
	 */
	private List<CarDetail> carList;
	
	private BaseAbsListAdapter adapter;

	@ViewInject(R.id.list_view)
	SwipeMenuListView mListView;
	
	@ViewInject(R.id.owner_car)
	ViewGroup ownerCar;
	
	@ViewInject(R.id.relative_layout)
	ViewGroup relativeLayout;
	
	
	private CarDetail ownerCarDetail;
	/**
	 * Index of the row whose edit icon was tapped last. onActivityResult writes the returned car
	 * back at this index.
	 */
	private int isEditPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		setActivitySizeAndplace();
		// Parsing must come before setAdapter because the adapter is created over carList and the
		// owner row's text is set here.
		parseCarIdsResult(getIntent().getStringExtra("CARIDS_RESULT"));
		this.setDefault();
		this.setAdapter();
		this.addcar();
		
	}

	// 设置弹出框大小和位置
	public void setActivitySizeAndplace() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Offsets and sizes are in pixels. On a 1080x1920 display the popup is 648 wide and 768
		// tall, placed 120 below the top. Gravity ends as TOP because the second setGravity call
		// replaces the first.
		params.y = 120;
		params.height = (int) (display.getHeight() * 0.4);
		params.width = (int) (display.getWidth() * 0.6);
		params.alpha = 1.0f;
		params.dimAmount = 0.5f;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setGravity(Gravity.TOP);
	}
	
	private void setDefault(){
		relativeLayout.setBackgroundColor(Color.WHITE);
		mListView.setBackgroundColor(Color.WHITE);
	}
	public void setAdapter(){
		mListView.setAdapter(adapter=new BaseAbsListAdapter(getApplication(), carList) {
	
			@Override
			public View inflate(final int position, View convertView, ViewGroup parent) {
				// Recycled rows reuse convertView and only get a new listener and new text, so
				// each listener captures the row's current position.
				CarDetail carDetail = (CarDetail) list.get(position);
	
				if (convertView == null) {
					convertView = LayoutInflater.from(getApplication()).inflate(R.layout.carnest_service_violation_add_car, null);
				}
	
				ImageView editImg = (ImageView) convertView.findViewById(R.id.edit_img);
				editImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is recorded before launching so the result can be put back
						// into the right row.
						isEditPosition=position;
						startActivity(position);

					}
	
				});
	
				TextView tv = (TextView) convertView.findViewById(R.id.tv);
				tv.setText(carDetail.getCarId() + "");
				return convertView;
			}
	
		});
		mListView.setOnItemClickListener( new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choiceCarId(position);
			}
		});
		ownerCar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// -1 marks the owner row, which is not in carList.
				choiceCarId(-1);
			}
		});
		
		SwipeMenuCreator creator = getSwiperMenuCreator();
		
		mListView.setMenuCreator(creator);
		
		setMenuClickListener(mListView);
	}
	private void choiceCarId(int position) {
		if(position==-1){
			// When the data held no owner car, ownerCarDetail is null and that null is what gets
			// broadcast.
			sendReBroadcast("refresh", "carDetail",ownerCarDetail);
		}else{
			sendReBroadcast("refresh", "carDetail",carList.get(position));
		}
		
		ServiceCarIdListActivity.this.finish();
	
	}
	/**
	 * 发送广播
	 * @param actionName
	 * @param extraName
	 * @param carDetail
	 */
	private void sendReBroadcast(String actionName,String extraName,CarDetail carDetail) {
		// Receivers registered for the action get the car as a Serializable extra under extraName.
		// Every call here uses the action "refresh" with the extra "carDetail".
		Intent intent=new Intent();
		intent.setAction(actionName);
		intent.putExtra(extraName, carDetail);
		this.sendBroadcast(intent);
		
	}

	private void startActivity( int position ) {
		Intent intent=new Intent(ServiceCarIdListActivity.this,ServiceViolationAddCarActivity.class);
		intent.putExtra("carDetail", carList.get(position));
		intent.putExtra("isEdit", true);
		// Editing and adding both use request code 1. onActivityResult ignores the request code
		// and acts on the result code alone.
		this.startActivityForResult(intent, 1);
	}
	
	
	/**
	 * 设置测滑条目点击事件，主要为删除事件监听器
	 */
	private void setMenuClickListener(SwipeMenuListView mListView) {
		mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The delete request reads carInfoSeq from carList at this position. The row is
				// removed locally only once the server accepts the request.
				commitDeleteCar(position);
			}
		});

	}
	

	/**
	 * 设置测滑控件
	 */
	@SuppressWarnings("deprecation")
	private SwipeMenuCreator getSwiperMenuCreator() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				creatSwipeView(menu, deleteItem);
			}

			private void creatSwipeView(SwipeMenu menu, SwipeMenuItem deleteItem) {
				deleteItem.setBackground(R.color.delete_red);
				// The 70 dp width goes through dp2px, so the delete button's pixel width depends
				// on screen density.
				deleteItem.setWidth(dp2px(70));
				deleteItem.setIcon(R.drawable.carnest_delete_carid);
				menu.addMenuItem(deleteItem);
			}
		};
		return creator;
	}
	public void addcar() {
		Button addCar = (Button) this.findViewById(R.id.add_car);
		addCar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceCarIdListActivity.this,
						ServiceViolationAddCarActivity.class);
				ServiceCarIdListActivity.this.startActivityForResult(intent, 1);
			}
	    });
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 replaces the car at isEditPosition with the returned one and redraws the
		// list. Result code 2 closes the popup, and any other code changes nothing.
		if(resultCode==1){
			carList.set(isEditPosition, (CarDetail)data.getSerializableExtra("carDetail")) ;
			adapter.notifyDataSetChanged();
		}
		else if(resultCode==2){
			finish();
		}
		
	}
	/**
	 * 提交删除单个carid
	 * 
	 * @param position
	 */
	public void commitDeleteCar(int position) {
		BaseRequestHandler handler = new BaseRequestHandler();
		// The car is captured before the request, so the callback removes this object and not
		// whatever sits at the position when the response arrives.
		final CarDetail deletedCar = carList.get(position);
		// The car's carInfoSeq is appended to the delete URL.
		handler.send(ConstantValues.DELETE_VIOLATION_CARID.toString()
						+ deletedCar.getCarInfoSeq(),
				HttpRequest.HttpMethod.DELETE, new BaseStringRequestCallBack<String>() {

					@Override
					public void onSuccess(String msg) {
						// If the deleted car matches, by carInfoSeq, the caller's
						// "currentCarDetail" extra, the owner's car is broadcast in its place.
						CarDetail currentCarDetail =(CarDetail) getIntent().getSerializableExtra("currentCarDetail");
						if(currentCarDetail!=null){
							if(currentCarDetail.getCarInfoSeq().compareTo( deletedCar.getCarInfoSeq())==0){
								sendReBroadcast("refresh", "carDetail",ownerCarDetail);
							}
						}
						carList.remove(deletedCar);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String failureMsg) {
					}
				});
	}

	/**
	 * 解析返回的json串并返回carid的集合
	 */
	public List<CarDetail> parseCarIdsResult(String result) {
		BaseResponseHandler<CarDetail> handler = new BaseResponseHandler<CarDetail>();
		List<CarDetail> datalist = handler.parseList(result,
				new TypeToken<List<CarDetail>>() {
				});
		ownerCarDetail = null;

		carList = new ArrayList<CarDetail>();
		if (datalist != null) {
			// Walking backward lets remove(index) run without shifting entries still to be
			// checked. When several cars have add type 1, each is removed and the last one
			// removed, at the lowest index, becomes the owner car. For example, types [2,1,1]
			// leave [2] in carList, and the car from index 1 becomes the owner.
			for (int index = datalist.size() - 1; index >= 0; index--) {
				if (datalist.get(index).getCarAddType().intValue() == 1) {
					ownerCarDetail = datalist.remove(index);
				}
			}
			setOwnerCarId(ownerCarDetail);
			carList.addAll(datalist);
		}
		return carList;
		
	}
	private void setOwnerCarId(CarDetail carDetail) {
		if (carDetail != null) {
			TextView ownerCar = (TextView) findViewById(R.id.tv);
			// This runs before setAdapter in onCreate, so no list row exists yet and this lookup
			// cannot reach a row's tv.
			ownerCar.setText(carDetail.getCarId());
		}
	}

	/**
	 * 工具方法，dp转px
	 * 
	 * @param dp
	 */
	private int dp2px(int dp) {
		// applyDimension multiplies by the display density and the cast truncates, so 70 dp at
		// density 1.5 gives 105.0, returned as 105.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

}
