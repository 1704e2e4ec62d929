/*
 * Shows the state of one rescue order: a list of notices, the service's name, price and phone,
 * plus buttons to call the provider or leave. onCreate sets the layout, injects views and
 * handlers, then fetches the order with a GET request. The reply is parsed with Gson into a
 * Service whose fields fill the text views and whose notice list feeds the list adapter. service
 * stays null until that reply is parsed, and the call handler does nothing before then.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.SosStateListviewAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.Service;
import cn.brivafen.o2o.carnest.entity.SosDetail;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 紧急情况---------选择之后回到的页面
 *
 */
public class SosStateActivity extends Activity {

    @ViewInject(R.id.sos_state_listview)
    private ListView stateListview;

    @ViewInject(R.id.sos_detail_chineseName)
    private TextView stateDetail;

    @ViewInject(R.id.sos_service_name)
    private TextView serviceName;

    @ViewInject(R.id.sos_service_price)
    private TextView servicePrice;

    @ViewInject(R.id.sos_service_tel)
    private TextView serviceTel;

    @ViewInject(R.id.cancel_insure_button)
    private Button cancel;

    @ViewInject(R.id.module_title_layout)
    private ViewGroup mNavigation;

    /**
     * Replaced by the service's notice list when the reply is parsed.
     */
    private List<SosDetail> sosList = new ArrayList<SosDetail>();
    /**
     * Null until fetchData's reply is parsed; callPhone checks it for that reason.
     */
    private Service service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView must precede ViewUtils.inject so the injected views and click handlers
        // are found in this layout.
        setContentView(R.layout.carnest_sos_state);
        ViewUtils.inject(this);

        fetchData();

        setTitle();

    }

    private void setTitle() {
        new NavigationController(this, mNavigation).setCommonNavigation("救援状态");
    }

    /***
     * 打电话
     * @param view
     */
    @OnClick(R.id.sos_service_tel)
    public void callPhone(View view) {
        // Returns quietly when the order has not loaded yet, since a tap can come before the
        // reply.
        if (service == null) {
            return;
        }
        // String.valueOf turns the telephone field into text, so a null value becomes the text
        // "null" before the isPhone check.
        String phoneNo = String.valueOf(service.getBrivafenTel());
        if (PhoneUtils.isPhone(phoneNo)) {
            PhoneUtils.callPhone(this, phoneNo);
        } else {
            Toast.makeText(CarnestApplication.mContext, "号码不正确!", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 查看商家详情
     * @param view
     */
    @OnClick(R.id.sos_service_name)
    public void seeServiceDetail(View view) {
        // Only shows a toast; no detail screen is opened.
        Toast.makeText(CarnestApplication.mContext, "查看商家详情", Toast.LENGTH_SHORT).show();
    }

    private void setDate() {
    }

    /***
     * 取消服务
     * @param view
     */
    @OnClick(R.id.cancel_insure_button)
    protected void cancel(View view) {
        // Closes the screen only; no request is sent from here.
        finish();
    }

    private void fetchData() {
        //接口
        String url = "http://192.168.1.98:8082/brivafen-o2o-carapp-dev/carapp/ServiceOrder/findSOS/1";
        final Gson gson = new Gson();

        new BaseRequestHandler().send(url, HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    fillData(gson, result);
                }
            }

            private void fillData(final Gson gson, String result) {
                // The whole response body is parsed as one Service; its notice list drives the
                // list view.
                service = gson.fromJson(result, Service.class);
                sosList = service.getNoticeInfoMap();
                stateListview.setAdapter(new SosStateListviewAdapter(SosStateActivity.this, sosList));
                // Concatenating with "" converts each field to text whatever its type before it
                // reaches setText.
                stateDetail.setText("" + service.getChineseName());
                servicePrice.setText("" + service.getServiceBrivafenPrice());
                serviceTel.setText("" + service.getBrivafenTel());
                serviceName.setText("" + service.getBrivafenServiceName());
            }

            @Override
            public void onFailure(String failureMsg) {
                // Failure is only logged; the views stay empty and service stays null.
                LogUtils.i("fail");
            }
        });
    }

}
