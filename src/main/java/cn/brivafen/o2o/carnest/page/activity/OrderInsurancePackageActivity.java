/*
 * Lists the recommended insurance packages for the car owner and routes a chosen package to the
 * next step of the order. onCreate starts two independent asynchronous requests: one loads the car
 * details into GlobalParams.mCarDetail, and the other loads the balance, the expiry date and the
 * package list. The adapter and the click listener share packageList, which the package callback
 * clears and refills in place before notifying the adapter. On a click, the stored car details
 * decide the next screen: with no car price the user first goes to OrderInsurancePerfactActivity,
 * otherwise straight to OrderChooseInsuranceTypeActivity. In both cases an Insurance carrying only
 * the package sequence is passed as a serialized extra.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.engine.http.task.InsuranceTask;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.entity.Insurance;
import cn.brivafen.o2o.carnest.entity.InsurePackage;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.carnest_insure_package)
public class OrderInsurancePackageActivity extends ProgressBarActivity {

    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;

    @ViewInject(R.id.insure_pakeage_listview)
    ListView listview;

    @ViewInject(R.id.textView8)
    TextView mPackageSize;

    @ViewInject(R.id.insure_to_use_money)
    TextView mBalance;

    @ViewInject(R.id.expireDate)
    TextView mExpireDate;

    /**
     * The adapter keeps a reference to this same list object, so it must be changed in place,
     * never replaced, or the adapter would stop seeing updates.
     */
    List<InsurePackage> packageList = new ArrayList<InsurePackage>();
    
    private BaseAbsListAdapter adapter;

    private ViewGroup mCover;
    
    /**
     * Set from GlobalParams.mCarDetail each time an item is clicked rather than at load time, so a
     * click picks up a car detail that arrived late.
     */
    private CarDetail carDetail;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        queryCarSettings();
        setNavigation();
        // setAdapter must run before getInsurancePackages, because that request's success callback
        // calls adapter.notifyDataSetChanged and would fail on a null adapter.
        setAdapter();
        getInsurancePackages();

    }

    private void queryCarSettings() {
    	// The car query URL is the QUERY_CARNUM base path followed by "/" and the owner sequence,
    	// sent as GET.
    	new BaseRequestHandler().send(ConstantValues.QUERY_CARNUM.toString() + "/"
    			+ GlobalParams.carOwnerSeq, HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
    		@Override
    		public void onSuccess(String result) {
    			// A null or unparsable result leaves GlobalParams.mCarDetail unchanged, and so does a
    			// failure.
    			if (result != null) {
    				BaseResponseHandler basehandler = new BaseResponseHandler();
    				CarDetail carDetail = basehandler.parseObject(result, CarDetail.class);
    				if (carDetail != null) GlobalParams.mCarDetail = carDetail;
    			}
    		}
    		@Override
    		public void onFailure(String failureMsg) {
    		}
    	});
	}

	private void getInsurancePackages() {
        // The progress cover is kept in mCover so that the success, the JSON error and the failure
        // paths can each hide it.
        mCover = AnimationUtils.showProgress(OrderInsurancePackageActivity.this);
    	new InsuranceTask().getInsurancePackages(GlobalParams.carOwnerSeq,new BaseStringRequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				try {
                    // The reply is a JSON object with balance, expireDate and recommend keys;
                    // getString throws JSONException if balance or expireDate is missing, which
                    // skips the list update but still hides the cover.
                    JSONObject jSon = new JSONObject(result);
                    mBalance.setText(jSon.getString("balance") + "");
                    mExpireDate.setText(jSon.getString("expireDate") + "");
                    BaseResponseHandler basehandler = new BaseResponseHandler();
                    // The recommend value is serialized back to a string so it can be parsed into
                    // InsurePackage objects by the shared Gson-based handler.
                    List<InsurePackage> list = basehandler.parseList(jSon.get("recommend").toString(), new TypeToken<List<InsurePackage>>() {
                    });
                    // A null package list leaves the count label and the previous rows unchanged;
                    // otherwise, for example, 4 packages make the label start with "4".
                    if (list != null) {
                        mPackageSize.setText(list.size() + "种车险套餐:");
                        packageList.clear();
                        packageList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    AnimationUtils.hideProgress(mCover);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AnimationUtils.hideProgress(mCover);
                }
			}
			@Override
			public void onFailure(String failureMsg) {
                AnimationUtils.hideProgress(mCover);
			}
    	});
	}

	private void setNavigation() {
        NavigationController navigationController = new NavigationController(OrderInsurancePackageActivity.this, mNavigation);
        navigationController.setCommonNavigation("险种套餐");
    }

    private void setAdapter() {
    	adapter = new BaseAbsListAdapter(OrderInsurancePackageActivity.this, packageList) {
            @Override
            public View inflate(int position, View convertView, ViewGroup parent) {
                // Rows are inflated fresh on each call; the package description fills both the
                // characteristics line and the content line after its prefix.
                View view = View.inflate(context, R.layout.carnest_insure_package_listview_item, null);
                InsurePackage InsurePackage = (InsurePackage) list.get(position);
                TextView mTitle = (TextView) view.findViewById(R.id.recommended_insure);
                TextView properties = (TextView) view.findViewById(R.id.package_characteristics);
                TextView mContent = (TextView) view.findViewById(R.id.content);
                mTitle.setText(InsurePackage.getInsurancePackName());
                properties.setText(InsurePackage.getInsurancePackDesc());
                mContent.setText("套餐初始内容:  " + InsurePackage.getInsurancePackDesc());
                return view;
            }
        };
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	// Only the package sequence is copied into the new Insurance; the next screens
            	// receive it under the extra that ActivityUtil.startActivityWithSerialize writes.
            	Insurance i = new Insurance();
            	i.setInsurancePackSeq(packageList.get(position).getInsurancePackSeq());
            	// car details are loaded by queryCarSettings()
            	carDetail = GlobalParams.mCarDetail;
            	// A click made before the car query returns sees either a null detail or one
            	// stored earlier in GlobalParams, so the route depends on how fast that request
            	// finishes.
            	if(carDetail==null||carDetail.getCarPrice()==null){
                    ActivityUtil.startActivityWithSerialize(OrderInsurancePerfactActivity.class, OrderInsurancePackageActivity.this, i);
            	}else{
                    ActivityUtil.startActivityWithSerialize(OrderChooseInsuranceTypeActivity.class, OrderInsurancePackageActivity.this, i);
            	}
            }
        });
    }

}
