/*
 * Sells a QQ membership product for a number of months. It prices the product from a monthly price
 * passed in the intent and a discount fetched from the server, then creates an order and opens
 * payment. The fields price, discount, month, rechargeMoney, haveNet and haveFocus are shared by
 * the month buttons, the custom-month field, the QQ number watcher and the network callbacks. Each
 * of these updates the payable amount in moneyNum and switches the recharge button between
 * allowClick and forbidClick. The recharge click builds a Recharge from those fields, and the
 * order response becomes an OrderHeader passed to OrderPaymentActivity2.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.OrderHeader;
import cn.brivafen.o2o.carnest.entity.Recharge;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PreferencesUtils;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.carnest_service_qqrecharge_fg)
public class ServiceQQBusinessDetail extends ProgressBarActivity {
	// QQ业务详情
	private static final String DEFAULT_ZERO = "0.00";
	/**
	 * Indexed by intentType and aligned with qq_image, both ten entries long; fillDate throws for
	 * an index outside 0 to 9.
	 */
	private static final String[] qq_business = { "QQ会员", "黄钻贵族", "蓝钻贵族",
			"红钻贵族", "粉钻贵族", "QQ堂紫钻", "绿钻贵族", "音速紫钻", "DNF黑钻", "QQ飞车紫钻" };
	private static int[] qq_image = { R.drawable.carnest_qq_vip,
			R.drawable.carnest_yellow_diamond, R.drawable.carnest_blue_diamond,
			R.drawable.carnest_red_diamond, R.drawable.carnest_pink_diamond,
			R.drawable.carnest_violet_diamond, R.drawable.carnest_green_diamond,
			R.drawable.carnest_violet_diamond, R.drawable.carnest_black_diamond,R.drawable.carnest_violet_diamond };
	@ViewInject(R.id.module_title_layout) ViewGroup mNavigation;
	@ViewInject(R.id.qq_business) ViewGroup layout;
	@ViewInject(R.id.division) ViewGroup division;
	@ViewInject(R.id.choose_money) ViewGroup choose_money;
	@ViewInject(R.id.money_ide) ViewGroup moneyIde;

	@ViewInject(R.id.businessImage) ImageView businessImage;
	@ViewInject(R.id.businessName) TextView businessName;
	@ViewInject(R.id.qqNum) EditText qqNum;
	@ViewInject(R.id.recharge_now) Button rechargeBtn;

	private Button btn10;
	private Button btn20;
	private Button btn100;
	private EditText otherMonth;
	private TextView moneyNum;
	/**
	 * Undiscounted total, price times months; moneyNum holds the discounted amount that is shown
	 * and charged.
	 */
	private double rechargeMoney;
	/**
	 * Read from the "modify_type" extra; the server product code is this value plus 6.
	 */
	private int intentType = 0;
	private int price = 0;
	private float discount = 1.0f;
	private int month = 1;
	/**
	 * Only the discount request callbacks set this to 1 or 0.
	 */
	private int haveNet = -1; // -1默认值 0:没网络 1：有网络
	private int haveFocus = -1; // -1默认值 0：失焦 1：获焦
	/**
	 * Only the first element's discount is read.
	 */
	private List<Recharge> qqDiscount = new ArrayList<Recharge>();

	/***************** onCreate ****************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		setNavigation();
		initView(); // 页面初始化
		forbidClick();
		getType(); // 获取充值类型
		getDiscount();
	}

	/*************** 月份输入框的焦点监听 ******************/
	View.OnFocusChangeListener focusClick = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			// qqNum also uses this listener, but it has no case here, so its focus changes do
			// nothing.
			switch (v.getId()) {
			case R.id.otherMoney:
				if (hasFocus) {
					haveFocus = 1;
					// Choosing a custom month deselects the preset buttons and zeroes the amount,
					// so the button stays disabled until a month is typed.
					clearButton(btn10, btn20, btn100, btn10, btn20, btn100);
					moneyNum.setText(DEFAULT_ZERO);
					forbidClick();
				} else {
					haveFocus = 0;
					// Emptying the field fires textWatcher; haveFocus is already 0 by then, so no
					// prompt is shown.
					otherMonth.setText("");
				}
				break;
			}
		}
	};

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Enabled only when the month input passes verify, the QQ number has 5 to 12
			// characters, the discount request succeeded and the amount is not "0.00".
			if (verify() && qqNumVerify() && (haveNet == 1)
					&& !StringUtils.isEquals(DEFAULT_ZERO, moneyNum.getText()
							.toString())) {
				allowClick();
			} else {
				forbidClick();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 可以获得焦点编辑框的监听
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (otherMonth.getText().length() > 0) {
				// For example, 3 months at price 10 with discount 0.9 passes 27.0 to cut2Float,
				// and rechargeMoney becomes 30.0.
				moneyNum.setText(StringUtils.cut2Float(Float
						.valueOf(otherMonth.getText().toString()) * price
						* discount));
				rechargeMoney = Double
						.parseDouble(String.valueOf(Integer
								.parseInt(otherMonth.getText().toString())
								* price));
				month = Integer.parseInt(otherMonth.getText().toString());
			} else {
				// The prompt appears only when the user empties the field while editing it, not
				// when focus loss clears it.
				if (haveFocus == 1) {
					moneyNum.setText(DEFAULT_ZERO);
					AnimationUtils.showErrorToastCenter(
							ServiceQQBusinessDetail.this, "请输入开通月份");
				}
			}
			// Here haveNet is checked only through verify, which looks at it only when a month is
			// typed.
			if (verify() && qqNumVerify()
					&& !StringUtils.isEquals(DEFAULT_ZERO, moneyNum.getText().toString())) {
				allowClick();
			} else {
				forbidClick();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 点击监听
	 */
	View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn10:
				switchButton(btn10, btn20, btn100, btn10, btn20, btn100);
				switchSet(1);
				break;
			case R.id.btn20:
				switchButton(btn20, btn10, btn100, btn20, btn10, btn100);
				switchSet(3);
				break;
			case R.id.btn100:
				switchButton(btn100, btn20, btn10, btn100, btn20, btn10);
				switchSet(6);
				break;
			}
		}

		// For example, 6 months at price 10 with discount 0.8 displays from 48.0, and
		// rechargeMoney becomes 60. Clearing focus runs focusClick's else branch, which empties
		// the custom field.
		private void switchSet(int monthSum) {
			moneyNum.setText(StringUtils.cut2Float(Float.valueOf(String
					.valueOf(discount * monthSum * price))));
			rechargeMoney = price * monthSum;
			month = monthSum;
			otherMonth.clearFocus();
		}

		// The first three arguments get backgrounds and the last three get text colours; callers
		// pass the clicked button first in both groups.
		private void switchButton(Button btnClick, Button btnBg1,
				Button btnBg2, Button btnClickColor, Button btnColor1,
				Button btnColor2) {
			btnClick
					.setBackground(ResourceUtils
							.getDrawable(R.drawable.carnest_lovecar_button));
			btnBg1.setBackground(ResourceUtils
					.getDrawable(R.drawable.carnest_button_gray_frame_style));
			btnBg2.setBackground(ResourceUtils
					.getDrawable(R.drawable.carnest_button_gray_frame_style));
			btnClickColor.setTextColor(Color.WHITE);
			btnColor1.setTextColor(Color.BLACK);
			btnColor2.setTextColor(Color.BLACK);
			// Enabling here needs only a number longer than four characters and a successful
			// discount request.
			if ((qqNum.length() > 4) && (haveNet == 1)) {
				allowClick();
			}
		}
	};

	/**
	 * 获取折扣
	 */
	private void getDiscount() {
		BaseRequestHandler handler = new BaseRequestHandler();
		// The URL is QQ_DISCOUNT followed by the product code; for example, intentType 2 appends
		// "8".
		handler.send(
				ConstantValues.QQ_DISCOUNT.toString()
						+ String.valueOf(intentType + 6),
				HttpRequest.HttpMethod.GET,
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onStart() {
						AnimationUtils.showProgress(ServiceQQBusinessDetail.this);// 加载进度条
						super.onStart();
					}

					@Override
					public void onSuccess(String result) {
						haveNet = 1;
						// If a number is already typed, the button is enabled as soon as the
						// network is confirmed.
						if ((qqNum.length() > 4)) {
							allowClick();
						}
						AnimationUtils.hideProgress(mCover);
						if (StringUtils.isEmpty(result))
							return;
						qqDiscount = new BaseResponseHandler()
								.parseList(
										result,
										new TypeToken<List<Recharge>>() {
										});
						if (!ListUtils.isEmpty(qqDiscount)) {
							discount = Float.valueOf(String
									.valueOf(((Recharge) qqDiscount.get(0))
											.getVirtualGoodsDiscount()));
							// Shows the one-month default; type 8 uses a base of 20 and the others
							// use 10, so a discount of 0.95 on type 8 gives 19.0.
							if (intentType == 8) {
								moneyNum.setText(StringUtils
										.cut2Float(20 * discount));
								rechargeMoney = 20;
							} else {
								moneyNum.setText(StringUtils
										.cut2Float(10 * discount));
								rechargeMoney = 10;
							}
						}
					}

					@Override
					public void onFailure(String failureMsg) {
						AnimationUtils.hideProgress(mCover);
						haveNet = 0;
						forbidClick();
						// Without a discount the undiscounted default is shown, and haveNet 0
						// keeps the button disabled.
						if (intentType == 8) {
							moneyNum.setText("20.00");
						} else {
							moneyNum.setText("10.00");
						}
					}
				});
	}

	/**
	 * qq充值接口
	 * 
	 * @param v
	 */
	@OnClick(R.id.recharge_now)
	protected void immediatelyRecharge(View v) {
		// The amount charged is parsed back from moneyNum's text, so that text must stay numeric.
		Recharge qqService = new Recharge(intentType + 6, Double
				.parseDouble(moneyNum.getText().toString()), rechargeMoney,
				discount, GlobalParams.carOwnerSeq, month, price,
				qqNum.getText().toString());
		new AccountTask()
				.createQQOrder(qqService, new BaseStringRequestCallBack<String>() {
					@Override
					public void onStart() {
						AnimationUtils.showProgress(ServiceQQBusinessDetail.this);// 加载进度条
						super.onStart();
					}

					@Override
					public void onSuccess(String result) {
						// Saved under a key per owner phone number so that setView can prefill it
						// next time.
						PreferencesUtils.putString(CarnestApplication.mContext,
								"last_qqNum"
										+ CarnestApplication.currentUser
												.getOwnerTel(), qqNum.getText()
										.toString());
						AnimationUtils.hideProgress(mCover);
						if (StringUtils.isEmpty(result))
							return;
						startPayment(result);
					}

					private void startPayment(String result) {
						Class<OrderPaymentActivity2> c = OrderPaymentActivity2.class;
						Recharge qq = (Recharge) new BaseResponseHandler()
								.parseObject(result, Recharge.class);
						// The title joins the product name, the month count, "个月-" and the QQ
						// number; the amount is parsed twice, the second time through
						// getTwoDecimal.
						OrderHeader orderHeader = new OrderHeader(qq
								.getVirtualGoodsOrderCode(), qq_business[intentType]
								+ month + "个月" + "-"+qqNum.getText().toString(),
								"深圳市车蛋网络科技有限公司", Float
										.parseFloat(moneyNum.getText()
												.toString()), Float
										.parseFloat(StringUtils.getTwoDecimal(Double
														.parseDouble(moneyNum
														.getText()
														.toString()))),GlobalParams.BUSINESS_PAY_TYPE_QQ);
						ActivityUtil.startActivityWithSerialize(c,ServiceQQBusinessDetail.this, orderHeader);
					}

					@Override
					public void onFailure(String failureMsg) {
						AnimationUtils.hideProgress(mCover);
						Toast.makeText(ServiceQQBusinessDetail.this, failureMsg,
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 获得QQ类型
	 */
	private void getType() {
		// Missing extras give product 0 and price 0, and price 0 makes every computed amount 0.
		intentType = getIntent().getIntExtra("modify_type", 0); // QQ类型
		price = getIntent().getIntExtra("price", 0); // 每月单价
		// Runs after intentType is read so that the request URL uses the right product code.
		getDiscount();
		if (getIntent() != null) {
			fillDate(intentType);
		}
	}

	/**
	 * 将值传进页面显示
	 * 
	 * @param Type
	 */
	private void fillDate(int Type) {
		businessName.setText(qq_business[Type]);
		businessImage.setImageResource(qq_image[Type]);
	}

	/**
	 * 页面布局初始化
	 */
	private void initView() {
		layout.setVisibility(View.VISIBLE);
		division.setVisibility(View.GONE);
		// The option buttons sit inside the choose_money layout, so they are looked up there
		// instead of injected.
		btn10 = (Button) choose_money.findViewById(R.id.btn10);
		btn20 = (Button) choose_money.findViewById(R.id.btn20);
		btn100 = (Button) choose_money.findViewById(R.id.btn100);
		otherMonth = (EditText) choose_money.findViewById(R.id.otherMoney);
		moneyNum = (TextView) moneyIde.findViewById(R.id.money_num);

		setView();
		setOnclick();
		clickEdit();
	}

	/**
	 * 页面布局控件显示初始化
	 */
	private void setView() {
		btn10.setText("1个月");
		btn20.setText("3个月");
		btn100.setText("6个月");
		btn10.setBackground(ResourceUtils
				.getDrawable(R.drawable.carnest_lovecar_button));
		// The 1-month button starts selected, matching the default month of 1.
		btn10.setTextColor(Color.WHITE);
		// Prefills the number from this owner's last order; CarnestApplication.currentUser must be
		// non-null.
		qqNum
				.setText(PreferencesUtils
						.getString(
								CarnestApplication.mContext,
								"last_qqNum"
										+ CarnestApplication.currentUser
												.getOwnerTel(), ""));
		qqNum.setOnFocusChangeListener(focusClick);
		otherMonth.setOnFocusChangeListener(focusClick);
		forbidClick();

	}

	/**
	 * 编辑框点击监听
	 */
	private void clickEdit() {
		otherMonth.addTextChangedListener(textWatcher);
		qqNum.addTextChangedListener(watcher);
	}

	/**
	 * 三个按钮点击事件
	 */
	private void setOnclick() {
		btn10.setOnClickListener(click);
		btn20.setOnClickListener(click);
		btn100.setOnClickListener(click);
	}

	/**
	 * 输入框验证
	 * 
	 * @return
	 */
	protected boolean verify() {
		// An empty month field fails only while it has focus; otherwise a preset button is in use
		// and the check passes.
		if (StringUtils.isEmpty(otherMonth.getText().toString())) {
			if (haveFocus == 1) {
				return false;
			}
		} else {
			if (Integer.parseInt(otherMonth.getText().toString()) > 24) {
				// Shows the range message and returns whatever showErrorToastCenter returns.
				return AnimationUtils.showErrorToastCenter(
						ServiceQQBusinessDetail.this, "输入的月份需是1-24月");
			} else if (haveNet != 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 输入框验证
	 * 
	 * @return
	 */
	protected boolean qqNumVerify() {
		// Accepts 5 to 12 characters.
		return !StringUtils.isEmpty(qqNum.getText().toString())
				&& (qqNum.length() >= 5 && qqNum.length() <= 12);
	}

	/***** 设置标题 ****/
	private void setNavigation() {
		NavigationController navigator = new NavigationController(this,
				mNavigation);
		navigator.setCommonNavigation("QQ充值");
	}

	/**
	 * 可点击
	 */
	protected void allowClick() {
		rechargeBtn.setBackground(ResourceUtils
				.getDrawable(R.drawable.carnest_recharge_btn_selector));
		rechargeBtn.setClickable(true);
	}

	/**
	 * 禁止点击
	 */
	private void forbidClick() {
		rechargeBtn.setBackground(ResourceUtils
				.getDrawable(R.drawable.recharge_not_verify));
		rechargeBtn.setClickable(false);
	}

	/**
	 * 清空button
	 * 
	 * @param btn10
	 * @param btn20
	 * @param btn100
	 * @param btnColor10
	 * @param btnColor20
	 * @param btnColor100
	 */
	protected void clearButton(Button btn10, Button btn20, Button btn100,
			Button btnColor10, Button btnColor20, Button btnColor100) {
		// Resets all three buttons to the unselected look.
		btn10
				.setBackground(ResourceUtils
						.getDrawable(R.drawable.carnest_button_gray_frame_style));
		btn20
				.setBackground(ResourceUtils
						.getDrawable(R.drawable.carnest_button_gray_frame_style));
		btn100
				.setBackground(ResourceUtils
						.getDrawable(R.drawable.carnest_button_gray_frame_style));
		btnColor10.setTextColor(Color.BLACK);
		btnColor20.setTextColor(Color.BLACK);
		btnColor100.setTextColor(Color.BLACK);
	}

}
