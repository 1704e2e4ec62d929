/*
 * Keeps one lazily created full-screen PopupWindow that initialPopupWindow reuses: each call sets
 * new content, shows the window centred over the given view, and dismisses it when that content is
 * tapped.
 */
package cn.brivafen.o2o.carnest.page.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.brivafen.o2o.carnest.R;

public class BrivafenPoupWindow extends PopupWindow {
	private static BrivafenPoupWindow instance;

	public BrivafenPoupWindow(){
		super();
	}
	public BrivafenPoupWindow(int width,int height){
		super(width,height);
	}
	public BrivafenPoupWindow(View contentView, int width, int height){
		super(contentView,width,height);
	}
	
	@Deprecated
	public static BrivafenPoupWindow initialPopupWindow(Context context,View contentView,View view,ViewGroup viewGroup){
		// Creates the shared full-screen window on first use, so the setters below never act on
		// null.
		getInstance();
		instance.setContentView(contentView);
		instance.setFocusable(false);
		instance.setOutsideTouchable(true);
		instance.setAnimationStyle(R.style.PopupAnimation);
		instance.showAtLocation(view, Gravity.CENTER, 0, 0);
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				instance.dismiss();
			}
		});
		return instance;
	}
	
	@Deprecated
	public static synchronized BrivafenPoupWindow getInstance(){
		if (instance == null) {
			synchronized (BrivafenPoupWindow.class) {
				instance=new BrivafenPoupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
		return instance;
	}

}
