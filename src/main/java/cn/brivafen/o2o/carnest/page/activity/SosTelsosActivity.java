/*
 * Shows the telephone rescue screen: two vertical lists and one horizontal list of fixed row
 * layouts, each backed by a list of empty strings that the adapters never read. Only the list
 * sizes matter, giving three, three and four rows. Both vertical lists are sized to their content
 * after their adapters are set, and a row tap in any of the three lists starts the same phone call
 * regardless of position.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.page.view.HorizontalListView;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/***
 * 紧急情况----电话救援
 * 
 */
@ContentView(R.layout.carnest_sos_telsos)
public class SosTelsosActivity extends Activity {

	@ViewInject(R.id.common_sos_list)
	HorizontalListView commonList;

	@ViewInject(R.id.telsos_listView1)
	ListView listview1;

	@ViewInject(R.id.telsos_listView2)
	ListView listview2;

	@ViewInject(R.id.module_title_layout)
	RelativeLayout layout;

	NavigationController navigation;

	List list1 = new ArrayList();
	List list2 = new ArrayList();
	List list3 = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before ViewUtils.inject sets the @ContentView
		// layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);

		// The lists are filled first because the height calculation in adapter() uses the
		// adapters' row counts.
		setDate();

		// 适配器
		adapter();

		setTitleBar();

	}

	private void setTitleBar() {
		navigation = new NavigationController(this, layout, R.id.backarea);
		navigation.setCommonNavigation("电话救援");
		navigation.back();
	}

	/**
	 * 适配器
	 */
	private void adapter() {

		// 好评人数的适配
		listview1.setAdapter(new BaseAbsListAdapter(this, list1) {
			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				// Each row is a fresh inflation of a static layout; the item at position is not
				// used.
				return View.inflate(context,
						R.layout.carnest_sos_telsos_ide_two, null);
			}
		});

		// 服务项目的适配
		listview2.setAdapter(new BaseAbsListAdapter(this, list2) {
			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				return View.inflate(context,
						R.layout.carnest_sos_telsos_die_three, null);
			}
		});

		// 常用服务项目的适配
		commonList.setAdapter(new BaseAbsListAdapter(this, list3) {
			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				return View.inflate(context,
						R.layout.carnest_sos_telsos_ide_circle, null);
			}
		});

		// Runs after setAdapter so the rows it measures exist.
		ListUtils.setListViewHeightBasedOnChildren(listview1);// 设置ListView高度，解决滚动

		ListUtils.setListViewHeightBasedOnChildren(listview2);// 设置ListView高度，解决滚动

		setOnItemClickListener(listview1);// 设置listview响应点击

		setOnItemClickListener(listview2);// 设置listview响应点击

		// HorizontalListView is passed as an AdapterView, so the same listener method serves it
		// too.
		setOnItemClickListener(commonList);// 设置listview响应点击

	}

	/**
	 * 设置响应点击
	 * 
	 * @param listview
	 */
	private void setOnItemClickListener(AdapterView<?> listview) {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    // Every row in every list dials the same fixed number; position and id are
			    // ignored.
			    PhoneUtils.callPhone(SosTelsosActivity.this, "13000000000");
			}
		});
	}

	/**
	 * Adds three entries to list1 and list2 and four to list3; only these counts are used.
	 */
	private void setDate() {
		list1.add("");
		list1.add("");
		list1.add("");

		list2.add("");
		list2.add("");
		list2.add("");

		list3.add("");
		list3.add("");
		list3.add("");
		list3.add("");
	}

}
