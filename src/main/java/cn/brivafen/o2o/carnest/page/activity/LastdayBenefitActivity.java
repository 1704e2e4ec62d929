/*
 * Shows the latest daily income and driving-behaviour summary for the current car owner. onCreate
 * binds the annotated views and looks up the repeated detail rows, fills their static icons and
 * labels, and fires a GET request. The request's success callback parses the JSON reply into the
 * shared list and uses only its first entry to fill the counts, the rating, the date and the two
 * animated amounts. The title bar gets a history shortcut, and a click handler opens a web page
 * with driving details.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.LastBenefit;
import cn.brivafen.o2o.carnest.page.view.RiseNumberTextView;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;
import cn.brivafen.o2o.carnest.utils.VariousUtil;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益明细最新页面
 */
@ContentView(R.layout.carnest_lastday_benefit)
public class LastdayBenefitActivity extends ProgressBarActivity {

    /**
     * Icon and label of detail rows two to five; initView finds each inside its own row container,
     * because every row reuses the same child ids.
     */
    TextView benefitLeftTextTwo;
    ImageView benefitLeftImageTwo;
    TextView benefitLeftTextThree;
    ImageView benefitLeftImageThree;
    TextView benefitLeftTextFour;
    ImageView benefitLeftImageFour;
    TextView benefitLeftTextFive;
    ImageView benefitLeftImageFive;

    /**
     * Unit labels and count values on the right side of the rows; the count values are overwritten
     * by each successful request.
     */
    TextView rightTextTwo;
    TextView rightTextThree;
    TextView rightTextFour;
    TextView rightTextFive;
    TextView rightNumTwo;
    TextView rightNumThree;
    TextView rightNumFour;
    TextView rightNumFive;

    @ViewInject(R.id.dailyBenefit)
    RiseNumberTextView dailyBenefit; // 单日收益

    @ViewInject(R.id.totalbene)
    RiseNumberTextView totalbenefit; // 累计收益

    @ViewInject(R.id.income_time)
    TextView income_time;  //日收益截至日
     
    /**
     * Fields for the first row, which are looked up on the whole activity rather than inside a row
     * container.
     */
    ImageView benefitLeftImage;
    TextView benefitLeftText;
    TextView rightNum;
    TextView rightText;

    /**
     * Both rating fields bind the same view id, so the touch blocker set through ratingBar applies
     * to the bar whose rating is set through lastbe_rating.
     */
    @ViewInject(R.id.lastbe_rating)
    RatingBar ratingBar; //日安全驾驶评分
    @ViewInject(R.id.lastbe_rating)
    RatingBar lastbe_rating; //日安全驾驶评分

    @ViewInject(R.id.green_drive)
    ViewGroup green_drive;
    @ViewInject(R.id.nogreen_drive)
    ViewGroup nogreen_drive;
    @ViewInject(R.id.nogreen_drive_buttom)
    ViewGroup nogreen_drive_buttom;
    
    @ViewInject(R.id.textView1)
    TextView lastbenefit;

    @ViewInject(R.id.textView2)
    TextView total;
    /**
     * Replaced wholesale by each parsed reply; the success callback reads only index 0 and reads
     * it only after an emptiness check.
     */
    List<LastBenefit> list = new ArrayList<LastBenefit>();
    /**
     * Both fields bind the title layout; mNavigation is used for the title text and the history
     * icon lookup.
     */
    @ViewInject(R.id.module_title_layout)
    RelativeLayout layout;
    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before injection, which applies the @ContentView layout, since a window
        // feature cannot be requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before initView, which dereferences the injected mNavigation and ratingBar.
        ViewUtils.inject(this);
        initView();
        assignment();
        setNavigation();
    }

    /**
     * 收益详情的数据
     */
    private void getDate(){
        // The reply arrives in the callback below, which writes into the views found in initView,
        // so initView must already have run when getDate is called.
        BaseRequestHandler requestHandler = new BaseRequestHandler();

        requestHandler.send(
                ConstantValues.LAST_BENEFIT.toString()+"/"+ GlobalParams.carOwnerSeq,
                HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // The progress indicator is shown on start and hidden in both onSuccess
                        // and onFailure.
                        AnimationUtils.showProgress(LastdayBenefitActivity.this);
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Hidden before parsing, so a parse error still leaves the indicator
                        // dismissed.
                        AnimationUtils.hideProgress(mCover);
                        try {
                            // A missing "driveIncome" or "totalIncomeAmount" key throws
                            // JSONException; the catch below only prints it, and the views keep
                            // their previous values.
                            JSONObject jsonObject = new JSONObject(result);
                            String dailyInfo = jsonObject.getString("driveIncome");

                            String totalIncomeAmount = jsonObject.getString("totalIncomeAmount");//累计收益
                            list = BaseResponseHandler.parseList(dailyInfo, new TypeToken<List<LastBenefit>>() {
                            });
                            // With no daily entries, all five counts read "0" and the daily amount
                            // is 0, while the total still comes from the reply.
                            if(ListUtils.isEmpty(list)){
                                rightNumTwo.setText("0");
                                rightNumThree.setText("0");
                                rightNumFour.setText("0");
                                rightNumFive.setText("0");
                                rightNum.setText("0");
                                //判断收益是否为null
                                setBenefit(0.0,dailyBenefit);
                                //判断收益是否为null
                                setBenefit(StringUtils.convert2Double(totalIncomeAmount),totalbenefit);
                            }else {
                                // A daily mileage of exactly 0 shows the green_drive group and
                                // hides both nogreen groups; any other mileage does the reverse.
                                // Both branches write the same date text.
                                if (list.get(0).getDailyMileage() == 0) {
                                    green_drive.setVisibility(View.VISIBLE);
                                    nogreen_drive_buttom.setVisibility(View.GONE);
                                    nogreen_drive.setVisibility(View.GONE);

                                    income_time.setText("截至:  " + DateUtils.setTimeDate(Long.valueOf(list.get(0).getIncomeTime())));
                                } else {
                                    green_drive.setVisibility(View.GONE);
                                    nogreen_drive_buttom.setVisibility(View.VISIBLE);
                                    nogreen_drive.setVisibility(View.VISIBLE);

                                    income_time.setText("截至:  " + DateUtils.setTimeDate(Long.valueOf(list.get(0).getIncomeTime())));
                                }

                                //    日急刹车次数
                                rightNumTwo.setText(list.get(0).getDailyDeceTimes() + "");
                                // 日急转弯次数
                                rightNumThree.setText(list.get(0).getDailyTurnTimes() + "");
                                // 日怠速时长
                                rightNumFour.setText(list.get(0).getDailyIdlingTime() + " ");
                                // 日行驶里程  四舍五入
                                rightNumFive.setText(String.format("%1$.0f", list.get(0).getDailyMileage()) + " ");
                                // 日急加速次数
                                rightNum.setText(list.get(0).getDailyAcceTimes() + "");
                                //星级评级

                                float starLevel = VariousUtil.transformRating(list.get(0).getDailyScore());
                                // Half-star steps let the converted score show values such as 3.5
                                // stars.
                                lastbe_rating.setStepSize(0.5f);
                                lastbe_rating.setRating(starLevel);

                                //最新收益
                                setLastbenefit();

                                // Total income is read from the top-level reply field, not from
                                // the list entry.
                                setTotalBenefit(totalIncomeAmount);
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Shows the first entry's income amount in the total view, with amounts under
                    // 1e-8 shown as 0, and labels that view as latest income.
                    private void setTotalBenefit2() {
                        if (Double.valueOf(String.valueOf(list.get(0).getIncomeAmount())) < 0.00000001) {
                            setBenefit(0.0, totalbenefit); //判断收益是否为null
                        } else {

                            setBenefit(Double.valueOf(String.valueOf(list.get(0).getIncomeAmount())), totalbenefit);
                        }
                        total.setText("最新收益(元)");
                    }

                    // Shows the given total in the daily view, with amounts under 1e-8 shown as 0,
                    // and labels that view as cumulative income.
                    private void setLastBenefit2(String totalIncomeAmount) {
                        if (Double.valueOf(totalIncomeAmount) < 0.00000001) {
                            setBenefit(0.0, dailyBenefit); //判断收益是否为null
                        } else {
                            setBenefit(Double.valueOf(totalIncomeAmount), dailyBenefit);
                        }
                        lastbenefit.setText("累计收益(元)");
                    }

                    private void setTotalBenefit(String totalIncomeAmount) {
                        // Any value below 1e-8, including a negative one, is shown as 0, as is a null amount.
                        if ("null".equals(totalIncomeAmount) || Double.valueOf(totalIncomeAmount) < 0.00000001) {
                            setBenefit(0.0, totalbenefit); //判断收益是否为null
                        } else {
                            setBenefit(Double.valueOf(totalIncomeAmount), totalbenefit);
                        }
                        total.setText("累计收益(元)");
                    }

                    private void setLastbenefit() {
                        // The cut-off here is 1e-7, so an amount of 0.00000005 is shown as 0 in
                        // the daily view.
                        if (Double.valueOf(String.valueOf(list.get(0).getIncomeAmount())) < 0.0000001) {
                            setBenefit(0.0, dailyBenefit); //判断收益是否为null
                        } else {
                            setBenefit(Double.valueOf(String.valueOf(list.get(0).getIncomeAmount())), dailyBenefit);
                        }
                        lastbenefit.setText("最新收益(元)");
                    }

                    // Takes a boxed Double so a null becomes 0; otherwise it unboxes to double and
                    // narrows to float, so 3.14159 becomes 3.14159f before the number is set and
                    // started.
                    private void setBenefit(final Double money, RiseNumberTextView textview) {
                        if (money != null) {
                            textview.withNumber((float) (double) money).start();
                        } else {
                            textview.withNumber(0f).start();
                        }
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        // Only the indicator is hidden on failure; no views are changed and no
                        // message is shown.
                        AnimationUtils.hideProgress(mCover);
                    }
                });
    }


    /**
     * 设置标题
     */
    private void setNavigation() {
        // mNavigation must already be injected, which onCreate guarantees by calling this last.
        new NavigationController(this, mNavigation).setCommonNavigation("收益详情");
    }


    /**
     * 初始化控件  
     */
    private void initView() {
        // These four row containers include the same layout, so their children are told apart only
        // by the container they are found under.
        View two = findViewById(R.id.benefit_detail_two);
        View three = findViewById(R.id.benefit_detail_three);
        View four = findViewById(R.id.benefit_detail_four);
        View five = findViewById(R.id.benefit_detail_five);
        benefitLeftImageTwo = (ImageView)two.findViewById(R.id.benefit_left_image);
        benefitLeftImageThree = (ImageView)three.findViewById(R.id.benefit_left_image);
        benefitLeftImageFour = (ImageView)four.findViewById(R.id.benefit_left_image);
        benefitLeftImageFive = (ImageView)five.findViewById(R.id.benefit_left_image);
        benefitLeftTextTwo = (TextView)two.findViewById(R.id.benefit_left_text);
        benefitLeftTextThree = (TextView)three.findViewById(R.id.benefit_left_text);
        benefitLeftTextFour = (TextView)four.findViewById(R.id.benefit_left_text);
        benefitLeftTextFive = (TextView)five.findViewById(R.id.benefit_left_text);

        //历史收益入口
        ImageView rightImg = (ImageView) mNavigation.findViewById(R.id.right_img);
        // The title's right icon is reused as the entry to the history page and is made visible
        // here.
        rightImg.setBackgroundResource(R.drawable.carnest_history_benefit);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(LastdayBenefitActivity.this, HistoryBenefitActivity.class);
            }
        });

        rightNum = (TextView)findViewById(R.id.benefit_right_num);
        rightNumTwo = (TextView)two.findViewById(R.id.benefit_right_num);
        rightNumThree = (TextView)three.findViewById(R.id.benefit_right_num);
        rightNumFour = (TextView)four.findViewById(R.id.benefit_right_num);
        rightNumFive = (TextView)five.findViewById(R.id.benefit_right_num);
        rightTextFour = (TextView)four.findViewById(R.id.benefit_right_text);
        rightTextFive = (TextView)five.findViewById(R.id.benefit_right_text);


        //评分栏只用于显示，拦截触摸
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the user cannot change the score shown.
                return true;
            }
        });
    }


    /**
     * 给控件赋值
     */
    private void assignment() {
        // The request starts before the static labels are set; the labels are fixed text and icons
        // that do not depend on the reply.
        getDate();//收益详情的数据
        benefitLeftImageTwo.setImageResource(R.drawable.carnest_urgent);
        benefitLeftImageThree.setImageResource(R.drawable.carnest_sharp_turn);
        benefitLeftImageFour.setImageResource(R.drawable.carnest_time);
        benefitLeftImageFive.setImageResource(R.drawable.carnest_range);
        benefitLeftTextTwo.setText("急刹车");
        benefitLeftTextThree.setText("急转弯");
        benefitLeftTextFour.setText("怠速时长");
        benefitLeftTextFive.setText("驾驶里程");
        // Units are set only for the idle-time and mileage rows; the other rows show plain counts.
        rightTextFour.setText("分钟");
        rightTextFive.setText("km");

    }

    /**
     * 查看驾驶明细
     * @param view
     */
    @OnClick(R.id.lastbe_yuanquan)
  public  void seeDriveDetail(View view){
        // The target page receives the page address under "URL" and the title text, read from
        // resources, under "WEB_TITLE".
        Intent i = new Intent();
        i.putExtra("URL", "http://operator.example/rules.html");
        i.putExtra("WEB_TITLE", getResources().getString(R.string.drive_detail));
        ActivityUtil.startActivityByIntent(this, CommonWebView.class, i);
    }
}
