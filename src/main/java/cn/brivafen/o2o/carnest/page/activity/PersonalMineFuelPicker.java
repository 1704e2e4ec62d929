/*
 * Shows a small window near the top of the screen with a vertical wheel of fuel grades and returns
 * the chosen grade to the activity that started it. onCreate injects the views, sizes the window,
 * then fills the wheel from typeNames. done takes the wheel's current index and uses it for both
 * typeNames and typeCodes, so the two arrays must stay the same length and in the same order.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import cn.brivafen.o2o.carnest.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(value = R.layout.carnest_mine_choose_fuel)
public class PersonalMineFuelPicker extends Activity {

    @ViewInject(value = R.id.wheel)
    WheelVerticalView mWheel;

    /**
     * Result code passed to setResult, so the caller must check for 104 rather than RESULT_OK.
     */
    final int RESULT_FUEL = 104;
    private String[] typeNames = { "90#(京89#)", "93#(京92#)", "97#(京95#)", "98#",
            "0#" };
    /**
     * Matched by index with typeNames: position i here is the code for the label at position i.
     */
    private String[] typeCodes = {"2601", "2602", "2603", "2604", "2605"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setActivitySizeAndplace();

        ArrayWheelAdapter<String> typeArrayWheelAdapter = new ArrayWheelAdapter<String>(
                this, typeNames);
        mWheel.setViewAdapter(typeArrayWheelAdapter);
        mWheel.setVisibleItems(3);
        // Opens on index 1, the second grade in typeNames.
        mWheel.setCurrentItem(1);
    }

    @OnClick(R.id.done)
    public void done(View v) {
        if(typeCodes!=null) {
            // The launching Intent is reused as the result data, so any extras the caller put on
            // it are returned too.
            Intent data = getIntent();
            // For example, with the wheel on index 1 the result carries "four" = "2602" and
            // "fuelName" = "93#(京92#)".
            data.putExtra("four",typeCodes[mWheel.getCurrentItem()]);
            data.putExtra("fuelName",typeNames[mWheel.getCurrentItem()]);
            setResult(RESULT_FUEL, data);
        }
        // Runs on every path; cancle calls finish without setResult, so the caller then gets
        // Android's default cancelled result.
        finish();
    }

    @OnClick(R.id.cancle)
    public void cancle(View v) {
        finish();
    }

    public void setActivitySizeAndplace() {// 设置小平台大小和位置
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The second setGravity call replaces the first, so the window ends up anchored to the top
        // and y pushes it 250 px down from that edge.
        p.y = 250;
        // On a 1920 x 1080 display this gives a window 768 px high and 648 px wide.
        p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
        p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
        p.alpha = 1.0f; // 设置本身透明度
        p.dimAmount = 0.5f; // 设置黑暗度
        getWindow().setAttributes(p); // 设置生效
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setGravity(Gravity.TOP);
    }


}
