/*
 * Shows the insurance sellers available to the current car owner and moves on to the order detail
 * screen. onCreate injects the views, sets the title bar and starts one asynchronous InsuranceTask
 * request. Its success callback parses the reply into a list of maps, drops the last entry and
 * binds the rest to the ListView through an anonymous BaseAbsListAdapter. The confirm button opens
 * OrderInsuranceDetailActivity without passing any choice from this list.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.InsuranceTask;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.NavigationController;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;
import java.util.Map;

@ContentView(R.layout.carnest_order_insure_choose_category)
public class OrderInsuranceChooseCategory extends Activity {

    @ViewInject(R.id.listview)
    private ListView mListview;

    /**
     * mNavigation and layout are injected from the same view id, so both refer to the one title
     * bar view; only mNavigation is handed to NavigationController.
     */
    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;

    @ViewInject(R.id.module_title_layout)
    RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before ViewUtils.inject sets the content view from
        // @ContentView, because Android rejects feature requests once content is set.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        setNavigation();
        getAvailableSeller();
    }

    private void getAvailableSeller() {
        // The seller query uses the owner sequence from GlobalParams plus fixed numeric arguments;
        // the reply arrives later in the callback, so the list starts empty.
        new InsuranceTask().getAvailableSeller(GlobalParams.carOwnerSeq, 200000, 1, 10, new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                BaseResponseHandler handler = new BaseResponseHandler();
                List<Map<String,Object>> sellers=handler.parseList(result, new TypeToken<List<Map<String,Object>>>(){});
                // A null parse result leaves the ListView with no adapter at all.
                if(sellers!=null){
                    if(!sellers.isEmpty()){
                        // The final parsed entry is removed before display; a reply with 3 sellers
                        // shows 2 rows, and an empty list is bound as is.
                        sellers.remove(sellers.size()-1);
                    }
                    setAdapter(sellers);
                }
            }

            private void setAdapter(final List<Map<String,Object>> sellers) {
                mListview.setAdapter(new BaseAbsListAdapter(OrderInsuranceChooseCategory.this,sellers) {
                    @Override
                    public View inflate(int position, View convertView, ViewGroup parent) {
                        // A new row is inflated on every call and convertView is ignored, so each
                        // scroll rebuilds the row.
                        View view=View.inflate(context,R.layout.carnest_order_insure_choose_category_ide,null);
                        // Each row reads the keys insurAmount, brivafenAmount and sellerName; a
                        // missing key is concatenated as the text "null" after the currency sign.
                        Map<String,Object> item= (Map<String, Object>) list.get(position);
                        ((TextView)view.findViewById(R.id.insurAmount)).setText("¥"+item.get("insurAmount"));
                        ((TextView)view.findViewById(R.id.brivafenAmount)).setText("¥" + item.get("brivafenAmount"));
                        ((TextView)view.findViewById(R.id.sellerName)).setText(item.get("sellerName")+"");
                        return view;
                    }
                });
            }

            @Override
            public void onFailure(String failureMsg) {

            }
        });
    }

    private void setNavigation() {
        NavigationController navigationController = new NavigationController(OrderInsuranceChooseCategory.this, mNavigation);
        navigationController.setCommonNavigation("选择保险公司");
    }

    @OnClick(R.id.btn_confirm)
    public void confirm(View view) {
    	 ActivityUtil.start(this, OrderInsuranceDetailActivity.class);
    }
}
