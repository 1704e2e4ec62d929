/*
 * Carries the header of one order as a serializable bean: identity and shop fields, prices held as
 * float and double, payment fields, card purchase fields and recharge fields. The six-argument
 * constructor fills the order id, name, shop, two prices and pay_business, while the no-argument
 * one leaves every field at its default. Either way ruleStatus starts at 2. Fields have package
 * access and serviceOrgSeq is public, so code in the same package can change them without going
 * through the setters.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class OrderHeader implements Serializable{
	String orderId;
	String orderName;
	String shopName;
	/**
	 * totalPrice, orderNeedPay and offset_price are float while payMoney is double, so copying
	 * payMoney into them needs a narrowing cast; a float keeps only about seven significant
	 * digits.
	 */
	float totalPrice;
	float orderNeedPay;
	/**
	 * Primitive int fields such as this one and orderType read 0 until set.
	 */
	int brivafenBalanceFlag;
	float offset_price;
	int orderType;
	String rechargeDesc;
	String orderBusinessType;
	String orderNo;
	String pay_business;
	double payMoney;
	/**
	 * Primitive, so an unset pay time reads 0.
	 */
	long payTime;
	
	
	/**
	 * The virtualGoods fields and amount are boxed or String types and stay null until set, unlike
	 * the primitive fields above.
	 */
	String virtualGoodsOrderCode;    
	/**
	 * 卡片cardseq
	 */
	Integer virtualGoodsSeq;    
	
	Integer virtualGoodsPromotionDetailSeq;    
	
	
	//卡数量
	Integer amount;    
	
	Double virtualGoodsDiscount;    
	String virtualGoodsPromotionPara1;    
	
	
	public double getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}
	public long getPayTime() {
		return payTime;
	}
	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}
	public String getPay_business() {
		return pay_business;
	}
	public void setPay_business(String pay_business) {
		this.pay_business = pay_business;
	}
	public Integer getVirtualGoodsSeq() {
		return virtualGoodsSeq;
	}
	public void setVirtualGoodsSeq(Integer virtualGoodsSeq) {
		this.virtualGoodsSeq = virtualGoodsSeq;
	}
	public Integer getVirtualGoodsPromotionDetailSeq() {
		return virtualGoodsPromotionDetailSeq;
	}
	public void setVirtualGoodsPromotionDetailSeq(
			Integer virtualGoodsPromotionDetailSeq) {
		this.virtualGoodsPromotionDetailSeq = virtualGoodsPromotionDetailSeq;
	}
	public Double getVirtualGoodsDiscount() {
		return virtualGoodsDiscount;
	}
	public void setVirtualGoodsDiscount(Double virtualGoodsDiscount) {
		this.virtualGoodsDiscount = virtualGoodsDiscount;
	}
	public String getVirtualGoodsPromotionPara1() {
		return virtualGoodsPromotionPara1;
	}
	public void setVirtualGoodsPromotionPara1(String virtualGoodsPromotionPara1) {
		this.virtualGoodsPromotionPara1 = virtualGoodsPromotionPara1;
	}
	public String getVirtualGoodsOrderCode() {
		return virtualGoodsOrderCode;
	}
	public void setVirtualGoodsOrderCode(String virtualGoodsOrderCode) {
		this.virtualGoodsOrderCode = virtualGoodsOrderCode;
	}
	/**
	 * These recharge fields are ordinary instance fields even though they sit among the accessors.
	 * brivafenDiscount reads 0.0 when unset while the Integers read null.
	 */
	String brivafenRechargeNo; 
	double brivafenDiscount;  
	Integer rechargeQuantity;
	Integer rechargePrice;
	String rechargeObject;
	
	String userNumberType;
	
	
	/**
	 * Fixed at 1L, so a serialized instance still reads back after compatible edits to the class.
	 * Changing it makes older serialized streams fail to load.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Sets only these six fields. Every other reference field stays null and every other number
	 * stays 0, except ruleStatus, which its initializer sets to 2 after super() returns.
	 */
	public OrderHeader(String orderId, String orderName, String shopName,
			float totalPrice, float orderNeedPay, String pay_business) {
		super();
		this.orderId = orderId;
		this.orderName = orderName;
		this.shopName = shopName;
		this.totalPrice = totalPrice;
		this.orderNeedPay = orderNeedPay;
		this.pay_business = pay_business;
	}

	public String getBrivafenRechargeNo() {
		return brivafenRechargeNo;
	}


	public void setBrivafenRechargeNo(String brivafenRechargeNo) {
		this.brivafenRechargeNo = brivafenRechargeNo;
	}


	public double getBrivafenDiscount() {
		return brivafenDiscount;
	}


	public void setBrivafenDiscount(double brivafenDiscount) {
		this.brivafenDiscount = brivafenDiscount;
	}


	public Integer getRechargeQuantity() {
		return rechargeQuantity;
	}


	public void setRechargeQuantity(Integer rechargeQuantity) {
		this.rechargeQuantity = rechargeQuantity;
	}


	public Integer getRechargePrice() {
		return rechargePrice;
	}


	public void setRechargePrice(Integer rechargePrice) {
		this.rechargePrice = rechargePrice;
	}


	public String getRechargeObject() {
		return rechargeObject;
	}


	public void setRechargeObject(String rechargeObject) {
		this.rechargeObject = rechargeObject;
	}


	/**
	 * Leaves all fields at their defaults, with ruleStatus still 2 from its initializer.
	 */
	public OrderHeader() {
		super();
	}

	public String getUserNumberType() {
		return userNumberType;
	}


	public void setUserNumberType(String userNumberType) {
		this.userNumberType = userNumberType;
	}


	public Integer getAmount() {
		return amount;
	}


	public void setAmount(Integer amount) {
		this.amount = amount;
	}


	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderName() {
		return orderName;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public float getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}
	public float getOrderNeedPay() {
		return orderNeedPay;
	}
	public void setOrderNeedPay(float orderNeedPay) {
		this.orderNeedPay = orderNeedPay;
	}
	public int getBrivafenBalanceFlag() {
		return brivafenBalanceFlag;
	}
	public void setBrivafenBalanceFlag(int brivafenBalanceFlag) {
		this.brivafenBalanceFlag = brivafenBalanceFlag;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getRechargeDesc() {
		return rechargeDesc;
	}
	public void setRechargeDesc(String rechargeDesc) {
		this.rechargeDesc = rechargeDesc;
	}
	public String getOrderBusinessType() {
		return orderBusinessType;
	}
	public void setOrderBusinessType(String orderBusinessType) {
		this.orderBusinessType = orderBusinessType;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public float getOffset_price() {
		return offset_price;
	}
	public void setOffset_price(float offset_price) {
		this.offset_price = offset_price;
	}
	
	
	/**
	 * Initialized at declaration, so objects from either constructor hold 2 here until
	 * setRuleStatus is called.
	 */
	int ruleStatus = 2 ;
	public int getRuleStatus() {
		return ruleStatus;
	}
	public void setRuleStatus(int ruleStatus) {
		this.ruleStatus = ruleStatus;
	}
	/**
	 * 商业服务订单流水号
	 */
	String serviceOrderSeq ;
	/**
	 * serviceOrderSeq is a String here, while OrderDataList keeps a field of the same name as an
	 * Integer, so moving a value between the two needs a conversion.
	 */
	public String getServiceOrderSeq() {
		return serviceOrderSeq;
	}

	public void setServiceOrderSeq(String serviceOrderSeq) {
		this.serviceOrderSeq = serviceOrderSeq;
	}
	
	/**
	 * 商家流水号
	 */
	public String serviceOrgSeq;
	
	
	/**
	 * serviceOrgSeq is public, so callers may also read or write the field directly, bypassing
	 * this getter and the setter below.
	 */
	public String getServiceOrgSeq() {
		return serviceOrgSeq;
	}

	public void setServiceOrgSeq(String serviceOrgSeq) {
		this.serviceOrgSeq = serviceOrgSeq;
	}
	
	
}
