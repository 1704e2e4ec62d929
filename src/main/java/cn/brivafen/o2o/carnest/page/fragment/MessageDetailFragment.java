/*
 * Shows one category of notice messages in a pull-to-refresh list and keeps their read state in
 * step with the server. onCreateView reads the arguments and builds the animated adapter over the
 * shared list. Every onResume reloads from page one through getData. Pull-down reloads page one
 * but redraws only when the response text changes, and pull-up appends the next page. Clicking an
 * unread message marks it read locally and on the server. A matching "MESSAGE_STATUS_CHANGE"
 * broadcast marks all loaded messages read, and "message" broadcasts report reads and the unread
 * count.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import cn.brivafen.o2o.carnest.page.activity.ProgressBarActivity;
import cn.brivafen.o2o.carnest.page.view.XListView;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.DateUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailFragment extends Fragment{
	private XListView mListview;
	private ViewGroup noMessage;
	/**
	 * Backs the adapter. A full reload clears and refills it, pull-up appends to it, and item
	 * clicks index it with the click position minus one.
	 */
	private List<News> list=new ArrayList<News>();
	/**
	 * Page number used by pull-up. A full reload resets it to 1, so the first pull-up afterwards
	 * asks for page 2.
	 */
	private int pageRequest = 1;
	/**
	 * Amount added to pageRequest before each pull-up. An empty page sets it to 0, so the same
	 * page is asked for again instead of moving past it. For example, after pages 1 and 2 load and
	 * page 3 comes back empty, the next pull-up requests page 3 again.
	 */
	private int emptyListStatus = 1;
	/**
	 * Raw text of the last response drawn. Pull-down compares against it to skip redrawing
	 * identical data.
	 */
	private String resultLast = "";
	/**
	 * Read only by the click handler's unread check, and nothing here changes it from 0.
	 */
	private int status=0;
	private SwingLeftInAnimationAdapter mAnimAdapter;
	private ViewGroup mCover;
	String messageTypeCode;
	/**
	 * Tab index from the arguments, where 0 is the all-messages tab. It drives the unread filter,
	 * matches incoming broadcasts and indexes messageTypeMapping.
	 */
	private int messageType;
	private boolean isCreate;
	private ReceiveBroadCast receiveBroadCast;
	private TextView mTv;
	

	 /**
	  * Indexed by messageType. Index 0 is null, so the all tab sends a null noticeTypeName in the
	  * mark-all request.
	  */
	 private final String[] messageTypeMapping={
			 null,
			 "车辆消息",
			 "服务消息",
			 "钱包消息",
			 "活动消息"
	 };
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Lets setUserVisibleHint know the views exist before it touches the adapter.
		isCreate = true;
		View parent = initView(inflater);
		// Progress overlay that stays up until the first query succeeds or fails.
		mCover = AnimationUtils.showProgress((ProgressBarActivity) getActivity());
		setDefault();
		return  parent;
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, so coming back from the detail activity reloads page one. The
		// listeners are set again each time.
		getData();
		setListener();
		super.onResume();
	}

	private void setListener() {
		setItemClick(mListview);
		mListview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getDataIfPullDown();
			}
			
			@Override
			public void onLoadMore() {
				getDataIfPullUp();
			}
		});
	}

	private void setDefault() {
		mListview.setDivider(new ColorDrawable(ResourceUtils.getColor(R.color.line)));  
		mListview.setDividerHeight(1);
		// Must run before any query or row is drawn, because both read messageTypeCode and
		// messageType.
		getType();
		setLvAdapter(mListview);
		registerBroadCast();
	}

	private View initView(LayoutInflater inflater) {
		View parent = inflater.inflate(R.layout.carnest_service_allorder_fg, null);
		noMessage = (ViewGroup) parent.findViewById(R.id.no_order_message);
		mListview = (XListView) parent.findViewById(R.id.listview);
		mTv=(TextView) parent.findViewById(R.id.tv);
		return parent;
	}
	
	public void getType() {
		Bundle bundle = getArguments();
		// Expects arguments from the creator, as MessageFragment supplies them. Without them
		// getArguments returns null and this line throws.
		messageTypeCode = bundle.getString("messageTypeCode");
		messageType = bundle.getInt("messageType");
	}

	private void setLvAdapter(ListView mListview) {
		mAnimAdapter = new SwingLeftInAnimationAdapter(getBaseListAdapter(list));
		// The swing-in adapter needs its list view set before it can animate rows.
		mAnimAdapter.setAbsListView(mListview);
		mListview.setAdapter(mAnimAdapter);
	}
	
	public void getData() {
		// Shows the empty view until a response proves there is data.
		setFriendly(false);
		BaseRequestHandler handler = new BaseRequestHandler();
		// Always asks for page 1.
		Map<String, Object> map = ParamsMappingUtils.getMessageNoticeInfoMap(1,10,GlobalParams.carOwnerSeq,messageTypeCode);
		setMessageFilter(map);
		handler.send(ConstantValues.MESSAGE_QUERY.toString(),HttpRequest.HttpMethod.POST,map,new BaseStringRequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				AnimationUtils.hideProgress(mCover);
				resultLast = result;
				notifyDataSetChanged(result);
			}
			@Override
			public void onFailure(String failureMsg) {
				AnimationUtils.hideProgress(mCover);
				if(failureMsg.contains("UnknownHostException")||failureMsg.contains("TimeoutException")){
					Toast.makeText(CarnestApplication.mContext, "网络请求超时", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	private boolean showFlag;


	public void setShowFlag(boolean showFlag) {
		this.showFlag = showFlag;
	}


	private void setMessageFilter(Map<String, Object> map) {
		// Category tabs narrow the query to unread messages unless showFlag is set. For example,
		// tab 2 with showFlag false gets where.noticeInfoStatus = 0 and the unread-only empty
		// text. The map must carry a Map under "where".
		if(!showFlag && messageType!=0){
			((Map)map.get("where")).put("noticeInfoStatus", 0);
			mTv.setText("亲，没有未读消息哦！");
		}
	}
	
	private void notifyDataSetChanged(String backResult){
		List<News> datalist = parseResult(backResult);
		// Clears before checking the new data, so old rows never mix with a fresh first page.
		list.clear();
		// Resets paging so pull-up continues from page 2.
		pageRequest = 1;
		emptyListStatus = 1;
		if(!ListUtils.isEmpty(datalist)){
			setFriendly(true);
			list.addAll(datalist);
		}else{
			setFriendly(false);
		}
		whetherPullUp(datalist);
		mAnimAdapter.notifyDataSetChanged(true);
	}


	private void whetherPullUp(List<News> datalist) {
		// Only a full page of 10 suggests more pages exist. A page of 7, for example, turns
		// pull-up off.
		if(datalist!=null && datalist.size()>=10){
			mListview.setPullLoadEnable(true);
		}else{
			mListview.setPullLoadEnable(false);
		}
	}

	private List<News> parseResult(String backResult) {
		List list = null;
		try {
			// Expects a top-level "dataList" field. A JSONException leaves the result null.
			list = BaseResponseHandler.parseList(new JSONObject(backResult).get("dataList").toString(), new TypeToken<List<News>>(){});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private void setFriendly(boolean hasData) {
		if(hasData){
			mListview.setVisibility(View.VISIBLE);
			noMessage.setVisibility(View.INVISIBLE);
		}else{
			mListview.setVisibility(View.INVISIBLE);
			noMessage.setVisibility(View.VISIBLE);
		}
	}
	
	public void changeMessageStatus(News message) {
		// Sends the message's seq and its status as a string. The click handler sets the status to
		// 1 first, so the value sent is "1". Responses are ignored.
		Map<String, Object> map  = ParamsMappingUtils.getMessageNoticeInfoMap(message.getNoticeInfoSeq(),""+message.getNoticeInfoStatus());
		new BaseRequestHandler().send(ConstantValues.MESSAGESTATUS.toString(), HttpRequest.HttpMethod.PUT, map, new BaseStringRequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
			}
			@Override
			public void onFailure(String failureMsg) {
			}
		});
	}
	
	private BaseAbsListAdapter getBaseListAdapter(List<News> list) {
		return new BaseAbsListAdapter(getActivity(), list) {
			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				News message = (News) this.list.get(position);
				Holder holder;
				// Builds the Holder only for a fresh row. Recycled rows reuse the one stored in
				// their tag.
				if(convertView==null){
					convertView = View.inflate(getActivity(), R.layout.carnest_message_style_fg_adpter, null);
					holder = new Holder();
					convertView.setTag(holder);
					holder.mMsgIcon = (ImageView) convertView.findViewById(R.id.iv_msg_icon);
					holder. mMsgTag = (ImageView)convertView.findViewById(R.id.iv_msg_tag);
					holder.mMsgTitle = (TextView)convertView.findViewById(R.id.tv_msg_title);
					holder.mMsgDesc = (TextView)convertView.findViewById(R.id.tv_msg_desc);
					holder.mMsgTime = (TextView)convertView.findViewById(R.id.tv_msg_time);
					convertView.setTag(holder);
				}else{
					holder = (Holder)convertView.getTag();
				}
				hideTag(holder,message,position);
				// On the all tab, each row's icon comes from the first 11 characters of its own
				// noticeTypeCode. For example, "APPMESSAGE2_x" becomes "APPMESSAGE2". A code of 11
				// characters or fewer becomes "". A null code throws.
				if(StringUtils.isEquals(messageTypeCode, "APPMESSAGE")){
					String noticeTypeCode = message.getNoticeTypeCode();
					String code = "";
					if(noticeTypeCode.length()>11){
						code = noticeTypeCode.substring(0, 11);
					}
					setIconType(code,holder);
				}else{
					setIconType(messageTypeCode,holder);
				}
				holder.mMsgTitle.setText(""+StringUtils.getStr(message.getNoticeInfoTitle()));
				holder.mMsgDesc.setText(""+StringUtils.getStr(message.getNoticeInfoContent()));
				holder.mMsgTime.setText(""+StringUtils.getStr(DateUtils.setTimeDateClock(message.getNoticeInfoTime())));
				return convertView;
			}
		};
	}
	
	class Holder{
		ImageView mMsgIcon;
		ImageView mMsgTag;
		TextView mMsgTitle;
		TextView mMsgDesc;
		TextView mMsgTime;
	}
	
	public void hideTag(Holder holder,News message,int position){
		// Status 1 hides the unread dot and any other non-null status shows it. A null status
		// leaves the recycled row's dot as it was.
		if(message.getNoticeInfoStatus()!=null && message.getNoticeInfoStatus()==1){
			holder.mMsgTag.setVisibility(View.INVISIBLE);
		}else if(message.getNoticeInfoStatus()!=null){
			holder.mMsgTag.setVisibility(View.VISIBLE);
		}
	}
	
	public void setIconType(String messageStyle,Holder holder){
		// A code that matches none of the listed cases leaves the current icon in place.
		switch (MessageType.getMessageStylName(messageStyle)) {
		case CAR:
			holder.mMsgIcon.setImageResource(R.drawable.carnest_message_daily);
			break;

		case SERVICE:
			holder.mMsgIcon.setImageResource(R.drawable.carnest_message_order);
			break;

		case WALLET:
			holder.mMsgIcon.setImageResource(R.drawable.carnest_message_violation);
			break;

		case ACTIVITY:
			holder.mMsgIcon.setImageResource(R.drawable.carnest_message_abnormal);
			break;

		default:
			break;
		}
	}
	
	public class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// 只有标题栏所在的那一页（messageType 相同）全部已读
			if (intent.getIntExtra("messageType", 0) == messageType)
				changeMessageStatus();
		}
		
	}
	
	public void registerBroadCast(){
		// Skips a second registration if the view is created again while the fragment lives.
		// onDestroy resets the field so a later registration can happen.
		if(receiveBroadCast != null){
			return;
		}
		receiveBroadCast = new ReceiveBroadCast();
		final IntentFilter filter = new IntentFilter();
		filter.addAction("MESSAGE_STATUS_CHANGE");
		getActivity().registerReceiver(receiveBroadCast, filter);
	}
	
	public void changeMessageStatus(){
		// Marks every loaded message read locally. It then PUTs a batch of {noticeInfoSeq, 1}
		// pairs and also POSTs the owner and category name to the mark-all endpoint.
		List<Map<String,Object>> changedmessageList = new ArrayList<Map<String,Object>>();
			for (News message : list) {
				message.setNoticeInfoStatus(1);
				Map<String,Object> temp = new HashMap<String, Object>();
				temp.put("noticeInfoSeq", message.getNoticeInfoSeq());
				temp.put("noticeInfoStatus", 1);
				changedmessageList.add(temp);
			}
			
			new BaseRequestHandler().send(ConstantValues.MESSAGE_STATUS_CHANGE_BATCH.toString(), HttpRequest.HttpMethod.PUT, changedmessageList, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					AnimationUtils.showProgress((ProgressBarActivity) getActivity());
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					AnimationUtils.hideProgress(mCover);
					mAnimAdapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					AnimationUtils.hideProgress(mCover);
				}
			});
			
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("carOwnerSeq", GlobalParams.carOwnerSeq);
			// messageType must stay in 0..4, or this index throws. MessageFragment creates only
			// tabs 0 to 4.
			requestParams.put("noticeTypeName", messageTypeMapping[messageType]);
			new BaseRequestHandler().send(ConstantValues.MESSAGE_STATUS_CHANGE_All.toString(), HttpRequest.HttpMethod.POST, requestParams, new BaseStringRequestCallBack<String>(){

				@Override
				public void onSuccess(String result) {
				}

				@Override
				public void onFailure(String failureMsg) {
				}
				
			});
	}
	

	/**
	 * Always reloads page one and also refreshes the unread count. Identical response text only
	 * stops the spinner, leaving the list and paging untouched.
	 */
	private void getDataIfPullDown() {
		Map<String, Object> map = ParamsMappingUtils.getMessageNoticeInfoMap(1,10,GlobalParams.carOwnerSeq,messageTypeCode);
		setMessageFilter(map);
		new BaseRequestHandler().send(ConstantValues.MESSAGE_QUERY.toString(),HttpRequest.HttpMethod.POST,map,new BaseStringRequestCallBack<String>() {   
			@Override
			public void onSuccess(String result) {
				getMessageNumber();
				if(StringUtils.isEquals(resultLast,result)){
					mListview.stopRefresh();
				}else{
					resultLast = result;
					notifyDataSetChanged(resultLast);
					mListview.stopRefresh();
				}
				// The refresh label shows HH:mm after both success and failure.
				mListview.setRefreshTime(getLocalTime());
			}
			@Override
			public void onFailure(String failureMsg) {
				mListview.stopRefresh();
				mListview.setRefreshTime(getLocalTime());
			}
		});
	}


	private void getMessageNumber() {
		// Builds the URL by appending carOwnerSeq to the endpoint and sends a GET with no body.
		new BaseRequestHandler().send(ConstantValues.MESSAGENUMBER.toString()+GlobalParams.carOwnerSeq,HttpRequest.HttpMethod.GET,new BaseStringRequestCallBack<String>() {   
			@Override
			public void onSuccess(String result) {
				parseData(result);
			}
			@Override
			public void onFailure(String failureMsg) {
				if(failureMsg.contains("UnknownHostException")||failureMsg.contains("TimeoutException")){
					Toast.makeText(CarnestApplication.mContext, "网络请求超时", Toast.LENGTH_LONG).show();
				}else{
					LogUtils.e(failureMsg);
				}
			}
		});
	}
	
	private void parseData(String result){
		try {
			int number = new JSONObject(result).getInt("unReadCount");
			// Broadcasts the count under "getMsgNumber" with sendStatus 2. Click reads send
			// "readMessage" = 1 with sendStatus 1 instead.
			sendBroadCast("getMsgNumber", number, 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private void getDataIfPullUp() {
		// Adds 1 normally, or 0 after an empty page.
		pageRequest += emptyListStatus;
		BaseRequestHandler handler = new BaseRequestHandler();
		Map<String, Object> map = ParamsMappingUtils.getMessageNoticeInfoMap(pageRequest,10,GlobalParams.carOwnerSeq,messageTypeCode);
		setMessageFilter(map);
		handler.send(ConstantValues.MESSAGE_QUERY.toString(),HttpRequest.HttpMethod.POST,map,new BaseStringRequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				notifyDataSetChangedIfPullUp(result);
			}
			@Override
			public void onFailure(String failureMsg) {
				mListview.stopLoadMore();
			}
		});
		
	}
	
	private void notifyDataSetChangedIfPullUp(String backResult){
		
		try {
			// Unlike parseResult, a JSONException here skips both the append and the save, but
			// stopLoadMore below still runs.
			List<News> datalist = BaseResponseHandler.parseList(new JSONObject(backResult).get("dataList").toString(), new TypeToken<List<News>>(){});
			if(ListUtils.isEmpty(datalist)){
				// Freezes the page number and leaves the list and adapter unchanged.
				emptyListStatus = 0;
			}else{
				list.addAll(datalist);
				mAnimAdapter.notifyDataSetChanged(true);
			} 
			try {
				 // Saves the page just loaded. A database failure is only logged.
				 CarnestApplication.mDao.saveAll(datalist);
			} catch (DbException e) {
				e.printStackTrace();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		mListview.stopLoadMore();
	}
	
	public void setItemClick(ListView mListview) {
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of indexes into list.
				News message = list.get(position-1);
				
				if(message.getNoticeInfoStatus()!=null&&message.getNoticeInfoSeq()!=null){
					// Only unread messages go through this block. The seq is recorded in the
					// shared set for sibling tabs, the read is broadcast, and the dot is hidden at
					// once. The status is set to 1 before changeMessageStatus, so the server
					// receives "1".
					if(message.getNoticeInfoStatus()==0&&status==0){//先判断状态
						//添加点击的消息
						CarnestApplication.mClickNoReadMsg.add(message.getNoticeInfoSeq());
						sendBroadCast("readMessage", 1, 1);//通知消息已读
						view.findViewById(R.id.iv_msg_tag).setVisibility(View.INVISIBLE);
						message.setNoticeInfoStatus(1);
						changeMessageStatus(message);
					} 
				}
				// The detail activity opens for every click, read or not.
				Intent intent = new Intent(getActivity(), MessageDetailAcitivity.class);
				intent.putExtra("noticeInfoTime",message.getNoticeInfoTime());
				intent.putExtra("noticeTypeName",message.getNoticeTypeName());
				intent.putExtra("noticeInfoTitle", message.getNoticeInfoTitle());
				intent.putExtra("noticeInfoContent", message.getNoticeInfoContent());
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs when a tab becomes visible after its view exists and its list has data. Reads
		// recorded on other tabs are applied here. For example, seq 42 clicked on the all tab gets
		// status 1 in this tab's copy. The set is then cleared.
		if(isCreate && isVisibleToUser && !ListUtils.isEmpty(list)){
			if(!ListUtils.isEmpty(CarnestApplication.mClickNoReadMsg)){
				for (Integer noticeInfoSeq : CarnestApplication.mClickNoReadMsg) {
					for (News message : list) {
						if(message.getNoticeInfoSeq().equals(noticeInfoSeq)){
							message.setNoticeInfoStatus(1);
						}
					}
				}
				CarnestApplication.mClickNoReadMsg.clear();
				mAnimAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void sendBroadCast(String sendKey,int sendValue,int sendStatus){
		Intent intent = new Intent();
		intent.putExtra(sendKey, sendValue);
		intent.putExtra("sendStatus",sendStatus);
		intent.setAction("message");
		// Sent through the host activity with action "message". The key and sendStatus tell
		// listeners which kind of update it is.
		getActivity().sendBroadcast(intent);
	}
	
	@Override
	public void onDestroy() {
		// Pairs with registerBroadCast, which registers on the same activity.
		getActivity().unregisterReceiver(receiveBroadCast);
		receiveBroadCast = null;
		super.onDestroy();
	}
	
	private String getLocalTime(){
		Date date = new Date();
		String str = DateUtils.dateToStr(date, "HH:mm");
		return str;
	}
	
}
