/*
 * Shows a small window near the top of the screen with two wheels: province names from the
 * provinceArray resource and the letters A to Z. The pick is written into the shared
 * CarnestApplication.mTempMap rather than returned as an Intent result. onCreate injects the
 * views, sizes the window, then fills the province wheel and the letter wheel. done reads each
 * wheel's current index through its adapter, stores the text under NUMBERPICK_CITY and
 * NUMBERPICK_TYPE, and finishes, so the caller must read those keys when it returns. cancle
 * finishes without writing to the map, so any earlier values stay in it.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.carnest_pick_card)
public class PersonalMineNumberPicker extends Activity {

    @ViewInject(R.id.city)
    WheelVerticalView mCityWheel;
    @ViewInject(R.id.type)
    WheelVerticalView mTypeWheel;
    /**
     * 26 letters, indices 0 to 25.
     */
    String[] types = {"A", "B","C", "D", "E","F", "G", "H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    private CityArrayWheelAdapter cityArrayWheelAdapter;
    private ArrayWheelAdapter<String> typeArrayWheelAdapter;
    /**
     * A field initializer, so it runs when the activity is constructed, before onCreate, and
     * ResourceUtils must already be able to read resources at that point.
     */
    private String[] PRIVINCE_ARRAY        = ResourceUtils.getStringArray(R.array.provinceArray);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setActivitySizeAndplace();
        setCitys();
        setTypes();
    }
    public void setActivitySizeAndplace() {// 设置小平台大小和位置
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // With the window's gravity ending as TOP, this places it 120 px below the top edge.
        p.y = 120;
        p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
        p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
        p.alpha = 1.0f; // 设置本身透明度
        p.dimAmount = 0.5f; // 设置黑暗度
        getWindow().setAttributes(p); // 设置生效
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setGravity(Gravity.TOP);
    }

    private void setTypes() {
        mTypeWheel.setVisibleItems(3);
        typeArrayWheelAdapter = new ArrayWheelAdapter<String>(this, types);
        mTypeWheel.setViewAdapter(typeArrayWheelAdapter);
        // Opens on index 1, the letter "B".
        mTypeWheel.setCurrentItem(1);
    }

    private void setCitys() {
        mCityWheel.setVisibleItems(3);
        cityArrayWheelAdapter = new CityArrayWheelAdapter(this, PRIVINCE_ARRAY);
        mCityWheel.setViewAdapter(cityArrayWheelAdapter);
        // Opens on index 18 of the province resource array, whichever entry is stored there.
        mCityWheel.setCurrentItem(18);
    }

    /**
     * Adapter for provinces
     */
    public class CityArrayWheelAdapter extends AbstractWheelTextAdapter {
        // Province names
        private String[] provinces;

        /**
         * Keeps the array reference that is passed in; the wheel's items follow this array.
         */
        public CityArrayWheelAdapter(Context context, String[] provinces) {
            super(context);
            this.provinces = provinces;
        }

        @Override
        public CharSequence getItemText(int index) {
            // An index outside the array returns null instead of throwing, so done can store null
            // if the wheel reports such an index.
            return index >= 0 && index < provinces.length ? provinces[index] : null;
        }

        @Override
        public int getItemsCount() {
            // The wheel offers exactly as many items as the array holds.
            return provinces.length;
        }
    }


    @OnClick(R.id.done)
    public void done(View v) {
        // Stores the displayed province text, not an index, so the reader gets the label exactly
        // as shown in the wheel.
        CarnestApplication.mTempMap.put("NUMBERPICK_CITY", cityArrayWheelAdapter.getItemText(mCityWheel.getCurrentItem())); 
        // Stores the letter shown at the letter wheel's current index, for example "B" if the
        // wheel was left where it opened.
        CarnestApplication.mTempMap.put("NUMBERPICK_TYPE", typeArrayWheelAdapter.getItemText(mTypeWheel.getCurrentItem()));
        finish();
    }

    @OnClick(R.id.cancle)
    public void cancle(View v) {
        finish();
    }


}
