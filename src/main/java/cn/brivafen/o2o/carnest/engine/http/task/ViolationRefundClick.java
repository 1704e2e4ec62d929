/*
 * Handles the refund action on one violation. A violation in status 40 sends a refund request with
 * status 50 at once. Any other status first asks the user to confirm the money has arrived, then
 * sends status 70. Both paths share one PUT whose outcome triggers a refresh broadcast, shows a
 * toast and may close the activity.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import android.content.Intent;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.entity.ServiceViolation;
import cn.brivafen.o2o.carnest.page.activity.ProgressBarActivity;
import cn.brivafen.o2o.carnest.page.fragment.dialog.AlertDialogView;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

public class ViolationRefundClick {
	private ServiceViolation mServiceViolation;
	private ProgressBarActivity activity;
	/**
	 * Sent as the refreshType extra and compared with ConfirmRefund and ApplicationRefund. It is
	 * null with the two-argument constructor.
	 */
	private String type;

	public ViolationRefundClick(ServiceViolation mServiceViolation,
			ProgressBarActivity activity) {
		this.mServiceViolation = mServiceViolation;
		this.activity = activity;
	}

	public ViolationRefundClick(ServiceViolation mServiceViolation,
			ProgressBarActivity activity, String type) {
		this.mServiceViolation = mServiceViolation;
		this.activity = activity;
		this.type = type;
	}

	public void applyForRefund() {
		// mServiceViolation must be non-null, because it is dereferenced here without a check.
		if (mServiceViolation.getEndorsementStatus() == 40) {
			requestPut(50);
		} else
			showDialog(70);
	}

	/**
	 * 退款申请提交
	 * */
	private void requestPut(final int endorsementStatus) {
		AnimationUtils.showProgress(activity);
		// The status is appended directly to the URL prefix with no separator, so status 50 gives
		// the prefix followed by 50.
		new BaseRequestHandler().send(ConstantValues.APPLY_FOR_REFUND.toString()
				+ endorsementStatus, HttpRequest.HttpMethod.PUT, getRefundMapBean(
				mServiceViolation, endorsementStatus),
				new BaseStringRequestCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						AnimationUtils.hideProgress(activity.getCover());
						sendReBroadcast("refresh");
						// Success and failure messages are chosen from the violation's current
						// status, not the status that was sent. Status 40 marks the
						// refund-application path, and any other status marks the confirmation
						// path.
						if (mServiceViolation.getEndorsementStatus() == 40) {
							Toast.makeText(CarnestApplication.mContext, "申请退款已提交",
									Toast.LENGTH_LONG).show();
						}
						if (StringUtils.isEquals(type,
								"ConfirmRefund")
								|| StringUtils.isEquals(type,
										"ApplicationRefund")) {
							activity.finish();
						}
					}

					@Override
					public void onFailure(String failureMsg) {
						AnimationUtils.hideProgress(activity.getCover());
						if (mServiceViolation.getEndorsementStatus() == 40) {
							Toast.makeText(CarnestApplication.mContext, "申请退款失败",
									Toast.LENGTH_LONG).show();
						} else
							Toast.makeText(CarnestApplication.mContext, "确认收款失败",
									Toast.LENGTH_LONG).show();
					}
				});
	}

	private void sendReBroadcast(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		// type is attached as refreshType, even when it is null.
		intent.putExtra("refreshType", type);
		activity.sendBroadcast(intent);
	}

	/**
	 * 返回用于发送的数据
	 */
	private Map<String, Object> getRefundMapBean(
			ServiceViolation serviceViolation, int endorsementStatus) {
		return ParamsMappingUtils.creatRefund(GlobalParams.carOwnerSeq,
				serviceViolation.getCarEndorsementSeq(), endorsementStatus,
				serviceViolation.getVirtualGoodsOrderSeq());
	}

	/**
	 * 提醒，通过按键处理不同事情
	 */
	private void showDialog(final int endorsementStatus) {
		// Nothing is sent unless the positive button is pressed. The endorsementStatus captured
		// here is 70 when called from applyForRefund.
		new AlertDialogView(activity, "提示", "确认退款金额已经打入你的指定账户了吗？") {
			@Override
			public void positiveButtonClick() {
				requestPut(endorsementStatus);
			}
		};
	}
}
