/*
 * Renders Bill entries grouped by month, using the header and item positions that
 * AbstractGroupedAdapter supplies. A header row shows its month label, or "本月" when the label
 * equals the current month. An item row shows the service name, client name, signed amount and the
 * deal date.
 */
package cn.brivafen.o2o.carnest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.Bill;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按月分组的账单列表adapter
 */

public class BillAdapter extends AbstractGroupedAdapter<String, Bill> {


    public BillAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (isItemHeader(position)) {
            String header = getHeader(position);

            convertView = getReusableView(convertView, R.layout.group_list_item_tag);

            TextView tv = (TextView) convertView.findViewById(R.id.bill_month);

            // The header must match getLocalTime's text exactly, which is today's date formatted
            // with "M" followed by 月. Any other header text is shown as it is.
            if(StringUtils.isEquals(getLocalTime(),header)){
                tv.setText("本月");
            }
            else {
                tv.setText(header);
            }

        } else {
            Bill person = getItem(position);

            convertView = getReusableView(convertView, R.layout.carnest_personal_mine_wallet_bill_ide);

            ((TextView) convertView.findViewById(R.id.bill_title)).setText(""+person.getServiceName());
            ((TextView) convertView.findViewById(R.id.bill_company)).setText(""+person.getClientName());
            // A plus sign is added only when the flag is "1" and the amount is positive. For
            // example, flag "1" with 12.5 shows "+12.50 元", while flag "0" with -12.5 shows
            // "-12.50 元". getFlag must not return null here.
            if(person.getFlag().equals("1")){
                if(person.getDealAmount() > 0 ){
                    setBillMoney("+",convertView,person);
                }else {
                    setBillMoney("",convertView,person);
                }
            }else {
                setBillMoney("",convertView,person);
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M-d");
            // getDealTime is read as milliseconds since the epoch. The date is shown in the
            // device's time zone as month-day without padding, for example "3-7".
            Date now = new Date(person.getDealTime());
            ((TextView) convertView.findViewById(R.id.bill_date)).setText(""+simpleDateFormat.format(now));
        }

        return convertView;

    }

    private String getLocalTime(){
        Date d = new Date();

        StringBuilder now = new StringBuilder(String.valueOf(DateUtils.dateToStr(d, "M")));

        now.append("月");
        return now.toString();
    }

    private final int[] ACCOUNT_TYPES = new int[]{0, 5, 2, 1, 4, 3};

    /**
     * Amounts of type "4" are rounded to a whole number and shown with 积分; for example, 12.6
     * becomes "13 积分". Every other type is shown with two decimals and 元.
     */
    private void setBillMoney(String flag, View convertView, Bill person) {
        if (StringUtils.isEquals(person.getType(), "4")) {
            ((TextView) convertView.findViewById(R.id.bill_money)).setText(flag + String.format("%1$.0f", person.getDealAmount()) + " 积分");
        } else {
            ((TextView) convertView.findViewById(R.id.bill_money)).setText(flag + String.format("%1$.2f", person.getDealAmount()) + " 元");
        }
    }
}
