/*
 * Lets the user change their nickname. xUtils supplies the layout and the three views, and the
 * field is prefilled from GlobalParams.updateCarInfo. Tapping the confirm button checks the
 * trimmed text, then sends it with AccountTask.modifyNickname for GlobalParams.carOwnerSeq. While
 * the request runs, a progress indicator shows and the button is not focusable; both callbacks
 * undo this. On success the nickname is also stored on CarnestApplication.currentUser and the
 * screen closes.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.carnext_modify_nickname)
public class PersonalNickname extends ProgressBarActivity
{
    @ViewInject(R.id.module_title_layout) ViewGroup mNavigation;
    @ViewInject(R.id.edt_nickname) EditText       mNickname;
    @ViewInject(R.id.confirm_modify) Button       confirmModify;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before inject, since a window feature has to be set
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inject fills the @ViewInject fields and binds @OnClick, so setNavigation, which uses
        // mNavigation and mNickname, must come after it.
        ViewUtils.inject(this);
        setNavigation();
        
    }
    private void setNavigation()
    {
        new NavigationController(this, mNavigation).setCommonNavigation("修改昵称");
        // Adding "" turns a null value into the text "null" rather than throwing.
        mNickname.setText(GlobalParams.updateCarInfo+"");
    }
    
    @OnClick(R.id.confirm_modify)
    protected void modify(View view){
        modifyNickname();
    }
    
    private void modifyNickname()
    {
        if(StringUtils.isEmpty(mNickname.getText().toString().trim())){
            Toast.makeText(PersonalNickname.this, "昵称不能为空", Toast.LENGTH_LONG).show();
        }else if(mNickname.getText().toString().trim().length()<4||mNickname.getText().toString().trim().length()>20){
            Toast.makeText(PersonalNickname.this, "昵称输入错误", Toast.LENGTH_LONG).show();
        }else if(PhoneUtils.containsEmoji(mNickname.getText().toString())){
            Toast.makeText(PersonalNickname.this, "昵称输入错误", Toast.LENGTH_LONG).show();
        }else{
            AnimationUtils.showProgress(PersonalNickname.this);
            confirmModify.setFocusable(false);
            new AccountTask().modifyNickname(GlobalParams.carOwnerSeq, mNickname.getText().toString().trim(), new BaseStringRequestCallBack<String>()
            {
                
                @Override
                public void onSuccess(String result)
                {
                    // mCover comes from ProgressBarActivity and hides the indicator that
                    // showProgress opened.
                    AnimationUtils.hideProgress(mCover);
                    confirmModify.setFocusable(true);
                    
                    CarnestApplication.currentUser.setOwnerNickName(mNickname.getText().toString().trim());
                    
                    Toast.makeText(PersonalNickname.this, "修改昵称成功！", Toast.LENGTH_LONG).show();
                    finish();
                }
                
                @Override
                public void onFailure(String failureMsg)
                {
                    AnimationUtils.hideProgress(mCover);
                    confirmModify.setFocusable(true);
                    Toast.makeText(PersonalNickname.this, failureMsg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
