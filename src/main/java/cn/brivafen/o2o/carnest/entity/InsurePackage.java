/*
 * Serializable insurance package with a name, an Integer sequence and a description; Insurance
 * carries the same three fields.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class InsurePackage implements Serializable{
	String insurancePackName;
	/**
	 * Boxed, so a package whose sequence was never set returns null rather than 0.
	 */
	Integer insurancePackSeq;
	String insurancePackDesc;
	public String getInsurancePackName() {
		return insurancePackName;
	}
	public void setInsurancePackName(String insurancePackName) {
		this.insurancePackName = insurancePackName;
	}
	public Integer getInsurancePackSeq() {
		return insurancePackSeq;
	}
	public void setInsurancePackSeq(Integer insurancePackSeq) {
		this.insurancePackSeq = insurancePackSeq;
	}
	public String getInsurancePackDesc() {
		return insurancePackDesc;
	}
	public void setInsurancePackDesc(String insurancePackDesc) {
		this.insurancePackDesc = insurancePackDesc;
	}
	
}
