/*
 * Shows RSS items grouped under update-time headers, with positions from AbstractGroupedAdapter.
 * Each item row shows the title and the description as plain text. It also shows an image whose
 * address is cut out of the description's img tag and loaded through xUtils BitmapUtils with a 300
 * ms fade-in. Rows without such a tag get the default_family drawable. Tapping a row opens
 * CommonWebView on the item's link.
 */
package cn.brivafen.o2o.carnest.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.page.activity.CommonWebView;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.BitmapUtils;

import org.mcsoxford.rss.RSSItem;

/**
 * 车主之家
 */

public class CarOwnerFamilyAdapter extends AbstractGroupedAdapter<String, RSSItem> {

    private BitmapUtils bitmapUtils;

    public CarOwnerFamilyAdapter(Context context) {
        super(context);
        bitmapUtils = new BitmapUtils(context);
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        bitmapUtils.configDefaultImageLoadAnimation(anim);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (isItemHeader(position)) {
            String header = getHeader(position);

            convertView = getReusableView(convertView, R.layout.group_list_item_tag);

            TextView tv = (TextView) convertView.findViewById(R.id.bill_month);


            tv.setText("更新时间： " + header);

        } else {

            final RSSItem rssItem = getItem(position);

            ViewHolder viewHolder;

            // A recycled view with no tag is treated as if there were no view at all, and is
            // rebuilt from listview_family_item.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.listview_family_item, null);
                viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.mContent = (TextView) convertView.findViewById(R.id.content);
                viewHolder.mImage = (ImageView) convertView.findViewById(R.id.image);
                // The image's tag records the position the row was first built for. It is never
                // updated afterwards, and the check below compares against it.
                viewHolder.mImage.setTag(position);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            viewHolder.mTitle.setText(rssItem.getTitle());
            String content = rssItem.getDescription();
            viewHolder.mContent.setText(StringUtils.html2Text(content));


            boolean hasImage = false;
            // 从描述的<img>标签中取出图片地址
            if (!StringUtils.isEmpty(content)) {
                // For a description containing <img src='X' border='0'>, from lands just after the
                // opening quote and to lands on the closing quote, so url is X. Only the first
                // match is used. If the opening marker is missing, indexOf returns -1, from drops
                // below the marker length, and the test below rejects it.
                int from = content.indexOf("<img src='") + "<img src='".length();
                int to = content.indexOf("' border='0'");
                if (from >= "<img src='".length() && to >= 0) {
                    String url = content.substring(from, to);
                    int tag = (Integer) viewHolder.mImage.getTag();
                    // When the row was built for another position, the placeholder is shown first
                    // so the previous item's picture does not appear while the new one loads.
                    if (tag != position) {
                        viewHolder.mImage.setImageResource(R.drawable.default_family);
                    }
                    bitmapUtils.display(viewHolder.mImage, url);
                    hasImage = true;
                }
            }
            if (!hasImage) {
                viewHolder.mImage.setImageResource(R.drawable.default_family);
            }

            // A new listener is set on every bind, so a reused row opens the item it now shows.
            // context must be an Activity for the cast to succeed, and the item must have a link.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("WEB_TITLE", "车蛋资讯");
                    intent.putExtra("URL", rssItem.getLink().toString());
                    ActivityUtil.startActivityByIntent(
                            (Activity) context, CommonWebView.class, intent);
                }
            });

        }

        return convertView;

    }


    class ViewHolder {
        ImageView mImage;
        TextView mTitle;
        TextView mContent;
    }
}
