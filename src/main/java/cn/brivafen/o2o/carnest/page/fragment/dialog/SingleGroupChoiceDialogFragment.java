/*
 * Shows a titled single-choice list of car types grouped by name, with rows supplied by
 * CarTypeAdapter from an insertion-ordered map. A tap sends the adapter row position to
 * clickListener and dismisses the dialog. Cancelling goes to cancelListener.
 */
package cn.brivafen.o2o.carnest.page.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.CarTypeAdapter;
import cn.brivafen.o2o.carnest.entity.CarType;

import java.util.LinkedHashMap;
import java.util.List;

public class SingleGroupChoiceDialogFragment extends AbstractBaseDialogFragment {

	public static SingleGroupChoiceDialogFragment newInstance(
			android.content.DialogInterface.OnClickListener clickListener,
			android.content.DialogInterface.OnCancelListener cancelListener,
			LinkedHashMap<String, List<CarType>> data, int dialogTitleResource) {
		SingleGroupChoiceDialogFragment instance = new SingleGroupChoiceDialogFragment();
		instance.clickListener = clickListener;
		instance.cancelListener = cancelListener;
		instance.dialogTitleResource = dialogTitleResource;
		instance.collection = data;
		return instance;
	}
	
	private LinkedHashMap<String, List<CarType>> collection;
	/**
	 * The factory does not set this, so row 0 is pre-checked.
	 */
	private int currentSelected;
	
	/**
	 * Stays null until onCreateDialog runs with a non-null map; getCarTypeAdapter returns null
	 * before that.
	 */
	private CarTypeAdapter carTypeAdapter;
	private ListView localListView;
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		super.onCancel(dialog);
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
		localListView = (ListView) dialogLayout.findViewById(R.id.dialog_list);
		// With a null map no adapter is set and the list shows nothing.
		if (collection != null) {
			carTypeAdapter = new CarTypeAdapter(getActivity());
			carTypeAdapter.setData(collection);
			localListView.setAdapter(carTypeAdapter);
		}
		localListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		localListView.setItemChecked(currentSelected, true);
		localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				if (clickListener != null) {
					// The position is the adapter's row index as laid out by CarTypeAdapter, not
					// an index into a single group's list.
					clickListener.onClick(getDialog(), position);
				}
				try {
					// Dismisses even after the state is saved; failures are only printed.
					dismissAllowingStateLoss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});	
	}
	
	public CarTypeAdapter getCarTypeAdapter(){
		return carTypeAdapter;
	}

	private void configureTitle(View dialogLayout) 
	{
		TextView textView = ((TextView)dialogLayout.findViewById(R.id.dialog_title));
		textView.setText(dialogTitle);
	}

	
}
