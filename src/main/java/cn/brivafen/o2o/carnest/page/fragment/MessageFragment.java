/*
 * Builds a five-tab message pager with one MessageDetailFragment per category, each given its code
 * and tab index as arguments. On resume, a nonzero item type from the host activity hides the
 * tabs, blocks swiping and jumps to that tab.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.page.activity.MessageActivity;

public class MessageFragment extends BaseViewPagerFragment {
	
	String[] messageType = new String[] {"全部","车辆","服务","钱包","活动"};
	
	/**
	 * Index i here matches tab label i and becomes messageType i in the detail fragment, which
	 * indexes its own five-entry table. Both arrays must keep the same length and order.
	 */
	String[] messageTypeCode = new String[] {"APPMESSAGE","APPMESSAGE1","APPMESSAGE2","APPMESSAGE3","APPMESSAGE4"};
	
	@Override
	protected void prepareFragments() {
		for (int i = 0; i < messageTypeCode.length; i++) {
			MessageDetailFragment mDetailFragment = new MessageDetailFragment();
			mListFragment.add(mDetailFragment);
			Bundle bundle = new Bundle();
			bundle.putString("messageTypeCode", messageTypeCode[i]);
			bundle.putInt("messageType", i);
			mDetailFragment.setArguments(bundle);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(((MessageActivity)getActivity()).getItemType()!=0){
			mTabs.setVisibility(View.GONE);
			// Consumes every touch, so the pager stays on the selected tab.
			mViewpager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
		// Also runs when the item type is 0, which selects the first tab.
		mViewpager.setCurrentItem(((MessageActivity)getActivity()).getItemType());
	}
	
	@Override
	protected View inflate() {
		initTitleColor(getResources().getColor(R.color.msg_title_bar_unselect),getResources().getColor(R.color.msg_title_bar_select));
		return View.inflate(getActivity(), R.layout.carnest_message_fg, null);
	}
	
	@Override
	protected String[] fillTabNames() {
		return messageType;
	}
}
