/*
 * Builds the HashMap request bodies for server calls, one static method per call, each passing
 * alternating keys and values to map. Some builders extend another builder's map with extra keys,
 * and one nests a map inside another. Null boxed arguments are stored as null values, and
 * primitives are boxed.
 */
package cn.brivafen.o2o.carnest.utils;

import cn.brivafen.o2o.carnest.entity.OrderHeader;
import cn.brivafen.o2o.carnest.entity.ServiceViolation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求体的生成工具，键名沿用实体类(User、CarDetail、News、ServiceViolation、Recharge等)的字段名
 */
public class ParamsMappingUtils {

	/**
	 * 依次以键、值组成Map
	 */
	private static Map<String, Object> map(Object... keyValues) {
		// Arguments must come in pairs with a String key first: an odd count throws
		// ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. A
		// repeated key keeps its last value.
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/**
	 * 登录
	 */
	public static Map<String, Object> getLoginMap(String ownerTel, String userPassword) {
		// Both values are sent exactly as passed; no hashing or trimming is done here.
		return map("ownerTel", ownerTel, "userPassword", userPassword);
	}

	/**
	 * 获取短信验证码，messageType：1注册 3忘记密码 4更换手机号
	 */
	public static Map<String, Object> getRegistMsgMap(String telephoneNo, String messageType, String requestTime) {
		// All three values are strings, so messageType carries its code as text, for example "1".
		return map("telephoneNo", telephoneNo, "messageType", messageType, "requestTime", requestTime);
	}

	/**
	 * 钱包余额
	 */
	public static Map<String, Object> getWalletMap(String carOwnerSeq) {
		return map("carOwnerSeq", carOwnerSeq);
	}

	/**
	 * 注销登录
	 */
	public static Map<String, Object> getLogoutMap(String ownerTel) {
		return map("ownerTel", ownerTel);
	}

	/**
	 * 修改密码
	 */
	public static Map<String, Object> getCarOwnerPassword(Integer carOwnerSeq, String userPassword, String newPassword) {
		// The old and the new password are both sent exactly as passed.
		return map("carOwnerSeq", carOwnerSeq, "userPassword", userPassword, "newPassword", newPassword);
	}

	/**
	 * 修改昵称
	 */
	public static Map<String, Object> getCarOwnerNickName(Integer carOwnerSeq, String ownerNickName) {
		return map("carOwnerSeq", carOwnerSeq, "ownerNickName", ownerNickName);
	}

	/**
	 * 修改车辆的一项信息，param：1用油类型(defaultFuel) 2里程(carDistance) 3车价(carPrice)
	 */
	public static Map<String, Object> getCarFuelType(Integer carInfoSeq, Integer param, String value) {
		// Any param other than 1 or 2, for example 5, selects carPrice, and value is always sent
		// as a string under the chosen key.
		String key = param == 1 ? "defaultFuel" : param == 2 ? "carDistance" : "carPrice";
		return map("carInfoSeq", carInfoSeq, key, value);
	}

	/**
	 * 更换手机号
	 */
	public static Map<String, Object> getCarOwnerOwnerTel(Integer carOwnerSeq, String ownerTel, String mobileValidatecode) {
		// Uses the same mobileValidatecode key as registration and password reset.
		return map("carOwnerSeq", carOwnerSeq, "ownerTel", ownerTel, "mobileValidatecode", mobileValidatecode);
	}

	/**
	 * 修改车辆图片
	 */
	public static Map<String, Object> getCarModifyPic(Integer carOwnerSeq, String carModifyPic) {
		return map("carOwnerSeq", carOwnerSeq, "carModifyPic", carModifyPic);
	}

	/**
	 * 激活车蛋(按车辆)
	 */
	public static Map<String, Object> getActiveBrivaFen(Integer carOwnerSeq, Integer carInfoSeq, String brivafenSn, String verifyCode, String carDistance) {
		// carDistance is a string here, while modifyCarInfo and activateBrivafen send it as a
		// double.
		return map("carOwnerSeq", carOwnerSeq, "carInfoSeq", carInfoSeq, "brivafenSn", brivafenSn, "verifyCode", verifyCode, "carDistance", carDistance);
	}

	/**
	 * 创建话费订单
	 */
	public static Map<String, Object> createPhoneOrder(Integer virtualGoodsSeq, double payMoney, Integer carOwnerSeq, String rechargeObject, double rechargeTotal, double brivafenDiscount) {
		// payMoney, rechargeTotal and brivafenDiscount are boxed to Double, so the map carries
		// numbers, not strings.
		return map("virtualGoodsSeq", virtualGoodsSeq, "payMoney", payMoney, "carOwnerSeq", carOwnerSeq,
				"rechargeObject", rechargeObject, "rechargeTotal", rechargeTotal, "brivafenDiscount", brivafenDiscount);
	}

	/**
	 * 创建Q币订单，另加数量与单价
	 */
	public static Map<String, Object> createParkOrder(Integer virtualGoodsSeq, double payMoney, Integer carOwnerSeq, String rechargeObject, double rechargeTotal, double brivafenDiscount, int rechargeQuantity, int rechargePrice) {
		// Starts from the phone-order map, so a Q-coin order has the same six keys plus
		// rechargeQuantity and rechargePrice, eight in all.
		Map<String, Object> map = createPhoneOrder(virtualGoodsSeq, payMoney, carOwnerSeq, rechargeObject, rechargeTotal, brivafenDiscount);
		map.put("rechargeQuantity", rechargeQuantity);
		map.put("rechargePrice", rechargePrice);
		return map;
	}

	/**
	 * 保存头像路径
	 */
	public static Map<String, Object> getUploadCarOwnerHeader(Integer carOwnerSeq, String carOwnerPic) {
		return map("carOwnerSeq", carOwnerSeq, "carOwnerPic", carOwnerPic);
	}

	/**
	 * 修改车辆信息
	 */
	public static Map<String, Object> modifyCarInfo(Integer carOwnerSeq, Integer carAddType, String carId, String carVin, String carEngine, Integer carStatus, Integer defaultFuel, double carDistance, Integer carTypeSeq, int lbsFlag, String carStyle) {
		// Every one of the eleven parameters becomes a key under its own name; carDistance is
		// boxed to Double and lbsFlag to Integer.
		return map("carOwnerSeq", carOwnerSeq, "carAddType", carAddType, "carId", carId, "carVin", carVin, "carEngine", carEngine,
				"carStatus", carStatus, "defaultFuel", defaultFuel, "carDistance", carDistance, "carTypeSeq", carTypeSeq,
				"lbsFlag", lbsFlag, "carStyle", carStyle);
	}

	/**
	 * 激活车蛋
	 */
	public static Map<String, Object> activateBrivafen(Integer carOwnerSeq, Integer carAddType, String carId, Integer carStatus, double carDistance, Integer carTypeSeq, String brivafenSn, String verifyCode) {
		// Shares the car keys of modifyCarInfo but leaves out carVin, carEngine, defaultFuel,
		// lbsFlag and carStyle, and adds brivafenSn and verifyCode.
		return map("carOwnerSeq", carOwnerSeq, "carAddType", carAddType, "carId", carId, "carStatus", carStatus,
				"carDistance", carDistance, "carTypeSeq", carTypeSeq, "brivafenSn", brivafenSn, "verifyCode", verifyCode);
	}

	/**
	 * 交易流水，分页
	 */
	public static Map<String, Object> getBillDetail(int page, Integer carOwnerSeq, int rows) {
		// The paging keys page and rows are the same names used by the rescue, service-order and
		// message list builders.
		return map("page", page, "carOwnerSeq", carOwnerSeq, "rows", rows);
	}

	/**
	 * 意见反馈
	 */
	public static Map<String, Object> getFeedback(String feedbackContent, String feedbackContact, int feedbackType) {
		return map("feedbackContent", feedbackContent, "feedbackContact", feedbackContact, "feedbackType", feedbackType);
	}

	/**
	 * 附近的救援服务，分页，order为排序字段
	 */
	public static Map<String, Object> getfindSOSGPS(int page, int rows, double gpsUploadLa, double gpsUploadLo, int type, String order) {
		// Along with paging, the two GPS values go in as Double, and order goes in as the given
		// string.
		return map("page", page, "rows", rows, "gpsUploadLa", gpsUploadLa, "gpsUploadLo", gpsUploadLo, "type", type, "order", order);
	}

	/**
	 * 预约服务
	 */
	public static Map<String, Object> getOrderAppointmentMap(String ownerTel, String bookingWay, String submitPic, String sendName, Integer addrProvice, Integer addrCity, String addrDetail) {
		return map("ownerTel", ownerTel, "bookingWay", bookingWay, "submitPic", submitPic, "sendName", sendName,
				"addrProvice", addrProvice, "addrCity", addrCity, "addrDetail", addrDetail);
	}

	/**
	 * 服务订单列表，分页
	 */
	public static Map<String, Object> getServiceOrderMap(int page, int rows, Integer carOwnerSeq, int status) {
		return map("page", page, "rows", rows, "carOwnerSeq", carOwnerSeq, "status", status);
	}

	/**
	 * 添加或修改违章查询车辆，carAddType：1本人车辆 2其它车辆
	 */
	public static Map<String, Object> addViolationCarId(Integer carOwnerSeq, int carAddType, String carId, String carVin, String carEngine, int carStatus) {
		// carAddType and carStatus are primitives here, so they can never be null, unlike the
		// Integer fields of modifyCarInfo.
		return map("carOwnerSeq", carOwnerSeq, "carAddType", carAddType, "carId", carId, "carVin", carVin, "carEngine", carEngine, "carStatus", carStatus);
	}

	/**
	 * 确认违章代办金额
	 */
	public static Map<String, Object> confirmMoney(Integer switchStatus, Integer carOwnerSeq, int[] carEndorsementSeqs) {
		// The int array itself is the value, sent alongside switchStatus.
		return map("switchStatus", switchStatus, "carOwnerSeq", carOwnerSeq, "carEndorsementSeqs", carEndorsementSeqs);
	}

	/**
	 * 确认违章代办金额，取所选违章的编号
	 */
	public static Map<String, Object> confirmMoney(Integer carOwnerSeq, List<ServiceViolation> serviceList) {
		// This overload has no switchStatus key and sends the numbers as a List<Integer> in the
		// order of serviceList; an empty serviceList gives an empty list value.
		List<Integer> seqs = new ArrayList<Integer>();
		for (ServiceViolation violation : serviceList) {
			seqs.add(violation.getCarEndorsementSeq());
		}
		return map("carOwnerSeq", carOwnerSeq, "carEndorsementSeqs", seqs);
	}

	/**
	 * 忘记密码，重置密码
	 */
	public static Map<String, Object> getForgetPwdMap(String ownerTel, String mobileValidatecode, String userPassword) {
		return map("ownerTel", ownerTel, "mobileValidatecode", mobileValidatecode, "userPassword", userPassword);
	}

	/**
	 * 注册
	 */
	public static Map<String, Object> getRegistMap(String ownerTel, String mobileValidatecode, String userPassword, int virityWay, String ownerStatus) {
		// Starts from the forgot-password map, so registration sends those three keys plus
		// virityWay and ownerStatus.
		Map<String, Object> map = getForgetPwdMap(ownerTel, mobileValidatecode, userPassword);
		map.put("virityWay", virityWay);
		map.put("ownerStatus", ownerStatus);
		return map;
	}

	/**
	 * 消息推送开关，configValue：1开 -1关
	 */
	public static Map<String, Object> getPushSettingsParams(Integer carOwnerSeq, String ownerNoticeType, int configValue) {
		// configValue goes out as an Integer; any int is accepted here, not only 1 or -1.
		return map("carOwnerSeq", carOwnerSeq, "ownerNoticeType", ownerNoticeType, "configValue", configValue);
	}

	/**
	 * 车辆的违章历史
	 */
	public static Map<String, Object> getHistoryViolationCars(Integer carOwnerSeq, String carId) {
		return map("carOwnerSeq", carOwnerSeq, "carId", carId);
	}

	/**
	 * 消息列表，分页；where 中的 noticeTypeCode 为消息类型编码的前缀
	 */
	public static Map<String, Object> getMessageNoticeInfoMap(int page, int rows, Integer carOwnerSeq, String noticeTypeCode) {
		// Only page, rows and where sit at the top level; carOwnerSeq and noticeTypeCode go in a
		// second map under where.
		return map("page", page, "rows", rows, "where", map("carOwnerSeq", carOwnerSeq, "noticeTypeCode", noticeTypeCode));
	}

	/**
	 * 修改一条消息的状态
	 */
	public static Map<String, Object> getMessageNoticeInfoMap(Integer noticeInfoSeq, String noticeInfoStatus) {
		// Shares its name with the paged builder; the compiler tells the two apart by their
		// parameter types.
		return map("noticeInfoSeq", noticeInfoSeq, "noticeInfoStatus", noticeInfoStatus);
	}

	/**
	 * 违章列表，endorsementStatus：10不可代办 20可代办
	 */
	public static Map<String, Object> getViolationList(int endorsementStatus, Integer carOwnerSeq, String carId, String carEngine, String carVin) {
		return map("endorsementStatus", endorsementStatus, "carOwnerSeq", carOwnerSeq, "carId", carId, "carEngine", carEngine, "carVin", carVin);
	}

	/**
	 * 违章退款
	 */
	public static Map<String, Object> creatRefund(Integer carOwnerSeq, int carEndorsementSeq, int endorsementStatus, int virtualGoodsOrderSeq) {
		// All four values are numbers; only carOwnerSeq, an Integer, can be null.
		return map("carOwnerSeq", carOwnerSeq, "carEndorsementSeq", carEndorsementSeq, "endorsementStatus", endorsementStatus, "virtualGoodsOrderSeq", virtualGoodsOrderSeq);
	}

	/**
	 * 可选的保险商家
	 */
	public static Map<String, Object> getAvailableSeller(Integer carOwnerSeq, Integer carPrice, Integer insuranceSeq, Integer maxCompensation) {
		return map("carOwnerSeq", carOwnerSeq, "carPrice", carPrice, "insuranceSeq", insuranceSeq, "maxCompensation", maxCompensation);
	}

	/**
	 * 登记终端：设备标识、系统版本与终端类型
	 */
	public static Map<String, Object> putIdentificationCode(String identifyCode, String identifyTypeVersion, String identifyType) {
		return map("identifyCode", identifyCode, "identifyTypeVersion", identifyTypeVersion, "identifyType", identifyType);
	}

	/**
	 * 创建违章代办订单
	 */
	public static Map<String, Object> creatOrderMessage(Integer carOwnerSeq, List<Map<String, Integer>> carEndorsementSeqList, float totalPrice) {
		// totalPrice is boxed to Float, and the list of maps is stored as the value just as
		// passed.
		return map("carOwnerSeq", carOwnerSeq, "carEndorsementSeqList", carEndorsementSeqList, "totalPrice", totalPrice);
	}

	/**
	 * 支付宝下单
	 */
	public static Map<String, Object> getAliPayParams(String subject, String body, String out_trade_no, String total_fee, String pay_business, String serviceOrderSeq, String offset_price, String serviceOrgSeq) {
		// Every value, total_fee and offset_price included, is a string, and several keys use
		// underscores, unlike the other builders.
		return map("subject", subject, "body", body, "out_trade_no", out_trade_no, "total_fee", total_fee, "pay_business", pay_business,
				"serviceOrderSeq", serviceOrderSeq, "offset_price", offset_price, "serviceOrgSeq", serviceOrgSeq);
	}

	/**
	 * 支付宝支付成功的通知
	 */
	public static Map<String, Object> getAliPaySuccessedParams(OrderHeader orderHeader) {
		// total_fee is the order's needed payment turned into text by string concatenation, so
		// 12.5 becomes "12.5"; the other three values come from the order's getters unchanged.
		return map("out_trade_no", orderHeader.getOrderId(), "total_fee", "" + orderHeader.getOrderNeedPay(),
				"pay_business", orderHeader.getPay_business(), "serviceOrderSeq", orderHeader.getServiceOrderSeq());
	}
}
