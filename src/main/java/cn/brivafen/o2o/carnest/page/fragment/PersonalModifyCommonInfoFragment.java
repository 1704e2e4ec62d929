/*
 * Screen for editing one profile or car value in a single shared edit field; the caller picks
 * which one with setFragmentType before the fragment resumes. onResume restores the last saved
 * text and sets the hint, input type and length limit for that type. For the phone-number type it
 * also shows a verification-code row. There, getCode checks the number, locks the button and
 * requests a code; success starts a TimeCount countdown that unlocks the button when it ends, and
 * failure unlocks it at once. Views are built once in initView and reused on every resume.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.page.view.ClearableEditText;
import cn.brivafen.o2o.carnest.utils.AllCapTransformationMethodUtis;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

public class PersonalModifyCommonInfoFragment extends Fragment {
    public static final int TYPE_NICKNAME = 1; // 昵称
    public static final int TYPE_PHONE_NUMBER = 2; // 修改手机号
    public static final int TYPE_FUEL = 3;//燃油类型
    public static final int TYPE_MILE = 4;//行驶里程
    public static final int TYPE_CARENGINE = 5;//车辆发动机号
    public static final int TYPE_CARVIN = 7;//车辆车架号
    public static final int DEFAULT_LENGTH_MAX = 20;
    /**
     * Selects which TYPE_ constant onResume configures the shared edit field for; a value that
     * matches no constant leaves the field unconfigured.
     */
    private int FragmentType;

    public int getFragmentType(){
        return this.FragmentType;
    }
    public void setFragmentType(int type){
        this.FragmentType = type;
    }
    public ClearableEditText getNicknameEditText(){
        return this.mNickname;
    }
    public  EditText getEditCode(){
        return this.mEditCode;
    }

    private ClearableEditText mNickname;
    private TextView mTips;
    private String resumeMessage;
    /**
     * Text that onResume writes into the edit field on every resume, so a value set here replaces
     * whatever the user had typed.
     */
    public void setMessage(String message){
        this.resumeMessage = message;
    }

    private Button mGetCode; // 重新获取验证码
    private View mCodeLayout;
    private EditText mEditCode;
    /**
     * Countdown that locks the get-code button after a code request succeeds; kept so
     * onDestroyView can cancel it.
     */
    private TimeCount time;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = initView(inflater);
        return layout;
    }

    private View initView(LayoutInflater inflater) {
        View layout = inflater.inflate(R.layout.carnest_modify_nickname, null);
        mNickname = (ClearableEditText) layout.findViewById(R.id.edt_nickname);
        mTips = (TextView) layout.findViewById(R.id.tips);
        mCodeLayout = layout.findViewById(R.id.lly_code);
        mGetCode =(Button) mCodeLayout.findViewById(R.id.getcode);
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        mEditCode = (EditText)mCodeLayout.findViewById(R.id.regicode);
        return layout;
    }

    /**
     * Validates the field content as a phone number before requesting a code; the button is made
     * non-clickable before the request, so taps do not start a second request while the first is
     * pending.
     */
    public void getCode(){
        if (StringUtils.isEmpty(
                StringUtils.getEdtText(mNickname))) {
            Toast.makeText(CarnestApplication.mContext, "手机号不能为空",
                    Toast.LENGTH_LONG).show();
        } else if (!PhoneUtils.isPhone(StringUtils.getEdtText(mNickname))) {
            // 判断手机格式
            Toast.makeText(CarnestApplication.mContext,
                    "手机号不正确，请重新输入", Toast.LENGTH_LONG).show();
        } else {
            forbidClick();
            new AccountTask().getMsgCode(StringUtils.getEdtText(mNickname), "4", DateUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSSZ"),
                    new BaseStringRequestCallBack<String>(){
                        @Override
                        public void onSuccess(String result) {
                            // 120000 ms in 1000 ms steps gives a two-minute lock, with the label
                            // updated about once per second.
                            time = new TimeCount(120000, 1000);// 构造CountDownTimer对象
                            time.start();
                        }

                        @Override
                        public void onFailure(String failureMsg) {
                            // An already-registered number restores the original label, and any
                            // other failure gets the retry label; both make the button clickable
                            // again.
                            if(StringUtils.isEquals(failureMsg, "手机号已注册")){
                                enableGetCode();
                            }else{
                                enableGetCodeAgain();
                            }
                            // Host-lookup and timeout errors are shown as a generic
                            // network-timeout message instead of the raw text.
                            if (failureMsg.contains("UnknownHostException") || failureMsg.contains(
                                    "TimeoutException")) {
                                Toast.makeText(CarnestApplication.mContext, "网络请求超时",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(CarnestApplication.mContext, failureMsg,
                                        2).show();
                            }
                        }
                    });
        }
    }


    @Override
    public void onResume() {
        // The saved text is set before the length filter below, and a filter applies only to later
        // edits, so restored text longer than the limit stays as set.
        mNickname.setText(resumeMessage); //重置上次修改保留的信息
        // Each branch sets the hint, input type and maximum length for one type; the constants are
        // distinct, so at most one branch runs.
        if(FragmentType == TYPE_NICKNAME) //修改昵称
        {
            mTips.setVisibility(View.VISIBLE);
            mNickname.setHint("昵称");
            defaultInputType(mNickname, TYPE_NICKNAME);
            filterLength(mNickname, 8);

        }
        if(FragmentType == TYPE_PHONE_NUMBER) //修改手机号
        {
            Drawable drawable = getResources().getDrawable(R.drawable.carnest_regist_phone);//ICON
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mNickname.setCompoundDrawables(drawable, null, null, null);
            mNickname.setHint("新手机号码");
            // The phone type sets its number input type directly rather than through
            // defaultInputType, and only this branch shows the verification-code row.
            mNickname.setInputType(InputType.TYPE_CLASS_NUMBER);
            filterLength(mNickname, 11);
            mCodeLayout.setVisibility(View.VISIBLE);
        }
        if(FragmentType == TYPE_FUEL) //燃油类型
        {
            mNickname.setHint("燃油类型");
            defaultInputType(mNickname, TYPE_FUEL);
            filterLength(mNickname, 20);
        }
        if(FragmentType == TYPE_MILE) //行驶里程
        {
            mNickname.setHint("行驶里程");
            defaultInputType(mNickname, TYPE_MILE);
            filterLength(mNickname, 7);
        }
        if(FragmentType == TYPE_CARENGINE) //发动机号
        {
            mNickname.setHint("发动机号");
            defaultInputType(mNickname, TYPE_CARENGINE);
            filterLength(mNickname, 16);
            mNickname.setTransformationMethod(new AllCapTransformationMethodUtis());
        }
        if(FragmentType == TYPE_CARVIN) //车架号
        {
            mNickname.setHint("车架号");
            defaultInputType(mNickname, TYPE_CARVIN);
            filterLength(mNickname, 17);
            mNickname.setTransformationMethod(new AllCapTransformationMethodUtis());
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops pending ticks from updating the button after its view is gone; time is
        // null if no code request has succeeded.
        if (time != null) {
            time.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Grey, non-clickable state shared by the pending request and every countdown tick.
     */
    private void forbidClick(){
        mGetCode.setBackgroundColor(Color.GRAY);
        mGetCode.setTextColor(Color.WHITE);
        mGetCode.setClickable(false);
    }
    private void enableGetCodeAgain(){
        mGetCode.setPadding(10, 0, 10, 0);
        mGetCode.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_button_style));
        mGetCode.setTextColor(ResourceUtils.getColor(R.color.blue2));
        mGetCode.setClickable(true);
        mGetCode.setText("重新获取验证码");
    }

    private void enableGetCode(){
        mGetCode.setPadding(10, 0, 10, 0);
        mGetCode.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_button_style));
        mGetCode.setTextColor(ResourceUtils.getColor(R.color.blue2));
        mGetCode.setClickable(true);
        mGetCode.setText("获取验证码");
    }

    /**
     * Maps a TYPE_ constant to an input type: mileage and phone get the phone keypad class and the
     * rest get plain text; an unknown key leaves the input type unchanged.
     */
    public void defaultInputType(ClearableEditText edit , int key) {
        switch (key) {
            case TYPE_FUEL:
                edit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TYPE_MILE:
                edit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case TYPE_CARENGINE:
                edit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TYPE_CARVIN:
                edit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TYPE_NICKNAME:
                edit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TYPE_PHONE_NUMBER:
                edit.setInputType(InputType.TYPE_CLASS_PHONE);
            break;
        }
    }

    /**
     * Replaces all filters on the field with a single length limit, so any filter set earlier is
     * dropped; for example, len 11 stops input at 11 characters.
     */
    public void filterLength(ClearableEditText edit , int len){
        InputFilter[] filters = { new InputFilter.LengthFilter(len) };  //长度限制
        edit.setFilters(filters);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            enableGetCodeAgain();
        }
        @Override
        public void onTick(long millisUntilFinished){// 计时过程显示
            // Whole seconds left, rounded down: 45500 ms remaining shows 45秒后重试. forbidClick is
            // reapplied on each tick to keep the button locked.
            mGetCode.setText((millisUntilFinished / 1000) +"秒后重试");
            forbidClick();
        }
    }
}
