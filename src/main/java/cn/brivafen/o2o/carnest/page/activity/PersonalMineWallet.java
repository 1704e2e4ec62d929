/*
 * Shows the user's wallet: the total balance split into whole and fractional parts, each
 * sub-balance in yuan, and each one's share of the total as a percentage. All figures come from
 * CarnestApplication.currentUser, and totalBalance is read in the constructor, before onCreate
 * runs. onCreate binds views through xUtils and sets the title bar, then fillData fills the labels
 * and the pie lists yVals and xVals. setPieParams, setPieData and setPieColor turn those lists
 * into the chart. setPieColor touches mChart, so setPieParams must run first, and all three need
 * fillData to have filled the lists.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.page.view.SildingFinishLayout;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 车蛋钱包
 */
@ContentView(R.layout.carnest_piechart)
public class PersonalMineWallet extends FragmentActivity implements OnChartValueSelectedListener {

    @ViewInject(R.id.driving_revenue_layout)
    TextView drivingRevenueLayout;
    @ViewInject(value = R.id.save)
    TextView bill;
    @ViewInject(R.id.wallet_brivafen_card)
    TextView brivafenCard;
    @ViewInject(R.id.brivafen_money_text)
    TextView brivafenMoneyText;
    @ViewInject(R.id.remainingBalance)
    TextView remainingBalance;
    @ViewInject(R.id.remainingBalanceLittle)
    TextView remainingBalanceLittle;
    @ViewInject(R.id.jiashishouyi_text)
    TextView jiashishouyiText;
    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;
    @ViewInject(R.id.rechargeButton)
    Button rechargeButton;
    @ViewInject(R.id.brivafen_card_percent)
    TextView mBrivafenCardPercent;
    @ViewInject(R.id.driver_balance)
    TextView mDriverBalancePercent;
    @ViewInject(R.id.brivafen_money_percent)
    TextView mBrivafenMoneyPercent;

    private PieChart mChart;

    // 画饼图所需要的钱数
    private double totalBalance;


    /**
     * Each entry's xIndex (0 card, 1 driven balance, 2 credit) matches its slot in MONEY_COLORS
     * and in xVals, so xVals needs exactly one string per entry.
     */
    private ArrayList<String> xVals;
    private ArrayList<Entry> yVals;

    /**
     * These percentage strings feed both the percentage TextViews and the pie entries; they are
     * "0.0" when the total is zero.
     */
    private String cardPercent;
    private String creditBalancePercent;
    private String driverBalancePercent;

    /**
     * Used only for the single grey placeholder slice drawn when there is no money.
     */
    public static final int DEFAULT_PIE_COLOR = Color.rgb(239, 239, 239);
    public static final int[] MONEY_COLORS = new int[]{
            Color.rgb(246, 188, 81), Color.rgb(248, 113, 99), Color.rgb(105, 219, 207)
    };

    /**
     * currentUser must already be set when the activity is instantiated, or this throws.
     */
    public PersonalMineWallet() {
        totalBalance = CarnestApplication.currentUser.getTotalBalance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ViewUtils.inject, which calls setContentView from @ContentView; Android
        // rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);

        // Both calls write to injected views, so they must follow inject.
        setNavigation();
        fillData(); // 填充数据
        bill.setText("账单");
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) this.findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                PersonalMineWallet.this.finish();
            }
        });
        // Using the whole layout as the touch view lets a swipe anywhere reach onSildingFinish,
        // which finishes the activity.
        mSildingFinishLayout.setTouchView(mSildingFinishLayout);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 退出的动画效果
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    /**
     * 设置饼图数据
     */
    private void fillData() {
        double brivafenMoney = CarnestApplication.currentUser.getCreditBalance();
        jiashishouyiText.setText(String.format("%1$.2f", CarnestApplication.currentUser.getDrivenBalance()) + "元");
        // Credit is shown as points at 100 per yuan; for example, 3.25 becomes "325积分(折算3.25元)".
        brivafenMoneyText.setText(String.format("%1$.0f", 100 * brivafenMoney) + "积分(折算"
                + String.format("%1$.2f", CarnestApplication.currentUser.getCreditBalance()) + "元)");
        brivafenCard.setText(String.format("%1$.2f", CarnestApplication.currentUser.getBrivafenBalance()) + "元");

        // 对金额进行格式化
        String balance = String.format(Locale.US, "%1$.2f", totalBalance);

        String balanceInt = balance.substring(0, balance.indexOf("."));

        String balanceLittle = balance.substring(balance.indexOf("."));
        remainingBalance.setText(balanceInt);
        remainingBalanceLittle.setText(balanceLittle);

        yVals = new ArrayList<Entry>();

        // A near-zero or negative total skips the division. It adds one placeholder entry of
        // 99.9999f, which setPieColor recognises.
        if (totalBalance < (1e-5)) {
            cardPercent = "0.0";
            driverBalancePercent = "0.0";
            creditBalancePercent = "0.0";

            yVals.add(new Entry(99.9999f, 0));
        } else {
            // Each share is balance / total * 100, for example 30 of 120 gives 25. The StringUtils
            // result must be parseable by Float.parseFloat below.
            cardPercent = StringUtils.cutoutInt(StringUtils.cut2Str(CarnestApplication.currentUser.getBrivafenBalance() / totalBalance * 100, 0));
            driverBalancePercent =StringUtils.cutoutInt(StringUtils.cut2Str(CarnestApplication.currentUser.getDrivenBalance() / totalBalance * 100, 0));
            creditBalancePercent = StringUtils.cutoutInt(StringUtils.cut2Str(CarnestApplication.currentUser.getCreditBalance() / totalBalance * 100, 0));

            yVals.add(new Entry(Float.parseFloat(cardPercent), 0));
            yVals.add(new Entry(Float.parseFloat(driverBalancePercent), 1));
            yVals.add(new Entry(Float.parseFloat(creditBalancePercent), 2));
        }

        mBrivafenCardPercent.setText(cardPercent + "%");
        mDriverBalancePercent.setText(driverBalancePercent + "%");
        mBrivafenMoneyPercent.setText(creditBalancePercent + "%");

        // One empty label per entry keeps xVals the same size as yVals.
        xVals = new ArrayList<String>();
        for (int i = 0; i < yVals.size(); i++) {
            xVals.add("");
        }
    }

    /**
     * 设置通用标题样式标题为：车蛋钱包
     */
    private void setNavigation() {
        new NavigationController(this, mNavigation).setCommonNavigation("车蛋钱包");
    }

    @OnClick(value = R.id.rechargeButton)
    protected void recharge(View view) {
        ActivityUtil.start(this, RechargeActivity.class);
    }

    private void DrawPieChart() {
    }

    /**
     * 初始化饼图
     */
    @SuppressWarnings("deprecation")
    private void setPieParams() {
        // Needs the content view set, so it can only run after onCreate's inject.
        mChart = (PieChart) findViewById(R.id.chart1);
        mChart.setHoleColorTransparent(false);
        bill.setText("账单");
        bill.setVisibility(View.VISIBLE);
        Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        mChart.setValueTypeface(tf);
        mChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(),
                "OpenSans-Light.ttf"));
        mChart.setHoleRadius(0f);
        mChart.setDescription("");
        mChart.setDrawYValues(true);
        mChart.setDrawCenterText(false);
        mChart.setDrawHoleEnabled(false);
        mChart.setRotationAngle(0);
        mChart.setDrawXValues(true);
        mChart.setRotationEnabled(true);
        mChart.setUsePercentValues(true);
        // add a selection listener
        mChart.setOnChartValueSelectedListener(this);
        mChart.setCenterText(String.format("%1$.2f", totalBalance) + "\n\n\n" + "我的余额");
        // Animates both axes over 1500 ms.
        mChart.animateXY(1500, 1500);
        Legend l = mChart.getLegend();
        // The legend is only styled when the chart returns one.
        if (l != null) {
            l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
            l.setXEntrySpace(7);
            l.setYEntrySpace(5);
        }
    }

    /**
     * 设置饼图数据
     */
    private void setPieData() {
        // Builds the data set first because setPieColor may turn off the drawing of values, which
        // must happen before setData.
        PieDataSet set1 = setPieColor();

        // create a data object with the datasets
        PieData data = new PieData(xVals, set1);

        // undo all highlights
        mChart.setData(data);
        // Clears any highlight left from earlier data; invalidate then redraws with the new data.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * 饼图颜色
     */
    private PieDataSet setPieColor() {
        PieDataSet pieDataSet = new PieDataSet(yVals, "");

        ArrayList<Integer> colors = new ArrayList<Integer>();
        // The exact float comparison works because fillData stores this same literal, and only the
        // zero-total branch produces a single entry.
        if (yVals.size() == 1 && yVals.get(0).getVal() == 99.9999f) {
            colors.add(DEFAULT_PIE_COLOR);
            mChart.setDrawYValues(false);
        } else {
            for (int color : MONEY_COLORS) {
                colors.add(color);
                // 根据钱包比例增加不同颜色
            }
        }
        // Holo blue is appended after either palette.
        colors.add(ColorTemplate.getHoloBlue());

        pieDataSet.setColors(colors);
        return pieDataSet;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex) {
        // Ignores a selection with no entry.
        if (e == null)
            return;
        Log.i("VAL SELECTED", "Value: " + e.getVal() + ", xIndex: " + e.getXIndex()
                + ", DataSet index: " + dataSetIndex);
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    /**
     * Handles both ids. The bill opens with a slide-in from the right while this screen stays put;
     * the driving-revenue view opens with the default transition.
     */
    @OnClick(value = {R.id.save, R.id.driving_revenue_layout})
    protected void intentBill(View v) {
        switch (v.getId()) {
            case R.id.save:
                ActivityUtil.start(this, PersonalBillActivity.class);
                // 跳转到可拉动的效果的ActivitySlide
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.driving_revenue_layout:
                ActivityUtil.start(this, LastdayBenefitActivity.class);
                break;
        }
    }
}
