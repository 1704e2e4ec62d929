/*
 * Shows a logged-in owner's car summary: today's fuel and mileage, two violation counts, and taps
 * that lead to the car and violation screens. onCreateView injects the annotated views and fills
 * labels and the last known trip values from GlobalParams. It then registers as a sticky EventBus
 * subscriber, fires two violation list requests and asks EventTaskService to refresh the car
 * state. That refresh comes back as an EventByTag handled in onEventMainThread, which writes zero
 * placeholders or new trip values; updateCarState also stores those values in GlobalParams for the
 * next time the view is built.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.ViolationListTask;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.entity.Empty;
import cn.brivafen.o2o.carnest.entity.ErrorMessage;
import cn.brivafen.o2o.carnest.entity.EventByTag;
import cn.brivafen.o2o.carnest.entity.ServiceViolation;
import cn.brivafen.o2o.carnest.page.activity.CarLoveActivity;
import cn.brivafen.o2o.carnest.page.activity.ServiceViolationActivity;
import cn.brivafen.o2o.carnest.page.activity.ServiceViolationSupplementCarInformationActivity;
import cn.brivafen.o2o.carnest.service.EventTaskService;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;
import cn.brivafen.o2o.carnest.utils.VariousUtil;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HasLoginedFragment extends Fragment {
	/**
	 * These fields are filled by ViewUtils.inject in onCreateView and are null before that call.
	 */
	@ViewInject(R.id.un_processed_violation)
	ViewGroup unProcessedViolation;
	@ViewInject(R.id.in_progress_violation)
	ViewGroup inProcessedViolation;
	@ViewInject(R.id.daily_fuel)
	ViewGroup dailyFuel;
	@ViewInject(R.id.daily_mileage)
	ViewGroup dailyMileage;
	@ViewInject(R.id.driver_touch)
	ViewGroup mDriver;
	@ViewInject(R.id.violation_touch)
	ViewGroup mViolation;

	
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.carnest_detail_fg, null);
		ViewUtils.inject(this, mView);
		initView();
		// A sticky registration also delivers the last matching sticky event posted earlier, so a
		// car state refreshed before this view existed shows at once.
		EventBus.getDefault().registerSticky(this);
		newViolation();
		oldViolation();
		EventTaskService.refreshCarState();
		return mView;
	}

	private void oldViolation() {
		// Expects the response body to be a JSON array of violations. The count goes to the
		// unprocessed box only when the list is non-empty, so an empty result leaves whatever the
		// layout already shows.
		new ViolationListTask().getViolationListData(20,
				ConstantValues.VIOLATION_LIST_CANDEAL.toString(),
				GlobalParams.mCarDetail, new BaseStringRequestCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						List<ServiceViolation> violationList = new ArrayList<>();
						if (!StringUtils.isEmpty(result)) {
							violationList = new BaseResponseHandler()
									.parseList(result,
											new TypeToken<List<ServiceViolation>>() {
											});

						}

						if(!ListUtils.isEmpty(violationList)) {
							((TextView) unProcessedViolation
									.findViewById(R.id.detail_violation_num))
									.setText(""+violationList.size());

						}
					}

					@Override
					public void onFailure(String failureMsg) {
						// Failures are only printed to standard output.
						System.out.println(failureMsg);
					}
				});

	}

	private void newViolation() {
		// Expects a JSON object whose listMap field holds the violation array; the size of that
		// array goes to the in-progress box.
		new ViolationListTask().getViolationListData(10,
				ConstantValues.VIOLATION_LIST_UNCANDEAL.toString(),
				GlobalParams.mCarDetail, new BaseStringRequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {

						if (!StringUtils.isEmpty(result)) {
							try {
								JSONObject resultData = new JSONObject(result);
								String violationList = resultData
										.getString("listMap");
								if (!StringUtils.isEmpty(violationList)) {
									List<ServiceViolation> violations = new ArrayList<>();

									violations = new BaseResponseHandler()
											.parseList(
													violationList,
													new TypeToken<List<ServiceViolation>>() {
													});
									((TextView) inProcessedViolation
											.findViewById(R.id.detail_violation_num))
											.setText(violations.size() + "");
								}
							} catch (JSONException e) {
								// A malformed body or a missing listMap field ends here and leaves
								// the count unchanged.
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(String failureMsg) {

					}
				});

	}

	private void startEventTask(String action) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), EventTaskService.class);
		intent.setAction(action);
		getActivity().startService(intent);
	}

	public void onEventMainThread(EventByTag event) {
		// Only car-state refresh events are handled; events with other tags are ignored.
		if (StringUtils.isEquals(event.getTAG(), "TAG_REFRESH_CAR_STATE")) {
			// Empty and ErrorMessage both mean there is no trip data, so fuel and mileage show
			// zeros; any other payload is cast to CarDetail.
			if (event.getObj() instanceof Empty
					|| event.getObj() instanceof ErrorMessage) {
				((TextView) dailyFuel.findViewById(R.id.drive_data))
						.setText("0.00");
				((TextView) dailyMileage.findViewById(R.id.drive_data))
						.setText("0.0");
                ((TextView) dailyFuel.findViewById(R.id.drive_unit)).setText("(L)");
                ((TextView) dailyMileage.findViewById(R.id.drive_unit)).setText("(Km)");
			} else {
				updateCarState((CarDetail) event.getObj());
			}

		}
	}

	@Override
	public void onDestroy() {
		// Ends the sticky subscription made in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();

	}

	/**
	 * Fuel is shown with two decimals, so 3.456 displays as 3.46, while mileage is shown as
	 * returned. GlobalParams keeps the unformatted values, so the next initView shows the fuel as
	 * 3.456.
	 */
	private void updateCarState(CarDetail carDetail) {
		((TextView) dailyFuel.findViewById(R.id.drive_data)).setText(String
				.format("%1$.2f", Double.valueOf(carDetail.getTripFuel())));
        ((TextView) dailyFuel.findViewById(R.id.drive_unit)).setText("(L)");
        ((TextView) dailyMileage.findViewById(R.id.drive_unit)).setText("(Km)");

        ((TextView) dailyMileage.findViewById(R.id.drive_data)).setText(""
                + carDetail.getTripObdMileage());
		GlobalParams.tripFuel = carDetail.getTripFuel() + "";
		GlobalParams.tripMileage = "" + carDetail.getTripObdMileage();
	}

	/**
	 * Reads GlobalParams.tripFuel and tripMileage as cached by updateCarState, so the boxes show
	 * the last known values before the refresh event arrives.
	 */
	private void initView() {

		((ImageView) dailyFuel.findViewById(R.id.drive_detail_image))
				.setImageResource(R.drawable.carnest_three_daily_fuel);
		((TextView) dailyFuel.findViewById(R.id.drive_detail_name))
				.setText("今日油耗");
		((TextView) inProcessedViolation.findViewById(R.id.detail_new_violation))
				.setText("未处理罚单");
		((TextView) dailyFuel.findViewById(R.id.drive_data)).setText(GlobalParams.tripFuel);
		((TextView) dailyMileage.findViewById(R.id.drive_data)).setText(GlobalParams.tripMileage);
        ((TextView) dailyFuel.findViewById(R.id.drive_unit)).setText("(L)");
        ((TextView) dailyMileage.findViewById(R.id.drive_unit)).setText("(Km)");

	}

	/**
	 * The violation tap first checks whether the car details are incomplete and, if so, opens the
	 * screen for supplying them instead of the violation list.
	 */
	@OnClick({ R.id.driver_touch,  R.id.violation_touch })
	protected void onClick(View v) {

		switch (v.getId()) {
	
		case R.id.driver_touch:
			ActivityUtil.start(getActivity(), CarLoveActivity.class);
			break;	
		case R.id.violation_touch:
			if(VariousUtil.isCardetailIncomplete()) {
				ActivityUtil.start(getActivity(), ServiceViolationSupplementCarInformationActivity.class);
			}else {
				ActivityUtil.start(getActivity(), ServiceViolationActivity.class);
			}
			
			break;
		default:
			break;
		}

	}

}
