/*
 * Shows one month of daily income as a bar chart on top of the shared chart fragment. requestData
 * reads the year and month from the parent's two tabs and fetches that month's income for the
 * current car owner. On success it sets the x labels from each day's statDay, rebuilds the chart,
 * writes each incomeAmount into the matching bar and rescales the y axis.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.DoubleValueFormatter;

import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DayBenefitFragment extends BaseAbstractChartFragment {

	private List<Map<String, String>> dayList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before the base onCreateView runs.
		setType(3);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void setChart() {

		super.setChart();

		mChart.setDrawYValues(true);

		// Default y range of 0 to 10; it stays in place when no amount is above zero.
		mChart.setYRange(0f, 10f, true);
	}

	@Override
	protected void requestData() {

		// Year is the first four characters of the first tab's text and month the first two of the
		// second's, trimmed, so a month text starting '3 ' gives '3' and one starting '12' gives
		// '12'.
		String year = mParent.mTab1.getText().subSequence(0, 4).toString();
		String month = mParent.mTab2.getText().subSequence(0, 2).toString()
				.trim();
		new BaseRequestHandler().send(
				ConstantValues.HISTORY_INCOME.toString() + "/" + year + "/"
						+ month + "/" + GlobalParams.carOwnerSeq,
				HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {

					@Override
					public void onSuccess(String result) {

						try {
							JSONObject jsonObject = new JSONObject(result);

							String drivaIncome = jsonObject
									.getString("driveIncome");

							dayList = new BaseResponseHandler().parseList(
									drivaIncome, new TypeToken<List<Map<String, String>>>() {
									});

							float max = 0;

							if (dayList != null) {
								List<String> xArray = new ArrayList<String>();
								for (Map<String, String> day : dayList) {
									xArray.add(day.get("statDay"));
								}

								setxArray(xArray.toArray(new String[xArray
										.size()]));

								// setChart runs after setxArray so the rebuilt chart uses the new
								// labels; it also resets the y range to 0 to 10 before the values
								// go in.
								setChart();
								
								// Bar spacing drops by 10 for each day, down to a floor of 10: 3
								// days give 70, and 9 or more days give 10.
								int j = 100 - dayList.size() * 10 > 10 ? 100 - dayList.size() * 10 : 10;

								mChart.getData().getDataSetByIndex(0)
										.setBarSpacePercent(j);

								// Bar i takes day i's amount, clamped at zero so a negative amount
								// draws as an empty bar; max tracks the largest raw amount.
								for (int i = 0; i < dayList.size(); i++) {

									((BarDataSet) mChart.getData()
											.getDataSetByIndex(0)).getYVals()
											.get(i)
											.setVal(Float
													.parseFloat(dayList.get(i)
															.get("incomeAmount")) > 0 ? Float
													.parseFloat(dayList.get(i)
															.get("incomeAmount"))
													: 0);

									if (max < Float.parseFloat(dayList.get(i)
											.get("incomeAmount"))) {
										max = Float.parseFloat(dayList.get(i)
												.get("incomeAmount"));
									}

								}

								// When any amount is positive, the top of the axis is 1.5 times the
								// largest amount, which leaves headroom above the tallest bar.
								if (max > 0) {
									mChart.setYRange(0f, 1.5f * max, true);
								}

								mChart.setValueFormatter(new DoubleValueFormatter());

								// Notifying and invalidating makes the chart redraw with the new
								// values and range.
								mChart.notifyDataSetChanged();
								mChart.invalidate();

							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					// A failed request leaves the chart as it was.
					@Override
					public void onFailure(String failureMsg) {

					}
				});
	}

}
