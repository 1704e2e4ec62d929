/*
 * Fetches the car owner's yearly income history and draws it as a bar chart, one bar per year.
 * onCreateView sets the chart type and defers to the base fragment. requestData sends a GET
 * request, and its callback parses the "driveIncome" list into maps. The callback then turns the
 * statYear values into x labels, rebuilds the chart through setChart, writes each incomeAmount
 * into the first data set, rescales the y axis and redraws. The parsed list is kept in yearList.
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

/**
 * 年收益
 */
public class YearBenefitFragment extends BaseAbstractChartFragment
{
	/**
	 * Entries from the last successful response, in server order; each map is read through its
	 * "statYear" and "incomeAmount" keys.
	 */
	private List<Map<String, String>> yearList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		setType(1);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void setChart() 
	{
		super.setChart();
		// The default y range of 0 to 1500 applies until positive amounts arrive; the callback
		// calls this method again, so each response first resets to this range.
		mChart.setYRange(0f, 1500f, true);
	}

	@Override
	protected void requestData() 
	{
		BaseRequestHandler baseRequestHandler = new BaseRequestHandler();
		// The owner's sequence number is appended as a path segment to the history-income address;
		// a failure leaves the chart untouched, since onFailure does nothing.
		baseRequestHandler.send(ConstantValues.HISTORY_INCOME.toString()+"/"+GlobalParams.carOwnerSeq, HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() 
				{

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The field holds the list as a JSON string, which is parsed a second
							// time below; a missing field throws JSONException, which is only
							// printed.
							String listStr = jsonObject.getString("driveIncome");
							BaseResponseHandler responseHandler = new BaseResponseHandler();
							yearList = responseHandler.parseList(listStr, new TypeToken<List<Map<String,String>>>(){});
							float maxValue=0;
							// A null parse result skips all chart updates and keeps the previous
							// bars and range.
							if(yearList!=null){
								List<String> ySeries = new ArrayList<String>();
								for(Map<String, String> map : yearList){
									ySeries.add(map.get("statYear"));
								}
								// Years become x labels in list order, and the label array must be
								// set before setChart rebuilds the chart, because the bars are
								// then indexed by that same order.
								setxArray(ySeries.toArray(new String[ySeries.size()]));
								setChart();
								// fewer bars get wider spacing, but never below 10 percent
								mChart.getData().getDataSetByIndex(0).setBarSpacePercent((100-yearList.size()*10)>10?(100-yearList.size()*10):10);
								// Each entry must hold a parseable incomeAmount, because only
								// JSONException is caught. A negative amount is drawn as 0, so
								// "-50" gives an empty bar.
								for(int i=0;i<yearList.size();i++){
									((BarDataSet) mChart.getData().getDataSetByIndex(0)).getYVals().get(i).setVal(Float.parseFloat(yearList.get(i).get("incomeAmount"))> 0 ?Float.parseFloat(yearList.get(i).get("incomeAmount")) :0f) ;
									// maxValue starts at 0, so negative amounts never raise it.
									maxValue = maxValue< Float.parseFloat(yearList.get(i).get("incomeAmount"))?Float.parseFloat(yearList.get(i).get("incomeAmount")):maxValue;
									// The top of the y range is 1.5 times the largest amount so
									// far, so a maximum of 2000 gives 3000. While no amount is
									// positive, the range set by setChart stays.
									if (maxValue > 0)
										mChart.setYRange(0f, 1.5f*maxValue, true);
									mChart.setValueFormatter(new DoubleValueFormatter());
									
								}
								// The data set is edited in place, so the chart must be told of
								// the change and then redrawn.
								mChart.notifyDataSetChanged();
								mChart.invalidate();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {

					}
			
		});
	}

	
}
