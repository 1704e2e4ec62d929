/*
 * Built through one of two constructors. The short one sets eight fields and leaves
 * serviceOrderSeq and offset_price null; the long one chains to it and adds those two. All values
 * are strings, so total_fee holds whole fen as text, for example "1990" for 19.90 yuan.
 */
package cn.brivafen.o2o.carnest.entity;

/**
 * 微信统一下单的请求体，字段名即服务器读取的键
 */
public class Weixin {

	String device_info;
	String body;
	String detail;
	String out_trade_no;
	String fee_type;
	/**
	 * 金额，单位分
	 */
	String total_fee;
	String spbill_create_ip;
	String pay_business;
	String serviceOrderSeq;
	String offset_price;

	public Weixin(String device_info, String body, String detail, String out_trade_no, String fee_type,
			String total_fee, String spbill_create_ip, String pay_business) {
		this.device_info = device_info;
		this.body = body;
		this.detail = detail;
		this.out_trade_no = out_trade_no;
		this.fee_type = fee_type;
		this.total_fee = total_fee;
		this.spbill_create_ip = spbill_create_ip;
		this.pay_business = pay_business;
	}

	public Weixin(String device_info, String body, String detail, String out_trade_no, String fee_type,
			String total_fee, String spbill_create_ip, String pay_business, String serviceOrderSeq, String offset_price) {
		this(device_info, body, detail, out_trade_no, fee_type, total_fee, spbill_create_ip, pay_business);
		this.serviceOrderSeq = serviceOrderSeq;
		this.offset_price = offset_price;
	}
}
