/*
 * Lists ten QQ value-added services and opens ServiceQQBusinessDetail for the tapped row. Each row
 * shows a name from qq_business with the icon at the same index in qq_image. The row position is
 * passed as modify_type and a monthly price as price: 20 for row 8 and 10 for every other row,
 * matching the 20元/月 label that only row 8 sets. The detail activity is started for a result under
 * REQUEST_CODE.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.entity.QQ;
import cn.brivafen.o2o.carnest.page.activity.ServiceQQBusinessDetail;

import java.util.ArrayList;
import java.util.List;

public class ServiceQQBusinessFragment extends Fragment {

    private View mView;
    private ListView listView;
    private BaseAbsListAdapter adapter;
    /**
     * Stays empty; the adapter's row count comes from qq_business instead, so this list does not
     * decide what is shown.
     */
    private List<QQ> list = new ArrayList<QQ>();
    final int REQUEST_CODE = 1;

    /**
     * Row names in display order; qq_image must have the same length, since getCount uses this
     * array and inflate indexes both.
     */
    private static final String[] qq_business = new String[]{"QQ会员", "黄钻贵族", "蓝钻贵族", "红钻贵族", "粉钻贵族", "QQ堂紫钻",
            "绿钻贵族", "音速紫钻", "DNF黑钻", "QQ飞车紫钻"};
    private static int[] qq_image = {
            R.drawable.carnest_qq_vip, R.drawable.carnest_yellow_diamond,
            R.drawable.carnest_blue_diamond, R.drawable.carnest_red_diamond,
            R.drawable.carnest_pink_diamond, R.drawable.carnest_violet_diamond,
            R.drawable.carnest_green_diamond, R.drawable.carnest_violet_diamond,
            R.drawable.carnest_black_diamond, R.drawable.carnest_violet_diamond};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.carnest_service_qqbusiness_fg, container, false);
        initView();
        setOnItemClickListener();
        return mView;
    }

    private void setOnItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each case passes its own position as the type, so position 8 maps to modify_type
                // 8 with price 20 and position 3 to modify_type 3 with price 10; positions outside
                // 0 to 9 start nothing.
                switch (position) {
                    case 0:
                        jumpModifyPage(0, 10);
                        break;
                    case 1:
                        jumpModifyPage(1, 10);
                        break;
                    case 2:
                        jumpModifyPage(2, 10);
                        break;
                    case 3:
                        jumpModifyPage(3, 10);
                        break;
                    case 4:
                        jumpModifyPage(4, 10);
                        break;
                    case 5:
                        jumpModifyPage(5, 10);
                        break;
                    case 6:
                        jumpModifyPage(6, 10);
                        break;
                    case 7:
                        jumpModifyPage(7, 10);
                        break;
                    case 8:
                        jumpModifyPage(8, 20);
                        break;
                    case 9:
                        jumpModifyPage(9, 10);
                        break;
                }
            }

            // Both values travel as int extras under the keys modify_type and price, for the
            // detail page to read.
            private void jumpModifyPage(int MODIFY_TYPE, int PRICE) {
                Intent intent = new Intent(getActivity(), ServiceQQBusinessDetail.class);
                intent.putExtra("modify_type", MODIFY_TYPE);
                intent.putExtra("price", PRICE);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    private void initView() {
        listView = (ListView) mView.findViewById(R.id.qqbusiness_lv);
        //初始化adapter
        adapter = new BaseAbsListAdapter(getActivity(), list) {
            @Override
            public int getCount() {
                return qq_business.length;
            }

            @Override
            public View inflate(int position, View convertView, ViewGroup parent) {
                // Each row is inflated fresh and convertView is ignored.
                View view = View.inflate(context, R.layout.carnest_service_qqbusiness_fg_ide, null);
                TextView qqBusiness = (TextView) view.findViewById(R.id.qq_business);
                qqBusiness.setText(qq_business[position] + "");
                ImageView qqImage = (ImageView) view.findViewById(R.id.qq_image);
                qqImage.setImageResource(qq_image[position]);
                TextView rechargeSum = (TextView) view.findViewById(R.id.recharge_sum);
                // Only the DNF row gets a price label here; other rows keep whatever the row
                // layout supplies.
                if(position == 8)
                    rechargeSum.setText("20元/月");
                return view;
            }
        };
        listView.setAdapter(adapter);

    }
}
