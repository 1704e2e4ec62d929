/*
 * Shows a titled single-choice list whose rows come either from a string-array resource or from a
 * List of strings. Tapping a row passes its position to clickListener as the "which" argument and
 * then dismisses the dialog. Back or an outside touch goes through onCancel to cancelListener
 * instead. State lives in fields set by the two factories, and the fragment is retained across
 * rotation.
 */
package cn.brivafen.o2o.carnest.page.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;

import java.util.List;

public class SingleChoiceDialogFragment extends AbstractBaseDialogFragment {

	public static SingleChoiceDialogFragment newInstance(
			android.content.DialogInterface.OnClickListener clickListener,
			android.content.DialogInterface.OnCancelListener cancelListener,
			int currentSelected, int resourceListId,
			int dialogTitleResource) {
		SingleChoiceDialogFragment instance = new SingleChoiceDialogFragment();
		instance.clickListener = clickListener;
		instance.cancelListener = cancelListener;
		instance.dialogTitleResource = dialogTitleResource;
		instance.currentSelected = currentSelected;
		instance.resourceListId = resourceListId;
		return instance;
	}
	
	public static SingleChoiceDialogFragment newInstance(android.content.DialogInterface.OnClickListener clickListener,
			android.content.DialogInterface.OnCancelListener cancelListener,
			List<String> data, int dialogTitleResource) {
		SingleChoiceDialogFragment instance = new SingleChoiceDialogFragment();
		instance.clickListener = clickListener;
		instance.cancelListener = cancelListener;
		instance.dialogTitleResource = dialogTitleResource;
		instance.collection = data;
		return instance;
	}
	
	/**
	 * Zero means no resource list; when both this and collection are set, the resource list is
	 * used.
	 */
	private int resourceListId;
	private List<String> collection;
	private int currentSelected;
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		super.onCancel(dialog);
		// Cancelling does not call clickListener, so callers see either a choice or a cancel.
		if (cancelListener != null) 
		{
			cancelListener.onCancel(dialog);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{

		initialize(savedInstanceState);
		View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.carnest_dg_list_no_message, null);
		configureTitle(dialogLayout);
		configureList(dialogLayout);
		return getCustomAlertDialog(dialogLayout);
	}


	
	private void configureList(View dialogLayout) 
	{
		ListView listView = (ListView) dialogLayout.findViewById(R.id.dialog_list);
		// If neither source is set, the list gets no adapter and shows no rows.
		if(resourceListId != 0){
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.listrow_select_singlechoice, R.id.text1, getResources().getStringArray(resourceListId));
			listView.setAdapter(adapter);
		} else if (collection != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.listrow_select_singlechoice, R.id.text1, collection);
			listView.setAdapter(adapter);
		}
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Pre-checks the given row; with the List factory it stays 0, so the first row is checked.
		listView.setItemChecked(currentSelected, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				if (clickListener != null) {
					// The dialog and the tapped row index are passed on, e.g. tapping the third
					// row gives which = 2.
					clickListener.onClick(getDialog(), position);
				}
				try {
					// Allowing state loss avoids an IllegalStateException when the tap arrives
					// after the activity saved its state; other failures are only printed.
					dismissAllowingStateLoss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});	
	}
	
	

	private void configureTitle(View dialogLayout) 
	{
		TextView textView = ((TextView)dialogLayout.findViewById(R.id.dialog_title));
		// The title was resolved in initialize; a zero title resource and no restored string leave
		// it null, which shows an empty title.
		textView.setText(dialogTitle);
	}

	
}
