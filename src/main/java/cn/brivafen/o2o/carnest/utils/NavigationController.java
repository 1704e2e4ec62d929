/*
 * Configures a title bar held in a ViewGroup for an Activity. Each set-up method first calls
 * initView to look up the bar's child views by id, then sets texts, colours, visibility and
 * background. After that it wires a back control through back(), so clicking it finishes the
 * Activity. setTitle, getTitleText and setMessageAllStatusOnClick use fields that initView fills,
 * so one set-up method must run before them. The click handler can also send a broadcast with a
 * message type.
 */
package cn.brivafen.o2o.carnest.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;

public class NavigationController {

	/**
	 * The Activity that is finished by back clicks and used to start other screens.
	 */
	private Activity mContext;
	private ViewGroup container;
	ImageView pullDown;
	TextView save;
	TextView cancle;
	ImageView arrow;
	TextView sos;
	TextView title;
	TextView leftModuleText;
	RelativeLayout backarea;
    TextView appName;
    TextView messageAllStatus;
	

	/**
	 * View id of the back control; 0 means none, and then back() wires nothing.
	 */
	private int backRes;

	/**
	 * Only stores the arguments; no views are looked up or listeners set until a set-up method
	 * runs.
	 */
	public NavigationController(Activity context, ViewGroup container) {
		init(context, container, 0);
	}

	public NavigationController(Activity context, ViewGroup container, int backRes) {
		init(context, container, backRes);
	}

	private void init(Activity context, ViewGroup container, int backRes) {
		this.mContext = context;
		this.container = container;
		this.backRes = backRes;
	}

    public TextView getMessageAllStatus(){
        return messageAllStatus;
    }

	/**
	 * Only clicks on backarea or common_left_cancel finish the Activity; a listener on any other
	 * id falls to default and does nothing. A missing view is skipped.
	 */
	private void handleClick(int res) {
		View view = container.findViewById(res);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {

					case R.id.backarea:
						mContext.finish();
						break;
					case R.id.common_left_cancel:
						mContext.finish();
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Replaces the stored id before wiring, so later back() calls reuse it.
	 */
	public void back(int backRes){
		this.backRes = backRes;
		back();
	}
	
	public void back(){
		if (backRes != 0) {
			handleClick(backRes);
		}
	}
	
	/**
	 * Attaches the shared click handler, whose switch takes no action for this id.
	 */
	public void SOS(int sosRes){
		handleClick(sosRes);
	}

	/**
	 * Re-reads every child each time, so the fields follow the current contents of the container.
	 */
	private void initView() {
		pullDown = (ImageView) container.findViewById(R.id.module_title_right);
		arrow = (ImageView) container.findViewById(R.id.common_title_arrow);
		sos = (TextView) container.findViewById(R.id.common_title_sos);
		save = (TextView) container.findViewById(R.id.save);
		cancle = (TextView) container.findViewById(R.id.common_left_cancel);
		title = (TextView) container.findViewById(R.id.module_title);
        appName = (TextView) container.findViewById(R.id.nav_app_name);
        messageAllStatus = (TextView) container.findViewById(R.id.message_all_status);
		leftModuleText = (TextView) container.findViewById(R.id.common_left_title);
	}

	
	/**
	 * Shows the title and arrow, hides SOS with space kept, uses the drawable background and makes
	 * backarea close the screen.
	 */
	public void setCommonNavigation(String name){
		initView();
		title.setText(name);
		title.setTextColor(ResourceUtils.getColor(R.color.white));
		sos.setVisibility(View.INVISIBLE);
		arrow.setVisibility(View.VISIBLE);
		container.setBackground(ResourceUtils.getDrawable(R.drawable.carnest_title_back));
		back(R.id.backarea);
	}

    /**
     * Here the left cancel text is the back control, so it finishes the Activity on click.
     */
    public void setCommonCancleSave(String name,String leftName,String rightName){
        initView();
        sos.setVisibility(View.INVISIBLE);
        save.setText(rightName);
        cancle.setText(leftName);
        title.setText(name);
        title.setTextColor(ResourceUtils.getColor(R.color.white));
        container.setBackgroundColor(ResourceUtils.getColor(R.color.navigation_bar));
        back(R.id.common_left_cancel);
    }
	
	/**
	 * Clicking the title area opens clazz through ActivityUtil, while backarea still finishes the
	 * current screen.
	 */
	public void pullDownTitle(String name,final Class<?> clazz){
		initView();
		RelativeLayout titleBar = (RelativeLayout) container.findViewById(R.id.module_title_layout_one);
		titleBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.start(mContext,clazz);
			}
		});
		pullDown.setImageResource(R.drawable.carnest_arrow_double_down);
		title.setText(name);
		title.setTextColor(ResourceUtils.getColor(R.color.white));
		sos.setVisibility(View.INVISIBLE);
		arrow.setVisibility(View.VISIBLE);
		back(R.id.backarea);
	}

    public void setTitle(String name){
        title.setText(name);
    }

    public String getTitleText(){
        return title.getText().toString();
    }
	
	/**
	 * Puts the name in the left-hand text rather than the centre title.
	 */
	public void setRegistTitle(String name){
		initView();
		leftModuleText.setText(name);
		leftModuleText.setTextColor(ResourceUtils.getColor(R.color.white));
		sos.setVisibility(View.INVISIBLE);
		arrow.setVisibility(View.VISIBLE);
		container.setBackgroundColor(ResourceUtils.getColor(R.color.navigation_bar));
		
		back(R.id.backarea);
	}


    /**
     * Type 0 shows the app name next to the title; any other value hides it with no space kept. No
     * back control is wired here.
     */
    public void setMainActivityNavigation(String titleName,int type){
        initView();
        sos.setVisibility(View.GONE);
        arrow.setVisibility(View.GONE);
        messageAllStatus.setVisibility(View.INVISIBLE);
        container.setBackgroundColor(ResourceUtils.getColor(R.color.navigation_bar));
        if(type == 0){
            appName.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            title.setText(titleName);
            title.setTextColor(ResourceUtils.getColor(R.color.white));
        }else{
            title.setVisibility(View.VISIBLE);
            appName.setVisibility(View.GONE);
            title.setText(titleName);
            title.setTextColor(ResourceUtils.getColor(R.color.white));
        }
    }

    /**
     * Looks up the line view directly, so it does not need initView to have run first.
     */
    public void showLine(){
        TextView line = (TextView) container.findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);
    }




    /**
     * Shows the 12 sp status text, hides the app name but keeps its space, and wires backarea as
     * back.
     */
    public void setMessageAllStatus(String messageText,String titleText){
        initView();
        messageAllStatus.setVisibility(View.VISIBLE);
        messageAllStatus.setText(messageText);
        messageAllStatus.setTextSize(12);
        appName.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText(titleText);
        title.setTextColor(ResourceUtils.getColor(R.color.white));
        arrow.setVisibility(View.VISIBLE);
        back(R.id.backarea);
    }

    /**
     * Each click broadcasts action MESSAGE_STATUS_CHANGE with the given type in the messageType
     * extra.
     */
    public void setMessageAllStatusOnClick(final Context context,final int messageType){
        messageAllStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent messageIntent = new Intent();
                messageIntent.setAction("MESSAGE_STATUS_CHANGE");
                messageIntent.putExtra("messageType", messageType);
                context.sendBroadcast(messageIntent);
            }
        });
    }
}
