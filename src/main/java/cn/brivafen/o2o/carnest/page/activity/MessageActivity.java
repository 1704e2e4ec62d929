/*
 * Shows the message list screen, titled by the "itemType" intent extra, with a "全部已读" action in
 * the navigation bar bound to that type.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ViewGroup;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.NavigationController;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.carnest_message_activity)
public class MessageActivity extends ProgressBarActivity {
	@ViewInject(R.id.fragmentMessage)
	Fragment fg;
	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;

	private NavigationController navigationController;

	public NavigationController getNavigationController() {
		return navigationController;
	}

	public void setNavigationController(
			NavigationController navigationController) {
		this.navigationController = navigationController;
	}
	

	/**
	 * Message category from the intent, 0 when absent; values 1 to 4 choose the title prefix.
	 */
	protected int  itemType;
	
	

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Injection must come before setTitle, which builds the navigation bar on the injected
		// mNavigation.
		ViewUtils.inject(this);
		// resumeData runs before setTitle because the title switch reads itemType.
		resumeData();
		setTitle();
	}

	private void resumeData() {
		itemType = getIntent().getIntExtra("itemType", 0);
	}

	private void setTitle() {
		
		navigationController = new NavigationController(
				MessageActivity.this, mNavigation);
		String title = "消息";
		// Types 1 to 4 add the prefix 车辆, 服务, 钱包 or 活动, so type 3 gives "钱包消息"; any other value
		// keeps "消息".
		switch (itemType) {
		case 1:
			title = "车辆"+title;
			break;
		case 2:
			 title = "服务"+title;
			break;
		case 3:
			title = "钱包"+title;
			break;
		case 4:
			title = "活动"+title;
			break;
		default:
			break;
		}
		navigationController.setMessageAllStatus("全部已读",title);
		 // Hands this activity and itemType to the mark-all-read action.
		 navigationController.setMessageAllStatusOnClick(this,itemType);
		
	}

}
