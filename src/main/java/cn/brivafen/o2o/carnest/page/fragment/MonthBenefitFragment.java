/*
 * Draws a bar chart of monthly driving income for the year shown in the parent's first tab.
 * onCreateView sets type 2 before the base class builds the view, and requestData fetches that
 * year's income for the current car owner. The response's months become the x labels and the chart
 * is rebuilt through setChart. Each bar's height is then set from that month's income amount, the
 * Y range is scaled to the largest value and the chart is redrawn.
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
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthBenefitFragment extends BaseAbstractChartFragment implements OnChartValueSelectedListener {

    private List<Map<String, String>> monthList;

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        setType(2);
        return super.onCreateView(aInflater, aContainer, savedInstanceState);
    }

    @Override
    protected void setChart() {
        super.setChart();
        // This is the starting Y range. It is replaced by max * 1.5 once monthly data with a positive maximum arrives.
        mChart.setYRange(0, 150, true);
    }

    @Override
    protected void requestData() {
        // The year is the first four characters of the tab's text; text shorter than four
        // characters throws StringIndexOutOfBoundsException.
        String year = mParent.mTab1.getText().subSequence(0, 4).toString();
        BaseRequestHandler handler = new BaseRequestHandler();
        handler.send(ConstantValues.HISTORY_INCOME.toString() + "/" + year + "/" + GlobalParams.carOwnerSeq, HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // driveIncome holds a JSON array whose entries are parsed as string maps with
                    // statMonth and incomeAmount keys.
                    String days = jsonObject.getString("driveIncome");
                    BaseResponseHandler parse = new BaseResponseHandler();
                    monthList = (List<Map<String, String>>) parse.parseList(days, new TypeToken<List<Map<String, String>>>() {
                    });
                    float max = 0.0f;
                    if (monthList != null) {
                        List<String> days1 = new ArrayList<>();
                        for (Map<String, String> day1 : monthList) {
                            days1.add(day1.get("statMonth"));
                        }
                        setxArray(days1.toArray(new String[days1.size()]));

                        // Rerunning setChart also resets the Y range to 0 to 150 through the
                        // override above, before the real maximum is known.
                        setChart();
                        // Bar space is 100 minus 10 per month, never below 10: 3 months give 70,
                        // and 9 or more months give 10.
                        mChart.getData().getDataSetByIndex(0).setBarSpacePercent(100 - monthList.size() * 10 > 10 ? 100 - monthList.size() * 10 : 10);

                        // Negative amounts are drawn as 0 but still take part in the maximum
                        // check. An amount that is not a number throws NumberFormatException,
                        // which the JSONException handler does not catch.
                        for (int index = 0; index < monthList.size(); index++) {
                            ((BarDataSet) mChart.getData().getDataSetByIndex(0)).getYVals().get(index).setVal(Float.parseFloat(monthList.get(index).get("incomeAmount")) > 0 ? Float.parseFloat(monthList.get(index).get("incomeAmount")) : 0.0f);
                            if (max < Float.parseFloat(monthList.get(index).get("incomeAmount"))) {
                                max = Float.parseFloat(monthList.get(index).get("incomeAmount"));
                            }
                        }
                        if (max > 0) {
                            // For example, a largest amount of 200 gives a range of 0 to 300; if
                            // no amount is above 0, the range stays at 0 to 150.
                            mChart.setYRange(0, max * 1.5f, true);
                        }
                        mChart.setValueFormatter(new DoubleValueFormatter());
                        // The chart is told its data changed and is then redrawn, so the new
                        // values and range show.
                        mChart.notifyDataSetChanged();
                        mChart.invalidate();
                        mChart.findFocus();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failureMsg) {
            }
        });
    }
}
