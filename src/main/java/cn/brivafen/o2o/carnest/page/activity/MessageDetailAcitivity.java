/*
 * Shows one notification's time, type, title and content. onCreate fills the views from intent
 * extras. onResume then checks whether the screen was opened from a push click. If a stored
 * notification with that message id is found in the local "notifycation.db" database, it
 * overwrites the views and deletes the row, so each stored push is shown from the database only
 * once.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.XGNotification;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

@ContentView(R.layout.carnest_message_detail_activity)
public class MessageDetailAcitivity extends Activity{
	@ViewInject(R.id.message_detail_title_bar)
	private RelativeLayout layout;
	private Intent intent;
	private Holder holder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Injection fills layout, which setTitleBar needs, so it comes first.
		ViewUtils.inject(this);
		setTitleBar();
		// initView must run before fillData and onResume, which write through holder.
		initView();
		fillData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		 // Returns the push-click result for this start; when it is null, the views keep what
		 // fillData wrote from the extras.
		 XGPushClickedResult click = XGPushManager.onActivityStarted(this);  
		    Log.d("TPush", "onResumeXGPushClickedResult:" + click);  
		if (click != null) {
			DbUtils db = null;
			XGNotification xgNotification = null;
			try {
				// A DbException while opening or querying is logged and leaves xgNotification
				// null, so the extras stay on screen.
				db = DbUtils.create(this, "notifycation.db");
				xgNotification = db.findFirst(Selector.from(XGNotification.class).where("msg_id", "=", click.getMsgId()));
			} catch (DbException e) {
				e.printStackTrace();
			}  
			if (xgNotification != null) {
				holder.messageTime.setText(xgNotification.getUpdate_time());
				holder.messageType.setText(xgNotification.getMessageType());
				holder.messageSummary.setText(xgNotification.getTitle());
				holder.messageContent.setText(xgNotification.getContent());
				try {
					// Deleted after display so the same push is not shown from the database again;
					// a failed delete is only logged.
					db.delete(xgNotification);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		 
	}
	public void initView(){
		holder = new Holder();
		intent = this.getIntent();
		holder.messageTime = (TextView) findViewById(R.id.message_time);
		holder.messageType = (TextView) findViewById(R.id.message_type);
		holder.messageSummary = (TextView) findViewById(R.id.message_summary);
		holder.messageContent = (TextView) findViewById(R.id.message_content);
	}
	public void fillData(){
		// The time extra is a long formatted by DateUtils.setTimeDateClock. Each value goes
		// through StringUtils.getStr and is prefixed with "" before it is set.
		holder.messageTime.setText(""+StringUtils.getStr(DateUtils.setTimeDateClock(intent.getExtras().getLong("noticeInfoTime"))));
		holder.messageType.setText(""+StringUtils.getStr(intent.getExtras().getString("noticeTypeName")));
		holder.messageSummary.setText(""+StringUtils.getStr(intent.getExtras().getString("noticeInfoTitle")));
		holder.messageContent.setText(""+StringUtils.getStr(intent.getExtras().getString("noticeInfoContent")));
	}
	public void setTitleBar(){
		NavigationController navigation = new NavigationController(this, layout);
		navigation.setCommonNavigation("消息详情");
		navigation.showLine();
	}
	/**
	 * Holds the four detail views, found once in initView.
	 */
	class Holder{
		TextView messageTime;
		TextView messageType;
		TextView messageSummary;
		TextView messageContent;
	}

}
