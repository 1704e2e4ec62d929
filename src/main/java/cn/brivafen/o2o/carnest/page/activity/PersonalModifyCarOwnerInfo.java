/*
 * Hosts one shared edit fragment for changing a single car-owner field, chosen by the intent's int
 * extra modify_type. onCreate binds views, then loads the fragment and sets the title and rule
 * text, but only when modify_type is non-zero. The confirm button reads the fragment's text and
 * dispatches on the same extra. VIN, engine number, fuel type and mileage are returned to the
 * caller through setResult with a type-specific result code and extra key. Nickname and phone
 * number are sent to the server through AccountTask and update CarnestApplication on success.
 * Every successful path finishes the activity, while a failed check only shows a toast and leaves
 * it open.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.page.fragment.PersonalModifyCommonInfoFragment;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.RegexpUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.carnest_modify_carowner_info)
public class PersonalModifyCarOwnerInfo extends FragmentActivity {
    @ViewInject(R.id.module_title_layout)
    private ViewGroup mNavigation;
    @ViewInject(R.id.car_owner_info)
    private ViewGroup layout;
    @ViewInject(R.id.tip)
    TextView tip;
    @ViewInject(R.id.modify_rule)
    TextView modifyRule;

    /**
     * Set by confirmModify before validation, so that modifyNickname's success callback can store
     * the same text locally.
     */
    private String name = "";

    //Fragment
    private PersonalModifyCommonInfoFragment personalModifycommonInfoFragment;

    /**
     * These codes go to setResult in place of RESULT_OK, so the caller learns which field changed
     * from the code. Each is paired with its extra key: 102 "one", 103 "third", 104 "four", 105
     * "five".
     */
    final int RESULT_VIN = 102; // 车架号
    final int RESULT_ENGINE = 103; // 发动机号
    final int RESULT_FUEL = 104; // 燃料类型
    final int RESULT_MILEAGE = 105; // 总里程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede inject, which sets the content view from @ContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        replaceFragment();
    }

    private void replaceFragment() {
        // 0 is both the default for a missing extra and "no type", and in that case no fragment or
        // title is set.
        if (getIntent() != null && getIntent().getIntExtra("modify_type", 0) != 0) {
            switchFragment(getIntent().getIntExtra("modify_type", 0));
            setNavigation(getIntent().getIntExtra("modify_type", 0));
        }

    }

    public void setNavigation(int fragmentType) {
        String title = "";
        // The title and rule text come from the intent's modify_type extra. Nickname and fuel show
        // no rule text, and the phone type shows the tip view instead.
        switch (getIntent().getIntExtra("modify_type", 0)) {
            case PersonalModifyCommonInfoFragment.TYPE_CARVIN:
                updateInfo("车架号为17位数字或大写字母的组合");
                title = "修改车架号";
                break;
            case PersonalModifyCommonInfoFragment.TYPE_CARENGINE:
                updateInfo("发动机号为6-20位数字或大写字母的组合");
                title = "修改发动机号";
                break;
            case PersonalModifyCommonInfoFragment.TYPE_NICKNAME:
                title = "修改昵称";
                break;
            case PersonalModifyCommonInfoFragment.TYPE_MILE:
                title = "修改当前里程";
                updateInfo("0或1-7位正整数");
                break;
            case PersonalModifyCommonInfoFragment.TYPE_PHONE_NUMBER:
                title = "修改手机号";
                tip.setText("更换手机号之后用户名默认使用新手机号做为用户名登录，密码不变，消息通知将发送到新的手机上。");
                tip.setVisibility(View.VISIBLE);
                break;
            case PersonalModifyCommonInfoFragment.TYPE_FUEL:
                title = "修改燃料类型";
                break;

            default:
                break;
        }
        // The title stays empty for a type not listed above.
        NavigationController mNavigationController = new NavigationController(this, mNavigation);
        mNavigationController.setCommonNavigation(title);
    }

    /**
     * Shows the format rule under the input for the current type.
     */
    private void updateInfo(String content) {
        modifyRule.setText(content);
        modifyRule.setVisibility(View.VISIBLE);
    }

    /**
     * 加载对应修改类型的Fragment
     *
     * @param type 修改类型
     */
    private void switchFragment(int type) {
        // The fragment receives the type and the "resume_message" extra. commit schedules the
        // replace rather than running it at once.
        personalModifycommonInfoFragment = new PersonalModifyCommonInfoFragment();
        personalModifycommonInfoFragment.setFragmentType(type);
        personalModifycommonInfoFragment.setMessage((getIntent().getStringExtra("resume_message")));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, personalModifycommonInfoFragment).commit();
    }

    /**
     * 确认修改
     */
    @OnClick(R.id.confirm)
    public void confirmModify(View view) {

        // The fragment's single text box serves every type. The value is trimmed here, and the
        // engine, VIN and fuel paths read it again themselves.
        String input = personalModifycommonInfoFragment.getNicknameEditText().getText().toString().trim();
        switch (getIntent().getIntExtra("modify_type", 0)) {
            case PersonalModifyCommonInfoFragment.TYPE_CARVIN:
                modifyCarvinType();
                break;
            case PersonalModifyCommonInfoFragment.TYPE_CARENGINE:
                modifyCarEngine();
                break;
            case PersonalModifyCommonInfoFragment.TYPE_NICKNAME:
                // Must be set before validateNickname, since its success callback reads this.name.
                name = input;
                validateNickname(name);
                break;
            case PersonalModifyCommonInfoFragment.TYPE_PHONE_NUMBER:
                validatePhone(input);
                break;
            case PersonalModifyCommonInfoFragment.TYPE_FUEL:
                modifyFuelType();
                break;
            case PersonalModifyCommonInfoFragment.TYPE_MILE:
                validateMile(input);
                break;
            default:
                break;
        }
    }

    private void modifyCarEngine() {
        // The empty check comes first, so checkCarEngine never sees empty text. The accepted value
        // is passed through StringUtils.exChange before it is returned.
        if (StringUtils.isEmpty(personalModifycommonInfoFragment.getNicknameEditText().getText().toString().trim())) {
            Toast.makeText(CarnestApplication.mContext, "发动机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (PhoneUtils.checkCarEngine(personalModifycommonInfoFragment.getNicknameEditText().getText().toString().trim())) {
            Intent intent = new Intent();
            intent.putExtra("third", StringUtils.exChange(personalModifycommonInfoFragment.getNicknameEditText().getText().toString().trim()));
            setResult(RESULT_ENGINE, intent);
            // Hides the keyboard from the fragment's edit text before finishing.
            hideKeyboard();
            finish();
        } else {
            Toast.makeText(CarnestApplication.mContext, "发动机号输入错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void modifyCarvinType() {
        // Same flow as the engine number, returned under key "one" with code 102.
        if (StringUtils.isEmpty(personalModifycommonInfoFragment.getNicknameEditText().getText().toString().trim())) {
            Toast.makeText(CarnestApplication.mContext, "车架号不能为空", Toast.LENGTH_SHORT).show();
        } else if (PhoneUtils.checkCarVin(personalModifycommonInfoFragment.getNicknameEditText().getText().toString().trim())) {
            Intent intent = new Intent();
            intent.putExtra("one", StringUtils.exChange(personalModifycommonInfoFragment.getNicknameEditText().getText().toString().trim()));
            setResult(RESULT_VIN, intent);
            hideKeyboard();
            finish();
        } else {
            Toast.makeText(CarnestApplication.mContext, "车架号输入错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(personalModifycommonInfoFragment.getNicknameEditText().getWindowToken(), 0);
    }

    /**
     * 修改价格类别
     */
    private void modifyPriceType() {

    }

    /**
     * 修改当前里程
     */
    private void modifyMileType(String s) {
        // Receives a string that validateMile has already checked, and returns it unchanged.
        Intent intent = new Intent();
        intent.putExtra("five", s);
        setResult(RESULT_MILEAGE, intent);
        hideKeyboard();
        finish();
    }

    /**
     * 修改燃料类型
     */
    private void modifyFuelType() {
        // The fuel text is returned as typed, trimmed, with no format check.
        Intent intent = new Intent();
        intent.putExtra("four", personalModifycommonInfoFragment.getNicknameEditText().getText().toString().trim());
        setResult(RESULT_FUEL, intent);
        finish();
    }

    /**
     * 绑定手机号
     */
    private void modifyPhoneNumber() {
        // Declared final so the callback can save the same number. The request carries
        // carOwnerSeq, the number and the verification code from the fragment.
        final String newPhone = personalModifycommonInfoFragment.getNicknameEditText().getText().toString().trim();
        new AccountTask().modifyPhoneNumber(GlobalParams.carOwnerSeq, newPhone, StringUtils
                .getEdtText(personalModifycommonInfoFragment.getEditCode()), new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(CarnestApplication.mContext, "修改 绑定手机号 成功！", Toast.LENGTH_LONG).show();
                CarnestApplication.updatePhoneNumber(newPhone);
                PersonalModifyCarOwnerInfo.this.finish();
            }

            @Override
            public void onFailure(String failureMsg) {
                // Network errors are recognised by exception names inside the message, and any
                // other server message is shown as is. The activity stays open for a retry.
                if (failureMsg.contains("UnknownHostException") || failureMsg.contains("TimeoutException")) {
                    Toast.makeText(CarnestApplication.mContext, "网络请求超时", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CarnestApplication.mContext, failureMsg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 修改昵称
     */
    private void modifyNickname() {
        // The server receives the trimmed text read again here, which is the same text
        // confirmModify stored in name.
        new AccountTask().modifyNickname(GlobalParams.carOwnerSeq, personalModifycommonInfoFragment
                .getNicknameEditText().getText().toString().trim(), new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                CarnestApplication.currentUser.setOwnerNickName(PersonalModifyCarOwnerInfo.this.name);
                Toast.makeText(CarnestApplication.mContext, "修改昵称成功！", Toast.LENGTH_LONG).show();
                PersonalModifyCarOwnerInfo.this.finish();
            }

            @Override
            public void onFailure(String failureMsg) {
                if (failureMsg.contains("UnknownHostException") || failureMsg.contains("TimeoutException")) {
                    Toast.makeText(CarnestApplication.mContext, "网络请求超时", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CarnestApplication.mContext, failureMsg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 为空性校验
     *
     * @return 输入是否有效
     */
    private boolean checkInput() {
        // The text is checked untrimmed, so whitespace-only input passes. The phone type also
        // requires a verification code.
        boolean flag = false;
        if (StringUtils.isEmpty(personalModifycommonInfoFragment.getNicknameEditText().getText().toString())) {
            Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
        } else if (getIntent().getIntExtra("modify_type", 0) == PersonalModifyCommonInfoFragment.TYPE_PHONE_NUMBER
                && StringUtils.isEmpty(personalModifycommonInfoFragment.getEditCode().getText().toString())) {
            Toast.makeText(CarnestApplication.mContext, "验证码不能为空", Toast.LENGTH_LONG).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 昵称校验
     *
     * @param nickname 昵称
     */
    private void validateNickname(String nickname) {
        // The format test runs first, so the empty-string message appears only when that test lets
        // an empty string through. All-digit names are rejected.
        if (PhoneUtils.isNumber(nickname) || !RegexpUtils.isNickName(nickname)) {
            Toast.makeText(CarnestApplication.mContext, "昵称只可以是中文或者英文名称", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(nickname)) {
            Toast.makeText(CarnestApplication.mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            modifyNickname();
        }
    }

    /**
     * 手机号校验
     *
     * @param phone 手机号
     */
    private void validatePhone(String phone) {
        // The request is sent only after the number is non-empty, matches PhoneUtils.isPhone, and
        // has a verification code.
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(CarnestApplication.mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isPhone(phone)) {
            Toast.makeText(CarnestApplication.mContext, "手机号输入错误", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(personalModifycommonInfoFragment.getEditCode().getText().toString())) {
            Toast.makeText(CarnestApplication.mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            modifyPhoneNumber();
        }
    }

    /**
     * 里程校验
     *
     * @param mile 行驶里程
     */
    private void validateMile(String mile) {
        // Leading zeros are refused except for a lone zero: "0" and "120" pass, "0123" is
        // rejected.
        if (StringUtils.isEmpty(mile)) {
            Toast.makeText(CarnestApplication.mContext, "请输入您爱车仪表盘的行驶里程", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isNumeric(mile)) {
            Toast.makeText(CarnestApplication.mContext, "行驶里程输入错误", Toast.LENGTH_SHORT).show();
        } else if (mile.startsWith("0") && mile.length() > 1) {
            Toast.makeText(CarnestApplication.mContext, "首位数字不能为\"0\"", Toast.LENGTH_SHORT).show();
        } else {
            modifyMileType(mile);
        }
    }

}
