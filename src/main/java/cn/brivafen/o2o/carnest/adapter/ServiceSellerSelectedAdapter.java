/*
 * Shows Service entries, one row each, with name, distance in km, score, price, address and a star
 * rating set in half-star steps. Views are looked up once for each new row and cached in a
 * ViewHolder tag. inflate reads entries from the list field kept here, which refers to the same
 * list given to BaseAbsListAdapter.
 */
package cn.brivafen.o2o.carnest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.Service;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ServiceSellerSelectedAdapter extends BaseAbsListAdapter {

    private BitmapUtils bitmUtils;
    /**
     * This typed field shadows the base class's list and refers to the same object, so entries
     * come back as Service without a cast.
     */
    private List<Service> list;

    private class ViewHolder {

        TextView clean_car_tv1;

        TextView clean_car_tv2;

        TextView clean_car_evaluate;

        ImageView clean_car_iv;

        TextView clean_car_distance;

        TextView clean_car_price;

        TextView clean_car_brivafenServiceName;

        RatingBar clean_car_stella;
    }


    public ServiceSellerSelectedAdapter(Context context, List<Service> list) {
        super(context, list);
        this.list = list;
    }


    @Override
    public View inflate(int position, View convertView, ViewGroup parent) {
        // position must lie within the list, or get throws IndexOutOfBoundsException.
        final Service service = list.get(position);
        bitmUtils = new BitmapUtils(context);
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.carnest_clean_car_listview_adapter_view,
                    null);
            holder = new ViewHolder();
            holder.clean_car_distance = (TextView) convertView.findViewById(R.id.clean_car_distance);
            holder.clean_car_evaluate = (TextView) convertView.findViewById(R.id.clean_car_evaluate);
            holder.clean_car_iv = (ImageView) convertView.findViewById(R.id.clean_car_iv);
            holder.clean_car_price = (TextView) convertView.findViewById(R.id.clean_car_price);
            holder.clean_car_tv1 = (TextView) convertView.findViewById(R.id.clean_car_tv1);
            holder.clean_car_tv2 = (TextView) convertView.findViewById(R.id.clean_car_tv2);
            holder.clean_car_brivafenServiceName = (TextView) convertView.findViewById(R.id.clean_car_brivafenServiceName);
            holder.clean_car_stella = (RatingBar) convertView.findViewById(R.id.clean_car_stella);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with "" turns a null value into the text "null" instead of throwing.
        holder.clean_car_brivafenServiceName.setText(""+service.getBrivafenServiceName());
        // getJuli is shown as it is with " km" appended; it is not rounded here.
        holder.clean_car_distance.setText(service.getJuli() + " km");
        holder.clean_car_evaluate.setText("评价：" + service.getScore());
        holder.clean_car_price.setText(""+service.getServiceBrivafenPrice());
        holder.clean_car_tv1.setText(""+service.getChineseName());
        holder.clean_car_tv2.setText("地址："+service.getPrimaryAddr());
        holder.clean_car_stella.setRating(service.getAverage());
        holder.clean_car_stella.setStepSize(0.5f);
        bitmUtils.display(holder.clean_car_iv, "http://bbs.lidroid.com/static/image/common/logo.png");

        return convertView;
    }
}
