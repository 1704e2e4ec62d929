/*
 * Wraps the insurance-package calls. Each method builds one endpoint URL from a ConstantValues
 * entry and passes it to a new BaseRequestHandler along with the caller's callback. No state is
 * shared between calls, and results reach the caller only through that callback.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 保险套餐选择
 * 
 */
public class InsuranceTask {

	/**
	 * 获取保险套餐
	 */
	public <T> void getInsurancePackages(Integer carOwnerSeq,
			RequestCallBack<T> callBack) {
		// The owner sequence is appended after a slash, and a null Integer is concatenated as the
		// text null.
		new BaseRequestHandler().send(ConstantValues.CAR_INSURANCE.toString()
				+ "/" + carOwnerSeq, HttpRequest.HttpMethod.GET, callBack);
	}

	/**
	 * 获取保险套餐详细内容
	 */
	public <T> void getInsurancePackageDetail(Integer carOwnerSeq,
			 Integer insurancePackSeq, RequestCallBack<T> callBack) {
		// Both ids follow the prefix in order, so owner 7 and package 3 give prefix/7/3.
		new BaseRequestHandler().send(ConstantValues.INSURANCE_PACKAGE_DETAIL
				.toString() + "/" + carOwnerSeq+"/"+insurancePackSeq, HttpRequest.HttpMethod.GET,
				callBack);
	}

	/**
	 * 获取保险金额
	 */
	public <T> void getInsuranceAmount(String insuranceDetailSeq,
			RequestCallBack<T> callBack) {
		new BaseRequestHandler().send(ConstantValues.GET_INSURANCE_AMOUNT
				.toString() + "/" + insuranceDetailSeq, HttpRequest.HttpMethod.GET,
				callBack);
	}

	/**
	 * 获取可选商家
	 */
	public <T> void getAvailableSeller(Integer carOwnerSeq, Integer carPrice,
			Integer insurSeq,Integer maxCompensation, RequestCallBack<T> callBack) {
		// Unlike the GET calls, the four values travel in the POST body built by
		// ParamsMappingUtils rather than in the URL.
		new BaseRequestHandler().send(ConstantValues.GET_AVAILABLE_SELLER
				.toString(), HttpRequest.HttpMethod.POST, ParamsMappingUtils
				.getAvailableSeller(carOwnerSeq, carPrice, insurSeq,maxCompensation),
				callBack);
	}

	/**
	 * 确认提交订单
	 */
	public <T> void confirmOrder(Integer carOwnerSeq, RequestCallBack<T> callBack) {
		new BaseRequestHandler().send(ConstantValues.CONFIRM_ORDER.toString()
				+ "/" + carOwnerSeq, HttpRequest.HttpMethod.GET, callBack);
	}
}
