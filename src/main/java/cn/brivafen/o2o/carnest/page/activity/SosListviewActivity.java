/*
 * Lists emergency service providers near the user. onCreate sets the layout before injection,
 * sends a POST request with the current location, then shows an empty list and the title bar. When
 * the reply arrives, its dataList array is parsed with Gson into Service objects and a new adapter
 * replaces the empty one. A reply without dataList shows a toast, and a failed request leaves the
 * list empty.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.SosListviewAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.Service;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 紧急情况--------列表页面
 * 
 */
public class SosListviewActivity extends Activity {
	
	@ViewInject(R.id.sos_listview)
	ListView listview;

	@ViewInject(R.id.module_title_layout)
	RelativeLayout layout;
	
	NavigationController navigation;
	
	List<Service> list = new ArrayList<Service>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView must come before ViewUtils.inject, which looks up the @ViewInject views
		// in the current layout.
		setContentView(R.layout.carnest_sos_company_listview);
		
		ViewUtils.inject(this);
		
		//抓取服务器数据
		fetchData();
		
		// Sets an adapter over the still-empty list; onSuccess later installs a new adapter on the
		// parsed list rather than updating this one.
		initView();
		
		// 设置标题栏
		setTitle();
	}
	
	/**
	 * 加载视图
	 */
	private void initView() {
	    
	    SosListviewAdapter adapter = new SosListviewAdapter(SosListviewActivity.this, list);
	    listview.setAdapter(adapter);
		// Looks up the same id the @ViewInject field already holds, so layout stays the title view
		// that setTitle uses.
		layout = (RelativeLayout) findViewById(R.id.module_title_layout);	
	}
	
	/**
	 * 设置标题栏
	 */
	private void setTitle() {
		navigation = new NavigationController(this,layout,R.id.backarea);
		navigation.setCommonNavigation("拖车救援");
		navigation.back();
	}
	
	/**
	 * 抓取服务端数据
	 */
    private void fetchData() {
        //接口
        String url = "http://192.168.1.98:8082/brivafen-o2o-carapp-dev/carapp/BrivafenService/findSOSGPS";
        //参数
        AMapLocation here = CarnestApplication.location;
        // Passes 1, 10, latitude, longitude, 2 and "money" to ParamsMappingUtils; when
        // CarnestApplication.location has no fix, fixed fallback coordinates are sent instead.
        Map<String,Object> map = ParamsMappingUtils.getfindSOSGPS(1,10,here != null ? here.getLatitude() : 0.1254,here != null ? here.getLongitude() : 0.2456,2,"money");
        final Gson gson = new Gson();
        new BaseRequestHandler().send(url, HttpRequest.HttpMethod.POST, map, new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        // Only the dataList field of the response object is used; if it is absent,
                        // getString throws JSONException and the toast below is shown.
                        String dataList = new JSONObject(result).getString("dataList");
                        // list is reassigned rather than filled, so the adapter made in initView
                        // still holds the old empty list; a fresh adapter is set on the next line
                        // for that reason.
                        list  = gson.fromJson(dataList, new TypeToken<ArrayList<Service>>(){}.getType());
                        SosListviewAdapter adapter = new SosListviewAdapter(SosListviewActivity.this, list);
                        listview.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SosListviewActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            // Failures are ignored, leaving the empty list on screen.
            @Override
            public void onFailure(String failureMsg) {
            }
        });
    }
}
