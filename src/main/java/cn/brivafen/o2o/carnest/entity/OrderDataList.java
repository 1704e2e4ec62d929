/*
 * Holds one order row as a serializable bean of eight fields: an order time, an owner name, a
 * service count, a service name, a price, a sequence number, a status and a form code. Each field
 * is read and written through plain accessors, and toString prints all eight.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class OrderDataList implements Serializable{
	/**
	 * Primitive, so an unset time reads 0, not null.
	 */
	long serviceOrderTime; //订单下单时间
	String chineseName;     // 车主姓
	/**
	 * The Integer fields here and below stay null until set, so unboxing a getter result into an
	 * int before its setter has run throws a NullPointerException.
	 */
	Integer lastestServiceTimes; //车主服务次数
	String brivafenServiceName;      //服务类型名
	/**
	 * A double, so it reads 0.0 when unset and carries binary rounding; for example 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	double serviceActualPrice;   //服务类型价格
	Integer serviceOrderSeq;     //服务流水表
	Integer serviceOrderStatus;  //服务类型状态
	Integer serviceForm;         //订单类型
	
	
	public Integer getServiceOrderStatus() {
		return serviceOrderStatus;
	}
	public void setServiceOrderStatus(Integer serviceOrderStatus) {
		this.serviceOrderStatus = serviceOrderStatus;
	}
	public Integer getServiceForm() {
		return serviceForm;
	}
	public void setServiceForm(Integer serviceForm) {
		this.serviceForm = serviceForm;
	}
	public long getServiceOrderTime() {
		return serviceOrderTime;
	}
	public void setServiceOrderTime(long serviceOrderTime) {
		this.serviceOrderTime = serviceOrderTime;
	}
	public String getChineseName() {
		return chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	public Integer getLastestServiceTimes() {
		return lastestServiceTimes;
	}
	public void setLastestServiceTimes(Integer lastestServiceTimes) {
		this.lastestServiceTimes = lastestServiceTimes;
	}
	public String getBrivafenServiceName() {
		return brivafenServiceName;
	}
	public void setBrivafenServiceName(String brivafenServiceName) {
		this.brivafenServiceName = brivafenServiceName;
	}
	public double getServiceActualPrice() {
		return serviceActualPrice;
	}
	public void setServiceActualPrice(double serviceActualPrice) {
		this.serviceActualPrice = serviceActualPrice;
	}
	public Integer getServiceOrderSeq() {
		return serviceOrderSeq;
	}
	public void setServiceOrderSeq(Integer serviceOrderSeq) {
		this.serviceOrderSeq = serviceOrderSeq;
	}
	
	/**
	 * Builds the text by concatenation, so unset String and Integer fields print as null and the
	 * two primitives print as 0 and 0.0.
	 */
	@Override
	public String toString() {
		return "OrderDataList [serviceOrderTime=" + serviceOrderTime
				+ ", chineseName=" + chineseName + ", lastestServiceTimes="
				+ lastestServiceTimes + ", brivafenServiceName="
				+ brivafenServiceName + ", serviceActualPrice="
				+ serviceActualPrice + ", serviceOrderSeq=" + serviceOrderSeq
				+ ", serviceOrderStatus=" + serviceOrderStatus
				+ ", serviceForm=" + serviceForm + "]";
	}
	
	
	
	
}
