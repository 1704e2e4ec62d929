/*
 * Serializable holder for a service order: ids and sequence numbers, basic, actual and platform
 * prices, rebate and deduction amounts, service, payment and expiry times, a comment and its
 * value, a coupon code and a status. The same object also carries paging and sorting fields and
 * three collections of nested items, a list of OrderDataList plus a Service array and a Service
 * list, alongside the single-order fields. Every field is reached through a plain getter and
 * setter, and toString joins the fields into one string.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class Order implements Serializable
{
	/**
	 * id is a String, as are the sequence fields below, so no numeric parsing happens here; any
	 * text that is set comes back unchanged.
	 */
	String id;
	/**
	 * 保险单详情序列ID
	 */
	String insuranceOrderDetailSeq;
	/**
	 * 服务订单序列ID
	 */
	String serviceOrderSeq;
	/**
	 * 原价
	 */
	double serviceBasicPrice;
	/**
	 * 返利金额
	 */
	double serviceReturnProfit;
	/**
	 * 最近一次服务时间
	 */
	long lastestServiceTimes;
	/**
	 * 评论内容
	 */
	String serviceCommentContent;
	/**
	 * 首次服务时间
	 */
	long initServiceTimes;
	/**
	 * 评论值
	 */
	float serviceCommentValue;
	/**
	 * 购买服务时间
	 */
	long servicePayTime;
	/**
	 * 服务订单状态
	 */
	String serviceOrderStatus;
	/**
	 * REGG价格
	 */
	double serviceBrivafenPrice;
	/**
	 * REGG服务名称
	 */
	String brivafenServiceName;
	/**
	 * 券号
	 */
	String lastestValidcode;
	/**
	 * 售价
	 */
	double serviceActualPrice;
	/**
	 * 订单到期时间
	 */
	long serviceLastDate;
	/**
	 * 服务支付信息序列ID
	 */
	String payInfParaSeq;
	/**
	 * 抵扣金额
	 */
	double integralMoney;
	/**
	 * 网络获取集合类
	 */
	List<OrderDataList> dataList;

	/**
	 * Paging and sorting fields: the Integer ones stay null until set, while orderDirection is a
	 * primitive boolean that reads false if it is never assigned.
	 */
	String mysqlQueryCondition;
	boolean orderDirection;
	/**
	 * pageCount, pageId, pageTail, pageSize, rowCount and pageOffset are stored as given; nothing
	 * in this class derives one from another, so a caller that changes pageSize must update the
	 * others itself.
	 */
	Integer pageCount;
	Integer pageId;
	Integer pageTail;
	String orderField;
	Integer pageSize;
	String orderCondition;
	Integer rowCount;
	Integer pageOffset;
	/**
	 * clipData and listData both hold Service items, one as an array and one as a List; the two
	 * are stored and returned separately, and nothing here keeps them in step.
	 */
	Service[] clipData;
	List<Service> listData;
	String serviceOrderNo;
	Integer totalOrders;
	/**
	 * order_status is a separate String from serviceOrderStatus, and each has its own accessors.
	 */
	String order_status;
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

	/**
	 * These fields are declared after their accessors, which Java permits; virtualGoodsOrderSeq is
	 * a primitive int that reads 0 until set, and neither field appears in toString.
	 */
	String virtualGoodsOrderCode;
	int virtualGoodsOrderSeq;
	public Integer getTotalOrders() {
		return totalOrders;
	}

	public void setTotalOrders(Integer totalOrders) {
		this.totalOrders = totalOrders;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getServiceOrderNo() {
		return serviceOrderNo;
	}

	public void setServiceOrderNo(String serviceOrderNo) {
		this.serviceOrderNo = serviceOrderNo;
	}

	/**
	 * Returns the stored List reference, not a copy, so adding to the result changes this order's
	 * listData.
	 */
	public List<Service> getListData() {
		return listData;
	}

	public void setListData(List<Service> listData) {
		this.listData = listData;
	}

	/**
	 * Returns the stored array reference itself, so element changes made by the caller show up in
	 * this object; setClipData keeps the caller's array in the same way.
	 */
	public Service[] getClipData() {
		return clipData;
	}

	public void setClipData(Service[] clipData) {
		this.clipData = clipData;
	}

	public List<OrderDataList> getDataList() {
		return dataList;
	}

	public void setDataList(List<OrderDataList> dataList) {
		this.dataList = dataList;
	}

	public String getMysqlQueryCondition() {
		return mysqlQueryCondition;
	}

	public void setMysqlQueryCondition(String mysqlQueryCondition) {
		this.mysqlQueryCondition = mysqlQueryCondition;
	}

	public boolean isOrderDirection() {
		return orderDirection;
	}

	public void setOrderDirection(boolean orderDirection) {
		this.orderDirection = orderDirection;
	}

	public Integer getPageCount() {
		return pageCount;
	}

	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}

	public Integer getPageId() {
		return pageId;
	}

	public void setPageId(Integer pageId) {
		this.pageId = pageId;
	}

	public Integer getPageTail() {
		return pageTail;
	}

	public void setPageTail(Integer pageTail) {
		this.pageTail = pageTail;
	}

	public String getOrderField() {
		return orderField;
	}

	public void setOrderField(String orderField) {
		this.orderField = orderField;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getOrderCondition() {
		return orderCondition;
	}

	public void setOrderCondition(String orderCondition) {
		this.orderCondition = orderCondition;
	}

	public Integer getRowCount() {
		return rowCount;
	}

	public void setRowCount(Integer rowCount) {
		this.rowCount = rowCount;
	}

	public Integer getPageOffset() {
		return pageOffset;
	}

	public void setPageOffset(Integer pageOffset) {
		this.pageOffset = pageOffset;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Prices and amounts are primitive double, so an unset value reads 0.0, and arithmetic on them
	 * follows binary floating-point rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	public double getServiceBasicPrice() {
		return serviceBasicPrice;
	}

	public void setServiceBasicPrice(double serviceBasicPrice) {
		this.serviceBasicPrice = serviceBasicPrice;
	}

	public double getServiceReturnProfit() {
		return serviceReturnProfit;
	}

	public void setServiceReturnProfit(double serviceReturnProfit) {
		this.serviceReturnProfit = serviceReturnProfit;
	}

	/**
	 * Times are primitive long values, so an order with no recorded service time reads 0.
	 */
	public long getLastestServiceTimes() {
		return lastestServiceTimes;
	}

	public void setLastestServiceTimes(long lastestServiceTimes) {
		this.lastestServiceTimes = lastestServiceTimes;
	}

	public String getServiceCommentContent() {
		return serviceCommentContent;
	}

	public void setServiceCommentContent(String serviceCommentContent) {
		this.serviceCommentContent = serviceCommentContent;
	}

	public long getInitServiceTimes() {
		return initServiceTimes;
	}

	public void setInitServiceTimes(long initServiceTimes) {
		this.initServiceTimes = initServiceTimes;
	}

	/**
	 * The comment value is a float, while every price field is a double.
	 */
	public float getServiceCommentValue() {
		return serviceCommentValue;
	}

	public void setServiceCommentValue(float serviceCommentValue) {
		this.serviceCommentValue = serviceCommentValue;
	}

	public long getServicePayTime() {
		return servicePayTime;
	}

	public void setServicePayTime(long servicePayTime) {
		this.servicePayTime = servicePayTime;
	}

	public String getServiceOrderStatus() {
		return serviceOrderStatus;
	}

	public void setServiceOrderStatus(String serviceOrderStatus) {
		this.serviceOrderStatus = serviceOrderStatus;
	}

	public double getServiceBrivafenPrice() {
		return serviceBrivafenPrice;
	}

	public void setServiceBrivafenPrice(double serviceBrivafenPrice) {
		this.serviceBrivafenPrice = serviceBrivafenPrice;
	}

	public String getBrivafenServiceName() {
		return brivafenServiceName;
	}

	public void setBrivafenServiceName(String brivafenServiceName) {
		this.brivafenServiceName = brivafenServiceName;
	}

	public String getLastestValidcode() {
		return lastestValidcode;
	}

	public void setLastestValidcode(String lastestValidcode) {
		this.lastestValidcode = lastestValidcode;
	}

	public double getServiceActualPrice() {
		return serviceActualPrice;
	}

	public void setServiceActualPrice(double serviceActualPrice) {
		this.serviceActualPrice = serviceActualPrice;
	}

	public long getServiceLastDate() {
		return serviceLastDate;
	}

	public void setServiceLastDate(long serviceLastDate) {
		this.serviceLastDate = serviceLastDate;
	}

	public String getPayInfParaSeq() {
		return payInfParaSeq;
	}

	public void setPayInfParaSeq(String payInfParaSeq) {
		this.payInfParaSeq = payInfParaSeq;
	}

	/**
	 * Returned exactly as set; this class computes no net price from it or from the other amounts.
	 */
	public double getIntegralMoney() {
		return integralMoney;
	}

	public void setIntegralMoney(double integralMoney) {
		this.integralMoney = integralMoney;
	}

	public String getInsuranceOrderDetailSeq() {
		return insuranceOrderDetailSeq;
	}

	public void setInsuranceOrderDetailSeq(String insuranceOrderDetailSeq) {
		this.insuranceOrderDetailSeq = insuranceOrderDetailSeq;
	}

	public String getServiceOrderSeq() {
		return serviceOrderSeq;
	}

	public void setServiceOrderSeq(String serviceOrderSeq) {
		this.serviceOrderSeq = serviceOrderSeq;
	}

	@Override
	public String toString() {
		// Builds one string that lists the fields from id through order_status. clipData goes
		// through Arrays.toString, so its elements are printed rather than the array's identity
		// hash, and a null array prints as "null". The two list fields print through their own
		// toString.
		return "Order [id=" + id + ", insuranceOrderDetailSeq="
				+ insuranceOrderDetailSeq + ", serviceOrderSeq="
				+ serviceOrderSeq + ", serviceBasicPrice="
				+ serviceBasicPrice + ", serviceReturnProfit="
				+ serviceReturnProfit + ", lastestServiceTimes="
				+ lastestServiceTimes + ", serviceCommentContent="
				+ serviceCommentContent + ", initServiceTimes="
				+ initServiceTimes + ", serviceCommentValue="
				+ serviceCommentValue + ", servicePayTime=" + servicePayTime
				+ ", serviceOrderStatus=" + serviceOrderStatus
				+ ", serviceBrivafenPrice=" + serviceBrivafenPrice
				+ ", brivafenServiceName=" + brivafenServiceName
				+ ", lastestValidcode=" + lastestValidcode
				+ ", serviceActualPrice=" + serviceActualPrice
				+ ", serviceLastDate=" + serviceLastDate + ", payInfParaSeq="
				+ payInfParaSeq + ", integralMoney=" + integralMoney
				+ ", dataList=" + dataList + ", mysqlQueryCondition="
				+ mysqlQueryCondition + ", orderDirection=" + orderDirection
				+ ", pageCount=" + pageCount + ", pageId=" + pageId
				+ ", pageTail=" + pageTail + ", orderField=" + orderField
				+ ", pageSize=" + pageSize + ", orderCondition="
				+ orderCondition + ", rowCount=" + rowCount + ", pageOffset="
				+ pageOffset + ", clipData=" + Arrays.toString(clipData)
				+ ", listData=" + listData + ", serviceOrderNo="
				+ serviceOrderNo + ", totalOrders=" + totalOrders
				+ ", order_status=" + order_status + "]";
	}

}
