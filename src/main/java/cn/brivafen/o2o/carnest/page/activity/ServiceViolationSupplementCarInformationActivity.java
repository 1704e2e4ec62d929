/*
 * Screen where the user fills in or corrects a car's plate, frame (VIN) and engine numbers,
 * prefilled from GlobalParams.mCarDetail. onCreate injects the views, then sets up the title bar,
 * the help popups on the two hint icons, the fields and the save button. Save checks the three
 * fields in order, and only when all pass does it show a progress cover and POST them. On success
 * it writes the values back to GlobalParams.mCarDetail, finishes and opens
 * ServiceViolationActivity. The province button opens PersonalMineNumberPicker, and onResume reads
 * a picked prefix back from CarnestApplication.mTempMap.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.page.view.BrivafenPoupWindow;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AllCapTransformationMethodUtis;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.carnest_service_violation_supplement_car_information)
public class ServiceViolationSupplementCarInformationActivity extends
		ProgressBarActivity {
	@ViewInject(R.id.module_title_layout)
	ViewGroup titleBar;
	@ViewInject(R.id.frame)
	ViewGroup carFrame;
	@ViewInject(R.id.engine)
	ViewGroup engine;
	@ViewInject(R.id.province_select)
	Button privinceSelect;
	private PopupWindow popupWindow;
	private EditText editCarId;
	private EditText editCarFrame;
	private EditText editCarEngine;
	private ViewGroup mCover;// 添加进度条
	/**
	 * These three arrays are indexed in the same order as the list built on save: plate, frame,
	 * engine.
	 */
	String[] toastStr = { "车牌号不能为空", "车架号不能为空", "发动机号不能为空" };
	String[] lengthToastStr = { "车牌号输入错误", "车架号输入错误", "发动机号输入错误" };
	/**
	 * These are minimum lengths. The frame field is also capped at 17, so it must be exactly 17
	 * characters; the engine field allows 6 to 20.
	 */
	int[] length = { 5, 17, 6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the content view is attached, which ViewUtils.inject does from the
		// @ContentView annotation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		setTitleBar();
		imageHint();
		initView();
		amendStaticTv();
	}

	public void setTitleBar() {
		NavigationController navigation = new NavigationController(this,
				titleBar);
		navigation.setCommonNavigation("车辆信息补充");
		navigation.showLine();
	}

	public void imageHint() {
		// The frame and engine groups reuse one layout, so the same hint id is looked up inside
		// each group separately.
		ImageView ivEngine = (ImageView) engine
				.findViewById(R.id.car_engine_frame_hint);
		onClickListenerRaise(ivEngine);
		ImageView ivFrame = (ImageView) carFrame
				.findViewById(R.id.car_engine_frame_hint);
		onClickListenerRaise(ivFrame);
	}

	public void onClickListenerRaise(ImageView iv) {
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popwindowHelp();
			}
		});
	}

	public void popwindowHelp() {
		LinearLayout mtvHelp = getLayoutResoure();
		ImageView imageView = (ImageView) mtvHelp
				.findViewById(R.id.popupwindow_image);
		initialPopupWindow(getApplicationContext(), mtvHelp,
				getWindow().getDecorView(), null);
	}

	private LinearLayout getLayoutResoure() {
		int layoutResoure = R.layout.carnest_violation_add_car_help;
		LinearLayout bgLayout = (LinearLayout) getLayoutInflater().inflate(
				layoutResoure, null);
		return bgLayout;
	}

	private void initialPopupWindow(Context context, View contentView,
			View view, ViewGroup root) {
		// Each tap builds a new popup and replaces the field. The background drawable lets outside
		// touches and back dismiss it, and tapping the content dismisses it too.
		popupWindow = new BrivafenPoupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(contentView);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}

		});

	}

	public void initView() {
		editCarId = (EditText) findViewById(R.id.edit_tv);
		editCarId.setTransformationMethod(new AllCapTransformationMethodUtis());
		// The stored plate's first two characters go to the province button and the rest to the
		// field, e.g. "ab12345" gives button "ab" and field "12345".
		if (!(StringUtils.isEmpty(GlobalParams.mCarDetail.getCarId()))) {
			editCarId.setText(GlobalParams.mCarDetail.getCarId().substring(2));
			privinceSelect.setText(GlobalParams.mCarDetail.getCarId()
					.substring(0, 2));
		}

		// Both groups share the editext_car id, so each lookup is scoped to its own group.
		editCarFrame = (EditText) carFrame.findViewById(R.id.editext_car);
		editCarFrame
				.setTransformationMethod(new AllCapTransformationMethodUtis());
		editCarFrame
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(17) });
		editCarFrame.setText(GlobalParams.mCarDetail.getCarVin());
		editCarEngine = (EditText) engine.findViewById(R.id.editext_car);
		editCarEngine
				.setTransformationMethod(new AllCapTransformationMethodUtis());
		editCarEngine
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		editCarEngine.setText(GlobalParams.mCarDetail.getCarEngine());

	}

	/**
	 * Only the engine group's label is overridden; the frame group keeps its layout default.
	 */
	public void amendStaticTv() {
		((TextView) engine.findViewById(R.id.car_add_ide_tv)).setText("发动机号码");

		Button save = (Button) findViewById(R.id.save_message);
		save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Validation starts at index 0, the plate field.
				int erTimes = 0;
				List<EditText> editList = setEditList();
				isEditTextNull(erTimes, editList);
			}

			private List<EditText> setEditList() {
				List<EditText> editList = new ArrayList<EditText>();
				editList.add(editCarId);
				editList.add(editCarFrame);
				editList.add(editCarEngine);
				return editList;
			}
		});

		privinceSelect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityUtil.start(
						ServiceViolationSupplementCarInformationActivity.this,
						PersonalMineNumberPicker.class);

			}
		});

	}

	/**
	 * Checks the field at index erTimes, then recurses to the next. It stops at the first empty or
	 * too-short field and shows that field's toast. Reaching 3 means all passed. For example, a
	 * plate entry "1234" is shorter than 5, so lengthToastStr[0] shows and frame and engine are
	 * never checked. The plate length excludes the province prefix.
	 */
	private void isEditTextNull(int erTimes, List<EditText> editList) {

		if (erTimes == 3) {
			mCover = AnimationUtils.showProgress(this);
			putData();
		} else {
			if (StringUtils.isEmpty(editList.get(erTimes).getText().toString())) {
				Toast.makeText(CarnestApplication.mContext, toastStr[erTimes],
						Toast.LENGTH_LONG).show();
			} else if (editList.get(erTimes).getText().toString().length() < length[erTimes]) {
				Toast.makeText(CarnestApplication.mContext,
						lengthToastStr[erTimes], Toast.LENGTH_LONG).show();

			} else {
				isEditTextNull(erTimes + 1, editList);
			}

		}
	}

	private void putData() {
		// The map is final so onSuccess can copy the sent values into the global car detail.
		final Map<String, Object> mapMessage = getInputMessage();
		new BaseRequestHandler().send(
				ConstantValues.VIOLATION_ADD_CAR.toString(),
				HttpRequest.HttpMethod.POST, mapMessage,
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onSuccess(String message) {
						AnimationUtils.hideProgress(mCover);
						toastMessage(message);
						if (mapMessage != null) {
							// These keys are read back from the sent map, so the cached car
							// matches what was submitted.
							GlobalParams.mCarDetail.setCarId(mapMessage.get(
									"carId").toString());
							GlobalParams.mCarDetail.setCarVin(mapMessage.get(
									"carVin").toString());
							GlobalParams.mCarDetail.setCarEngine(mapMessage
									.get("carEngine").toString());
						}
						// The screen finishes before the next one starts, so back does not return
						// here.
						finish();
						ActivityUtil
								.start(ServiceViolationSupplementCarInformationActivity.this,
										ServiceViolationActivity.class);
					}

					@Override
					public void onFailure(String failureMsg) {
						AnimationUtils.hideProgress(mCover);

						// Failure text naming a host or timeout exception becomes a generic
						// network-timeout toast; any other text is shown as is.
						if (failureMsg.contains("UnknownHostException")
								|| failureMsg.contains("TimeoutException"))
							Toast.makeText(CarnestApplication.mContext, "网络请求超时",
									Toast.LENGTH_LONG).show();
						else
							toastMessage(failureMsg);

					}
				});
	}

	public void toastMessage(String message) {
		Toast.makeText(CarnestApplication.mContext, message,
				Toast.LENGTH_SHORT).show();
	}

	public Map<String, Object> getInputMessage() {
		// 将键盘大小写转换
		String strCarId = privinceSelect.getText()
				+ shift(editCarId.getText().toString());
		String strCarFrame = shift(editCarFrame.getText().toString());
		String strCarEngine = shift(editCarEngine.getText().toString());
		Map<String, Object> map = ParamsMappingUtils.addViolationCarId(
				GlobalParams.carOwnerSeq, 1, strCarId, strCarFrame,
				strCarEngine, 1);
		return map;
	}

	// 因为键盘是通用的，因此在此字符串中将a--z的小写字母转换成大写
	public String shift(String str) {

		// Only ASCII a–z are shifted, each minus 32 to its capital, e.g. "ab9" becomes "AB9";
		// every other character is left unchanged.
		int size = str.length();
		char chs[] = str.toCharArray();
		for (int i = 0; i < size; i++) {// 遍历整个字符串
			if ((chs[i] <= 'z') && (chs[i] >= 'a')) {// 遇到a-z的小写
				// 若要改为大写字母就用减
				chs[i] -= 32;
			}
		}
		return new String(chs);
	}

	/**
	 * This also runs right after onCreate. When both picker keys are present, it overwrites the
	 * prefix taken from mCarDetail with city text followed by type text. This screen does not
	 * remove those entries, so they apply again on every resume.
	 */
	protected void onResume() {
		super.onResume();
		Map<String, Object> map = CarnestApplication.mTempMap;
		if (!(map.isEmpty())) {
			if ((map.get("NUMBERPICK_CITY") != null)
					&& (map.get("NUMBERPICK_TYPE") != null)) {

				privinceSelect.setText(map.get("NUMBERPICK_CITY").toString()
						+ map.get("NUMBERPICK_TYPE").toString());

			}

		}

	}
}
