/*
 * Shop list screen. onCreate parses the SHOPSLISTJSON extra into ShopsDetail objects and shows
 * each shop's name and address in a two-line row. When the extra is missing or malformed, it falls
 * back to an empty list. A tap serializes that shop back to JSON and opens ShopsNaviActivity with
 * it under SHOPSDEATIL.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.entity.ShopsDetail;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.NavigationController;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店列表：网页通过 JavaScript.showShopsList 传入门店 JSON（SHOPSLISTJSON），点击一家进入门店位置
 */
@ContentView(R.layout.carnest_shops_list_activity)
public class ShopsListActivity extends Activity {

	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;

	@ViewInject(R.id.list_view)
	ListView mListView;

	private List<ShopsDetail> shops;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		new NavigationController(this, mNavigation).setCommonNavigation("门店列表");
		// A missing extra passes null, which Gson turns into null; a malformed string is caught
		// inside parseList and also yields null.
		shops = BaseResponseHandler.parseList(getIntent().getStringExtra("SHOPSLISTJSON"),
				new TypeToken<List<ShopsDetail>>() {
				});
		// The adapter and the click listener index shops directly, so the list must not be null.
		if (shops == null) {
			shops = new ArrayList<ShopsDetail>();
		}
		mListView.setAdapter(new BaseAbsListAdapter<ShopsDetail>(this, shops) {
			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused; only its two text views are rewritten.
				if (convertView == null) {
					convertView = layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
				}
				ShopsDetail shop = list.get(position);
				((TextView) convertView.findViewById(android.R.id.text1)).setText(shop.getChineseName());
				((TextView) convertView.findViewById(android.R.id.text2)).setText(shop.getSlChineseAddr());
				return convertView;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The key, spelled as written, must match the one ShopsNaviActivity reads in
				// onCreate.
				intent.putExtra("SHOPSDEATIL", new Gson().toJson(shops.get(position)));
				ActivityUtil.startActivityByIntent(ShopsListActivity.this, ShopsNaviActivity.class, intent);
			}
		});
	}
}
