/*
 * Builds a pager of four order tabs. Each page is an OrderAllDetailFragment whose number argument,
 * 1 to 4, follows the tab names 所有订单, 卡券, 待付款 and 待评价 in order.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivafen.o2o.carnest.R;

public class OrderAllFragment extends BaseViewPagerFragment {

    public OrderAllFragment() {
    }

    /**
     * The page index is also stored in the arguments, so a fragment rebuilt through the empty
     * constructor gets it back in onCreate.
     */
    public OrderAllFragment(Integer pageIndex) {
        this.mPagerIndex = pageIndex;
        if (pageIndex != null) {
            Bundle args = new Bundle();
            args.putInt("pageIndex", pageIndex);
            setArguments(args);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.containsKey("pageIndex")) {
            mPagerIndex = args.getInt("pageIndex");
        }
        // mPagerIndex is restored before super.onCreate, so the base class sees it from the start.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void prepareFragments() {
        for (int i = 0; i < 4; i++) {
            OrderAllDetailFragment fragment = new OrderAllDetailFragment();
            Bundle bundle = new Bundle();
            // Numbers run 1 to 4 in tab order.
            bundle.putInt("number", i + 1);
            fragment.setArguments(bundle);
            mListFragment.add(fragment);
        }
    }

    @Override
    protected View inflate() {
        // The two tab title colors are set before the layout is inflated.
        initTitleColor(getResources().getColor(R.color.order_title_bar_unselect), getResources().getColor(R.color.order_title_bar_select));
        return View.inflate(getActivity(), R.layout.carnest_service_allorder_daohang_ide, null);
    }

    @Override
    protected String[] fillTabNames() {
        return new String[]{"所有订单", "卡券", "待付款", "待评价"};
    }
}
