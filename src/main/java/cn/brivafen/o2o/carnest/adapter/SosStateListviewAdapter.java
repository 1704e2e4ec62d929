package cn.brivafen.o2o.carnest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.SosDetail;
import cn.brivafen.o2o.carnest.utils.DateUtils;

import java.util.List;

public class SosStateListviewAdapter extends BaseAbsListAdapter{
    public SosStateListviewAdapter(Context context,List<?> dataList) {
        // No inflater is set here, unlike SosListviewAdapter, so inflate relies on the
        // layoutInflater field as the base class leaves it.
        super(context,dataList);
    }

    @Override
    public View inflate(final int position,  View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final SosDetail sosDetail = (SosDetail) list.get(position);
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.carnest_sos_state_listview_item, null);
            holder = new ViewHolder();
            holder.sos_detail_noticeInfoTime = (TextView) convertView.findViewById(R.id.sos_detail_noticeInfoTime);
            holder.sos_detail_noticeInfoContent = (TextView) convertView.findViewById(R.id.sos_detail_noticeInfoContent);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The Long timestamp goes through DateUtils.setTimeDate, and the empty-string
        // concatenation makes the result text, showing null when it is null.
        holder.sos_detail_noticeInfoTime.setText(DateUtils.setTimeDate(sosDetail.getNoticeInfoTime())+"");
        // A missing content shows as the word null, since string concatenation turns null into
        // that text.
        holder.sos_detail_noticeInfoContent.setText(sosDetail.getNoticeInfoContent()+"");

        return convertView;
    }

    //内部类
    private class ViewHolder {
        TextView sos_detail_noticeInfoTime;
        TextView sos_detail_noticeInfoContent;
    }
}
