/*
 * Settings menu page with four rows: car settings, device (车蛋) settings, message settings and
 * about. It gives each injected row its label and icon by position, then changes the second row's
 * text by the activation state in GlobalParams, and routes each row click to its own page.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.NavigationController;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 个人中心_设置界面
 * @func：用于汽车项目设置界面的功能主体完成
 */
@ContentView(R.layout.carnest_personal_mine_set)
public class PersonalMineSetActivity extends Activity {
	
	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;
	
	@ViewInject(R.id.lovecar_set)
	ViewGroup lovecarSet;
	@ViewInject(R.id.brivafen_set)
	ViewGroup brivafenSet;
	@ViewInject(R.id.message_set)
	ViewGroup messageSet;
	@ViewInject(R.id.about_brivafen)
	ViewGroup aboutBrivafen;
	 
	/**
	 * tvName and image follow the same order as the row arrays in changeTextName and
	 * changeImageResouce; index i styles row i.
	 */
	private static String[] tvName= new String[]{"爱车设置","车蛋设置","消息设置","关于车蛋"};
	private static int[] image=new int[]{
		R.drawable.carnest_mine_fragment_careggset,
		R.drawable.carnest_mine_fragment_serviceset,
		R.drawable.carnest_mine_fragment_messageset,
		R.drawable.carnest_mine_fragment_aboutapp};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before ViewUtils.inject sets the content view
		// from @ContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// initView needs the injected row groups, so it runs after inject.
		initView();
		setNavigation();
	}
	
	//设置标题  
	private void setNavigation(){
		new NavigationController(this, mNavigation).setCommonNavigation("设置");
	}
	/**
	 * 更换功能名称和功能图标
	 */
	private void initView() {
		// Sets shared labels and icons first; the state check afterwards overwrites the second
		// row's label when not active, or sets its help text when active.
		changeTextName(R.id.mine_fragment_secondLine_tv1, tvName);
		changeImageResouce(R.id.mine_fragment_secondLine_iv1,image);
		// 13206: 车蛋已激活状态
		if(!(GlobalParams.state == GlobalParams.BRIVAFEN_STATE_ACTIVE)){
			((TextView)brivafenSet.findViewById(R.id.mine_fragment_secondLine_tv1)).setText("车蛋激活");
		}else{
			((TextView)brivafenSet.findViewById(R.id.line_help_text)).setText("车蛋已激活");
		}
	}
	/**
	 * @param id 更换图片的id
	 * @param image 图片资源
	 */
	private void changeImageResouce(int id, int[] image) {
		// Row order here must match the image array: car, device, message, about.
		ViewGroup[] vg=new ViewGroup[] {lovecarSet,brivafenSet,messageSet,aboutBrivafen};
		for (int i = 0; i < vg.length; i++) {
			((ImageView)vg[i].findViewById(id)).setImageResource(image[i]);
		}
	}
	/**
	 * @param id 更换名称的id
	 * @param name 名称
	 */
	private void changeTextName(int id,String[] name) {
		ViewGroup[] vg=new ViewGroup[] {lovecarSet,brivafenSet,messageSet,aboutBrivafen};
		for (int i = 0; i < vg.length; i++) {
			((TextView)vg[i].findViewById(id)).setText(name[i]);
		}
	}
	
	@OnClick({R.id.lovecar_set, R.id.brivafen_set, R.id.message_set,R.id.about_brivafen})
	protected void onClick(View v){
		// Each row id opens its own settings page; the car row opens PersonalMineServiceSet2.
		switch(v.getId()) {
		case R.id.lovecar_set:
			//个人中心的爱车设置2
			ActivityUtil.start(this, PersonalMineServiceSet2.class);
			break;
		case R.id.brivafen_set:
			ActivityUtil.start(this, PersonalMineBrivafenSet.class);
			break;
		case R.id.message_set:
			ActivityUtil.start(this, PersonalMineMessageSet.class);
			break;
		case R.id.about_brivafen:
			ActivityUtil.start(this, PersonMineAboutBrivafen.class);
			break;
		}
	}
	
	
}
