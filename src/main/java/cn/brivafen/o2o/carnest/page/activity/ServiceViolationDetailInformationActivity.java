/*
 * Shows one traffic violation passed as a "serviceViolation" extra, titled with the "CAR_ID"
 * extra. initView collects the six label rows and reads the violation. It lets the status code
 * restyle the status row and reveal the matching controls, then fills the fee header and the six
 * label/value rows. Depending on status, the screen offers a button that starts the paid agency
 * order, a refund button, or only explanatory text.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.task.ViolationMoneyCheckAndCreatOrder;
import cn.brivafen.o2o.carnest.engine.http.task.ViolationRefundClick;
import cn.brivafen.o2o.carnest.entity.ServiceViolation;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.carnest_violation_detail_information)
public class ServiceViolationDetailInformationActivity extends ProgressBarActivity{

    @ViewInject(R.id.ide_lv_one)
    ViewGroup one;

    @ViewInject(R.id.ide_lv_two)
    ViewGroup two;

    @ViewInject(R.id.ide_lv_three)
    ViewGroup three;

    @ViewInject(R.id.ide_lv_four)
    ViewGroup four;

    @ViewInject(R.id.ide_lv_five)
    ViewGroup five;

    @ViewInject(R.id.ide_lv_six)
    ViewGroup six;

    @ViewInject(R.id.ide_lv_seven)
    ViewGroup seven;

    @ViewInject(R.id.agents_layout)
    ViewGroup agentsLayout;

    @ViewInject(R.id.head)
    ViewGroup head;

    @ViewInject(R.id.title)
    ViewGroup mNavigation;

    @ViewInject(R.id.fail_cause)
    TextView failCause;

    @ViewInject(R.id.reason)
    ViewGroup reasonLayout;

    @ViewInject(R.id.tv_reason)
    TextView tvReason;

    @ViewInject(R.id.refund_btn)
    Button refundBtn;

    @ViewInject(R.id.margin_view)
    TextView marginView;

    @ViewInject(R.id.fine_fee)
    TextView fineFee;

    @ViewInject(R.id.agency_fee)
    TextView agencyFee;

    @ViewInject(R.id.net_pay)
    TextView netPay;

    /**
     * viewList holds rows one to six in display order; contentList holds their values, built in
     * the same order as type.
     */
    List<ViewGroup> viewList;
    List<String> contentList;

    ServiceViolation serviceViolation;

    Intent intent;

    private String carId;

    /**
     * Labels for rows one to six; index 4 is the score row, which gets a "分" suffix in fillData.
     */
    String[] type = {
      "违章日期：","交易时间：","违章地点：","违章内容：","驾驶扣分：","违章归属地："
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // initView must run first, because it reads the intent that setNavigation then uses for
        // the title.
        initView();
        setNavigation();
    }

    /**
     * putViewInList and getIntentData must both run before fillData, which indexes viewList and
     * contentList by the positions of type. Row seven's label is set here because the status
     * handlers, not the loop, fill that row.
     */
    private void initView(){
        intent = getIntent();
        contentList = new ArrayList<>();
        viewList = new ArrayList<>();
        ((TextView)seven.findViewById(R.id.tv_one)).setText("违章代办状态：");
        putViewInList();
        getIntentData();
        fillData();
    }

    public void setNavigation(){
        carId = intent.getStringExtra("CAR_ID");
        NavigationController navigation = new NavigationController(this, mNavigation);
        navigation.setCommonNavigation(carId);
        navigation.showLine();
    }

    /**
     * The violation must be present in the intent. Its status is applied before the values are
     * collected, so status handlers adjust visibility independently of fillData.
     */
    private void getIntentData(){
        serviceViolation = (ServiceViolation)intent.getSerializableExtra("serviceViolation");
        judgeEndorsementStatus(serviceViolation.getEndorsementStatus());
        putInData();
    }

    private void putInData() {
        // Dates pass through DateUtils.setTimeDateClock, and the score becomes text by appending
        // an empty string, so 3 becomes "3".
        contentList.add(DateUtils.setTimeDateClock(serviceViolation.getEndorsementTime()));
        contentList.add(DateUtils.setTimeDateClock(serviceViolation.getVirtualGoodsOrderTime()));
        contentList.add(serviceViolation.getEndorsementPlace());
        contentList.add(serviceViolation.getEndorsementReason());
        contentList.add(serviceViolation.getEndorsementScore() + "");
        contentList.add(serviceViolation.getEndorsementCity());
        contentList.add(serviceViolation.getEndorsementStatusName());
    }

    private void putViewInList(){
        viewList.add(one);
        viewList.add(two);
        viewList.add(three);
        viewList.add(four);
        viewList.add(five);
        viewList.add(six);
    }

    private void fillData(){
        fillHeadData();
        // Loops over type.length (six) rows; a score of 3 at index 4 shows as "3分".
        for(int index = 0;index < type.length;index++){
            ((TextView)viewList.get(index).findViewById(R.id.tv_one)).setText(type[index]);
            if (index ==4){
                ((TextView)viewList.get(index).findViewById(R.id.tv_two)).setText(contentList.get(index) + "分");
            }else{
                ((TextView)viewList.get(index).findViewById(R.id.tv_two)).setText(contentList.get(index));
            }
        }
    }

    /**
     * The agency fee is brivafenFee + agentFee + supplierFee, and the total adds the fine.
     * Example: fine 200 with fees 10, 5 and 0 shows 15 and 215, each prefixed with "￥" and
     * formatted by StringUtils.getTwoDecimal.
     */
    private void fillHeadData(){
        fineFee.setText("￥" + StringUtils.getTwoDecimal(serviceViolation.getEndorsementPrice()));
        agencyFee.setText("￥" + StringUtils.getTwoDecimal(serviceViolation.getBrivafenFee() + serviceViolation.getAgentFee() +serviceViolation.getSupplierFee()));
        netPay.setText(getTotalPayMoney());
    }

    private String getTotalPayMoney(){
        return "￥" + StringUtils.getTwoDecimal(serviceViolation.getEndorsementPrice() + serviceViolation.getBrivafenFee() + serviceViolation.getAgentFee() +serviceViolation.getSupplierFee());
    }

    /**
     * Codes map to states: 10 or 70 pending; 20, 25 or 26 processing; 30 done; 40 failed; 50
     * refund in progress; 60 refunded. Any other code leaves the status row unchanged. The status
     * must be non-null, since each comparison unboxes it.
     */
    private void judgeEndorsementStatus(Integer endorsementStatus) {
        if (endorsementStatus == 10 || endorsementStatus ==70) {
            isPending();
        }else if(endorsementStatus == 20 || endorsementStatus ==25 || endorsementStatus ==26){
            isProcessing();
        }else if(endorsementStatus == 30){
            isHistoryViolation();
        }else if(endorsementStatus == 40){
            isFailure();
        }else if(endorsementStatus == 50){
            isRefundProcessing();
        }else if(endorsementStatus == 60){
            isRefundSucceed();
        }
    }

    private TextView  getStatusText(){
        return (TextView)seven.findViewById(R.id.tv_two);
    }

    /**
     * Hides row two. The orange colour stays when the violation cannot be handled, and canDeal
     * overrides it to blue.
     */
    private void isPending() {
        getStatusText().setTextColor(getResources().getColor(R.color.orange_tv));
        two.setVisibility(View.GONE);
        if(serviceViolation.getCanDeal()==0){
            notCanDeal();
        }else{
            canDeal();
        }
    }

    /**
     * Hides the fee header and lists the possible reasons in the reason block.
     */
    private void notCanDeal(){
        getStatusText().setText("无法代办");
        head.setVisibility(View.GONE);
        failCause.setText("可能原因：");
        setReasonText("1.区域限制违章无法代办\n2.有驾照扣分违章无法代办\n3.代办处理失败违章，无法代办。");
    }

    private void setReasonText(String reason){
        reasonLayout.setVisibility(View.VISIBLE);
        tvReason.setText(reason);
    }

    /**
     * Shows the agency bar with the same total as the header. Its button hands the violation to
     * ViolationMoneyCheckAndCreatOrder together with the progress cover and a caller tag.
     */
    private void canDeal(){
        getStatusText().setText("待处理");
        getStatusText().setTextColor(getResources().getColor(R.color.blue_tv1));
        agentsLayout.setVisibility(View.VISIBLE);
        Button btn = (Button)agentsLayout.findViewById(R.id.btn);
        TextView payPrice = (TextView)agentsLayout.findViewById(R.id.pay_price);
        payPrice.setText(getTotalPayMoney());
        btn.setText("违章代办");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ViolationMoneyCheckAndCreatOrder(ServiceViolationDetailInformationActivity.this, mCover, "violationDetailInformation").startCheckMoney(serviceViolation);
            }
        });

    }

    private void isProcessing() {
        getStatusText().setText("处理中");
        getStatusText().setTextColor(getResources().getColor(R.color.blue_tv1));
    }

    private void isHistoryViolation() {
        getStatusText().setText("处理成功");
        getStatusText().setTextColor(getResources().getColor(R.color.blue_tv1));
    }

    /**
     * A failed agency job offers a refund application, with marginView shown alongside the refund
     * button.
     */
    private void isFailure() {
        getStatusText().setText("处理失败");
        getStatusText().setTextColor(getResources().getColor(R.color.orange_tv));
        setReasonText("很抱歉，由于系统受限，暂时无法代理该违章信息，请及时申请退款。");
        marginView.setVisibility(View.VISIBLE);
        refundBtn.setText("申请退款");
        setRefundBtnListener("ApplicationRefund");
    }

    // 仅本人的违章显示退款按钮
    private void setRefundBtnListener(final String refundType){
        // With a null owner the button shows; otherwise it shows only when the owner matches
        // GlobalParams.carOwnerSeq. The listener is set either way and passes refundType to
        // ViolationRefundClick: "ApplicationRefund" on failure, "ConfirmRefund" after a refund.
        if(serviceViolation.getCarOwnerSeq() != null && serviceViolation.getCarOwnerSeq() != GlobalParams.carOwnerSeq){
            refundBtn.setVisibility(View.GONE);
        }else{
            refundBtn.setVisibility(View.VISIBLE);
        }
        refundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ViolationRefundClick(serviceViolation , ServiceViolationDetailInformationActivity.this, refundType).applyForRefund();
            }
        });
    }

    /**
     * Shows the reason block but writes the expected refund delay into failCause, leaving tvReason
     * as it was.
     */
    private void isRefundProcessing() {
        getStatusText().setText("退款处理中");
        getStatusText().setTextColor(getResources().getColor(R.color.orange_tv));
        reasonLayout.setVisibility(View.VISIBLE);
        failCause.setText("（预计5-10个工作日内将退款金额退至你指定的银行账户）");
    }

    /**
     * After a refund succeeds, the same refund button becomes a receipt confirmation.
     */
    private void isRefundSucceed() {
        getStatusText().setText("退款成功");
        getStatusText().setTextColor(getResources().getColor(R.color.blue_tv1));
        marginView.setVisibility(View.VISIBLE);
        refundBtn.setText("确认收款");
        setRefundBtnListener("ConfirmRefund");
    }

}
