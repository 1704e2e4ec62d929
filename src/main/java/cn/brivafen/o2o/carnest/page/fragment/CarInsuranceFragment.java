/*
 * Builds the car-insurance package screen from a JSON file bundled in assets. The file must hold
 * status 1 and a data array. Element 0 supplies the account balance, and element 1's "recommend"
 * list fills the ListView through CarInsuraceAdapter. On a JSONException, the stack trace is
 * printed and the view is returned without that content.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.CarInsuraceAdapter;
import cn.brivafen.o2o.carnest.entity.Insurance;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车险套餐
 */
public class CarInsuranceFragment extends Fragment {

	private ListView listView;
	private View view;
	private TextView title, titleRightTv, accountBalance;
	private RelativeLayout titleLayout;
	private ImageView titleArrow, imgSOS;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.carnest_service_car_insurance, null);
		// initialTitle must run before parsing, because it assigns the accountBalance view that is
		// filled below.
		initialTitle();
		listView = (ListView) view.findViewById(R.id.service_insurance_listView);
		String sContent = ResourceUtils.geFileFromAssets("carInsurance.json");
		try {
			JSONObject result = new JSONObject(sContent);
			Gson gson = new Gson();
			int status = result.getInt("status");
			if (status == 1) {
				String data = result.getString("data");
				// With a raw List type, Gson produces map elements, and it reads untyped JSON
				// numbers as Double. That is why the balance is cast to Double, so a value of 120
				// is shown as "120.0".
				List<Map<String, Object>> listData = gson.fromJson(data, List.class);

				// 主题内容
				Double balance = (Double) listData.get(0).get("accountBalance");
				accountBalance.setText(balance + "");

				// 列表显示
				List<Insurance> obj = gson.fromJson(
						gson.toJson(listData.get(1).get("recommend")),new TypeToken<List<Insurance>>() {}.getType());
				CarInsuraceAdapter adapter = new CarInsuraceAdapter(getActivity(), obj);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return view;
	}

	private void initialTitle() {
		title = (TextView) view.findViewById(R.id.module_title);
		titleRightTv = (TextView) view.findViewById(R.id.common_hide_text);
		titleArrow = (ImageView) view.findViewById(R.id.common_title_arrow);
		accountBalance = (TextView) view.findViewById(R.id.service_insurance_accountBalance);
		// The title's parent must be a RelativeLayout; its background is set to white below.
		titleLayout = (RelativeLayout) title.getParent();
		accountBalance = (TextView) view.findViewById(R.id.service_insurance_accountBalance);
		imgSOS = (ImageView) view.findViewById(R.id.common_title_sos);
		title.setText("车险套餐");
		titleRightTv.setText("车险介绍");
		titleArrow.setBackgroundResource(R.drawable.carnest_left_arrow);
		titleArrow.setVisibility(View.VISIBLE);
		imgSOS.setVisibility(View.GONE);
		titleLayout.setBackgroundResource(R.color.white);
	}
}
