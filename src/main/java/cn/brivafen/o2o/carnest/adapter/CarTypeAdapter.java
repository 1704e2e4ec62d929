/*
 * Shows CarType entries grouped under string headers from AbstractGroupedAdapter. Headers reuse
 * the group_list_item_tag layout and its bill_month text, and each item shows its brand name in a
 * single-choice row.
 */
package cn.brivafen.o2o.carnest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.CarType;

/**
 * 车型adapter
 */

public class CarTypeAdapter extends AbstractGroupedAdapter<String, CarType> {


    public CarTypeAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (isItemHeader(position)) {
            String header = getHeader(position);

            convertView = getReusableView(convertView, R.layout.group_list_item_tag);

            TextView tv = (TextView) convertView.findViewById(R.id.bill_month);

            tv.setText(header);

        } else {
            CarType carType = getItem(position);

            // The cast below only works if listrow_select_singlechoice has a CheckedTextView as
            // its root.
            convertView = getReusableView(convertView, R.layout.listrow_select_singlechoice);

            ((CheckedTextView) convertView).setText(carType.getCarBrandName());

        }

        return convertView;

    }


}
