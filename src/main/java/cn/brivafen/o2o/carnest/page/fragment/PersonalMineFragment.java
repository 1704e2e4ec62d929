/*
 * Builds the personal "mine" screen: a settings-style list of rows, a wallet balance line, and two
 * four-item strips for order states and message types, each with a count badge. onResume drives
 * everything. It rebinds every row and click listener through initView, fills the avatar, plate,
 * phone and nickname, asks the server for the wallet balance, and asks MessageHintVisibleTask for
 * order and notice counts. Network replies come back through handler2 (balance) or the task's
 * callbacks (badges). Those paths write into views and button lists that initView must already
 * have built.
 */
package cn.brivafen.o2o.carnest.page.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.MessageHintVisibleTask;
import cn.brivafen.o2o.carnest.entity.News;
import cn.brivafen.o2o.carnest.entity.Order;
import cn.brivafen.o2o.carnest.page.activity.MainActivity;
import cn.brivafen.o2o.carnest.page.activity.MessageActivity;
import cn.brivafen.o2o.carnest.page.activity.OrderHandlerWebView;
import cn.brivafen.o2o.carnest.page.activity.PersonMineAboutBrivafen;
import cn.brivafen.o2o.carnest.page.activity.PersonalMineCarOwner;
import cn.brivafen.o2o.carnest.page.activity.PersonalMineBrivafenSet;
import cn.brivafen.o2o.carnest.page.activity.PersonalMineMessageSet;
import cn.brivafen.o2o.carnest.page.activity.PersonalMineServiceSet2;
import cn.brivafen.o2o.carnest.page.activity.PersonalMineWallet;
import cn.brivafen.o2o.carnest.page.activity.ProgressBarActivity;
import cn.brivafen.o2o.carnest.service.ConfigrationService;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalMineFragment extends Fragment {
	/**
	 * Root of the inflated layout; every findViewById helper below searches it, so it is null
	 * until onCreateView has run.
	 */
	private View view;
	RelativeLayout mine_fragment_firstLine, mine_fragment_secondLine,
			mine_fragment_thirdLine, mine_fragment_fourthLine,
			mine_fragment_fifthLine, mine_fragment_sixthLine,
			mine_fragment_second_thirdLine1, mine_fragment_second_fourthLine1;
	TextView mineTv1;
	TextView nickname, plateNum;
	private ImageView header;

	ImageView badge;

	/**
	 * Shared listener for the six main rows, dispatched by view id; the order and message rows get
	 * their own listeners from getOnItemClickListener.
	 */
	OnClickListener onclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mine_fragment_firstLine:
				carUser();
				break;
			case R.id.mine_fragment_secondLine:
				// The wallet screen is opened only from handler2 after a successful, non-empty
				// balance reply, so a failed request leaves the user on this screen.
				walletMoney(ENTER_WALLET);
				break;
			case R.id.mine_fragment_thirdLine:
				brivafenSet();
				break;
			case R.id.mine_fragment_fourthLine:
				serviceSet();
				break;
			case R.id.mine_fragment_fifthLine:
				messageSet();
				break;
			case R.id.mine_fragment_sixthLine:
				aboutBrivafen();
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Message.what codes carried through AccountTask.updateWallet back to handler2: 2 opens the
	 * wallet, 1 only redraws the balance text.
	 */
	private final int ENTER_WALLET = 0x02;
	private final int REFRESH_WALLET = 0x1;

	// 设置默认的资料
	private void setDefault() {
		// Relies on header and plateNum having been looked up by initView, which is why onResume
		// calls initView first.
		AccountTask account = new AccountTask();
		account.setHeader(header, (ProgressBarActivity) getActivity());
		plateNum.setText(GlobalParams.mCarDetail.getCarId());
	}

	@SuppressLint("HandlerLeak")
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Branches on the code walletMoney was given; any other what value is ignored.
			if (msg.what == ENTER_WALLET) {
				ActivityUtil.start(getActivity(),
						PersonalMineWallet.class);
			} else if (msg.what == REFRESH_WALLET) {
				((TextView) mine_fragment_secondLine
						.findViewById(R.id.line_help_text))
						.setText("账户余额:"
								+ String.format("%1$.2f",
										Double.valueOf(CarnestApplication.currentUser
												.getTotalBalance())) + " 元");
			}
		}
	};

	/**
	 * Sends a GET to WALLET_MONEY + "/" + carOwnerSeq and passes the given what code along;
	 * failures and empty bodies end silently with no UI change.
	 */
	private void walletMoney(final int what) {
		// 向服务器查询最新的钱包余额，结果交给 handler2 处理
		CarnestApplication.mHttpUtils.send(HttpMethod.GET,
				ConstantValues.WALLET_MONEY + "/" + GlobalParams.carOwnerSeq,
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onFailure(String msg) {
					}

					@Override
					public void onSuccess(String result) {
						if (!StringUtils.isEmpty(result)) {
							new AccountTask().updateWallet(result, what,
									handler2);
						}
					}
				});

	}

	/**
	 * Badge buttons in on-screen order, so position 0..3 matches item_one..item_four;
	 * showOrderNumber and showNewsNumber index them directly.
	 */
	private List<Button> btnOrderList;
	private List<Button> btnNewsList;

	public PersonalMineFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.carnest_personal_mine_fg_second,
				container, false);
		// Starts ConfigrationService each time the view is created; views are wired later in
		// onResume, not here.
		getActivity().startService(
				new Intent(getActivity(), ConfigrationService.class));
		return view;
	}

	/**
	 * mLayoutId, mTabText and mTabImage are parallel arrays of seven entries; entry num of each
	 * describes the same row.
	 */
	int[] mLayoutId = new int[] { R.id.mine_fragment_secondLine1,
			R.id.mine_fragment_second_thirdLine1,
			R.id.mine_fragment_second_fourthLine1,
			R.id.mine_fragment_thirdLine1, R.id.mine_fragment_fourthLine1,
			R.id.mine_fragment_fifthLine1, R.id.mine_fragment_sixthLine1 };
	int[] mTabText = new int[] { R.string.qianbao, R.string.wodedingdan,
			R.string.wodexiaoxi, R.string.chedanshezhi, R.string.fuwushezhi,
			R.string.xiaoxishezhi, R.string.guanyuchedan };
	int[] mTabImage = new int[] { R.drawable.carnest_mine_fragment_purse,
			R.drawable.carnest_mine_fragment_order,
			R.drawable.carnest_mine_fragment_message,
			R.drawable.carnest_mine_fragment_careggset,
			R.drawable.carnest_mine_fragment_serviceset,
			R.drawable.carnest_mine_fragment_messageset,
			R.drawable.carnest_mine_fragment_aboutapp };

	public void initView() {
		for (int num = 0; num < mLayoutId.length; num++) {
			setTvAndIv(getMyLayout(mLayoutId[num]), mTabText[num],
					mTabImage[num]);

			// Index 1 is the order row and index 2 the message row, which get a "view all" hint;
			// rows 4 and 5 drop their top divider.
			if (num == 1) {
				setlookAllTv(mLayoutId[num], "查看全部订单");
			} else if (num == 2) {
				setlookAllTv(mLayoutId[num], "查看全部消息");
			} else if (num == 4 || num == 5) {
				goneLine(getMyView(getMyLayout(mLayoutId[num]),
						R.id.common_line_top));
			}
		}
		mine_fragment_firstLine = (RelativeLayout) view
				.findViewById(R.id.mine_fragment_firstLine);
		mine_fragment_firstLine.setOnClickListener(onclick);
	
		mine_fragment_second_thirdLine1 = (RelativeLayout) view
				.findViewById(R.id.mine_fragment_second_thirdLine1);
		// Both header rows pass itemType 0, while the strip items below pass 1 to 4.
		mine_fragment_second_thirdLine1.setOnClickListener(getOnItemClickListener(OrderHandlerWebView.class, 0, 0));
		mine_fragment_second_fourthLine1 = (RelativeLayout) view
				.findViewById(R.id.mine_fragment_second_fourthLine1);
		mine_fragment_second_fourthLine1.setOnClickListener(getOnItemClickListener(MessageActivity.class, 0, 0));
		// Rebuilds the badge lists, so each onResume starts with fresh lists matching the current
		// views.
		initViewSecond();
		mine_fragment_secondLine = (RelativeLayout) view
				.findViewById(R.id.mine_fragment_secondLine);
		TextView tv2 = (TextView) mine_fragment_secondLine
				.findViewById(R.id.line_help_text);
		// Formats the balance to two decimals, e.g. 12.5 becomes "12.50" and 3.456 rounds to
		// "3.46"; handler2 repeats this format after a refresh.
		tv2.setText("账户余额:"
				+ String.format("%1$.2f",
						Double.valueOf(CarnestApplication.currentUser.getTotalBalance()))
				+ " 元");
		mine_fragment_secondLine.setOnClickListener(onclick);
		mine_fragment_thirdLine = (RelativeLayout) view
				.findViewById(R.id.mine_fragment_thirdLine);
		mine_fragment_thirdLine.setOnClickListener(onclick);
		mine_fragment_fourthLine = (RelativeLayout) view
				.findViewById(R.id.mine_fragment_fourthLine);
		mineTv1 = (TextView) mine_fragment_fourthLine
				.findViewById(R.id.mine_fragment_secondLine_tv1);
		// The fourth row shows one of two labels depending on whether GlobalParams.state equals
		// BRIVAFEN_STATE_ACTIVE.
		if (GlobalParams.state == GlobalParams.BRIVAFEN_STATE_ACTIVE) {
			mineTv1.setText("车蛋设置");
		} else {
			mineTv1.setText("车蛋激活");
		}
		mine_fragment_fourthLine.setOnClickListener(onclick);
		mine_fragment_fifthLine = (RelativeLayout) view
				.findViewById(R.id.mine_fragment_fifthLine);
		mine_fragment_fifthLine.setOnClickListener(onclick);
		mine_fragment_sixthLine = (RelativeLayout) view
				.findViewById(R.id.mine_fragment_sixthLine);
		mine_fragment_sixthLine.setOnClickListener(onclick);

		// The phone line is only filled when a user is set, although the balance text above
		// already reads currentUser without this check.
		if (CarnestApplication.currentUser != null) {
			((TextView) view.findViewById(R.id.phoneNum)).setText(""
					+ CarnestApplication.currentUser.getOwnerTel());
		}
		plateNum = (TextView) view.findViewById(R.id.plateNum);
		nickname = (TextView) view.findViewById(R.id.nickname);
		header = (ImageView) view.findViewById(R.id.header);
	}
	
	private void setlookAllTv(int id, String view){
		// Every row layout reuses the id textView2 for its hint, so the row id picks which one is
		// changed.
		TextView tv = (TextView) getMyLayout(id).findViewById(R.id.textView2);
		tv.setText(view);
		tv.setVisibility(View.VISIBLE);
	}

	private void initViewSecond() {
		// Order strip is set up with flag 1 so its buttons go to btnOrderList; any other flag,
		// here 2, fills btnNewsList.
		btnOrderList = new ArrayList<Button>();
		btnNewsList = new ArrayList<Button>();
		setupItem((ViewGroup) view.findViewById(R.id.order_item), orderDrawable, orderType, OrderHandlerWebView.class, 1);
		setupItem((ViewGroup) view.findViewById(R.id.message_item), messageDrawable, messageType, MessageActivity.class, 2);
	}
	
	private int[] itemId = new int[]{R.id.item_one, R.id.item_two, R.id.item_three, R.id.item_four};
	/**
	 * drawable and type must each have at least as many entries as itemId (four), or the loop goes
	 * out of bounds.
	 */
	private void setupItem(ViewGroup item, int[] drawable, String[] type, Class<?> c, int type2){
		for (int itemNumber = 0; itemNumber < itemId.length; itemNumber++) {
			ViewGroup itemView = (ViewGroup) item.findViewById(itemId[itemNumber]);
			ImageView itemImgType = (ImageView) itemView
					.findViewById(R.id.img_item);
			itemImgType.setImageResource(drawable[itemNumber]);
			TextView itemTvType = (TextView) itemView.findViewById(R.id.tv_item);
			itemTvType.setText(type[itemNumber]);
			// Passes itemNumber + 1, so the first item opens its screen with itemType 1 and the
			// fourth with 4.
			itemView.setOnClickListener(getOnItemClickListener(c, itemNumber+1, itemNumber));
			if (type2 == 1) {
				getMessageNumberView(itemView, btnOrderList);
			} else {
				getMessageNumberView(itemView, btnNewsList);
			}
		}
	}
	
	private void getMessageNumberView(ViewGroup itemView, List<Button> btnList) {
		// Each item layout holds one message_hint button; adding it here in loop order keeps list
		// position equal to item position.
		Button btn = (Button) itemView.findViewById(R.id.message_hint);
		btnList.add(btn);
	}

	private String[] orderType = new String[] { "待付款", "待发货", "已发货", "处理中" };
	private String[] messageType = new String[] { "车辆", "服务", "钱包", "活动" };

	private int[] orderDrawable = new int[] {
			R.drawable.carnest_personal_mine_order_item_wait_payment,
			R.drawable.carnest_personal_mine_order_item_wait_shipping,
			R.drawable.carnest_personal_mine_order_item_already_shipping,
			R.drawable.carnest_personal_mine_order_item_processing };
	
	private int[] messageDrawable = new int[] {
			R.drawable.carnest_personal_mine_message_item_car,
			R.drawable.carnest_personal_mine_message_item_service,
			R.drawable.carnest_personal_mine_message_item_wallet,
			R.drawable.carnest_personal_mine_message_item_activity };

	private void getNumber() {
		new MessageHintVisibleTask() {

			@Override
			public void onFailure(String msg) {
			}

			@Override
			public void getTotalNumber(int number) {
				// The reply can arrive after the fragment has left its activity; without this
				// check the cast below would fail on null.
				if (getActivity() == null) {
					return;
				}
				// The activity-level badge is hidden only when the total is exactly 0; any other
				// value, even negative, shows it.
				if (number == 0) {
					((MainActivity) getActivity()).getBadgeView().setVisibility(
							View.INVISIBLE);
				} else {
					((MainActivity) getActivity()).getBadgeView().setVisibility(
							View.VISIBLE);
				}
			}

			@Override
			public void getParseResult(List<Order> orderList, List<News> newsList) {
				sortOrderList(orderList);
				sortNewsList(newsList);
			}
		}.getOrderNumber();
	}
	
	private void sortOrderList(List<Order> orderList){
		List<Order> orderSortList = new ArrayList<Order>();
		// Keeps only orders whose status converts to 0..3, grouped by status in that order. For
		// example, statuses "2","0","2" become 0, 2, 2. This range matches the four badge buttons,
		// so showOrderNumber's index cannot go past them.
		for(int i = 0; i < 4; i++){
			for(Order order : orderList){
				if(order.getOrder_status() != null && StringUtils.convert2Int(order.getOrder_status()) == i){
					orderSortList.add(order);
				}
			}
		}
		showOrderNumber(orderSortList);
	}

	private String[] messgeTypeName = new String[] { "车辆消息",
			"服务消息", "钱包消息", "活动消息" };
	private void sortNewsList(List<News> messageList){
		List<News> newsSortList = new ArrayList<News>();
		// Keeps only notices whose type name equals one of the four names, ordered by that list;
		// this guarantees indexOf in showNewsNumber never returns -1.
		for(int i = 0; i < messgeTypeName.length; i++){
			for(News message : messageList){
				if(message.getNoticeTypeName() != null && StringUtils.isEquals(message.getNoticeTypeName(), messgeTypeName[i])){
					newsSortList.add(message);
				}
			}
		}
		showNewsNumber(newsSortList);
	}
	private void showOrderNumber(List<Order> orderSortList) {
		// Order badges are all reset first, so a status with no entry stays hidden. When two
		// orders share a status, the later one's count overwrites the earlier text.
		setCornerDefaultStatus();
		if(!ListUtils.isEmpty(orderSortList)){
			for(Order order : orderSortList){
				int orderType = StringUtils.convert2Int(order.getOrder_status());
				btnOrderList.get(orderType).setVisibility(View.VISIBLE);
				btnOrderList.get(orderType).setText(order.getTotalOrders() + "");
			}
		}
		
	}

	private void setCornerDefaultStatus() {
		for(Button button : btnOrderList){
			button.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Badges are picked by type name, using the entry's position in messgeTypeName.
	 */
	private void showNewsNumber(List<News> newsSortList) {
		if(!ListUtils.isEmpty(newsSortList)){
			for(int index =0; index < newsSortList.size(); index++){
				int badge = Arrays.asList(messgeTypeName).indexOf(newsSortList.get(index).getNoticeTypeName());
				// Message badges are not reset beforehand: a type missing from the reply keeps
				// whatever state it had, while a null or zero count hides it.
				if(newsSortList.get(index).getTotalNotice() != null && newsSortList.get(index).getTotalNotice() != 0){
					btnNewsList.get(badge).setVisibility(View.VISIBLE);
					btnNewsList.get(badge).setText(newsSortList.get(index).getTotalNotice() + "");
				}else{
					btnNewsList.get(badge).setVisibility(View.INVISIBLE);
				}
			}
		}
		
	}
	
	private OnClickListener getOnItemClickListener(final Class<?> c, final int itemNumber, final int item){
		OnClickListener Listener= new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Target screens read the position from the "itemType" extra: 0 for the header
				// rows, 1 to 4 for strip items.
				intent.putExtra("itemType", itemNumber);
				ActivityUtil.startActivityByIntent(getActivity(), c, intent);
			}
		};
		return Listener;
	}

	// 检查版本更新状态
	private void checkUpdate(int i) {
		// Shows the row badge only when both version strings parse as integers and the advertised
		// one is larger, e.g. "12" against installed "11"; an empty update code hides it.
		if (!StringUtils.isEmpty(GlobalParams.updateVersionCode)
				&& Integer.parseInt(GlobalParams.updateVersionCode) > Integer
						.parseInt(PhoneUtils.getVersionCode(getActivity()))) {
			getMyLayout(mLayoutId[i]).findViewById(R.id.mine_fragment_badge)
					.setVisibility(View.VISIBLE);
		} else {
			getMyLayout(mLayoutId[i]).findViewById(R.id.mine_fragment_badge)
					.setVisibility(View.GONE);
		}
	}

	protected void carUser() {
		Intent intent = new Intent(getActivity(), PersonalMineCarOwner.class);
		startActivity(intent);

	}

	protected void aboutBrivafen() {
		ActivityUtil.start(getActivity(), PersonMineAboutBrivafen.class);
	}

	protected void messageSet() {
		Intent intent = new Intent(getActivity(), PersonalMineMessageSet.class);
		startActivity(intent);
	}

	/**
	 * Opens PersonalMineBrivafenSet; this is what the fourth row starts.
	 */
	protected void serviceSet() {
		Intent intent = new Intent(getActivity(), PersonalMineBrivafenSet.class);
		startActivity(intent);
	}

	protected void brivafenSet() {
		Intent intent = new Intent(getActivity(),
				PersonalMineServiceSet2.class);
		startActivity(intent);
	}

	protected void brivafenWallet() {
		Intent intent = new Intent(getActivity(), PersonalMineWallet.class);
		startActivity(intent);
	}

	public void goneLine(TextView tv) {
		tv.setVisibility(View.GONE);
	}

	public TextView getMyView(RelativeLayout layout, int id) {
		TextView tv = (TextView) layout.findViewById(id);
		return tv;
	}

	/**
	 * Searches view, so it must not be called before onCreateView; the cast assumes every id
	 * passed is a RelativeLayout.
	 */
	public RelativeLayout getMyLayout(int id) {
		RelativeLayout layout = (RelativeLayout) view.findViewById(id);
		return layout;
	}

	/**
	 * Each menu row layout uses the same inner ids for its label and icon, so one helper can fill
	 * any of them.
	 */
	public void setTvAndIv(RelativeLayout layout, int tvId, int ivId) {
		TextView tv = (TextView) layout
				.findViewById(R.id.mine_fragment_secondLine_tv1);
		tv.setText(tvId);
		ImageView iv = (ImageView) layout
				.findViewById(R.id.mine_fragment_secondLine_iv1);
		iv.setImageResource(ivId);
	}

	@Override
	public void onResume() {
		// Must run first: setDefault, handler2, the badge callbacks and the nickname line all use
		// views and lists created here.
		initView();
		setDefault();
		// Balance is refreshed on every resume, so a change made in the wallet screen shows once
		// the user returns.
		walletMoney(REFRESH_WALLET);
		getNumber();
		nickname.setText("" + CarnestApplication.currentUser.getOwnerNickName());
		// Index 6 is the last entry of mLayoutId, the "about" row, which carries the update badge.
		checkUpdate(6);
		super.onResume();
	}
}
