/*
 * Builds a grid of three-column rows from a list of maps, each map describing one cell with an
 * icon, a number and a caption. getTableLayout walks the list, opening a new row every third item
 * with a divider above it, and setItemLayout fills each cell and adds dividers between columns. A
 * cell whose map has an onClick class and a non-zero number turns red and opens that activity when
 * tapped. The cell at index 7 shows its own background and an info dialog, and the last row is
 * padded with invisible cells.
 */
package cn.brivafen.o2o.carnest.page.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.page.fragment.dialog.DialogFragmentFactory;
import cn.brivafen.o2o.carnest.page.fragment.dialog.StyledInfoDialogFragment;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

import java.util.List;
import java.util.Map;

public class GridTable {
	private Context context;

	public GridTable(Context context) {
		this.context = context;
	}

	public View getTableLayout(final FragmentActivity context, List<Map<String, Object>> tableDatas) {
		TableLayout mainLayout = new TableLayout(this.context);
		LinearLayout rowLayout = null;
		int columnNum = 3;
		// With 7 items, rows open at indices 0, 3 and 6, with dividers before the second and third
		// rows; 7 % 3 = 1 leaves two placeholder cells, indices 7 and 8.
		for (int i = 0; i < tableDatas.size(); i++) {
			if (i % columnNum == 0) {
				if (i != 0) {
					setHorizontalSplit(mainLayout);
				}
				rowLayout = getRowLayout(mainLayout);
			}
			setItemLayout(context, i, columnNum, rowLayout, tableDatas, View.VISIBLE);
		}
		// fill the last row with invisible placeholder cells
		if (tableDatas.size() % columnNum != 0) {
			for (int i = 0; i < columnNum - tableDatas.size() % columnNum; i++)
				setItemLayout(context, tableDatas.size() + i, columnNum, rowLayout, tableDatas, View.INVISIBLE);
		}
		mainLayout.setFocusable(false);
		return mainLayout;
	}

	private void setHorizontalSplit(LinearLayout mainLayout) {
		ImageView view = new ImageView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
		view.setBackgroundColor(ResourceUtils.getColor(R.color.line));
		mainLayout.addView(view, params);
	}

	private LinearLayout getRowLayout(TableLayout mainLayout) {
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mainLayout.addView(rowLayout, rowParams);
		return rowLayout;
	}

	private void setItemLayout(FragmentActivity context,int index, int columnNum, LinearLayout rowLayout,
			List<Map<String, Object>> tableDatas, int visibility) {
		Integer width=PhoneUtils.getScreenWidth(context);
		// Placeholder indices wrap onto real data (8 % 7 = 1 with 7 items), so the lookups and
		// casts below still find values; the cell is then hidden, not removed.
		int dataIndex = index % tableDatas.size();
		LinearLayout itemLayout = new LinearLayout(this.context);
		if(7 == index) {
			setWaterInfo(context, itemLayout);
		}else{
			itemLayout.setBackground(null);
			itemLayout.setOnClickListener(null);
		}
		// All cells share one weight, so they split the row width equally; each is a third of the
		// screen width tall.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width/3, 100);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		itemLayout.setGravity(Gravity.CENTER);
		itemLayout.setId(index);
		
		final ImageView iv = new ImageView(this.context);
		// Each map must hold Integer values under extra_big_icon and text_color; a missing key
		// fails when null is unboxed.
		iv.setImageResource((Integer) tableDatas.get(dataIndex).get("extra_big_icon"));
		itemLayout.addView(iv);

		TextView number = new TextView(this.context);
		number.setTextColor(ResourceUtils.getColor(R.color.black));
		number.setPadding(0, 2, 0, 2);
		number.setGravity(Gravity.CENTER);
		number.setText(tableDatas.get(dataIndex).get("extra_num") + "");
		itemLayout.addView(number);

		final TextView tv = new TextView(this.context);
		tv.setTextColor((Integer)tableDatas.get(dataIndex).get("text_color"));
		tv.setPadding(0, 3, 0, 3);
		tv.setGravity(Gravity.CENTER);
		tv.setText(tableDatas.get(dataIndex).get("extra_type") + "");
		itemLayout.addView(tv);
		// parseInt runs only when onClick is present, and then extra_num must be an integer
		// string.
		if (tableDatas.get(dataIndex).get("onClick") != null
				&& Integer.parseInt(tableDatas.get(dataIndex).get("extra_num").toString()) != 0) {
			number.setTextColor(Color.RED);
			iv.setImageResource(R.drawable.carnest_error_code_icon);
			tv.setTextColor(Color.RED);
			setOnClick(dataIndex, tableDatas, itemLayout);
		}
		rowLayout.addView(itemLayout, params1);
		// A divider follows every cell except the third in a row; index 5 gives 5 % 3 = 2, so none
		// is added.
		if (index % columnNum != columnNum - 1) {
			ImageView view = new ImageView(this.context);
			ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
			view.setBackgroundColor(ResourceUtils.getColor(R.color.line));
			rowLayout.addView(view, params2);
			view.setVisibility(visibility);
		}
		itemLayout.setVisibility(visibility);
	}
	
	private void setWaterInfo(final FragmentActivity context,LinearLayout itemLayout){
		itemLayout.setBackgroundResource(R.drawable.carnest_water_tmp);
		itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StyledInfoDialogFragment dialog = (StyledInfoDialogFragment) DialogFragmentFactory.getInfoDialog(
						"提示", "个别车辆获取不到该数据!", true, null);
				dialog.setCancelable(true);
				// The dialog is shown with the support fragment manager of the activity passed to
				// getTableLayout.
				dialog.show(context.getSupportFragmentManager(), "water");
			}
		});
	}
	
	private void setOnClick(final int index,final List<Map<String, Object>> tableDatas,LinearLayout itemLayout){
		itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the context given to the constructor, which must be an Activity for this
				// cast to succeed.
				ActivityUtil.start( (Activity)context,(Class<? extends Activity>) tableDatas.get(index).get("onClick"));
			}
		});
	}
}
