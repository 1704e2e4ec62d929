/*
 * Shows a list of notice messages in a ListView whose rows swing in from the left. onCreateView
 * first reads the type code from the arguments and then builds the list with five blank News items
 * behind the animation adapter. Each row's icon comes from setIconType: it uses the row's own
 * notice type code when the fragment's type is 全部, and the fragment's type otherwise.
 * notifyDataSetChanged parses a JSON response's dataList into News items, appends them, saves them
 * to the local database and refreshes the adapter. setItemClick opens the detail activity with the
 * tapped row's fields.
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

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.adapter.BaseAbsListAdapter;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.MessageType;
import cn.brivafen.o2o.carnest.entity.News;
import cn.brivafen.o2o.carnest.page.activity.MessageDetailAcitivity;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageStyleFragments extends Fragment {
    private View view;
    private ListView listView;
    private News message;
    private List<News> list;
    private News msg;

    /**
     * Icons chosen by setIconType: CAR uses index 0, SERVICE 1, WALLET 2 and ACTIVITY 3.
     */
    int[] mImageIcon = new int[]{
            R.drawable.carnest_message_daily,
            R.drawable.carnest_message_order,
            R.drawable.carnest_message_violation,
            R.drawable.carnest_message_abnormal,
            R.drawable.carnest_message_fault
    };
    private SwingLeftInAnimationAdapter mAnimAdapter;
    /**
     * Type code read from the arguments by getType. Every row bind compares it with 全部 to decide
     * where the icon type comes from, so it must be set before the list draws.
     */
    String messageType;


    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        view = aInflater.inflate(R.layout.carnest_message_style_fg, aContainer, false);

        // getType runs first so messageType is set before the adapter built in initView can bind
        // any row.
        getType();
        initView();

        return view;
    }

    /**
     * 获取消息类型
     */
    public void getType() {
        // Needs arguments with a messageTypeCode entry. With no arguments this throws
        // NullPointerException, and a missing key leaves messageType null, which then fails at the
        // equals call in the row bind.
        messageType = this.getArguments().getString("messageTypeCode");

    }

    public void initView() {

        // The list must be found here before setLvAdapter, which attaches the adapter to it.
        listView = (ListView) view.findViewById(R.id.message_fg_listview);


        // 配置listView

        setLvAdapter();


    }

    /**
     * 获取网络数据
     */
    public void getData() {
        BaseRequestHandler handler = new BaseRequestHandler();
        // Parameters are built for the current car owner from GlobalParams with the fixed values
        // 1, 10 and APPMESSAGE1, then sent as a POST to the message query address.
        Map<String, Object> map = ParamsMappingUtils.getMessageNoticeInfoMap(1, 10,
                GlobalParams.carOwnerSeq, "APPMESSAGE1");

        handler.send(ConstantValues.MESSAGE_QUERY.toString(), HttpRequest.HttpMethod.POST, map, new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String failureMsg) {
            }
        });
    }

    /**
     * 打开重新装载数据
     */
    private void notifyDataSetChanged(String backResult) {
        // Parsed items are appended to the existing list, so each call grows it. Only the newly
        // parsed items are then saved.
        try {
            // backResult must be a JSON object holding a dataList field. Malformed text or a
            // missing key throws JSONException, which is caught below, so the list stays as it was
            // while the adapter is still refreshed.
            JSONObject jsonObject = new JSONObject(backResult);
            BaseResponseHandler parse = new BaseResponseHandler();
            // The dataList value is turned back into JSON text and parsed by Gson into News
            // objects through the type token.
            List<News> datalist = parse.parseList(jsonObject.get("dataList").toString(), new TypeToken<List<News>>() {
            });
            list.addAll(datalist);

            try {
                // A failed database save is only logged; the items already added to list stay
                // shown.
                CarnestApplication.mDao.saveAll(datalist);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both success and parse failure, so the view refreshes once per call either
        // way.
        mAnimAdapter.notifyDataSetChanged(true);
    }


    public void setLvAdapter() {

        // A fresh list with five blank News items, so five rows show before any data. Parsed items
        // are appended after these placeholders, not in their place.
        list = new ArrayList<News>();

        for (int i = 0; i < 5; i++) {
            News news = new News();
            list.add(news);
        }

        // The base adapter is wrapped so rows swing in from the left. The animator is given the
        // list view before the list view is given the adapter.
        mAnimAdapter = new SwingLeftInAnimationAdapter(getBaseListAdapter());
        mAnimAdapter.setAbsListView(listView);
        listView.setAdapter(mAnimAdapter);
    }

    /**
     * ListView Adapter
     */
    private BaseAbsListAdapter getBaseListAdapter() {
        // The adapter is handed the same list object, so items appended to list later are what it
        // shows after a refresh.
        return new BaseAbsListAdapter(getActivity(), list) {

            private BitmapUtils bitmapUtils = new BitmapUtils(context);


            @Override
            public View inflate(int position, View convertView, ViewGroup parent) {

                // The row's item goes into the fragment-wide msg field, which is overwritten on
                // every bind and read only within this call.
                msg = (News) list.get(position);
                Holder holder;
                // Only a new row view is inflated and has its child views looked up; a recycled
                // view brings its Holder back from the tag.
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.carnest_message_style_fg_adpter, null);
                    holder = new Holder();

                    convertView.setTag(holder);

                    holder.mMsgIcon = (ImageView)
                            convertView.findViewById(R.id.iv_msg_icon);

                    holder.mMsgTag = (ImageView)
                            convertView.findViewById(R.id.iv_msg_tag);

                    holder.mMsgTitle = (TextView)
                            convertView.findViewById(R.id.tv_msg_title);

                    holder.mMsgDesc = (TextView)
                            convertView.findViewById(R.id.tv_msg_desc);

                    holder.mMsgTime = (TextView)
                            convertView.findViewById(R.id.tv_msg_time);


                } else {

                    holder = (Holder) convertView.getTag();
                }

                // With type 全部, each row's icon follows its own notice type code; any other value
                // gives every row the icon for the fragment's type.
                if (messageType.equals("全部")) {

                    setIconType(msg.getNoticeTypeCode(), holder);
                } else {
                    setIconType(messageType, holder);
                }


                holder.mMsgTitle.setText(msg.getNoticeInfoTitle());

                holder.mMsgDesc.setText(msg.getNoticeInfoDesc());
                // The time is shown as the plain text of its value, without date formatting.
                holder.mMsgTime.setText(String.valueOf(msg.getNoticeInfoTime()));

                return convertView;
            }
        };
    }

    /**
     * Child views of one row, stored in the row's tag so a recycled view skips the lookups.
     */
    class Holder {
        ImageView mMsgIcon;
        TextView mMsgTitle;
        ImageView mMsgTag;
        TextView mMsgDesc;
        TextView mMsgTime;
    }


    /**
     * 根据不同的消息类型设置不同的ICON图标
     *
     * @param type 消息类型 CAR：汽车运行相关信息 SERVICE:服务相关信息
     *             WALLET:钱包消息信息 ACTIVITY：活动相关信息
     */
    public void setIconType(String type, Holder holder) {

        // The type code is mapped to a MessageType style. A style outside these four cases leaves
        // the icon untouched, so a recycled row keeps the icon it had before.
        switch (MessageType.getMessageStylName(type)) {
            case CAR:
                holder.mMsgIcon.setImageResource(mImageIcon[0]);
                break;
            case SERVICE:
                holder.mMsgIcon.setImageResource(mImageIcon[1]);
                break;
            case WALLET:
                holder.mMsgIcon.setImageResource(mImageIcon[2]);

                break;
            case ACTIVITY:
                holder.mMsgIcon.setImageResource(mImageIcon[3]);

                break;
        }
    }


    //　ListView Item 点击事件

    public void setItemClick() {
        // The tapped position is used directly as the list index. The News at that index supplies
        // its time, title, description and content as extras for the detail page.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                News msg = (News) list.get(position);
                Intent intent = new Intent(getActivity(), MessageDetailAcitivity.class);

                intent.putExtra("noticeInfoTime",msg.getNoticeInfoTime());
                intent.putExtra("noticeInfoTitle", msg.getNoticeInfoTitle());
                intent.putExtra("noticeInfoDesc", msg.getNoticeInfoDesc());
                intent.putExtra("noticeInfoContent", msg.getNoticeInfoContent());


                startActivity(intent);


            }

        });

    }

}
