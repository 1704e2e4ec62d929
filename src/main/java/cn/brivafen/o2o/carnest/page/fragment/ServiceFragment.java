/*
 * Shows a grid of four service entries and opens an activity for the tapped cell. Each entry pairs
 * an icon from wash_options with the label at the same index in wash_options_text. Tapping the
 * violation entry first builds a parameter map from the current car in GlobalParams. If the car
 * id, VIN or engine number is empty, the user goes to a form for the missing details; otherwise
 * straight to the violation screen. The grid adapter and click handler are set up once in
 * onCreateView.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.entity.Service;
import cn.brivafen.o2o.carnest.page.activity.ProductShopActivity;
import cn.brivafen.o2o.carnest.page.activity.ServicePhoneParkRecharge;
import cn.brivafen.o2o.carnest.page.activity.ServiceQQRecharge;
import cn.brivafen.o2o.carnest.page.activity.ServiceViolationActivity;
import cn.brivafen.o2o.carnest.page.activity.ServiceViolationSupplementCarInformationActivity;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.ObjectUtils;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceFragment extends Fragment {
    /**
     * Icons in grid order; each index must line up with wash_options_text and with the positions
     * jumpNextPage checks.
     */
    private static int[] wash_options = new int[] { R.drawable.carnest_violation,
            R.drawable.carnest_buy_brivafen,
            R.drawable.carnest_phone_recharge,
            R.drawable.carnest_qq_recharge
    };
    private static final String[] wash_options_text = new String[] { "违章代办", "车蛋购买","手机充值", "Q币充值" };
    /**
     * Labels the adapter reads by position; fillData points it at wash_options_text.
     */
    private String[] currentOptionsText;
    private String serviceName;
    private GridView mGrid;
    private List<Service> services;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.carnest_service_options, container, false);
        mGrid = (GridView) view.findViewById(R.id.grid);
        fillData();
        setOnItemClickListener();
        return view;
    }

    private void setOnItemClickListener(){
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpNextPage(position);
            }
            // Positions follow grid order: 0 is the violation service, 1 the product shop, 2 phone
            // recharge with type 1, and 3 QQ recharge. The car map is built on every tap,
            // whichever cell was hit.
            private void jumpNextPage(int position) {
                Map<String, Object> map = getCarMessage();
                if (position == 3) {
                    ActivityUtil.start(getActivity(), ServiceQQRecharge.class);
                }else if(position == 4){
                    Intent intent = new Intent();
                    intent.putExtra("type", 0);
                    ActivityUtil.startActivityByIntent(getActivity(), ServicePhoneParkRecharge.class,intent);
                }
                else if(position == 2){
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    ActivityUtil.startActivityByIntent(getActivity(), ServicePhoneParkRecharge.class,intent);
                }else if(position == 0) {
                    // Any one of the three car fields being empty is enough to route to the
                    // supplement page.
                    if(mapValueIsEmpty(map,"carId") || mapValueIsEmpty(map,"carVin") || mapValueIsEmpty(map,"carEngine"))
                        ActivityUtil.start(getActivity(), ServiceViolationSupplementCarInformationActivity.class);
                    else
                        ActivityUtil.start(getActivity(), ServiceViolationActivity.class);
                }else if(position == 1)
                    ActivityUtil.start(getActivity(), ProductShopActivity.class);
            }
        });
    }

    /**
     * A key absent from the map yields null from get, which goes through
     * ObjectUtils.nullStrToEmpty before the StringUtils emptiness check.
     */
    protected boolean mapValueIsEmpty(Map<String, Object> map,String key) {
    	return StringUtils.isEmpty(ObjectUtils.nullStrToEmpty(map.get(key)));
	}

    protected Map<String, Object> getCarMessage(){
        // Reads GlobalParams.mCarDetail directly, so a current car detail must be set before any
        // grid tap.
        Map<String,Object> map = ParamsMappingUtils.addViolationCarId(GlobalParams.carOwnerSeq, 1, GlobalParams.mCarDetail.getCarId(), GlobalParams.mCarDetail.getCarVin(), GlobalParams.mCarDetail.getCarEngine(), 1);
    	return map;
	}

    private List<Integer> fillData() {
        List<Integer> list = new ArrayList<Integer>();
        // The list only supplies the adapter's item data; the cells take their image and text from
        // the static arrays by position.
        for (int i = 0; i < wash_options.length; i++) {
            list.add(wash_options[i]);
        }
        currentOptionsText = wash_options_text;
        mGrid.setAdapter(new BaseAbsListAdapter(getActivity(), list) {
            @Override
            public View inflate(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(context,
                        R.layout.carnest_common_options_ide, null);
                ImageView image = (ImageView) view.findViewById(R.id.option);
                image.setImageResource(wash_options[position]);
                TextView text = (TextView) view.findViewById(R.id.option_text);
                text.setText("" + currentOptionsText[position]);
                return view;
            }
        });
        return list;
    }
}
