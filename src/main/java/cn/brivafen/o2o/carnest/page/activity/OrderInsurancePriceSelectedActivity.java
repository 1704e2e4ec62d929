/*
 * Lets the user pick a coverage amount for one insurance item and stores the choice on shared
 * application state. The item arrives as the serialized "Serialize" extra; its insurance sequence
 * drives an asynchronous amount query while a progress cover is shown. The reply, a list of maps
 * with an insurAmount key, is kept in list and shown one amount per row. Row clicks move a check
 * mark and record selectedPosition. Confirm writes the amount at that position into the item's
 * price, publishes the item as CarnestApplication.currentInsuranceItem and closes the screen.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.InsuranceTask;
import cn.brivafen.o2o.carnest.entity.InsuranceItem;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;
import java.util.Map;

@ContentView(R.layout.carnest_order_insurance_price_selected)
public class OrderInsurancePriceSelectedActivity extends ProgressBarActivity {

    @ViewInject(R.id.listview)
    ListView mListview;

    /**
     * Holds the check mark view of the last clicked row so that it can be hidden when another row
     * is clicked.
     */
    View preView;

    private ViewGroup mCover;

    /**
     * Defaults to 0, so confirming without clicking any row takes the first amount in the list.
     */
    int selectedPosition;

    private List<Map<String, Object>> list;

    private InsuranceItem insuranceItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // The window fills the screen height and sits against the right edge.
        getWindow().setGravity(Gravity.FILL_VERTICAL | Gravity.RIGHT);
        ViewUtils.inject(this);
        // The cover shown here is hidden in onSuccess or onFailure.
        showProgressBar();
        getInsuranceAmount();
        // The click listener is attached right away; the adapter comes later from the request
        // callback, and clicks can only happen once rows exist.
        setOnItemClickListener();
    }

    private void showProgressBar() {
        mCover = AnimationUtils.showProgress(OrderInsurancePriceSelectedActivity.this);
    }

    private void setOnItemClickListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one check mark is visible at a time: the previous one is hidden before the
                // clicked row's mark is shown.
                if (null != preView) {
                    preView.setVisibility(View.INVISIBLE);
                }
                View v = view.findViewById(R.id.check_state);
                v.setVisibility(View.VISIBLE);
                preView = v;
                selectedPosition = position;
            }
        });
    }

    private void setAdapter(List list) {
        mListview.setAdapter(new BaseAbsListAdapter(OrderInsurancePriceSelectedActivity.this, list) {
            @Override
            public View inflate(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(context, R.layout.carnest_order_insurance_price_selected_item, null);
                TextView mPrice = (TextView) view.findViewById(R.id.price);
                // Each row shows the insurAmount value as text; a missing key shows as "null".
                mPrice.setText(((Map) this.list.get(position)).get("insurAmount") + "");
                return view;
            }
        });
    }

    private void getInsuranceAmount() {
        // Without the extra, no request is sent and list stays null, which makes confirm just
        // close the screen.
        if (getIntent() != null && getIntent().getSerializableExtra("Serialize") != null) {
            insuranceItem = (InsuranceItem)getIntent().getSerializableExtra("Serialize");
            new InsuranceTask().getInsuranceAmount(insuranceItem.getInsurance().getInsuranceSeq(), new BaseStringRequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseResponseHandler basehandler = new BaseResponseHandler();
                    // The parsed list is stored in the field as well as bound, because confirm
                    // reads the chosen amount from it by position.
                    list = basehandler.parseList(result, new TypeToken<List<Map<String, Object>>>() {
                    });
                    setAdapter(list);
                    // The list height is computed from its rows, so it must follow setAdapter.
                    ListUtils.setListViewHeightBasedOnChildren(mListview);
                    AnimationUtils.hideProgress(mCover);
                }

                @Override
                public void onFailure(String failureMsg) {
                    AnimationUtils.hideProgress(mCover);
                }
            });
        }

    }
    
    @OnClick(R.id.btn_confirm)
    public void confirm(View view) {
    	// Without an item or amounts, the screen closes and the shared current item is left
    	// unchanged.
    	if (null == insuranceItem || null == list) {
    	    finish();
    	    return;
    	}
    	// The chosen amount is stored as a string; for example, if the user clicked the second
    	// row, the item's price becomes that row's insurAmount text.
    	insuranceItem.setPrice(list.get(selectedPosition).get("insurAmount").toString());
    	CarnestApplication.currentInsuranceItem=insuranceItem;
        finish();
    }
}
