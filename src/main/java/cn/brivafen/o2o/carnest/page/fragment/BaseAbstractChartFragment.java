/*
 * Base fragment that draws a single-series bar chart inside HistoryBenefitActivity. Each onResume
 * calls the subclass's requestData. The subclass is expected to supply labels through setxArray
 * and then call setChart, which configures the chart and fills one zero-height bar per label.
 * Tapping a bar updates the parent's tab for the current type, and for DAY it also refreshes the
 * parent's drive detail.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.page.activity.HistoryBenefitActivity;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;

import java.util.ArrayList;

public abstract class BaseAbstractChartFragment extends Fragment implements OnChartValueSelectedListener{
	
	protected View mView;
	protected HistoryBenefitActivity mParent ;
	protected BarChart mChart;
	/**
	 * type selects which parent tab onValueSelected updates. Any value other than these three
	 * makes a selection do nothing.
	 */
	protected final int YEAR = 1,MONTH = 2,DAY = 3;
	protected int type = DAY ;
	protected int maxRange = 50 ;
	protected String[] xArray ;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mView  = inflater.inflate(R.layout.carnest_chart_fragment, null);
		// The cast requires the hosting activity to be a HistoryBenefitActivity.
		mParent = (HistoryBenefitActivity)getActivity();
		
		return mView;
	}
	
	@Override
	public void onResume() {
		
		// Data is requested again on every resume, not only on first display.
		requestData();
		super.onResume();
	}
	

	/**
	 * 请求数据
	 */
	protected abstract void requestData();
	
	protected void setxArray(String[] xArray) {
		this.xArray = xArray;
	}
	
	/**
     * 数据初始化
     */
    protected void setChart() {
        
        // Requires onCreateView to have run and xArray to be set, since setData reads xArray's
        // length.
        mChart = (BarChart) mView.findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);
        
        mChart.setDrawYValues(true);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");

        mChart.setMaxVisibleValueCount(20);

        mChart.set3DEnabled(false);
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);
        mChart.setDrawHorizontalGrid(true);
        mChart.setDrawVerticalGrid(false);
        mChart.setValueTextSize(10f);
        mChart.setDrawBorder(false);
        mChart.setDrawBarShadow(false);
        
        mChart.setNoDataText(""); 
        mChart.setNoDataTextDescription("");
        
        XLabels xl = mChart.getXLabels();
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setCenterXLabelText(true) ;
        xl.setAdjustXLabels(true);
        
        mChart.setDrawYLabels(false);
        // The Y axis is fixed from 0 to maxRange, which defaults to 50.
        mChart.setYRange(0, maxRange, true);
        setData();
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
    }
    
    /**
     * 设置默认柱子数据
     */
    protected void setData() {
        mChart.setData(generateBarData(generateXVals(),generateYVals()));
    }
    
    protected BarData generateBarData(ArrayList<String> xVals,ArrayList<BarEntry> yVals1) {

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

        BarDataSet set1 = initBarDataSet(yVals1);
        dataSets.add(set1);
        // The chart holds one data set, with its X labels taken from xVals.
        return new BarData(xVals, dataSets);
    }
    

    protected BarDataSet initBarDataSet(ArrayList<BarEntry> yVals1) {
    	BarDataSet set1 = new BarDataSet(yVals1, "收益（元）");
        set1.setBarSpacePercent(40f);
        set1.setHighLightColor(ResourceUtils.getColor(R.color.blue));
        set1.setHighLightAlpha(255);
        set1.setColor(ResourceUtils.getColor(R.color.yellow)) ;
        return set1;
    }
    
    /**
     * 柱子默认高度
     * @return
     */
    protected ArrayList<BarEntry> generateYVals() {
    	
    	// Each bar starts at value 0 with an X index equal to its label's position. Three labels
    	// give entries at indexes 0, 1 and 2.
    	ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < xArray.length; i++) {
            yVals1.add(new BarEntry(0, i));
        }
        
        return yVals1;
    }
    
    /**
     * 获取X轴 Date
     * @return
     */
    protected ArrayList<String> generateXVals() {

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xArray.length; i++) {
            // i is always below the length here, so i % length equals i and the labels are copied
            // in order.
            xVals.add(xArray[i % xArray.length]);
        }

        return xVals;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex) {
        
    	if (e == null)
            return;
        
        // The tapped entry's X index looks up its label in xArray, which is passed to the parent
        // with the unit suffix for the current type.
        switch(type) {
        case YEAR:
        	mParent.setTabColor(mParent.mTab1,(xArray)[e.getXIndex()],"年",0,4);
        	break;
        case MONTH:
        	mParent.setTabColor(mParent.mTab2,(xArray)[e.getXIndex()],"月",0,2);
        	break;
        case DAY:
        	mParent.setTabColor(mParent.mTab3,(xArray)[e.getXIndex()],"日",0,2);
        	((HistoryBenefitActivity)getActivity()).setDriveDetail();
        	break;
        }
    }

    @Override
    public void onNothingSelected() {
    	
    }

}
