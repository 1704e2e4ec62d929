/*
 * Serializable record for one device: boxed Integer status and flag codes, String serial, firmware
 * and picture fields, and Long times, each read and written through a plain getter and setter.
 * Only the type sequence has a default; every other field stays null until set, so callers must
 * null-check before unboxing.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

/**
 * 车蛋实体
 */
public class BrivaFen implements Serializable {
	Integer id;// id 主键
	Integer brivafenInfoSeq;// 车蛋流水号
	/**
	 * Starts at 1 for a new instance; together with the getter's null check, a type value of 1 is
	 * reported whenever none was supplied.
	 */
	Integer brivafenTypeSeq=1;//车蛋类型流水号	1:标准版;2:经济版;
	Integer simInfoSeq;// SIM 卡信息来水号
	/**
	 * These status and flag codes are boxed, so a record that never received them reads null, not
	 * 0; no setter checks that a value falls within the listed codes.
	 */
	Integer brivafenSendStatus;// 车蛋配送状态	0新车蛋新建1 车蛋已配货2 车蛋配送中3 车蛋已送达
	Integer brivafenActiveStatus;//0 未激活 1 已激活
	Integer brivafenWorkStatus;//车蛋工作状态	0 正常	静止	1 休眠	静止
	Integer isTurnback;// 是否需要退货	0 不退货	1 需要退货	默认为0
	Integer isChange;// 是否替换车蛋	0 不替换	1 替换	默认为0
	
	String brivafenSn ; // 车蛋编号
	String brivafenSwVersionSeq ; // 车蛋固件版本
	String brivafenInstallPic ; // 车蛋安装照
	
	/**
	 * Boxed Long, so an unset time stays null instead of 0.
	 */
	Long brivafenSendTime ; // 车蛋配送时间
	Long brivafenActiveTime ;// 车蛋激活时间
	Long brivafenOfflineTime ;// 车蛋离线时间
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getBrivafenInfoSeq() {
		return brivafenInfoSeq;
	}
	public void setBrivafenInfoSeq(Integer brivafenInfoSeq) {
		this.brivafenInfoSeq = brivafenInfoSeq;
	}
	public Integer getBrivafenTypeSeq() {
		// Falls back to 1 when the field is null, e.g. after setBrivafenTypeSeq(null), so this
		// getter never returns null.
		return brivafenTypeSeq==null?1:brivafenTypeSeq;
	}
	public void setBrivafenTypeSeq(Integer brivafenTypeSeq) {
		// Stores null as given; only the getter substitutes 1.
		this.brivafenTypeSeq = brivafenTypeSeq;
	}
	public Integer getSimInfoSeq() {
		return simInfoSeq;
	}
	public void setSimInfoSeq(Integer simInfoSeq) {
		this.simInfoSeq = simInfoSeq;
	}
	public Integer getBrivafenSendStatus() {
		return brivafenSendStatus;
	}
	public void setBrivafenSendStatus(Integer brivafenSendStatus) {
		this.brivafenSendStatus = brivafenSendStatus;
	}
	public Integer getBrivafenActiveStatus() {
		return brivafenActiveStatus;
	}
	public void setBrivafenActiveStatus(Integer brivafenActiveStatus) {
		this.brivafenActiveStatus = brivafenActiveStatus;
	}
	public Integer getBrivafenWorkStatus() {
		return brivafenWorkStatus;
	}
	public void setBrivafenWorkStatus(Integer brivafenWorkStatus) {
		this.brivafenWorkStatus = brivafenWorkStatus;
	}
	public Integer getIsTurnback() {
		return isTurnback;
	}
	public void setIsTurnback(Integer isTurnback) {
		this.isTurnback = isTurnback;
	}
	public Integer getIsChange() {
		return isChange;
	}
	public void setIsChange(Integer isChange) {
		this.isChange = isChange;
	}
	public String getBrivafenSn() {
		return brivafenSn;
	}
	public void setBrivafenSn(String brivafenSn) {
		this.brivafenSn = brivafenSn;
	}
	public String getBrivafenSwVersionSeq() {
		return brivafenSwVersionSeq;
	}
	public void setBrivafenSwVersionSeq(String brivafenSwVersionSeq) {
		this.brivafenSwVersionSeq = brivafenSwVersionSeq;
	}
	public String getBrivafenInstallPic() {
		return brivafenInstallPic;
	}
	public void setBrivafenInstallPic(String brivafenInstallPic) {
		this.brivafenInstallPic = brivafenInstallPic;
	}
	public Long getBrivafenSendTime() {
		return brivafenSendTime;
	}
	public void setBrivafenSendTime(Long brivafenSendTime) {
		this.brivafenSendTime = brivafenSendTime;
	}
	public Long getBrivafenActiveTime() {
		return brivafenActiveTime;
	}
	public void setBrivafenActiveTime(Long brivafenActiveTime) {
		this.brivafenActiveTime = brivafenActiveTime;
	}
	public Long getBrivafenOfflineTime() {
		return brivafenOfflineTime;
	}
	public void setBrivafenOfflineTime(Long brivafenOfflineTime) {
		this.brivafenOfflineTime = brivafenOfflineTime;
	}
	
	
}
