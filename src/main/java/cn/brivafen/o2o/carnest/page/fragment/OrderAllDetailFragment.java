/*
 * Shows one page of the car owner's service orders. The number argument, 1 to 4, picks both the
 * request that loads the rows and how each row's status label is drawn. onCreateView wraps an
 * empty dataList in a swing-in adapter, starts the request through getTypeData and sets a click
 * handler. Request callbacks parse the response, append the orders to dataList and refresh the
 * adapter. A tap opens OrderDetailActivity with the tapped order's shop name and order sequence.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.Order;
import cn.brivafen.o2o.carnest.entity.OrderDataList;
import cn.brivafen.o2o.carnest.page.activity.OrderDetailActivity;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderAllDetailFragment extends Fragment {

    SwingLeftInAnimationAdapter mAnimAdapter;
    /**
     * Shared by the adapter, the click handler and both parse methods. Responses are appended, and
     * nothing here clears it.
     */
    List<OrderDataList> dataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root gets no layout params from the container.
        View mLayout = View.inflate(getActivity(), R.layout.carnest_service_allorder_fg, null);
        ListView mListview = (ListView) mLayout.findViewById(R.id.listview);

        mListview.setDivider(new ColorDrawable(ResourceUtils.getColor(R.color.listview_line)));
        // Set after setDivider, which replaces the divider height with the drawable's own height;
        // this keeps a 1 pixel line.
        mListview.setDividerHeight(1);
        dataList = new ArrayList<OrderDataList>();
        // The adapter receives dataList itself, so appended orders show after
        // notifyDataSetChanged.
        mAnimAdapter = new SwingLeftInAnimationAdapter(getBaseListAdapter(dataList));
        mAnimAdapter.setAbsListView(mListview);
        mListview.setAdapter(mAnimAdapter);
        // Rows stay empty until the request's callback appends data.
        getTypeData();
        setOnItemClickListener(mListview);
        return mLayout;
    }

    private void setOnItemClickListener(ListView listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent addCardIntent = new Intent(getActivity(), OrderDetailActivity.class);
                Bundle addCardBundle = new Bundle();
                // the list view's header occupies position 0
                addCardBundle.putString("chineseName", dataList.get(position - 1).getChineseName());
                addCardBundle.putInt("serviceOrderSeq", dataList.get(position - 1).getServiceOrderSeq());
                addCardIntent.putExtras(addCardBundle);
                startActivity(addCardIntent);
            }
        });
    }

    /**
     * Cached child views of one row. defaultColor is the label's text color at inflate time, used
     * to undo the orange color on recycled rows.
     */
    class Holder {
        TextView shopsName;
        TextView serviecName;
        TextView money;
        TextView serviecType;
        ColorStateList defaultColor;
    }

    private BaseAbsListAdapter getBaseListAdapter(List<OrderDataList> list) {
        return new BaseAbsListAdapter(getActivity(), list) {

            @Override
            public View inflate(int position, View convertView, ViewGroup parent) {
                Holder holder;
                // New row views are inflated and have their children looked up once; recycled
                // views reuse the Holder stored in their tag.
                if (convertView == null) {
                    holder = new Holder();
                    convertView = View.inflate(getActivity(), R.layout.carnest_service_allorder_lv_item, null);
                    holder.shopsName = (TextView) convertView.findViewById(R.id.service_allorder_company);
                    holder.serviecName = (TextView) convertView.findViewById(R.id.service_allorder_title);
                    holder.money = (TextView) convertView.findViewById(R.id.service_allorder_money);
                    holder.serviecType = (TextView) convertView.findViewById(R.id.textView3);
                    holder.defaultColor = holder.serviecType.getTextColors();
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                // Appending an empty string turns each value into text; a null value shows as the
                // word null.
                holder.shopsName.setText(dataList.get(position).getChineseName() + "");
                holder.serviecName.setText(dataList.get(position).getBrivafenServiceName() + "");
                holder.money.setText(dataList.get(position).getServiceActualPrice() + "");
                // 1 shows remaining uses for serviceForm 3, otherwise a label for status 15, 30 or
                // 35. Other statuses show no label, in the default color. 2 always shows
                // remaining uses, 3 hides the label, and 4 shows a fixed label.
                switch (getArguments().getInt("number")) {
                    case 1:
                        if (dataList.get(position).getServiceForm() == 3) {
                            holder.serviecType.setText("卡劵剩余 " + dataList.get(position).getLastestServiceTimes() + " 次");
                            holder.serviecType.setTextColor(getResources().getColor(R.color.orange_tv));
                        } else {
                            // The color is reset first because a recycled view may still carry the
                            // orange of a card row.
                            holder.serviecType.setTextColor(holder.defaultColor);
                            switch (dataList.get(position).getServiceOrderStatus()) {
                                case 15:
                                    holder.serviecType.setText("待付款");
                                    break;
                                case 30:
                                    holder.serviecType.setText("待评价");
                                    break;
                                case 35:
                                    holder.serviecType.setText("已完成");
                                    break;
                                default:
                                    holder.serviecType.setText("");
                                    break;
                            }
                        }
                        break;
                    case 2:
                        holder.serviecType.setText("卡劵剩余 " + dataList.get(position).getLastestServiceTimes() + " 次");
                        holder.serviecType.setTextColor(getResources().getColor(R.color.orange_tv));
                        break;
                    case 3:
                        // Nothing here makes the label visible again. That holds because number is
                        // fixed per fragment, so all rows of a page take the same branch.
                        holder.serviecType.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        holder.serviecType.setText("待评价 ");
                        break;
                }
                return convertView;
            }
        };
    }

    public void getTypeData() {
        // Number 1 loads orders with status 0, 2 loads card stock, 3 loads status 1 and 4 loads
        // status 2. Any other number sends no request, and the list stays empty.
        switch (getArguments().getInt("number")) {
            case 1:
                getDate(0);
                break;
            case 2:
                getCardStockData();
                break;
            case 3:
                getDate(1);
                break;
            case 4:
                getDate(2);
                break;
        }
    }

    public void getDate(int status) {
        // The status is sent with the values 1 and 10 and the current car owner as POST parameters
        // to the service order list address.
        Map<String, Object> map = ParamsMappingUtils.getServiceOrderMap(1, 10, GlobalParams.carOwnerSeq, status);
        BaseRequestHandler handler = new BaseRequestHandler();
        handler.send(ConstantValues.SERVICE_ORDER_LIST.toString(), HttpRequest.HttpMethod.POST, map, new BaseStringRequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                parseData(result);
            }

            @Override
            public void onFailure(String failureMsg) {
            }
        });
    }

    public void getCardStockData() {
        BaseRequestHandler handler = new BaseRequestHandler();
        // The owner sequence is appended straight onto the card stock address, with no separator
        // added here, and sent as a GET.
        handler.send(ConstantValues.SERVICE_ORDER_CARD_STOCK_LIST.toString() + GlobalParams.carOwnerSeq, HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                parseCardStockData(result);
            }

            @Override
            public void onFailure(String failureMsg) {
            }
        });
    }

    public void parseCardStockData(String result) {
        BaseResponseHandler parse = new BaseResponseHandler();
        // The whole response is parsed as a JSON list of OrderDataList items, which are appended.
        dataList.addAll((List<OrderDataList>) parse.parseList(result, new TypeToken<List<OrderDataList>>() {
        }));
        mAnimAdapter.notifyDataSetChanged();
    }

    private void parseData(String result) {
        BaseResponseHandler parse = new BaseResponseHandler();
        // The response is parsed into an Order wrapper whose data list is appended; a null list
        // makes addAll throw NullPointerException.
        Order order = parse.parseObject(result, Order.class);
        dataList.addAll(order.getDataList());
        // Refreshing after the append lets the list show the new rows.
        mAnimAdapter.notifyDataSetChanged();
    }
}
