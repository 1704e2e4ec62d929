/*
 * Shows a panel of six emergency buttons: five of them open SosListviewActivity and the telephone
 * button opens SosTelsosActivity, while a touch that reaches the activity itself closes it.
 * ViewUtils.inject sets the layout named by @ContentView and binds both the @ViewInject fields and
 * the @OnClick handlers, so the handlers need no manual listener setup.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 手机一键维保 -----------主页面
 * 
 */
@ContentView(R.layout.carnest_homepage_ide_three)
public class SosActivity extends Activity {

    @ViewInject(R.id.sos_tuoche)
    Button  tuoche;
    @ViewInject(R.id.sos_dadian)
    Button  dadian;
    @ViewInject(R.id.sos_huantai)
    Button  huantai;
    @ViewInject(R.id.sos_songdian)
    Button  songYou;
    @ViewInject(R.id.sos_other)
    Button  other;
    @ViewInject(R.id.sos_telservice)
    Button  tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ViewUtils.inject(this);
    }
	
    /**
     * 提示点击窗口外部关闭窗口
     * @param v
     */
    protected void layoutclick(View v) {
        // Shows the hint through the application context rather than this activity.
        Toast.makeText(CarnestApplication.mContext, "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕任意位置点击，结束Activity
     * @param event
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no child view consumed, so taps on the
        // buttons still reach their handlers; any other touch finishes the activity at its first
        // event and returns true to consume it.
        finish();
        return true;
    }
    
    /***
	 * 拖车
	 * @param view
	 */
	@OnClick(R.id.sos_tuoche)
	protected void tuoChe(View view) {
	    // Each of the five service buttons starts the same list screen with no extras, so the list
	    // screen gets the same intent whichever button is tapped.
	    ActivityUtil.start(this,SosListviewActivity.class);
	}
	
	/***
	 * 搭电
	 * @param view
	 */
	@OnClick(R.id.sos_dadian)
	protected void daDian(View view) {
	    ActivityUtil.start(this,SosListviewActivity.class);
	}

	/***
	 * 换胎
	 * @param view
	 */
	@OnClick(R.id.sos_huantai)
	protected void huanTai(View view) {
        ActivityUtil.start(this,SosListviewActivity.class);
	}

	/***
	 * 送油
	 * @param view
	 */
	@OnClick(R.id.sos_songdian)
	protected void songYou(View view) {
        ActivityUtil.start(this,SosListviewActivity.class);
	}

	/***
	 * 其他
	 * @param view
	 */
    @OnClick(R.id.sos_other)
    protected void other(View view) {
        ActivityUtil.start(this,SosListviewActivity.class);
    }

    /***
     * 电话
     * @param view
     */
    @OnClick(R.id.sos_telservice)
    protected void tel(View view) {
        ActivityUtil.start(this,SosTelsosActivity.class);
    }
	
}
