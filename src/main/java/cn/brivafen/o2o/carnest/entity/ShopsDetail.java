/*
 * Merchant detail bean holding coordinates, address, opening hours, environment, description, name
 * and phone. Each String getter returns "" in place of a field that StringUtils.isEmpty flags, so
 * view code reading through the getters gets a string. toString reads the raw fields instead. The
 * numeric fields are primitives and read 0 or 0.0 when never set.
 */
package cn.brivafen.o2o.carnest.entity;

import cn.brivafen.o2o.carnest.utils.StringUtils;

public class ShopsDetail {
	/**
	 * An int, while Service uses a Long for the same merchant number, so filling one from the
	 * other needs a conversion.
	 */
	int serviceOrgSeq;//商家编号
	/**
	 * Both coordinates read 0.0 when unset, which is itself a valid position, so a merchant with
	 * no location looks by value like one at 0,0.
	 */
	double serviceLaValueGps;//纬度
	double serviceLoValueGps;//经度
	String slChineseAddr;//商家地址
	String serviceEnvName;  //商家的环境
	/**
	 * Opening hours are kept as free Strings; nothing here parses them or checks that the start
	 * comes before the end.
	 */
	String oprStartTime;//开始营业时间
	String oprEndTime;//结束营业时间
	String serviceOrgDesc;//商家的简介
	String chineseName;//商家名称
	String brivafenTel; // 商家电话

	public int getServiceOrgSeq() {
		return serviceOrgSeq;
	}
	public void setServiceOrgSeq(int serviceOrgSeq) {
		this.serviceOrgSeq = serviceOrgSeq;
	}
	public double getServiceLaValueGps() {
		return serviceLaValueGps;
	}
	public void setServiceLaValueGps(double serviceLaValueGps) {
		this.serviceLaValueGps = serviceLaValueGps;
	}
	public double getServiceLoValueGps() {
		return serviceLoValueGps;
	}
	public void setServiceLoValueGps(double serviceLoValueGps) {
		this.serviceLoValueGps = serviceLoValueGps;
	}
	public String getSlChineseAddr() {
		// The field keeps whatever the setter was given; only the value returned is swapped for ""
		// when StringUtils.isEmpty reports it empty.
		return StringUtils.isEmpty(slChineseAddr)?"":slChineseAddr;
	}
	public void setSlChineseAddr(String slChineseAddr) {
		this.slChineseAddr = slChineseAddr;
	}
	public String getServiceEnvName() {
		return StringUtils.isEmpty(serviceEnvName)?"":serviceEnvName;
	}
	public void setServiceEnvName(String serviceEnvName) {
		this.serviceEnvName = serviceEnvName;
	}
	public String getOprStartTime() {
		return  StringUtils.isEmpty(oprStartTime)?"":oprStartTime;
	}
	public void setOprStartTime(String oprStartTime) {
		this.oprStartTime = oprStartTime;
	}
	public String getOprEndTime() {
		return StringUtils.isEmpty(oprEndTime)?"":oprEndTime; 
	}
	public void setOprEndTime(String oprEndTime) {
		this.oprEndTime = oprEndTime;
	}
	public String getServiceOrgDesc() {
		return StringUtils.isEmpty(serviceOrgDesc)?"":serviceOrgDesc;
	}
	public void setServiceOrgDesc(String serviceOrgDesc) {
		this.serviceOrgDesc = serviceOrgDesc;
	}
	public String getChineseName() {
		return StringUtils.isEmpty(chineseName)?"":chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	public String getBrivafenTel() {
		return StringUtils.isEmpty(brivafenTel)?"":brivafenTel;
	}
	public void setBrivafenTel(String brivafenTel) {
		this.brivafenTel = brivafenTel;
	}
	@Override
	public String toString() {
		// This reads the fields directly and skips the getters' "" fallback, so an unset field
		// shows here as "null" even though its getter returns "".
		return "ShopsDetail [slChineseAddr=" + slChineseAddr
				+ ", serviceEnvName=" + serviceEnvName + ", serviceOrgSeq="
				+ serviceOrgSeq + ", serviceLaValueGps=" + serviceLaValueGps
				+ ", serviceLoValueGps=" + serviceLoValueGps + ", oprStartTime="
				+ oprStartTime + ", oprEndTime=" + oprEndTime
				+ ", serviceOrgDesc=" + serviceOrgDesc + ", chineseName="
				+ chineseName + ", brivafenTel=" + brivafenTel + "]";
	}	
}
