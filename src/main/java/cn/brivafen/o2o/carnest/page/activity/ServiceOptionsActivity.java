/*
 * Shows a grid of five service tiles, each an icon and a label taken from two parallel static
 * arrays, under a navigation bar titled with the launching intent's "ITEM_TEXT" extra. onCreate
 * injects the views, builds the grid adapter in fillData, then attaches a click listener that maps
 * a tile's position to a recharge screen. Injection has to come first, since both later steps use
 * the injected fields.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.entity.Service;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.NavigationController;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView( R.layout.carnest_service_options )
public class ServiceOptionsActivity extends Activity {
	/**
	 * Icons here and labels in wash_options_text are matched by index; the adapter reads both with
	 * the same position, so the two arrays must keep the same length and order.
	 */
	private static int[] wash_options = {
			R.drawable.carnest_service_red, R.drawable.carnest_service_red, R.drawable.carnest_regist_phone, R.drawable.carnest_regist_phone,
			R.drawable.carnest_regist_phone
	};

	private static final String[] wash_options_text = { "违章代办", "车蛋购买", "手机充值", "Q币充值", "宜停车充值" };
	@ViewInject( R.id.top_navigation )
	private ViewGroup mNavigation;
	@ViewInject( R.id.grid )
	private GridView mGrid;

	private String[] currentOptionsText;

	private String serviceName;

	private List<Service> services;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Must come before inject, which sets the layout named by @ContentView; Android rejects
		// window features requested after content has been added.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		ViewUtils.inject( this );
		setNavigation( getIntent().getStringExtra( "ITEM_TEXT" ) );
		fillData();
		mGrid.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				jumpNextPage(position);
				
			}
			private void jumpNextPage(int position){
				// Positions follow the label array: 2 opens the recharge screen with type 1
				// (phone), 4 opens it with type 0 (parking), 3 opens the QQ screen; taps on 0 and
				// 1 start nothing.
				if(position==3){
					ActivityUtil.start(ServiceOptionsActivity.this, ServiceQQRecharge.class);
				}else if(position==4){
					Intent intent = new Intent();
					intent.putExtra("type", 0);
					ActivityUtil.startActivityByIntent(ServiceOptionsActivity.this,ServicePhoneParkRecharge.class,intent);
				}else if(position==2){
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					ActivityUtil.startActivityByIntent(ServiceOptionsActivity.this,ServicePhoneParkRecharge.class,intent);
				}
			}
		} );
	}

	private void setNavigation( String text ) {
		new NavigationController( this, mNavigation ).setCommonNavigation( text );
	}

	private List<Integer> fillData() {
		List<Integer> list = new ArrayList<Integer>();
		for ( int index = 0; index < wash_options.length; index++ ) {
			list.add( wash_options[index] );
		}
		currentOptionsText = wash_options_text;
		mGrid.setAdapter( new BaseAbsListAdapter<Integer>( this, list ) {

			@Override
			public View inflate( int position, View convertView, ViewGroup parent ) {
				// A new tile is inflated on every call and convertView is not reused; position
				// indexes the static arrays directly, not the list handed to the adapter.
				View v = View.inflate( context, R.layout.carnest_common_options_ide, null );
				ImageView imageView = (ImageView) v.findViewById( R.id.option );
				imageView.setImageResource( wash_options[position] );
				TextView textView = (TextView) v.findViewById( R.id.option_text );
				textView.setText( "" + currentOptionsText[position] );
				return v;
			}
		} );
		return list;
	}
}
