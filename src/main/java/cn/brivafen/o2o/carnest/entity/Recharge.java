/*
 * Collects the fields of one card purchase or recharge request: card and promotion sequences, pay
 * method, order numbers, money values, buyer sequence, quantity, card number and promotion
 * parameters. Four constructors each fill a different subset. Every field a constructor skips
 * keeps its default, which is null for boxed and String fields and 0 or 0.0 for primitives, so the
 * constructor chosen decides which getters return real values. getLocation derives a string by
 * joining two promotion parameters. Unlike OrderHeader, the class does not implement Serializable.
 */
package cn.brivafen.o2o.carnest.entity;

/**
 * 车主订单创建信息
 */
public class Recharge {
	
	
	/**
	 * virtualGoodsSeq, payMoney and carOwnerSeq are the only fields that all four constructors
	 * set.
	 */
	Integer virtualGoodsSeq;
	/**
	 * 卡面值
	 * */
	double payMoney;
	/**
	 * No constructor fills virtualGoodsOrderAmount; it changes only through its setter.
	 */
	double virtualGoodsOrderAmount;
	double rechargeTotal;
	double brivafenDiscount;
	/**
	 * 卡的购买者的carOwnerSeq
	 */
	Integer carOwnerSeq;        
	/**
	 * Like the three promotion parameters and virtualGoodsDiscount, this field is set by no
	 * constructor and stays null until its setter runs.
	 */
	String virtualGoodsOrderCode; 
	
	/**
	 * Primitive, unlike the other sequence fields, so its getter can never return null.
	 */
	int virtualGoodsOrderSeq;
	Integer virtualGoodsPromotionDetailSeq;    
	/**
	 * 支付方式
	 */
	Integer payInfParaSeq;  
	/**
	 * 购买卡的数量
	 */
	Integer rechargeQuantity;      
	
	/**
	 * 订单生成
	 */
	String brivafenRechargeNo;        
	/**
	 * 卡号
	 */
	String rechargeObject;
	/**
	 * Set only by the third constructor or setAmount; the other constructors leave it null.
	 */
	Integer amount;   
	
	/**
	 * Para2 and Para3 are the two values getLocation joins.
	 */
	String virtualGoodsPromotionPara2;
	String virtualGoodsPromotionPara3;
	/**
	 * An Integer while payMoney and rechargeTotal are double, so a fractional value such as 12.5
	 * must be rounded before it can be stored here.
	 */
	Integer rechargePrice;     
	/**
	 * This Double may be null, unlike brivafenDiscount, which reads 0.0 when unset.
	 */
	Double virtualGoodsDiscount;    
	String virtualGoodsPromotionPara1;    
	String userNumberType;
	
	
	/**
	 * Sets the seven sequence, order number and payment fields shared by the first three
	 * constructors. Quantity, card number, amount, userNumberType, rechargeTotal and both
	 * discounts stay unset.
	 */
	public Recharge(Integer virtualGoodsSeq,
			Integer virtualGoodsPromotionDetailSeq, int virtualGoodsOrderSeq,
			Integer payInfParaSeq, String brivafenRechargeNo, double payMoney,
			Integer carOwnerSeq) {
		super();
		this.virtualGoodsSeq = virtualGoodsSeq;
		this.virtualGoodsPromotionDetailSeq = virtualGoodsPromotionDetailSeq;
		this.virtualGoodsOrderSeq = virtualGoodsOrderSeq;
		this.payInfParaSeq = payInfParaSeq;
		this.brivafenRechargeNo = brivafenRechargeNo;
		this.payMoney = payMoney;
		this.carOwnerSeq = carOwnerSeq;
	}
	/**
	 * Adds quantity, card number and userNumberType to the seven shared fields; amount stays null.
	 */
	public Recharge(Integer virtualGoodsSeq,
			Integer virtualGoodsPromotionDetailSeq, int virtualGoodsOrderSeq,
			Integer payInfParaSeq, String brivafenRechargeNo, double payMoney,
			Integer carOwnerSeq, Integer rechargeQuantity, String rechargeObject,
			String userNumberType) {
		super();
		this.virtualGoodsSeq = virtualGoodsSeq;
		this.virtualGoodsPromotionDetailSeq = virtualGoodsPromotionDetailSeq;
		this.virtualGoodsOrderSeq = virtualGoodsOrderSeq;
		this.payInfParaSeq = payInfParaSeq;
		this.brivafenRechargeNo = brivafenRechargeNo;
		this.payMoney = payMoney;
		this.carOwnerSeq = carOwnerSeq;
		this.rechargeQuantity = rechargeQuantity;
		this.rechargeObject = rechargeObject;
		this.userNumberType = userNumberType;
	}
	
	/**
	 * Adds card number and amount to the seven shared fields but not rechargeQuantity, so
	 * getRechargeQuantity returns null for an object built here.
	 */
	public Recharge(Integer virtualGoodsSeq,
			Integer virtualGoodsPromotionDetailSeq, int virtualGoodsOrderSeq,
			Integer payInfParaSeq, String brivafenRechargeNo, double payMoney,
			Integer carOwnerSeq, String rechargeObject, Integer amount) {
		super();
		this.virtualGoodsSeq = virtualGoodsSeq;
		this.virtualGoodsPromotionDetailSeq = virtualGoodsPromotionDetailSeq;
		this.virtualGoodsOrderSeq = virtualGoodsOrderSeq;
		this.payInfParaSeq = payInfParaSeq;
		this.brivafenRechargeNo = brivafenRechargeNo;
		this.payMoney = payMoney;
		this.carOwnerSeq = carOwnerSeq;
		this.rechargeObject = rechargeObject;
		this.amount = amount;
	}
	/**
	 * This is the only constructor that sets rechargeTotal, brivafenDiscount and rechargePrice. It
	 * skips virtualGoodsPromotionDetailSeq, payInfParaSeq and brivafenRechargeNo, which stay null,
	 * and virtualGoodsOrderSeq, which stays 0.
	 */
	public Recharge(Integer virtualGoodsSeq,
			double payMoney, double rechargeTotal, double brivafenDiscount,
			Integer carOwnerSeq, Integer rechargeQuantity,Integer rechargePrice, String rechargeObject) {
		super();
		this.virtualGoodsSeq = virtualGoodsSeq;
		this.payMoney = payMoney;
		this.rechargeTotal = rechargeTotal;
		this.brivafenDiscount = brivafenDiscount;
		this.carOwnerSeq = carOwnerSeq;
		this.rechargeQuantity = rechargeQuantity;
		this.rechargePrice = rechargePrice;
		this.rechargeObject = rechargeObject;
		
	}
	
	public String getRechargeObject() {
		return rechargeObject;
	}
	
	
	public Integer getAmount() {
		return amount;
	}
	public void setAmount(Integer amount) {
		this.amount = amount;
	}
	public double getVirtualGoodsOrderAmount() {
		return virtualGoodsOrderAmount;
	}
	public void setVirtualGoodsOrderAmount(double virtualGoodsOrderAmount) {
		this.virtualGoodsOrderAmount = virtualGoodsOrderAmount;
	}
	public double getRechargeTotal() {
		return rechargeTotal;
	}
	public void setRechargeTotal(double rechargeTotal) {
		this.rechargeTotal = rechargeTotal;
	}
	
	
	
	public double getBrivafenDiscount() {
		return brivafenDiscount;
	}
	public void setBrivafenDiscount(double brivafenDiscount) {
		this.brivafenDiscount = brivafenDiscount;
	}
	public void setRechargeObject(String rechargeObject) {
		this.rechargeObject = rechargeObject;
	}
	public String getUserNumberType() {
		return userNumberType;
	}
	public void setUserNumberType(String userNumberType) {
		this.userNumberType = userNumberType;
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
	/**
	 * Joins the two promotion parameters by string concatenation with no separator, so "A" and "B"
	 * give "AB". No constructor sets either field, so a fresh object returns "nullnull" until both
	 * setters run, and a single unset side prints null in its place.
	 */
	public String getLocation()
	{
		return virtualGoodsPromotionPara2 + virtualGoodsPromotionPara3;
	}
	public Integer getPayInfParaSeq() {
		return payInfParaSeq;
	}
	public void setPayInfParaSeq(Integer payInfParaSeq) {
		this.payInfParaSeq = payInfParaSeq;
	}
	public String getBrivafenRechargeNo() {
		return brivafenRechargeNo;
	}
	public void setBrivafenRechargeNo(String brivafenRechargeNo) {
		this.brivafenRechargeNo = brivafenRechargeNo;
	}
	
	
	public double getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}
	public Integer getCarOwnerSeq() {
		return carOwnerSeq;
	}
	public void setCarOwnerSeq(Integer carOwnerSeq) {
		this.carOwnerSeq = carOwnerSeq;
	}
	public String getVirtualGoodsOrderCode() {
		return virtualGoodsOrderCode;
	}
	public void setVirtualGoodsOrderCode(String virtualGoodsOrderCode) {
		this.virtualGoodsOrderCode = virtualGoodsOrderCode;
	}
	public int getVirtualGoodsOrderSeq() {
		return virtualGoodsOrderSeq;
	}
	public void setVirtualGoodsOrderSeq(int virtualGoodsOrderSeq) {
		this.virtualGoodsOrderSeq = virtualGoodsOrderSeq;
	}
	public String getVirtualGoodsPromotionPara2() {
		return virtualGoodsPromotionPara2;
	}
	public void setVirtualGoodsPromotionPara2(String virtualGoodsPromotionPara2) {
		this.virtualGoodsPromotionPara2 = virtualGoodsPromotionPara2;
	}
	public String getVirtualGoodsPromotionPara3() {
		return virtualGoodsPromotionPara3;
	}
	public void setVirtualGoodsPromotionPara3(String virtualGoodsPromotionPara3) {
		this.virtualGoodsPromotionPara3 = virtualGoodsPromotionPara3;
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
	
	
	
}
