/*
 * Shows a screen titled "购买" whose action, refurbish, opens ProductShopActivity. setNavigation
 * binds the title to mNavigation once ViewUtils.inject has filled that field.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.NavigationController;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalLoginFail extends ProgressBarActivity{

    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setNavigation("购买");
    }
    /**
     * The View parameter gives this method the signature that a layout onClick handler needs.
     */
    public void refurbish(View view){
        ActivityUtil.start(this,ProductShopActivity.class);
    }
        public void setNavigation(String title) {
            NavigationController nav = new NavigationController(this, mNavigation);
            nav.setCommonNavigation(title);
        }

}
