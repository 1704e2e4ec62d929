/*
 * Binds each Service in the list to a recycled SOS list row and makes the whole row open
 * SosStateActivity. inflate casts the item at the given position to Service, inflates the row
 * layout only when no view is passed in, and caches the looked-up child views in a ViewHolder
 * stored as the view's tag so later binds skip findViewById. Every bind rewrites all texts, the
 * rating and the click listener, because a recycled row still carries the previous item's values.
 */
package cn.brivafen.o2o.carnest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.Service;
import cn.brivafen.o2o.carnest.page.activity.SosStateActivity;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;

import java.util.List;

public class SosListviewAdapter extends BaseAbsListAdapter{
    public SosListviewAdapter(Context context,List<?> dataList) {
        super(context,dataList);
        // The inflater is kept in the field that inflate uses to build a new row.
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View inflate(final int position,  View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The list must hold Service objects only; any other element type makes this cast throw
        // ClassCastException.
        final Service service = (Service) list.get(position);
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.carnest_sos_listview_item, null);
            holder = new ViewHolder();
            holder.sos_car_service_name = (TextView) convertView.findViewById(R.id.sos_car_service_name);
            holder.sos_car_distance = (TextView) convertView.findViewById(R.id.sos_car_distance);
            holder.sos_car_evaluate = (TextView) convertView.findViewById(R.id.sos_car_evaluate);
            holder.sos_car_iv = (ImageView) convertView.findViewById(R.id.sos_car_iv);

            holder.sos_car_price = (TextView) convertView.findViewById(R.id.sos_car_price);
            holder.sos_car_tv1 = (TextView) convertView.findViewById(R.id.sos_car_tv1);
            holder.sos_car_tv2 = (TextView) convertView.findViewById(R.id.sos_car_tv2);

            holder.sos_car_stella = (RatingBar) convertView.findViewById(R.id.sos_car_stella);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is wrapped in square brackets, so a name of ABC shows as [ABC].
        holder.sos_car_service_name.setText("["+service.getBrivafenServiceName()+"]");
        // The distance gets a km suffix, so 3.2 shows as 3.2 km.
        holder.sos_car_distance.setText(service.getJuli()+" km");
        holder.sos_car_evaluate.setText("评价："+service.getScore());
        // Concatenating with an empty string makes the argument a string, so the text overload of
        // setText is used and a null price shows as the word null.
        holder.sos_car_price.setText(service.getServiceBrivafenPrice()+"");
        holder.sos_car_tv1.setText(service.getChineseName()+"");
        holder.sos_car_tv2.setText("地址："+service.getPrimaryAddr());

        // The average drives the star count; the step size of 0.5 lets the bar show half stars.
        holder.sos_car_stella.setRating(service.getAverage());
        holder.sos_car_stella.setStepSize(0.5f);
        // The listener is set again on each bind, so a reused row never keeps the click target of
        // an earlier item.
        setOnClickListener(service,convertView);
        return convertView;
    }

    private void setOnClickListener(final Service service, View convertView) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the adapter's context to be an Activity; built with any other
                // Context, the click throws ClassCastException.
                ActivityUtil.start((Activity) context,SosStateActivity.class);
            }
        });
    }

    TextView companyName;
    //内部类
    private class ViewHolder {
        TextView sos_car_service_name;
        TextView sos_car_distance;
        TextView sos_car_evaluate;
        ImageView sos_car_iv;

        TextView sos_car_price;
        TextView sos_car_tv1;
        TextView sos_car_tv2;

        RatingBar sos_car_stella;
    }
}
