/*
 * Shows fault details for one faulty check item. The item's map arrives in the "Serialize" intent
 * extra. Its keys are joined with commas and appended to the CAR_CHECK_DETAIL URL for a GET
 * request, and the value of its first entry becomes the system title. The response is parsed into
 * a list of maps and rendered with fault code, system name, detail text and advice. A progress
 * overlay covers the screen until the request succeeds or fails.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * check result detail
 */
@ContentView(R.layout.carnest_lovecar_keytest_result_activity)
public class LovecarKeyTestResultDetailAcitvity extends ProgressBarActivity {
    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;
    @ViewInject(R.id.listview)
    ListView mListView;

    @ViewInject(R.id.systemTitleName)
    TextView mSystemTitleName;
    private BaseAbsListAdapter mAdapter;
    private ViewGroup mCover;
    /**
     * Rows from the latest detail response, with each element being a Map<String, String>. Both
     * the adapter and the request callback read and write this list.
     */
    private List DataList = new ArrayList();
    /**
     * Comma-joined keys of the incoming fault map, used as the last path segment of the detail
     * URL.
     */
    private String paramsSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        setNavigation();
        // resumeData must run before requestDetail, because the request URL uses paramsSet.
        // setAdapter must also come first, because the success callback calls mAdapter.
        resumeData();
        setAdapter();
        requestDetail();


    }

    private void setNavigation() {
        NavigationController controller = new NavigationController(LovecarKeyTestResultDetailAcitvity.this, mNavigation);
        controller.setCommonNavigation("故障详情");
    }

    private void resumeData() {
        // The map must hold at least one entry, because iterator.next() below and the
        // trailing-comma removal in getParamsSet both need one.
        Map<String, String> errorMap = (Map<String, String>) getIntent().getSerializableExtra("Serialize");
        Set<String> keySet = errorMap.keySet();
        paramsSet = getParamsSet(keySet);
        Set<Map.Entry<String, String>> set = errorMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        Map.Entry<String, String> next = iterator.next();
        mSystemTitleName.setText(next.getValue() + "");

    }

    private String getParamsSet(Set<String> keySet) {
        // Keys are joined in iteration order: for keys "P0101" and "P0300", the result is
        // "P0101,P0300".
        StringBuffer sb = new StringBuffer();
        for (String key : keySet) {
            sb.append(key).append(",");
        }
        // Drops the comma appended after the last key.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private void setAdapter() {
        mAdapter = new BaseAbsListAdapter(LovecarKeyTestResultDetailAcitvity.this, DataList) {
            @Override
            public View inflate(int position, View convertView, ViewGroup parent) {
                Map<String, String> item = (Map<String, String>) DataList.get(position);
                View row = View.inflate(context, R.layout.carnest_lovecar_keytest_result_item, null);
                if (item != null) {
                    ((TextView) row.findViewById(R.id.errorCode)).setText("" + item.get("faultCode"));
                    ((TextView) row.findViewById(R.id.error_type_name)).setText("" + item.get("systemName"));
                    TextView description = (TextView) row.findViewById(R.id.description);
                    // The first three characters, "详情：", are colored yellow by the span set below.
                    // The detail text itself goes into a separate TextView.
                    SpannableStringBuilder details = new SpannableStringBuilder("详情：");
                    ((TextView) row.findViewById(R.id.description_text)).setText("" + item.get("faultDetail"));
                    details.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.yellow_tv)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    description.setText(details);
                    ((TextView) row.findViewById(R.id.tips)).setText("" + item.get("advice"));
                }
                return row;
            }
        };
        mListView.setAdapter(mAdapter);
    }

    private void requestDetail() {
        // The returned overlay is kept in mCover so both callbacks can remove it.
        mCover = AnimationUtils.showProgress(this);
        BaseRequestHandler handler = new BaseRequestHandler();
        // For paramsSet "P0101,P0300", the request path is CAR_CHECK_DETAIL + "/P0101,P0300".
        handler.send(ConstantValues.CAR_CHECK_DETAIL.toString() + "/" + paramsSet, HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResponseHandler handler = new BaseResponseHandler();
                List<Map<String, String>> errorItems = BaseResponseHandler.parseList(response, new TypeToken<List<Map<String, String>>>() {
                });
                DataList.clear();
                // The adapter is only notified when the parsed list has items.
                if (!ListUtils.isEmpty(errorItems)) {
                    DataList.addAll(errorItems);
                    mAdapter.notifyDataSetChanged();
                }
                AnimationUtils.hideProgress(mCover);
            }

            @Override
            public void onFailure(String failureMsg) {
                // On failure, the overlay is removed and the list stays empty.
                AnimationUtils.hideProgress(mCover);
            }
        });
    }


}
