/*
 * Carries one notice record: two ids, one of them marked for local database use, the type name,
 * code and description, notice levels for app, system, SMS, phone and service, a title, content,
 * time, status and description, and three per-owner message-setting fields. Every field has a
 * plain getter and setter with no checks, and toString joins all of them into one string.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class News implements Serializable
{
	/**
	 * 养车消息实体类
	 */
	long id;
	/**
	 * Both ids are primitive long, so they read 0 until set, and that cannot be told apart from a
	 * stored 0.
	 */
	long _id;// 用于本地数据库
	Integer noticeInfoSeq;
	/**
	 * The field name begins with a capital C, unlike the lowercase appLevelNotice below; the two
	 * are separate values with separate accessors.
	 */
	Integer CappLevelNotice;
	String noticeTypeName;
	Integer totalNotice;
	String noticeTypeDesc;// 消息类型描述
	Integer appLevelNotice;
	Integer sysLevelNotice;
	Integer smsLevelNotice;
	Integer telLevelNotice;
	Integer serviceLevelNotice;
	/**
	 * Initialized to 0 rather than left null, so getNoticeTypeSeq returns 0 for a notice whose
	 * type was never set, while the other Integer fields return null.
	 */
	Integer noticeTypeSeq = 0;// 广告类型id
	String noticeTypeCode;// 广告类型编码

	Integer carOwnerSeq;// 车主信息列表ID
	String noticeInfoTitle;// 广告标题
	String noticeInfoContent;// 广告内容
	/**
	 * Stored as a primitive long, so an unset time reads 0 rather than null.
	 */
	long noticeInfoTime;// 广告时间
	Integer noticeInfoStatus;// 广告状态
	String noticeInfoDesc;// 消息描述

	// 消息设置
	Integer carOwnerMessageCfgSeq;
	/**
	 * ownerNoticeType and configValue, together with carOwnerMessageCfgSeq above, form the
	 * message-setting group; they live in the same object as the notice fields but are read and
	 * written independently of them.
	 */
	String ownerNoticeType;
	Integer configValue;

	public Integer getTotalNotice() {
		return totalNotice;
	}

	public void setTotalNotice(Integer totalNotice) {
		this.totalNotice = totalNotice;
	}

	public Integer getCarOwnerMessageCfgSeq() {
		return carOwnerMessageCfgSeq;
	}

	public void setCarOwnerMessageCfgSeq(Integer carOwnerMessageCfgSeq) {
		this.carOwnerMessageCfgSeq = carOwnerMessageCfgSeq;
	}

	public String getOwnerNoticeType() {
		return ownerNoticeType;
	}

	public void setOwnerNoticeType(String ownerNoticeType) {
		this.ownerNoticeType = ownerNoticeType;
	}

	public Integer getConfigValue() {
		return configValue;
	}

	public void setConfigValue(Integer configValue) {
		this.configValue = configValue;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * The accessor names keep the underscore of _id, so get_id and set_id reach a different value
	 * from getId and setId.
	 */
	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public Integer getNoticeInfoSeq() {
		return noticeInfoSeq;
	}

	public void setNoticeInfoSeq(Integer noticeInfoSeq) {
		this.noticeInfoSeq = noticeInfoSeq;
	}

	public Integer getCappLevelNotice() {
		return CappLevelNotice;
	}

	/**
	 * Assigns straight to CappLevelNotice; the parameter name differs in case, so it does not
	 * shadow the field and no this. qualifier is needed.
	 */
	public void setCappLevelNotice(Integer cappLevelNotice) {
		CappLevelNotice = cappLevelNotice;
	}

	public String getNoticeTypeName() {
		return noticeTypeName;
	}

	public void setNoticeTypeName(String noticeTypeName) {
		this.noticeTypeName = noticeTypeName;
	}

	public String getNoticeTypeDesc() {
		return noticeTypeDesc;
	}

	public void setNoticeTypeDesc(String noticeTypeDesc) {
		this.noticeTypeDesc = noticeTypeDesc;
	}

	public Integer getAppLevelNotice() {
		return appLevelNotice;
	}

	public void setAppLevelNotice(Integer appLevelNotice) {
		this.appLevelNotice = appLevelNotice;
	}

	public Integer getSysLevelNotice() {
		return sysLevelNotice;
	}

	public void setSysLevelNotice(Integer sysLevelNotice) {
		this.sysLevelNotice = sysLevelNotice;
	}

	public Integer getSmsLevelNotice() {
		return smsLevelNotice;
	}

	public void setSmsLevelNotice(Integer smsLevelNotice) {
		this.smsLevelNotice = smsLevelNotice;
	}

	public Integer getTelLevelNotice() {
		return telLevelNotice;
	}

	public void setTelLevelNotice(Integer telLevelNotice) {
		this.telLevelNotice = telLevelNotice;
	}

	public Integer getServiceLevelNotice() {
		return serviceLevelNotice;
	}

	public void setServiceLevelNotice(Integer serviceLevelNotice) {
		this.serviceLevelNotice = serviceLevelNotice;
	}

	public Integer getNoticeTypeSeq() {
		return noticeTypeSeq;
	}

	public void setNoticeTypeSeq(Integer noticeTypeSeq) {
		this.noticeTypeSeq = noticeTypeSeq;
	}

	public String getNoticeTypeCode() {
		return noticeTypeCode;
	}

	public void setNoticeTypeCode(String noticeTypeCode) {
		this.noticeTypeCode = noticeTypeCode;
	}

	public Integer getCarOwnerSeq() {
		return carOwnerSeq;
	}

	public void setCarOwnerSeq(Integer carOwnerSeq) {
		this.carOwnerSeq = carOwnerSeq;
	}

	public String getNoticeInfoTitle() {
		return noticeInfoTitle;
	}

	public void setNoticeInfoTitle(String noticeInfoTitle) {
		this.noticeInfoTitle = noticeInfoTitle;
	}

	public String getNoticeInfoContent() {
		return noticeInfoContent;
	}

	public void setNoticeInfoContent(String noticeInfoContent) {
		this.noticeInfoContent = noticeInfoContent;
	}

	public long getNoticeInfoTime() {
		return noticeInfoTime;
	}

	/**
	 * Takes a primitive long, so the time can never be cleared to null; setting 0 puts it back at
	 * its default.
	 */
	public void setNoticeInfoTime(long noticeInfoTime) {
		this.noticeInfoTime = noticeInfoTime;
	}

	public Integer getNoticeInfoStatus() {
		return noticeInfoStatus;
	}

	public void setNoticeInfoStatus(Integer noticeInfoStatus) {
		this.noticeInfoStatus = noticeInfoStatus;
	}

	public String getNoticeInfoDesc() {
		return noticeInfoDesc;
	}

	public void setNoticeInfoDesc(String noticeInfoDesc) {
		this.noticeInfoDesc = noticeInfoDesc;
	}

	@Override
	public String toString() {
		// The output starts with the label "Message [" and lists every declared field in
		// declaration order; null references print as "null" through string concatenation, and
		// noticeInfoTime prints as its raw long value.
		return "Message [id=" + id + ", _id=" + _id + ", noticeInfoSeq="
				+ noticeInfoSeq + ", CappLevelNotice=" + CappLevelNotice
				+ ", noticeTypeName=" + noticeTypeName + ", totalNotice="
				+ totalNotice + ", noticeTypeDesc=" + noticeTypeDesc
				+ ", appLevelNotice=" + appLevelNotice + ", sysLevelNotice="
				+ sysLevelNotice + ", smsLevelNotice=" + smsLevelNotice
				+ ", telLevelNotice=" + telLevelNotice + ", serviceLevelNotice="
				+ serviceLevelNotice + ", noticeTypeSeq=" + noticeTypeSeq
				+ ", noticeTypeCode=" + noticeTypeCode + ", carOwnerSeq="
				+ carOwnerSeq + ", noticeInfoTitle=" + noticeInfoTitle
				+ ", noticeInfoContent=" + noticeInfoContent
				+ ", noticeInfoTime=" + noticeInfoTime + ", noticeInfoStatus="
				+ noticeInfoStatus + ", noticeInfoDesc=" + noticeInfoDesc
				+ ", carOwnerMessageCfgSeq=" + carOwnerMessageCfgSeq
				+ ", ownerNoticeType=" + ownerNoticeType + ", configValue="
				+ configValue + "]";
	}

}
