/*
 * Serializable insurance product with its name, type code, rate formula, required flag and insured
 * amount, plus the name, sequence and description of the package it belongs to.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

/**
 * 保险
 */
public class Insurance implements Serializable {

	/**
	 * Fixed so serialized objects stay readable after compatible edits to the class; without it
	 * Java derives an id from the class shape.
	 */
	private static final long serialVersionUID = -246223178781208204L;

	/** 保险产品流水号 */
	private String insuranceSeq;
	/**0 车险，1 意外险，2 驾乘险（带优惠）*/
	private Integer insuranceType;
	/** 保险产品名称 */
	private String insuranceName;
	/** 计算公式 */
	private String usedRate;
	/** 是否必须 */
	private double isRequired;
	/** 保险保障金额 */
	private String insuredAmount;

	Integer insurancePackSeq;//保险套餐流水号

	/**
	 * These pack fields repeat those of InsurePackage, letting one product carry its package
	 * details without a second object.
	 */
	private String insurancePackName;
	private String insurancePackDesc;

	public String getInsurancePackDesc() {
		return insurancePackDesc;
	}

	public void setInsurancePackDesc(String insurancePackDesc) {
		this.insurancePackDesc = insurancePackDesc;
	}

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

	public String getUsedRate() {
		return usedRate;
	}

	public void setUsedRate(String usedRate) {
		this.usedRate = usedRate;
	}

	/**
	 * Held as a double that reads 0.0 when unset; no code here limits it to particular values.
	 */
	public double getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(double isRequired) {
		this.isRequired = isRequired;
	}

	public String getInsuredAmount() {
		return insuredAmount;
	}

	public void setInsuredAmount(String insuredAmount) {
		this.insuredAmount = insuredAmount;
	}

	public String getInsuranceSeq() {
		return insuranceSeq;
	}

	public void setInsuranceSeq(String insuranceSeq) {
		this.insuranceSeq = insuranceSeq;
	}

	public Integer getInsuranceType() {
		return insuranceType;
	}

	public void setInsuranceType(Integer insuranceType) {
		this.insuranceType = insuranceType;
	}

	public String getInsuranceName() {
		return insuranceName;
	}

	public void setInsuranceName(String insuranceName) {
		this.insuranceName = insuranceName;
	}

	/**
	 * Static accessor for the constant; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
