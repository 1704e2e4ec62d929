/*
 * Turns selected traffic violations into a payment order through two chained POSTs. The first asks
 * the server for the total price of the violations. The second creates the order with that price
 * and opens OrderPaymentActivity2 for it. A progress cover is shown before the chain starts and
 * hidden when it ends, whether by failure, an empty price reply or a created order. The optional
 * type decides whether the calling activity closes afterwards.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.entity.Order;
import cn.brivafen.o2o.carnest.entity.OrderHeader;
import cn.brivafen.o2o.carnest.entity.ServiceViolation;
import cn.brivafen.o2o.carnest.page.activity.OrderPaymentActivity2;
import cn.brivafen.o2o.carnest.page.activity.ProgressBarActivity;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationMoneyCheckAndCreatOrder {
	private ProgressBarActivity activity;
	private ViewGroup mCover;
	/**
	 * Compared with "violationDetailInformation" after an order is created. It is null with the
	 * two-argument constructor, in which case the activity stays open.
	 */
	private String type;

	public ViolationMoneyCheckAndCreatOrder(ProgressBarActivity activity,
			ViewGroup mCover) {
		this.activity = activity;
		this.mCover = mCover;
	}

	public ViolationMoneyCheckAndCreatOrder(ProgressBarActivity activity,
			ViewGroup mCover, String type) {
		this.activity = activity;
		this.mCover = mCover;
		this.type = type;
	}

	/**
	 * 开始检查费用
	 */
	public void startCheckMoney() {
		final List<ServiceViolation> mServiceList = getSelectedViolationList();
		if (!ListUtils.isEmpty(mServiceList)) {
			// The cover returned here replaces any cover passed to the constructor, and it is the
			// one hidden later.
			mCover = AnimationUtils.showProgress(activity);
			paymentPromptly(mServiceList);
		} else {
			// An empty selection makes no request and only shows a toast.
			Toast.makeText(CarnestApplication.mContext, "请选中需要处理的违章记录", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void startCheckMoney(ServiceViolation mViolation) {
		final List<ServiceViolation> mServiceList = new ArrayList<ServiceViolation>();
		// A null violation is ignored silently, with no request and no toast.
		if (mViolation != null) {
			mServiceList.add(mViolation);
			mCover = AnimationUtils.showProgress(activity);
			paymentPromptly(mServiceList);
		}
	}

	/**
	 * 取得选中违章的总价格
	 */
	private void paymentPromptly(final List<ServiceViolation> serviceList) {
		String urlAly = ConstantValues.PAYMENT_PROMPTLY.toString();
		Map<String, Object> data = ParamsMappingUtils.confirmMoney(GlobalParams.carOwnerSeq,
				serviceList);
		new BaseRequestHandler().send(urlAly, HttpRequest.HttpMethod.POST, data,
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						if (!StringUtils.isEmpty(result)) {
							// The reply body is read as the price itself, so "120.5" becomes
							// 120.5f. A non-numeric body throws NumberFormatException.
							float backNumber = Float.valueOf(result);
							createOrder(backNumber, serviceList);
						} else {
							AnimationUtils.hideProgress(mCover);
						}
					}

					@Override
					public void onFailure(String failureMsg) {
						AnimationUtils.hideProgress(mCover);
					}
				});
	}

	/**
	 * 获取选中的违章信息
	 */
	private List<ServiceViolation> getSelectedViolationList() {
		List<ServiceViolation> mServiceList = new ArrayList<ServiceViolation>();
		// The selection comes from the shared GlobalParams.serviceList and keeps the checked
		// entries in list order. A null or empty list yields an empty result.
		if (!ListUtils.isEmpty(GlobalParams.serviceList)) {
			for (ServiceViolation violation : GlobalParams.serviceList)
				if (violation.isChecked())
					mServiceList.add(violation);
		}
		return mServiceList;
	}

	/**
	 * 创建订单
	 * */
	private void createOrder(final float backNumber,
			List<ServiceViolation> serviceList) {
		List<Map<String, Integer>> carEndorsementSeqList = new ArrayList<Map<String, Integer>>();
		// Each violation becomes its own one-entry map, so sequences 11 and 12 give
		// [{carEndorsementSeq=11}, {carEndorsementSeq=12}].
		for (ServiceViolation violation : serviceList) {
			Map<String, Integer> map = new HashMap<String, Integer>();
			map.put("carEndorsementSeq", violation.getCarEndorsementSeq());
			carEndorsementSeqList.add(map);
		}
		Map<String, Object> data = ParamsMappingUtils.creatOrderMessage(
				GlobalParams.carOwnerSeq, carEndorsementSeqList, backNumber);
		String url = ConstantValues.CREAT_ORDER.toString();
		new BaseRequestHandler().send(url, HttpRequest.HttpMethod.POST, data,
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						AnimationUtils.hideProgress(mCover);
						Order order = BaseResponseHandler.parseObject(result,
								Order.class);
						// The price from the first request is passed twice into the header, and
						// the parsed order supplies only the order id.
						OrderHeader orderHeader = new OrderHeader("", "违章支付",
								"示例商户", backNumber, backNumber, GlobalParams.BUSINESS_PAY_TYPE_VIOLATION);
						orderHeader.setBrivafenBalanceFlag(0);
						orderHeader.setOrderId(order.getVirtualGoodsOrderCode()
								+ "");
						orderHeader.setRechargeDesc("支付成功");
						Intent intent = new Intent();
						intent.putExtra("Serialize", orderHeader);
						ActivityUtil.startActivityByIntent(activity,
								OrderPaymentActivity2.class, intent);
						// The activity is finished only after the payment screen has been started,
						// and only for the violationDetailInformation type.
						if (!StringUtils.isEmpty(type)
								&& StringUtils
										.isEquals(type,
												"violationDetailInformation")) {
							activity.finish();
						}
					}

					@Override
					public void onFailure(String failureMsg) {
						AnimationUtils.hideProgress(mCover);
					}
				});
	}
}
