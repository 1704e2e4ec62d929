/*
 * Lists Insurance packages. A row is inflated only when no view is offered for reuse, and its two
 * text views are kept in a ViewHolder stored as the view's tag.
 */
package cn.brivafen.o2o.carnest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.Insurance;

import java.util.List;

public class CarInsuraceAdapter extends BaseAbsListAdapter {


    private class ViewHolder {

        public TextView insurancePackName;
        public TextView insurancePackDesc;
    }

    public CarInsuraceAdapter(Context context, List<?> list) {
        super(context, list);

        // inflate casts each entry of list to Insurance, so a list holding any other type fails
        // with a ClassCastException.
        layoutInflater = LayoutInflater.from(context);
        this.list = list;

    }

    @Override
    public View inflate(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.carnest_service_car_insurance_listitem,
                    null);
            holder = new ViewHolder();
            holder.insurancePackName = (TextView) convertView.findViewById(R.id.service_insurance_listitem_first_txt);
            holder.insurancePackDesc = (TextView) convertView.findViewById(R.id.service_insurance_listitem_second_txt);
            convertView.setTag(holder);
        } else {
            // A reused view is assumed to carry the ViewHolder set above.
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with "" turns a null value into the text "null" instead of throwing.
        holder.insurancePackName.setText(""+((Insurance)list.get(position)).getInsurancePackDesc());
        holder.insurancePackDesc.setText(""+((Insurance)list.get(position)).getInsurancePackName());

        return convertView;
    }
}
