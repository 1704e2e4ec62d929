/*
 * Collects feedback text and a contact, checks them, and posts them to the feedback endpoint.
 * submit runs validate, which first requires both fields and then checks the contact as an e-mail
 * or a QQ number, depending on where an "@" falls; only after that does fetchData send the
 * request. The screen closes right after sending, and the outcome toast uses the application
 * context, so it can appear after this activity is gone.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.RegexpUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

@ContentView(R.layout.carnest_person_mine_about_feetback)
public class PersonalMineFeedbackActivity extends Activity {
    @ViewInject(R.id.module_title_layout)
    private ViewGroup mNavigation;

    @ViewInject(R.id.help_feedback)
    private EditText feedbackContent;
    @ViewInject(R.id.feedback_contact)
    private EditText feedbackContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setNavigation();
    }

    /**
     * Builds the parameters with ParamsMappingUtils.getFeedback from the two fields and a fixed 1,
     * then posts them; success and failure each only show a toast.
     */
    private void fetchData() {
        String url = ConstantValues.CARAPP_FEEDBACK_SAVE.toString();
        Map<String, Object> map = ParamsMappingUtils.getFeedback(
                feedbackContent.getText().toString(),
                feedbackContact.getText().toString(),
                1);
        new BaseRequestHandler().send(
                url, HttpRequest.HttpMethod.POST,
                map,
                new BaseStringRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Toast.makeText(CarnestApplication.mContext, "反馈成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        Toast.makeText(CarnestApplication.mContext, "反馈失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void setNavigation() {
        new NavigationController(this, mNavigation).setCommonNavigation("意见反馈");
    }


    @OnClick(R.id.btn_submit)
    public void submit(View view) {
        if (validate()) {
            fetchData();
            // finish runs without waiting for the response; the callbacks use the application
            // context rather than this activity.
            finish();
        }
    }

    /**
     * Returns true only when both fields are filled and the contact passes the e-mail or QQ check;
     * each failed step shows its own toast.
     */
    public boolean validate() {
        if (valitateEmpty()) {
            return false;
        } else {
            return validateInput();
        }

    }

    /**
     * Returns true when a field is missing, the opposite sense of the other checks; the content is
     * checked before the contact, so only the first gap is reported.
     */
    private boolean valitateEmpty() {
        boolean result = true;

        if (StringUtils.isEmpty(feedbackContent.getText().toString())) {
            Toast.makeText(CarnestApplication.mContext, "请输入反馈内容!", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(feedbackContact.getText().toString())) {
            Toast.makeText(CarnestApplication.mContext, "请输入邮箱地址或QQ号码!", Toast.LENGTH_SHORT).show();
        } else {
            result = false;
        }
        return result;
    }

    private boolean valitateQQ() {
        boolean result = false;

        if (!RegexpUtils.isQQ(feedbackContact.getText().toString())) {
            Toast.makeText(CarnestApplication.mContext, "请输入正确QQ号码!", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    private boolean valitateEmali() {
        boolean result = false;

        if (!RegexpUtils.isEmail(feedbackContact.getText().toString())) {
            Toast.makeText(CarnestApplication.mContext, "请输入正确邮箱地址!", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    private boolean validateInput() {
        if (feedbackContact.getText().toString().lastIndexOf("@") > 0) {
            return valitateEmali();
        } else {
            return valitateQQ();
        }
    }
}
