/*
 * Shows a dialog with a looping frame animation while work is in progress. Each newInstance call
 * creates a new fragment and records it in a static field.
 */
package cn.brivafen.o2o.carnest.page.fragment.dialog;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.brivafen.o2o.carnest.R;

public class LoadingDialogFragment extends AbstractBaseDialogFragment {

	/**
	 * Overwritten by each newInstance call, so it holds only the most recently created fragment.
	 */
	private static LoadingDialogFragment instance;
	
	public LoadingDialogFragment() {}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		initialize(savedInstanceState);
		View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.carnest_loading, null);
		startAnimation(dialogLayout);
		return getCustomAlertDialog(dialogLayout);
	}
	
	private void startAnimation(View dialogLayout) {
		ImageView imageView = (ImageView) dialogLayout.findViewById(R.id.frame_loading);
		// The background must be set before it is read back. The cast needs that resource to be a
		// frame animation, or it throws ClassCastException.
		imageView.setBackgroundResource(R.anim.loading_anim);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
	}

	public static LoadingDialogFragment newInstance() {
		instance = new LoadingDialogFragment();
		return instance;
	}
}
