/*
 * Lets the car owner switch five kinds of push message on or off, with one switch per list row.
 * onResume shows a progress cover, loads the single MessageStatus row from the local database
 * (saving a default row first if none exists), copies its five values into statusList and builds a
 * new list adapter. Flipping a switch sends a PUT with that row's coding and 1 or -1. The local
 * row is updated only when the server reports success; on failure a toast is shown and the local
 * row is left unchanged.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.MessageStatus;
import cn.brivafen.o2o.carnest.page.view.SlideSwitchView;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.carnest_person_mine_message_set)
public class PersonalMineMessageSet extends ProgressBarActivity {
    /**
     * messageCoding, message and the five statusList entries are matched by position 0 to 4.
     */
    private static final String[] messageCoding = {"APPPUSH1", "APPPUSH2", "APPPUSH3", "APPPUSH4", "APPPUSH5"};
    private static final String[] message = {"订单状态消息", "车辆提醒消息", "异常故障消息", "钱包状态消息", "车蛋状态消息"};
    List<SlideSwitchView> slideSwitchViewList;
    List<Integer> statusList;
    @ViewInject(R.id.MessageSet)
    ListView messageListview;
    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;
    private ViewGroup mCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        initView();
        setNavigation();
    }

    private void initView() {
        messageListview.setBackgroundColor(Color.WHITE);
        statusList = new ArrayList<Integer>();
    }

    private BaseAbsListAdapter getAdapter() {
        return new BaseAbsListAdapter(this, statusList) {
            @Override
            public int getCount() {
                // Fixed at five rows rather than taken from statusList, so fillData must have
                // added all five values before this adapter is set.
                return 5;
            }

            @Override
            public View inflate(final int position, View convertView, ViewGroup parent) {
                // A null value is read as 0; only -1 turns the switch off, so any other value, 0
                // included, shows it on.
                int messageStatus = statusList.get(position) == null ? 0 : statusList.get(position);
                View view = View.inflate(context, R.layout.carnest_person_mine_message_set_ide, null);
                ((TextView) view.findViewById(R.id.messageDetail)).setText(message[position]);
                SlideSwitchView slideSwitchView = (SlideSwitchView) view.findViewById(R.id.slide_switch_view);
                slideSwitchView.setTag(position);
                if (messageStatus == -1) {
                    slideSwitchView.setChecked(false);
                } else {
                    slideSwitchView.setChecked(true);
                }
                // The listener is attached after setChecked on a view that was just inflated, so
                // setting the starting state does not reach this row's listener.
                setSlideSwitchViewClickListener(slideSwitchView, position);
                return view;
            }
        };
    }

    /**
     * Both on and off changes call updatePushSetttings with the row position that was fixed when
     * the row was built.
     */
    private void setSlideSwitchViewClickListener(SlideSwitchView slideSwitchView, final int position) {
        slideSwitchView.setOnChangeListener(new SlideSwitchView.OnSwitchChangedListener() {
            @Override
            public void onSwitchChange(SlideSwitchView switchView, boolean isChecked) {
                updatePushSetttings(isChecked, position);
            }
        });
    }

    private void updatePushSetttings(final boolean isChecked, final int position) {
        // On is sent as 1 and off as -1, the same encoding that inflate reads back from
        // statusList.
        Map<String, Object> pushSettingsParams = ParamsMappingUtils.getPushSettingsParams(GlobalParams.carOwnerSeq, messageCoding[position], isChecked ? 1 : -1);
        new BaseRequestHandler().send(ConstantValues.MESSAGE_SET_PUSH.toString(), HttpRequest.HttpMethod.PUT, pushSettingsParams, new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Reads the row again through findMS, then stores the new value at this
                    // position. A DbException is only printed, and the local row then keeps its
                    // old value.
                    CarnestApplication.mDao.update(findMS().setStatus(isChecked, position));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                Toast.makeText(PersonalMineMessageSet.this, "消息设置失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns the first stored MessageStatus. If a DbException is thrown, the trace is printed and
     * whatever was read so far is returned, which can be null.
     */
    private MessageStatus findMS() {
        MessageStatus status = null;
        try {
            status = CarnestApplication.mDao.findFirst(MessageStatus.class);
            if (status == null) {
                // Reads the row back after saving so the caller gets the stored record, not the
                // unsaved default object.
                CarnestApplication.mDao.save(MessageStatus.getDefaultMessageStatus());
                status = CarnestApplication.mDao.findFirst(MessageStatus.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return status;
    }

    public void fillData(MessageStatus status) {
        // Drop the values of an earlier resume so the list shows the current ones
        statusList.clear();
        statusList.add(status.getAppPush1());
        statusList.add(status.getAppPush2());
        statusList.add(status.getAppPush3());
        statusList.add(status.getAppPush4());
        statusList.add(status.getAppPush5());
        // A new adapter is built on each call, so every row is inflated again with the current
        // values.
        messageListview.setAdapter(getAdapter());
        // Hides the cover that onResume created, so onResume must set mCover before it calls
        // fillData.
        AnimationUtils.hideProgress(mCover);
    }

    private void setNavigation() {
        NavigationController nc = new NavigationController(this, mNavigation);
        nc.setCommonNavigation("消息设置");
    }

    @Override
    protected void onResume() {
        // Created before fillData because fillData hides this cover when it finishes.
        mCover = AnimationUtils.showProgress(this);
        fillData(findMS());
        super.onResume();
    }


}
