/*
 * Shows the result of a one-tap car check. The check result arrives as JSON text in the
 * "Serialize" intent extra and is used to show the score, pick a tip sentence and cache the score
 * in global state and preferences. The "checkedItems" array is split into faulty and normal
 * entries and fed into one list: faulty rows come first, with a warning style. Tapping a faulty
 * row opens LovecarKeyTestResultDetailAcitvity with that row's map. Normal rows show "正常" and do
 * nothing on tap.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PreferencesUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键体检结果
 */
@ContentView(R.layout.carnest_carlove_keycheck_message)
public class LovecarKeyTestResultActivity extends Activity {


    @ViewInject(R.id.carnest_carlove_keycheck_listview)
    ListView mListview;
    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;
    @ViewInject(R.id.tv_score)
    TextView mScore;
    @ViewInject(R.id.tips)
    TextView mTips;


    private BaseAbsListAdapter adapter;
    /**
     * Backing list for the adapter and the click listener, so positions in both refer to the same
     * map. Faulty maps come first, followed by normal maps that carry a "normalName" key.
     */
    List<Map<String, String>> errorList = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> errorItems;
    /**
     * Check item names from R.array.CarCheckArray, matched by position to entries in
     * "checkedItems".
     */
    private String[] checkItems;
    private List<Map<String, String>> normalItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before ViewUtils.inject applies the @ContentView layout,
        // because Android only accepts window features before content is set. The adapter is built
        // before fillData, since fillData calls adapter.notifyDataSetChanged.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        setNavigation();
        setAdapter();
        fillData();
        setOnItemClickListener();
    }


    private void setNavigation() {
        NavigationController controller = new NavigationController(LovecarKeyTestResultActivity.this, mNavigation);
        controller.setCommonNavigation("一键检测");
    }


    private void setAdapter() {
        adapter = new BaseAbsListAdapter(LovecarKeyTestResultActivity.this, errorList) {

            @Override
            public View inflate(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call, and convertView is not reused.
                View inflate = View.inflate(context, R.layout.carnest_carlove_keycheck_message_item, null);
                ((TextView) inflate.findViewById(R.id.carnest_carlove_keycheck_message_txt)).setText(getErrorName(position));
                // A map without "normalName" is a faulty item: its status text turns yellow and
                // its marker uses the solid circle drawable. Any other map is shown as normal.
                if ((((Map) list.get(position)).get("normalName")) == null) {
                    ((TextView) inflate.findViewById(R.id.carnest_carlove_keycheck_message_exception)).setTextColor(ResourceUtils.getColor(R.color.insrance_blance_yellow));
                    inflate.findViewById(R.id.carnest_carlove_keycheck_soild).setBackground(ResourceUtils.getDrawable(R.drawable.carnest_common_soild_circle));
                } else {
                    ((TextView) inflate.findViewById(R.id.carnest_carlove_keycheck_message_exception)).setText("正常");
                    // The arrow is hidden on normal rows because the click listener only opens
                    // details for faulty rows.
                    inflate.findViewById(R.id.carnest_carlove_keycheck_arrow).setVisibility(View.INVISIBLE);
                }
                return inflate;
            }

            // Uses the value of the map's first entry as the row label. For a normal item the only
            // entry is "normalName", so the label is the check item name. Every map in errorList
            // holds at least one entry, so next() always has an element.
            private String getErrorName(int position) {
                Set<Map.Entry<String, String>> set = errorList.get(position).entrySet();
                Iterator<Map.Entry<String, String>> iterator = set.iterator();
                return iterator.next().getValue();

            }
        };
        mListview.setAdapter(adapter);
    }

    /**
     * 填充数据
     */
    private void fillData() {
        checkItems = ResourceUtils.getStringArray(R.array.CarCheckArray);
        // The extra is expected to be a JSON string with "score", "level" and "checkedItems".
        String result = (String) getIntent().getSerializableExtra("Serialize");
        try {
            JSONObject response = new JSONObject(result);
            //分数
            String score = response.get("score").toString();
            //故障等级
            String level = response.getString("level");
            mScore.setText(score + "");
            //存储分数
            try {
                // A DbException from saving the score is only logged, so the tip and the list are
                // still filled in.
                saveScore(response);
            } catch (DbException e) {
                e.printStackTrace();
            }
            setTips(score, level);
            //故障项
            BaseResponseHandler handler = new BaseResponseHandler();
            errorItems = BaseResponseHandler.parseList(response.get("checkedItems").toString(), new TypeToken<List<Map<String, String>>>() {
            });
            normalItems = new ArrayList<>();
            // Entry i of "checkedItems" is matched to checkItems[i], so the server array must
            // follow the same order as CarCheckArray. An empty map means no fault, and it gets
            // that name as "normalName".
            for (int i = 0; i < errorItems.size(); i++) {
                if ((errorItems.get(i).size()) > 0) {
                    //有故障
                    errorList.add(errorItems.get(i));
                } else {
                    //没故障
                    errorItems.get(i).put("normalName", checkItems[i]);
                    normalItems.add(errorItems.get(i));
                }
            }
            // Normal items are appended only after every faulty item has been added, which keeps
            // faults at the top of the list.
            errorList.addAll(normalItems);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setTips(String score, String level) {
        // Score 100 means good condition. Scores 91 to 99 mean a minor problem. A score of 90 or
        // below with level "A" means a serious fault. Everything else falls back to the
        // minor-problem text: for example, score 85 with level "B" reaches the else branch.
        if (Integer.parseInt(score) == 100) {
            mTips.setText("您的爱车车况很好，请继续保持");
        } else if (Integer.parseInt(score) > 90 && Integer.parseInt(score) < 100) {
            mTips.setText("您的爱车有小问题，请尽快到维保商家处检查");
        } else if (Integer.parseInt(score) <= 90 && level.equals("A")) {
            mTips.setText("您的爱车有严重故障，请立即联系维保商家");
        } else {
            mTips.setText("您的爱车有小问题，请尽快到维保商家处检查");
        }

        //保存体检提醒语句
        PreferencesUtils.putString(CarnestApplication.mContext, "test_score" + CarnestApplication.currentUser.getOwnerTel(), mTips.getText().toString());
        //保存体检分数
        PreferencesUtils.putInt(CarnestApplication.mContext, "car_score" + CarnestApplication.currentUser.getOwnerTel(), Integer.parseInt(score));
    }

    /**
     * 保存分数
     *
     * @throws JSONException
     * @throws DbException
     */
    private void saveScore(JSONObject response) throws JSONException, DbException {
        // An empty score string is stored as 0. Otherwise the text is parsed as an integer and
        // written to GlobalParams.score, the current user and the "last_score" preference.
        GlobalParams.score = StringUtils.isEmpty(response.getString("score")) ? 0 : Integer.valueOf(response.getString("score"));
        //保存到缓存
        CarnestApplication.currentUser.setScore(GlobalParams.score);
        PreferencesUtils.putInt(CarnestApplication.mContext, "last_score", GlobalParams.score);

    }


    /**
     * 设置列表Item点击监听
     */
    private void setOnItemClickListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only faulty rows navigate. The whole map for the row is passed as the
                // Serializable extra.
                if ((errorList.get(position).get("normalName")) == null) {
                    ActivityUtil.startActivityWithSerialize(LovecarKeyTestResultDetailAcitvity.class, LovecarKeyTestResultActivity.this, (Serializable) errorList.get(position));
                }
            }
        });
    }

}
