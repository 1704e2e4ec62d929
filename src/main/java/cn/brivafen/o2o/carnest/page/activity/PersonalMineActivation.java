/*
 * Shows a full-screen prompt with two buttons: one opens ProductShopActivity and the other opens
 * PersonalMineBrivafenSet. A touch that no child view consumes closes the prompt.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.carnest_main_activation)
public class PersonalMineActivation extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is called before inject, because inject applies the @ContentView layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        ViewUtils.inject(this);


    }
    /**
     * The xUtils annotation routes both button ids to this one method, which branches on the view
     * id.
     */
    @OnClick({R.id.three_buy,R.id.three_activation})
    protected void onClick(View view){
        switch (view.getId()){
            case R.id.three_buy:
                ActivityUtil.start(this, ProductShopActivity.class);
                //购买
                break;
            case R.id.three_activation:
                //激活易保功能
                ActivityUtil.start(this, PersonalMineBrivafenSet.class);
                break;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
