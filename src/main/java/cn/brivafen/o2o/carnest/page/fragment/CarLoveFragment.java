/*
 * Shows a vehicle dashboard: a round score gauge sized from the display, a nine-cell grid of live
 * car readings, and a star rating with driving advice. initView inflates the pull-to-refresh
 * scroll view, and find computes the gauge geometry and binds the child views. onResume then
 * restarts a polling task, loads the cached scores and the car number, and requests the daily
 * rating. Each car-state response becomes a nine-value list that fillData renders into a fresh
 * GridTable. GlobalParams.mCarDetail is shared state: getCarId replaces it, while getCarState and
 * driveRating read its car info sequence to build their request URLs.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.entity.CarLoveGridItem;
import cn.brivafen.o2o.carnest.page.activity.LovecarKeyTestActivity;
import cn.brivafen.o2o.carnest.page.activity.PersonalDriveDetailActivity;
import cn.brivafen.o2o.carnest.page.view.GridTable;
import cn.brivafen.o2o.carnest.page.view.RoundProgressBar;
import cn.brivafen.o2o.carnest.page.view.XScrollView;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.DelayTask;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.PreferencesUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;
import cn.brivafen.o2o.carnest.utils.VariousUtil;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CarLoveFragment extends BaseAbstractTimerFragment {


    /**
     * Polling task and its handle, both set by refreshOnTimer and cleared together by clearTimer
     * and onPause, so a null future means no polling is scheduled.
     */
    private Runnable runnable;
    private ScheduledFuture<?> scheduledFuture;
    /**
     * Corners of the square that bounds the gauge circle, filled in by find and handed to the
     * RoundProgressBar in initView.
     */
    private float progresstopx = 0;
    private float progresstopy = 0;
    private float progressbuttomx = 0;
    private float progressbuttomy = 0;

    private int circleTextSize;
    private int circletextX;
    private int circletextY;
    private float roundWidth;
    private int progressTextSize;

    TextView score;
    TextView cartestinfo;
    TextView cardriveinfo;
    TextView chepaihao;
    /**
     * Gauge height in pixels, derived from the display height in initView; every gauge size and
     * position in find scales from it.
     */
    int hei;

    private int progressNumX;
    private int progressNumY;

    RoundProgressBar roundProgressBar;

    RatingBar ratingBar1;
    /**
     * Twelve icons, of which fillData reads only indices 0 to 8, paired by index with typeTexts;
     * on ignition, index 0 is swapped for the red fire icon.
     */
    private static final int[] carInfoIcons = {
            R.drawable.carnest_carlove_fire, R.drawable.carnest_total_mile, R.drawable.carnest_carlove_oil_cr,
            R.drawable.carnest_carlove_speed, R.drawable.carnest_carlove_turn_back, R.drawable.carnest_carlove_box_temp,
            R.drawable.carnest_carlove_power, R.drawable.carnest_carlove_temp, R.drawable.carnest_carlove_broken,

            R.drawable.carnest_carlove_speed, R.drawable.carnest_carlove_turn_back, R.drawable.carnest_carlove_oil_deep
    };
    /**
     * Grid labels in the exact order getCarState adds its values: engine state, today's mileage,
     * today's fuel, speed, RPM, coolant temperature, battery voltage, ambient temperature and
     * fault code count.
     */
    private static final String[] typeTexts = {"发动机", "今日里程(Km)", "今日油耗(L)", "速度(Km/h)", "转速(RPM)",
            "水箱溫度(℃)", "电瓶电压(V)", "环境温度(℃)", "故障码"};


    private XScrollView view;
    ViewGroup carloveIde2;
    ViewGroup carloveIde1;
    private ViewGroup mLlyGridTable;
    List<CarLoveGridItem> gridItemList = new ArrayList<CarLoveGridItem>();
    TextView touchView;
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                view.stopRefresh();
                view.smoothScrollTo(0, 0);
            } else if (msg.what == 2) {
                view.stopLoadMore();
            }
        }
    };


    /**
     * Shared listener for the drive-detail button and the vehicle-check touch view; both refuse
     * with a toast unless GlobalParams.state is active.
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.button1:
                    if (GlobalParams.state == GlobalParams.BRIVAFEN_STATE_ACTIVE) {
                        ActivityUtil.start(getActivity(), PersonalDriveDetailActivity.class);
                    } else {
                        Toast.makeText(CarnestApplication.mContext, "您还没有绑定车蛋，无法查看驾驶详情", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.touch_view:
                    if (GlobalParams.state == GlobalParams.BRIVAFEN_STATE_ACTIVE) {
                        // Any of these three statuses shows its toast, and the break leaves the
                        // whole switch, so only other status values reach the vehicle-check
                        // activity.
                        if (GlobalParams.brivafenWorkStatus == 0) {
                            Toast.makeText(CarnestApplication.mContext, "您的车蛋是离线状态，无法检测车辆", Toast.LENGTH_LONG).show();
                            break;
                        } else if (GlobalParams.brivafenWorkStatus == 10) {
                            Toast.makeText(CarnestApplication.mContext, "您的爱车正在行驶，考虑安全性不能检测车辆", Toast.LENGTH_LONG).show();
                            break;
                        } else if (GlobalParams.brivafenWorkStatus == -1) {
                            Toast.makeText(CarnestApplication.mContext, "无法判断车蛋状态，无法检测车辆", Toast.LENGTH_LONG).show();
                            break;
                        }
                        ActivityUtil.start(getActivity(), LovecarKeyTestActivity.class);
                    } else {
                        Toast.makeText(CarnestApplication.mContext, "您还没有绑定车蛋，无法检测车辆", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * Calls the base class for its setup but returns the scroll view built by initView, not the
     * super result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initView(inflater, container);
        return view;
    }

    /**
     * Expects datas to hold at least nine entries, since only indices 0 to 8 are read; the default
     * list has twelve, and the extras are ignored.
     */
    private void fillData(List<Object> datas) {
        GridTable gridTable = new GridTable(getActivity());
        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < 9; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Only the first cell reacts to the ignition-on value, turning its icon and text red
            // (0xffff0000); every other cell uses the standard grid text colour.
            if (i == 0 && datas.get(0).equals("点火")) {
                map.put("extra_big_icon", R.drawable.carnest_carlove_fire_red);
                map.put("text_color", 0xffff0000);
            } else {
                map.put("text_color", ResourceUtils.getColor(R.color.girdtable_tv));
                map.put("extra_big_icon", carInfoIcons[i]);
            }

            map.put("extra_num", datas.get(i));
            map.put("extra_type", typeTexts[i]);
            // The fault-code cell carries the vehicle-check activity class under the key onClick
            // for GridTable to use.
            if (i == 8) {
                map.put("onClick", LovecarKeyTestActivity.class);
            }
            dataList.add(map);
        }

        ViewGroup tableLayout = (ViewGroup) gridTable.getTableLayout(getActivity(), dataList);
        // Drops the previous table before adding the new one, so repeated polls replace the grid
        // instead of stacking copies of it.
        if (mLlyGridTable.getChildCount() > 0) {
            mLlyGridTable.removeViewAt(0);
        }
        mLlyGridTable.addView(tableLayout);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        view = (XScrollView) inflater.inflate(R.layout.carnest_carlove_fragment, container, false);
        Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
        int mwit = PhoneUtils.getScreenWidth(getActivity());


        // Narrow screens (under 500 px wide) get a taller gauge. For example, a display 1280 px
        // high gives 1280*126*2/1226 = 263 px here, or 231 px with the factor 111.
        if (mwit < 500) {
            hei = mDisplay.getHeight() * 126 * 2 / 1226;
        } else {
            hei = mDisplay.getHeight() * 111 * 2 / 1226;
        }

        // Integer arithmetic throughout: a 720 px width gives wit 288, centre 144 and radius
        // 263*3/8 = 98.
        int wit = mDisplay.getWidth() * 2 / 5;
        int centre = wit / 2;
        int radius = hei * 3 / 8;
        // Must run after the inflate above, because find also looks up child views through the
        // view field.
        find(hei, wit, centre);

        roundProgressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar1);
        roundProgressBar.setHei(hei);
        roundProgressBar.setWit(wit);
        roundProgressBar.setRoundWidth(roundWidth);//圆弧宽度
        roundProgressBar.setProgressNumX(progressNumX);
        roundProgressBar.setProgressNumY(progressNumY);
        roundProgressBar.setProgressTextSize(progressTextSize);
        roundProgressBar.setCentre(centre);//圆心x
        roundProgressBar.setRadius(radius);//圆半径
        roundProgressBar.setProgresstopx(progresstopx);
        roundProgressBar.setProgresstopy(progresstopy);
        roundProgressBar.setCircleTextSize(circleTextSize);
        roundProgressBar.setCircletextX(circletextX);
        roundProgressBar.setCircletextY(circletextY);
        roundProgressBar.setProgressbuttomx(progressbuttomx);
        roundProgressBar.setProgressbuttomy(progressbuttomy);
        roundProgressBar.setCentre(centre);//圆心x
        mLlyGridTable = (ViewGroup) view.findViewById(R.id.lly_grid_table);

        view.findViewById(R.id.button1).setOnClickListener(click);

        // Pull-down passes type 1 and pull-up passes type 2, so that getCarState knows which
        // indicator to stop once its request ends.
        view.setXScrollViewListener(new XScrollView.IXScrollViewListener() {

            @Override
            public void onRefresh() {
                // 下拉刷新
                getCarState(view, 1);
            }

            @Override
            public void onLoadMore() {
                // 上拉加载更多
                getCarState(view, 2);
            }
        });
        return view;
    }

    /**
     * With hei 263 and wit 288, the gauge box runs from (46, 33) to (242, 229), a square of side
     * two radii centred at (wit/2, hei/2). The circle text has size 32 at (90, 105), and the
     * progress number has size 52 at (126, 157).
     */
    private void find(int hei, int wit, int centre) {
        progresstopx = wit / 2 - hei * 3 / 8;
        progresstopy = hei / 2 - hei * 3 / 8;
        progressbuttomx = wit / 2 + hei * 3 / 8;
        progressbuttomy = hei / 2 + hei * 3 / 8;
        circleTextSize = hei / 8;
        circletextX = centre - wit * 18 / 95;
        circletextY = hei * 2 / 5;
        progressNumX = centre - wit / 16;
        progressNumY = hei * 3 / 5;
        progressTextSize = hei / 5;
        roundWidth = 5;//圆弧宽度
        carloveIde1 = (ViewGroup) view.findViewById(R.id.carlove_ide1);
        cartestinfo = (TextView) carloveIde1.findViewById(R.id.cartestinfo);
        chepaihao = (TextView) carloveIde1.findViewById(R.id.chepaihao);
        score = (TextView) carloveIde1.findViewById(R.id.score);

        carloveIde2 = (ViewGroup) view.findViewById(R.id.carlove_ide2);
        cardriveinfo = (TextView) carloveIde2.findViewById(R.id.cardriveinfo);
        ratingBar1 = (RatingBar) carloveIde2.findViewById(R.id.carlove_rating);
        touchView=(TextView)carloveIde1.findViewById(R.id.touch_view);
        touchView.setOnClickListener(click);

        // Returning true consumes every touch, so the rating bar only displays the score and
        // cannot be changed by the user.
        ratingBar1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 返回true 表示 down和move时间 无法穿透控件
                return true;
            }
        });
    }

    /**
     * The timer is cleared first so that repeated resumes never leave two polling tasks running.
     * The polled request is posted back to the main thread and runs after this method returns, so
     * setDefault's zeroed grid shows until the first response replaces it.
     */
    @Override
    public void onResume() {
        super.onResume();
        clearTimer();
        refreshOnTimer();
        setDefault();
        driveRating();
    }

    /**
     * Cancels with interruption and nulls both fields, so a second call finds nothing to cancel.
     */
    @Override
    public void clearTimer() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
            runnable = null;
        }
    }


    /**
     * Reads GlobalParams.mCarDetail as it is before getCarId's reply arrives, since setDefault
     * only sends that request. A missing advice or dailyDriveRecord key makes getString throw, so
     * nothing is updated; a failure likewise leaves the rating and advice as they were.
     */
    private void driveRating() {
        BaseRequestHandler handler = new BaseRequestHandler();
        handler.send(ConstantValues.QUERY_CAR_DETAIL.toString() + "/" + GlobalParams.mCarDetail.getCarInfoSeq(),
                HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (!StringUtils.isEmpty(result)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                                jsonObject.getDouble("dailyStarLevel");
                                String advice = jsonObject.getString("advice");
                                String dailyDriveRecord = jsonObject.getString("dailyDriveRecord");

                                CarDetail mCarDetail = new BaseResponseHandler().parseObject(dailyDriveRecord, cn.brivafen.o2o.carnest.entity.CarDetail.class);
                                if (mCarDetail != null) {
                                    // The daily score is converted to stars, and the 0.5 step size
                                    // is set before the rating so that half stars can be shown.
                                    float starLv = VariousUtil.transformRating(mCarDetail.getDailyScore());
                                    ratingBar1.setStepSize(0.5f);
                                    ratingBar1.setRating(starLv);
                                }

                                // Blank advice keeps whatever text the advice view already shows.
                                if (!StringUtils.isBlank(advice)) {
                                    cardriveinfo.setText(advice);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                    }
                }

        );
    }

    /**
     * Starts with zero delay and repeats every 20000 ms (20 s); the returned future is kept so
     * that clearTimer and onPause can stop it.
     */
    private void refreshOnTimer() {
        runnable = asyncRequirCarState();
        scheduledFuture = DelayTask.startTaskAtFixedRate(0, 20000, TimeUnit.MILLISECONDS, runnable);
    }

    private Runnable asyncRequirCarState() {
        return new Runnable() {

            @Override
            public void run() {

                // The task fires off the main thread, so the request and its view updates are
                // posted to the UI thread. Passing a null scroll view and type 0 means no refresh
                // indicator is touched.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCarState(null, 0);
                    }
                });
            }
        };
    }

    private void getCarState(final XScrollView scrollView, final int type) {
        BaseRequestHandler handler = new BaseRequestHandler();
        handler.send(ConstantValues.CAR_NEWEST_STATE.toString() + "/" + GlobalParams.mCarDetail.getCarInfoSeq(),
                HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        List<Object> datas = new ArrayList<Object>();
                        // A parsed response yields exactly nine values in typeTexts order, with
                        // fuel formatted to two decimals; an unparsable one falls back to the
                        // default zero grid.
                        CarDetail mCarDetail = new BaseResponseHandler().parseObject(result, cn.brivafen.o2o.carnest.entity.CarDetail.class);
                        if (mCarDetail != null) {
                            if (mCarDetail.getCarSAcc() == 1) {
                                datas.add("点火");
                            } else {
                                datas.add("熄火");
                            }
                            datas.add(mCarDetail.getTripObdMileage());
                            datas.add(StringUtils.getTwoDecimal(mCarDetail.getTripFuel()));
                            datas.add(mCarDetail.getCarSpeed());
                            datas.add(mCarDetail.getEngineRevolution());

                            datas.add(mCarDetail.getCoolantTemp());
                            datas.add(mCarDetail.getCarVoltValue());
                            datas.add(mCarDetail.getEnvironmentTemp());
                            datas.add(mCarDetail.getFaultAmount());
                            fillData(datas);
                        } else {
                            setDefaultGridView(datas);
                        }
                        // Called after both success and failure, so a pull gesture always ends its
                        // refresh or load-more state.
                        handleScrollview(scrollView, type);
                    }


                    @Override
                    public void onFailure(String failureMsg) {
                        handleScrollview(scrollView, type);
                    }

                    private void handleScrollview(final XScrollView scrollView, final int type) {
                        if (scrollView == null) {
                            return;
                        }
                        if (type == 1) {
                            scrollView.stopRefresh();
                            scrollView.smoothScrollTo(0, 0);
                        }
                        if (type == 2) {
                            scrollView.stopLoadMore();
                            // After load-more, the footer is hidden as well as the loading state
                            // being stopped.
                            scrollView.getFootViewLy().setVisibility(View.GONE);
                        }

                    }
                }
        );
    }

    @Override
    public void onPause() {
        // Same cancellation as clearTimer, done before super so that polling stops whenever the
        // fragment leaves the foreground.
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
            runnable = null;
        }
        super.onPause();
    }

    /**
     * Both cached values are keyed by prefix plus the current user's phone number. The score
     * defaults to 0 and is shown only while the device state is active, otherwise 0; the test text
     * defaults to an empty string.
     */
    private void setDefault() {
        getCarId();
        if (GlobalParams.state == GlobalParams.BRIVAFEN_STATE_ACTIVE) {
            roundProgressBar.setProgress(PreferencesUtils.getInt(CarnestApplication.mContext, "car_score" + CarnestApplication.currentUser.getOwnerTel(), 0));
            score.setText(String.valueOf(PreferencesUtils.getInt(CarnestApplication.mContext, "car_score" + CarnestApplication.currentUser.getOwnerTel(), 0)));
        } else {
            roundProgressBar.setProgress(0);
            score.setText("0");
        }
        cartestinfo.setText(PreferencesUtils.getString(CarnestApplication.mContext, "test_score" + CarnestApplication.currentUser.getOwnerTel(), ""));
        setDefaultGridView(new ArrayList<Object>());
    }

    /**
     * Produces the engine-off value, "0.0" mileage, "0.00" fuel, then nine "0" entries: twelve in
     * total, of which fillData shows the first nine.
     */
    private void setDefaultGridView(List<Object> datas) {
        datas.add("熄火");
        datas.add("0.0");
        datas.add("0.00");
        for (int i = 1; i < 10; i++) {
            datas.add("0");
        }
        fillData(datas);
    }

    /**
     * On success, replaces the shared GlobalParams.mCarDetail that later getCarState and
     * driveRating calls use for their URLs. The string concatenation shows "null" if the car id is
     * null.
     */
    private void getCarId() {
        BaseRequestHandler handler = new BaseRequestHandler();
        handler.send(ConstantValues.QUERY_CARNUM.toString() + "/" + GlobalParams.carOwnerSeq,
                HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (!StringUtils.isEmpty(result)) {
                                    CarDetail carDetail = new BaseResponseHandler().parseObject(result, cn.brivafen.o2o.carnest.entity.CarDetail.class);
                                    if (carDetail != null) {
                                        GlobalParams.mCarDetail = carDetail;
                                        chepaihao.setText("" + GlobalParams.mCarDetail.getCarId());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String failureMsg) {
                            }
                        }
        );
    }
}
