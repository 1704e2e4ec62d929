/*
 * Builds the personal "mine" screen: profile text and avatar at the top, then an order block and a
 * message block, each with a "view all" row and four category cells that open another screen with
 * an itemType extra. onCreate injects the views, shows any avatar already held in
 * CarnestApplication.headerFile, registers for sticky events, then fills the text and both blocks.
 * While the blocks are filled, one badge button per cell is collected into btnOrderList or
 * btnNewsList in cell order, so list index i belongs to category i. Each onResume fetches both
 * kinds of count in MessageHintVisibleTask and maps them onto those badges by index.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.task.MessageHintVisibleTask;
import cn.brivafen.o2o.carnest.entity.ErrorMessage;
import cn.brivafen.o2o.carnest.entity.EventByTag;
import cn.brivafen.o2o.carnest.entity.News;
import cn.brivafen.o2o.carnest.entity.Order;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.EventUtils;
import cn.brivafen.o2o.carnest.utils.ImageUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ContentView(R.layout.carnest_three_mine)
public class PersonalMineActivity extends ProgressBarActivity {

	/**
	 * Labels for the four order cells; index i lines up with orderDrawable[i], itemId[i] and the
	 * order status value i that showOrderNumber uses as a badge index.
	 */
	private static String[] orderType = { "待付款", "待发货", "已发货", "处理中" };

	/**
	 * Labels for the four message cells, in the same order as messgeTypeName, so a notice type's
	 * index there picks the badge of the matching cell here.
	 */
	private static String[] messageType = { "车辆", "服务", "钱包", "活动" };

	private static int[] orderDrawable = {
			R.drawable.carnest_personal_mine_order_item_wait_payment,
			R.drawable.carnest_personal_mine_order_item_wait_shipping,
			R.drawable.carnest_personal_mine_order_item_already_shipping,
			R.drawable.carnest_personal_mine_order_item_processing };

	private static int[] messageDrawable = {
			R.drawable.carnest_personal_mine_message_item_car,
			R.drawable.carnest_personal_mine_message_item_service,
			R.drawable.carnest_personal_mine_message_item_wallet,
			R.drawable.carnest_personal_mine_message_item_activity };

	/**
	 * View ids of the four cells; both blocks reuse the same ids, and each lookup is made inside
	 * its own block's ViewGroup.
	 */
	private static int[] itemId = { R.id.ide_one, R.id.ide_two, R.id.ide_three,
			R.id.ide_four };

	/**
	 * itemName, resId, itemFunctionName and clazzs are indexed by typeNumber: 0 for the order
	 * block, 1 for the message block.
	 */
	private static String[] itemName = { "我的订单", "我的消息", };

	private static int[] resId = {
			R.drawable.carnest_mine_fragment_order,
			R.drawable.carnest_mine_fragment_message, };

	private static String[] itemFunctionName = { "查看全部订单", "查看全部消息", };

	private static Class<?>[] clazzs = { OrderHandlerWebView.class,
			MessageActivity.class };

	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;

	@ViewInject(R.id.mine_ide_personal)
	ViewGroup mPersonal;

	@ViewInject(R.id.three_mine_ide_order)
	ViewGroup mOrder;

	@ViewInject(R.id.three_mine_ide_message)
	ViewGroup messageIde;
	
	@ViewInject(R.id.background_image)
	KenBurnsView mBackgroundImage;
	
	@ViewInject(R.id.mine_ide_personal)
	ViewGroup minePersonal;
	
	private ImageView header;
	
	private List<Button> btnOrderList;  //记录订单提示数
	
	private List<Button> btnNewsList;  //记录新闻提示数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		initView();
		// Registered after initView because a stored sticky TAG_SHOW_HEADER event is delivered at
		// registration and calls setHeader, which needs header already assigned.
		EventBus.getDefault().registerSticky(this);
		setData();
		setNavigation();

	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops the bus from calling back into an activity that is being
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void setNavigation() {
		new NavigationController(this, mNavigation).setCommonNavigation("我的");
	}

	private void initView() {
		header = (ImageView) mPersonal.findViewById(R.id.user_photo);
		mBackgroundImage.resume();
		if(CarnestApplication.headerFile!=null){
			setHeader(CarnestApplication.headerFile);
		}
	}

	private void setHeader(File headerFile){
		header.setImageBitmap(ImageUtils
				.getSmallBitmap(headerFile.getAbsolutePath()));
	}
	
	public void onEventMainThread(EventByTag eventByTag) {
		if (EventUtils.isValid(eventByTag,
				"TAG_SHOW_HEADER", null)) {
			// The event object may be an ErrorMessage instead of a File; that case is ignored and
			// the current picture stays.
			if(!(eventByTag.getObj() instanceof ErrorMessage)){
				File headerFile = (File) eventByTag.getObj();
				setHeader(headerFile);
			}
		}
	}
	//我的界面的个人资料UI界面显示
	private void setData() {
		if (CarnestApplication.currentUser != null) {
			// 电话号码
			TextView nickName = (TextView) mPersonal.findViewById(R.id.user_phonenumber);
			nickName.setText(""+CarnestApplication.currentUser.getOwnerTel() == null?"":CarnestApplication.currentUser.getOwnerTel());
			// 用户名
			TextView phoneNum = (TextView) mPersonal.findViewById(R.id.user_name);
			phoneNum.setText(""+CarnestApplication.currentUser.getOwnerNickName() == null?"":CarnestApplication.currentUser.getOwnerNickName());
			// 爱车编号
			TextView carId = (TextView) mPersonal.findViewById(R.id.user_carid);
			carId.setText(""+GlobalParams.mCarDetail.getCarId() == null?"":GlobalParams.mCarDetail.getCarId());
		}
		initViewSecond();
	}

	@OnClick({ R.id.personal_set })
	protected void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_set:
			ActivityUtil.start(this, PersonalMineCarOwner.class);
			break;
		}
	}

	private void initViewSecond() {
		// Fresh lists on each call; setupItem adds one button per cell, four per block, in itemId
		// order.
		btnOrderList = new ArrayList<Button>();
		btnNewsList = new ArrayList<Button>();
		setupItem(
				(ViewGroup) findViewById(R.id.three_mine_ide_order),
				orderDrawable, orderType, OrderHandlerWebView.class,0);
		setupItem(
				(ViewGroup) findViewById(R.id.three_mine_ide_message),
				messageDrawable, messageType, MessageActivity.class,1);
	}

	private void setupItem(ViewGroup item, int[] drawable, String[] type,
			Class<?> clazz,int typeNumber) {
		setAllCheckWidget(item,typeNumber);
		for (int itemNumber = 0; itemNumber < itemId.length; itemNumber++) {
			ViewGroup itemView = (ViewGroup) item.findViewById(itemId[itemNumber]);
			ImageView itemImgType = (ImageView) itemView
					.findViewById(R.id.img_item);
			itemImgType.setImageResource(drawable[itemNumber]);
			TextView itemTvType = (TextView) itemView.findViewById(R.id.tv_item);
			itemTvType.setText(type[itemNumber]);
			// Cells pass itemNumber + 1, giving 1 to 4, while the "view all" row passes 0; e.g.
			// the third order cell opens OrderHandlerWebView with itemType 3.
			itemView.setOnClickListener(getOnItemClickListener(clazz,
					itemNumber + 1));
			if(typeNumber == 0){
				getMessageNumberView(itemView,btnOrderList);
			}else{
				getMessageNumberView(itemView,btnNewsList);
			}
		}
	}
	
	public void setAllCheckWidget(ViewGroup viewGroup,int typeNumber) {
		ViewGroup lineLayout = (ViewGroup) viewGroup
				.findViewById(R.id.mine_fg_ide);
		// clazzs[typeNumber] picks OrderHandlerWebView for 0 and MessageActivity for 1, the same
		// class setupItem passes for that block's cells.
		lineLayout.setOnClickListener(getOnItemClickListener(clazzs[typeNumber],0));
		TextView itemTvName = (TextView) lineLayout
				.findViewById(R.id.mine_fragment_secondLine_tv1);
		itemTvName.setText(itemName[typeNumber]);
		TextView itemTvFunctionName = (TextView) lineLayout
				.findViewById(R.id.textView2);
		itemTvFunctionName.setVisibility(View.VISIBLE);
		itemTvFunctionName.setText(itemFunctionName[typeNumber]);
		ImageView iv = (ImageView) lineLayout
				.findViewById(R.id.mine_fragment_secondLine_iv1);
		iv.setImageResource(resId[typeNumber]);
	}
	
	private View.OnClickListener getOnItemClickListener(final Class<?> clazz,final int itemNumber) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					// itemNumber is captured when the listener is built, so each cell keeps its
					// own value.
					intent.putExtra("itemType", itemNumber);
					ActivityUtil.startActivityByIntent(PersonalMineActivity.this,clazz, intent);
			}
		};
	}
	
	//设置圆角提示窗
	private void getMessageNumberView(ViewGroup itemView,List<Button> btnList){
		Button btn = (Button) itemView.findViewById(R.id.message_hint);
		btnList.add(btn);
	}
	
	//显示消息数量
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the counts are fetched again after the user returns from an
		// order or message screen.
		getNumber();
	}
	
	private void getNumber(){
		// The casts in onPostExecute treat result[0] as the order list and result[1] as the news
		// list, matching the order of these two URLs.
		String[] url = {ConstantValues.ORDER_TYPE_MESSAGE_NUMBER.toString(),ConstantValues.MESSAGE_TYPE_MESSAGE_NUMBER.toString()};
		new MessageHintVisibleTask(){

			@Override
			protected void onPostExecute(Object[] result) {
					getNumbers((List<Order>)result[0],(List<News>)result[1]);
					sortOrderList((List<Order>)result[0]);
					sortNewsList((List<News>)result[1]);
			}
			
		}.execute(new String[][]{url});
	}
	
	//对后台返回的订单数量的大小进行操作，将其添加到orderSortList中
	private void sortOrderList(List<Order> orderList){
		List<Order> orderSortList = new ArrayList<Order>();
		if(!ListUtils.isEmpty(orderList)){
			// Groups orders by status 0 to 3 in that order and drops entries whose status is null
			// or another value; e.g. statuses "2" and "0" come out as the "0" order first, then
			// the "2" order.
			for(int i = 0;i<4;i++){
				for(Order order:orderList){
					if(order.getOrder_status()!=null && StringUtils.convert2Int(order.getOrder_status()) == i){
						orderSortList.add(order);
					}	
				}
			}
		}
		showOrderNumber(orderSortList);
	}
	
	private void showOrderNumber(List<Order> orderSortList){
		// Every order badge is hidden first so a status absent from this response shows no old
		// count.
		setCornerDefaultStatus();
		if(!ListUtils.isEmpty(orderSortList)){
			for(Order order:orderSortList){
				int orderType = StringUtils.convert2Int(order.getOrder_status());
				// The status value itself is the badge index, so status 1 lights the second order
				// cell; if two entries share a status, the later entry's total is the one left
				// showing.
				btnOrderList.get(orderType).setVisibility(View.VISIBLE);
				btnOrderList.get(orderType).setText(""+order.getTotalOrders());
			}
		}
	}
	
	private void setCornerDefaultStatus(){
		for(Button button : btnOrderList){
			button.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Notice type names compared with getNoticeTypeName; index i selects the badge of message cell
	 * i.
	 */
	String[] messgeTypeName = {"车辆消息","服务消息","钱包消息","活动消息"};
	
	private void sortNewsList(List<News> messageList){
		List<News> newsSortList = new ArrayList<News>();
		if(!ListUtils.isEmpty(messageList)){
			// Keeps only notices whose type name equals one of the four names, ordered by that
			// name's position in the array.
			for(int i = 0;i<messgeTypeName.length;i++){
				for(News message : messageList){
					if(message.getNoticeTypeName() != null && StringUtils.isEquals(message.getNoticeTypeName(), messgeTypeName[i])){
						newsSortList.add(message);
					}
				}
			}
		}
		showNewsNumber(newsSortList);
	}
	
	private void showNewsNumber(List<News> newsSortList){
		for(Button button : btnNewsList){
			button.setVisibility(View.INVISIBLE);
		}
		if(!ListUtils.isEmpty(newsSortList)){
			// Each sorted entry drives the badge of its own category in messgeTypeName. All
			// badges are hidden first so a category missing from this response shows no old count.
			for(int i = 0;i<newsSortList.size();i++){
				// indexOf cannot give -1 here, because sortNewsList kept only names found in
				// messgeTypeName.
				int type = Arrays.asList(messgeTypeName).indexOf(newsSortList.get(i).getNoticeTypeName());
				// A null or zero total keeps the badge hidden instead of showing 0.
				if(newsSortList.get(i).getTotalNotice() != null && newsSortList.get(i).getTotalNotice()!=0){
					btnNewsList.get(type).setVisibility(View.VISIBLE);
					btnNewsList.get(type).setText(""+newsSortList.get(i).getTotalNotice());
				}else{
					btnNewsList.get(type).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
}
