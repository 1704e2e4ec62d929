/*
 * Builds a four-tab bottom navigation bar, filling each tab's icon and caption from two static
 * arrays.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

public class MainButtomFragment extends Fragment {

	/**
	 * The caption and icon arrays follow the tab order main_tab1 to main_tab4; each needs at least
	 * four entries, and entry i goes to tab i.
	 */
	private static String[] tvName = { "违章查询", "爱车", "资讯", "蛋定生活" };

	private static int[] image = { R.drawable.carnest_main_violation,
			R.drawable.carnest_main_lovecar,
			R.drawable.carnest_main_information,
			R.drawable.carnest_main_service };

	private ViewGroup main_tab1;
	private ViewGroup main_tab2;
	private ViewGroup main_tab3;
	private ViewGroup main_tab4;

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.carnest_three_main_buttom_fg, null);

		initView();

		return mView;
	}

	private void initView() {
		main_tab1 = (ViewGroup) mView.findViewById(R.id.main_tab1);
		main_tab2 = (ViewGroup) mView.findViewById(R.id.main_tab2);
		main_tab3 = (ViewGroup) mView.findViewById(R.id.main_tab3);
		main_tab4 = (ViewGroup) mView.findViewById(R.id.main_tab4);

		// The tab views must be found first, because both helpers read the four tab fields.
		changeImageResource(R.id.nav_image, image);
		changeTextViewName(R.id.nav_name, tvName);

	}

	private void changeImageResource(int resource_id, int[] resource) {
		// Each tab layout must hold a view with resource_id; the icon is set as that view's
		// background rather than its image source.
		ViewGroup[] vg = { main_tab1, main_tab2, main_tab3, main_tab4 };
		for (int i = 0; i < vg.length; i++) {
			((ImageView) vg[i].findViewById(resource_id))
					.setBackground(ResourceUtils.getDrawable(resource[i]));
		}
	}

	private void changeTextViewName(int resource_id, String[] resource) {
		ViewGroup[] vg = { main_tab1, main_tab2, main_tab3, main_tab4 };
		for (int i = 0; i < vg.length; i++) {
			((TextView) vg[i].findViewById(resource_id)).setText(resource[i]);
		}
	}
}
