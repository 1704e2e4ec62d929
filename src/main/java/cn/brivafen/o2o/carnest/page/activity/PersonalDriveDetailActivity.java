/*
 * Shows a daily driving report for the car in GlobalParams.mCarDetail. onCreate injects the views
 * and calls initView, which labels the reused metric widgets, caches their value TextViews and
 * then calls queryDriveDetail, all before setNavigation runs. The GET response is a JSON object.
 * Its dailyDriveRecord object fills nine metric values through setDriverRecord and formatText, and
 * its driveLoop array becomes the trip list. Its skill and advice strings, plus a star level
 * derived from the daily score, are written to views and to GlobalParams, and setDriverLevel then
 * reads them back. An empty body or a JSONException switches to the no-driver layouts, and a
 * request failure only shows a toast.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.entity.DriveLoop;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;
import cn.brivafen.o2o.carnest.utils.VariousUtil;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.carnest_drive_detail)
public class PersonalDriveDetailActivity extends Activity {

    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;

    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.ratingBar)
    RatingBar ratingBar;

    @ViewInject(R.id.driver_time)
    TextView driveTime;

    /**
     * Each metric group is an instance of one item layout with num, type and cell children, so
     * initView finds those children by the same ids inside each group.
     */
    @ViewInject(R.id.ave_speed)
    ViewGroup aveSpeed;

    @ViewInject(R.id.max_speed)
    ViewGroup maxSpeed;

    @ViewInject(R.id.overspeed_time)
    ViewGroup overspeedTime;

    @ViewInject(R.id.oversp_time)
    ViewGroup overspTime;

    /**
     * Each tag group holds tv_type (label), tv_num (value) and num_text (unit) children. tag1 to
     * tag5 are hard acceleration, hard braking, sharp turns, idling time and mileage, in that
     * order.
     */
    @ViewInject(R.id.tag1)
    ViewGroup tag1;

    @ViewInject(R.id.tag2)
    ViewGroup tag2;

    @ViewInject(R.id.tag3)
    ViewGroup tag3;

    @ViewInject(R.id.tag4)
    ViewGroup tag4;

    @ViewInject(R.id.tag5)
    ViewGroup tag5;
    @ViewInject(R.id.drive_loop)
    private ListView listView;

    @ViewInject(R.id.driverAdvice)
    TextView driveAdvice;
    @ViewInject(R.id.drive_action)
    TextView driveAction;
    @ViewInject(R.id.drive_loop_text)
    TextView driveLoop;
    @ViewInject(R.id.drive_skill)
    TextView driveSkill;
    @ViewInject(R.id.line_left_text)
    TextView lineLeft;
    @ViewInject(R.id.skill)
    TextView skillText;
    @ViewInject(R.id.num)
    TextView num;
    @ViewInject(R.id.type)
    TextView type;
    @ViewInject(R.id.cell)
    TextView cell;

    /**
     * Both no-driver layouts are hidden when a response parses and shown again on an empty body or
     * a JSON error.
     */
    @ViewInject(R.id.nodriver_layout)
    ViewGroup nodriver_layout;
    @ViewInject(R.id.nodriver_bottom_layout)
    ViewGroup nodriver_bottom_layout;

    List<String> data;
    private BaseAbsListAdapter adapter;

    /**
     * These value TextViews live inside the injected groups and are resolved in initView. They
     * stay null until then, so the query and setDriverRecord must not run earlier.
     */
    private TextView numAveSpeed, numMaxSpeed, numOverSpeedTime,
            numOverSpeedTimes,

    dailyAcceTimes, dailyDeceTimes,
            dailyTurnTimes, dailyIdlingTime, dailyMileage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before ViewUtils.inject, because inject sets the content view and Android
        // rejects requestWindowFeature once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        initView();
        setNavigation();
    }

    private void setNavigation() {
        NavigationController nac = new NavigationController(this, mNavigation);
        nac.setCommonNavigation("昨日驾驶详情");
    }


    /**
     * 设置驾驶循环列表
     */
    private void setDriverLoops(List<DriveLoop> driverLoops) {
        listView.setDividerHeight(0);
        setadpter(driverLoops);
    }

    private void setadpter(final List<DriveLoop> driverLoops) {

        // Each row is inflated fresh and convertView is not reused. If the adapter's list is
        // empty, the inflated row is returned without any text set.
        adapter = new BaseAbsListAdapter(this,driverLoops) {
            @Override
            public View inflate(int position, View convertView, ViewGroup parent) {
                View inView = View.inflate(context,R.layout.carnest_common_timeline_listview_item, null);
                TextView text = null;
                if (!ListUtils.isEmpty(list)) {
                    DriveLoop loop = (DriveLoop) list.get(position);
                    text = (TextView) inView.findViewById(R.id.line_left_text);
                    // The trip length is (accOff - accOn) / 60000 with long integer division,
                    // labelled in minutes, so the times are treated as milliseconds. For example,
                    // a difference of 1,559,000 gives 25, and the leftover 59 seconds are dropped.
                    text.setText(DateUtils.setTimeClock(loop.getAccOnTime().longValue())
                            + "-" + DateUtils.setTimeClock(loop.getAccOffTime().longValue())
                            + "   时长："
                            + (loop.getAccOffTime().longValue() - loop
                            .getAccOnTime().longValue())/ (1000 * 60) + " " + "分钟");
                    text = (TextView) inView.findViewById(R.id.loop_detail);
                    text.setText("急加速"+loop.getTripAcceTimes()+"次，急刹车" + loop.getTripDeceTimes() + "次，急转弯"+loop.getTripTurnTimes() + "次，怠速时长" + loop.getTripIdlingTime()
                            + "分钟，驾驶里程" + loop.getTripObdMileage() + "Km "+"。");
                }
                return inView;

            }
        };
        listView.setAdapter(adapter);
        // This must follow setAdapter, because the height is measured from the rows of the adapter
        // just set.
        ListUtils.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The lookup is by num inside each metric group, not on the activity root, so each group
        // yields its own value view.
        numAveSpeed = (TextView) aveSpeed.findViewById(R.id.num);
        numMaxSpeed = (TextView) maxSpeed.findViewById(R.id.num);
        numOverSpeedTime = (TextView) overspeedTime.findViewById(R.id.num);
        numOverSpeedTimes = (TextView) overspTime.findViewById(R.id.num);

        ((TextView) aveSpeed.findViewById(R.id.type)).setText("平均速度");
        ((TextView) maxSpeed.findViewById(R.id.type)).setText("最大速度");
        ((TextView) overspeedTime.findViewById(R.id.type)).setText("超速时长");
        ((TextView) overspTime.findViewById(R.id.type)).setText("超速次数");
        ((TextView) aveSpeed.findViewById(R.id.cell)).setText("Km/h");
        ((TextView) maxSpeed.findViewById(R.id.cell)).setText("Km/h");
        ((TextView) overspeedTime.findViewById(R.id.cell)).setText("分钟");
        ((TextView) overspTime.findViewById(R.id.cell)).setText("次");
        ((TextView) tag1.findViewById(R.id.tv_type)).setText("急加速");
        ((TextView) tag2.findViewById(R.id.tv_type)).setText("急刹车");
        ((TextView) tag3.findViewById(R.id.tv_type)).setText("急转弯");
        ((TextView) tag4.findViewById(R.id.tv_type)).setText("怠速时长");
        ((TextView) tag5.findViewById(R.id.tv_type)).setText("驾驶里程");
        ((TextView) tag4.findViewById(R.id.num_text)).setText("分钟");
        ((TextView) tag5.findViewById(R.id.num_text)).setText("km");
        // Screens narrower than 600 by PhoneUtils' measure get smaller values, units and labels.
        // setTextSize(float) takes sp units.
        if (PhoneUtils.getScreenWidth(this) < 600) {
            numAveSpeed.setTextSize(13);
            numMaxSpeed.setTextSize(13);
            numOverSpeedTime.setTextSize(13);
            numOverSpeedTimes.setTextSize(13);
            ((TextView) aveSpeed.findViewById(R.id.cell)).setTextSize(8);
            ((TextView) maxSpeed.findViewById(R.id.cell)).setTextSize(8);
            ((TextView) overspeedTime.findViewById(R.id.cell)).setTextSize(8);
            ((TextView) overspTime.findViewById(R.id.cell)).setTextSize(8);
            ((TextView) tag1.findViewById(R.id.tv_type)).setTextSize(8);
            ((TextView) tag2.findViewById(R.id.tv_type)).setTextSize(8);
            ((TextView) tag3.findViewById(R.id.tv_type)).setTextSize(8);
            ((TextView) tag4.findViewById(R.id.tv_type)).setTextSize(8);
            ((TextView) tag5.findViewById(R.id.tv_type)).setTextSize(8);
            ((TextView) tag4.findViewById(R.id.num_text)).setTextSize(10);
            ((TextView) tag5.findViewById(R.id.num_text)).setTextSize(10);

        }
        // Returning true consumes every touch, so the rating bar only displays the score set in
        // setDriverLevel.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //防止用户触摸更改星级
                return true;
            }
        });
        // This is a placeholder date label; setDriverRecord later appends the formatted day to the
        // same prefix.
        driveTime.setText("日期:  ");
        driveTime.setTextColor(ResourceUtils.getColor(R.color.gray_tv));
        driveAction.setText("驾驶行为");
        driveAction.setTextColor(ResourceUtils.getColor(R.color.gray_tv));
        driveLoop.setText("驾驶循环");
        driveLoop.setTextColor(ResourceUtils.getColor(R.color.gray_tv));
        driveSkill.setText("驾驶技巧");
        driveSkill.setTextColor(ResourceUtils.getColor(R.color.gray_tv));


        // These cache the five tag value views in the same order that setDriverRecord's arrays
        // expect.
        dailyAcceTimes = (TextView) tag1.findViewById(R.id.tv_num);
        dailyDeceTimes = (TextView) tag2.findViewById(R.id.tv_num);
        dailyTurnTimes = (TextView) tag3.findViewById(R.id.tv_num);
        dailyIdlingTime = (TextView) tag4.findViewById(R.id.tv_num);
        dailyMileage = (TextView) tag5.findViewById(R.id.tv_num);
        // The query runs last, so every view it writes to has already been resolved.
        queryDriveDetail();
    }
    /**
     * 获取行车详情信息
     **/
    private void queryDriveDetail() {
        // Overspeed time shows "0.0" until a response replaces it; the empty-body branch sets it
        // again.
        numOverSpeedTime.setText("0.0");
        BaseRequestHandler carDetailHandler = new BaseRequestHandler();
        // The URL is QUERY_CAR_DETAIL followed by "/" and the car's sequence number, so
        // GlobalParams.mCarDetail must be set before this screen opens.
        String url = ConstantValues.QUERY_CAR_DETAIL.toString() + "/" + GlobalParams.mCarDetail.getCarInfoSeq();
        carDetailHandler.send(url, HttpRequest.HttpMethod.GET,
                new BaseStringRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (!StringUtils.isEmpty(result)) {
                            try {
                                // The data views are shown before parsing starts. If any later
                                // step throws JSONException, the catch hides them again, but
                                // metric values already written by setDriverRecord stay in place.
                                skillText.setVisibility(View.VISIBLE);
                                nodriver_layout.setVisibility(View.GONE);
                                nodriver_bottom_layout.setVisibility(View.GONE);
                                JSONObject jsonObject = new JSONObject(
                                        result);
                                // getJSONObject throws JSONException when the key is missing or is
                                // not an object, which sends control to the catch.
                                String dailyDriveRecord = jsonObject.getJSONObject("dailyDriveRecord").toString();
                                setDriverRecord(dailyDriveRecord);
                                // getString also throws when "skill" is missing; an empty value is
                                // shown as "".
                                skillText.setText(StringUtils.isEmpty(jsonObject.getString("skill")) ? ""
                                        : jsonObject.getString("skill"));
                                // The advice is kept in GlobalParams and read back at
                                // setDriverLevel below.
                                GlobalParams.carDriveInfo = jsonObject.getString("advice");
                                BaseResponseHandler handler = new BaseResponseHandler();
                                // dailyDriveRecord is parsed a second time here, only to turn the
                                // daily score into a star string through
                                // VariousUtil.transformRating.
                                CarDetail detail = handler.parseObject(dailyDriveRecord, CarDetail.class);
                                GlobalParams.starLv = String.valueOf(VariousUtil.transformRating(detail
                                        .getDailyScore()));
                                handler = new BaseResponseHandler();
                                // The TypeToken keeps the generic type, so the driveLoop array
                                // parses into List<DriveLoop>.
                                setDriverLoops(handler.parseList(
                                        jsonObject.getString("driveLoop"),
                                        new TypeToken<List<DriveLoop>>() {
                                        }));
                                // An empty star level falls back to "0" and empty advice falls
                                // back to "".
                                setDriverLevel(StringUtils.isEmpty(GlobalParams.starLv) ? "0"
                                        : GlobalParams.starLv, StringUtils
                                        .isEmpty(GlobalParams.carDriveInfo) ? ""
                                        : GlobalParams.carDriveInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                skillText.setVisibility(View.GONE);
                                nodriver_layout.setVisibility(View.VISIBLE);
                                nodriver_bottom_layout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With an empty body, no metrics are parsed, so idling time and
                            // overspeed time are reset to zeros.
                            skillText.setVisibility(View.GONE);
                            nodriver_layout.setVisibility(View.VISIBLE);
                            nodriver_bottom_layout.setVisibility(View.VISIBLE);
                            dailyIdlingTime.setText("0");
                            numOverSpeedTime.setText("0.0");

                        }
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        // The toast uses the application context instead of this activity.
                        Toast.makeText(CarnestApplication.mContext, failureMsg,
                                Toast.LENGTH_LONG).show();

                    }
                });

    }

    protected void setDriverRecord(String record) {
        BaseResponseHandler handler = new BaseResponseHandler();
        CarDetail carDetail = handler.parseObject(record, CarDetail.class);
        // "%1$.0f" prints its first argument with no decimals and rounds it, so 12.6 becomes "13".
        // The getter must return a floating-point value, or format throws
        // IllegalFormatConversionException.
        String mDailyMileage = String.format("%1$.0f", carDetail.getDailyMileage());
        String mTripAvgSpeed = String.format("%1$.0f", carDetail.getTripAvgSpeed());
        driveTime.setText("日期:  " + carDetail.getFormatDay());
        driveTime.setTextColor(ResourceUtils.getColor(R.color.gray_tv));
        // The two arrays are parallel: texts[i] goes into mTextViews[i]. Reordering one without
        // the other puts values under the wrong labels.
        TextView[] mTextViews = {numAveSpeed, numMaxSpeed, numOverSpeedTime,numOverSpeedTimes,
                dailyAcceTimes, dailyDeceTimes, dailyTurnTimes, dailyIdlingTime,
                dailyMileage};
        Object[] texts = {mTripAvgSpeed, carDetail.getTripMaxSpeed(),
                carDetail.getDailyOverspeedTime(),
                carDetail.getDailyOverspeedTimes(),
                carDetail.getDailyAcceTimes(), carDetail.getDailyDeceTimes(),
                carDetail.getDailyTurnTimes(), carDetail.getDailyIdlingTime(),
                mDailyMileage};
        formatText(mTextViews, texts);
    }

    public void formatText(TextView[] mTextViews, Object[] texts) {
        for (int i = 0; i < mTextViews.length; i++) {
            // The + "" concatenation turns a null value into the text "null". texts must be at
            // least as long as mTextViews, or the loop throws ArrayIndexOutOfBoundsException.
            mTextViews[i].setText(texts[i] + "");
        }
    }

    protected void setDriverLevel(String level, String driverAdvice) {
        // The step size allows half stars. Float.valueOf throws NumberFormatException if level is
        // not numeric; for example, "3.5" shows three and a half stars.
        ratingBar.setStepSize(0.5f);
        ratingBar.setRating(Float.valueOf(level));
        driveAdvice.setText("" + driverAdvice);
    }
}
