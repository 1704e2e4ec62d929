/*
 * Serializable data holder for one car-owner notice: its type (sequence, code, name, description),
 * per-channel notice settings for app, system, SMS, phone and service, the owner it belongs to,
 * and the notice's title, content, time, status and detail. Every field has a plain getter and
 * setter with no checks. toString gives a readable dump of most fields for logging.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

/**
 * Implements Serializable so instances can be written with Java object serialization; no field is
 * transient, so every field below is included.
 */
public class Message implements Serializable{
	/**
	 * Two separate primitive identifiers; being long rather than Long, each reads 0 until set and
	 * can never be null.
	 */
	long id;
	long _id;
	
	/**
	 * Integer fields from here on start as null unless initialised, so unboxing an unset one into
	 * an int throws NullPointerException.
	 */
	Integer noticeInfoSeq;
	/**
	 * The field name starts with a capital letter, but its accessors are getCappLevelNotice and
	 * setCappLevelNotice, which is the property name bean-style tools will see.
	 */
	Integer CappLevelNotice;// 车主端内部消息通知
	String noticeTypeName;//消息类型
	String noticeTypeDesc;
	Integer appLevelNotice;//app 消息通知
	Integer sysLevelNotice;//系统消息通知
	Integer smsLevelNotice;//短信消息通知
	Integer telLevelNotice;//电话消息通知
	Integer serviceLevelNotice;
	
	/**
	 * The only field with an initialiser: a fresh Message reports 0 here instead of null, so
	 * getNoticeTypeSeq can be unboxed before any setter runs.
	 */
	Integer noticeTypeSeq =0;//消息类型流水号
	String noticeTypeCode;//消息类型代码
	Integer carOwnerSeq;//车主流水号
	String noticeInfoTitle;//消息通知标题
	String noticeInfoContent;//消息通知内容
	/**
	 * Primitive long, so an unset time reads 0 rather than null.
	 */
	long noticeInfoTime;//消息通知时间
	Integer noticeInfoStatus;//消息通知状态
	String noticeInfoDesc;//消息通知详情
	/**
	 * configValue, ownerNoticeType and carOwnerMessageCfgSeq have accessors but do not appear in
	 * toString.
	 */
	Integer configValue;
	
	String ownerNoticeType;
	Integer carOwnerMessageCfgSeq;
	
	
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

	public void setCappLevelNotice(Integer cappLevelNotice) {
		// Parameter and field differ only in the case of the first letter, so this bare assignment
		// writes the field without needing this.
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

	/**
	 * Accepts null, which replaces the initial 0; unboxing the getter's result would then throw.
	 */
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
		// Concatenation turns null fields into the text null, so the output shows which fields
		// were never set; for example, a fresh object prints noticeTypeSeq=0 but
		// noticeTypeName=null.
		return "Message [id=" + id + ", _id=" + _id + ", noticeInfoSeq="
				+ noticeInfoSeq + ", CappLevelNotice=" + CappLevelNotice
				+ ", noticeTypeName=" + noticeTypeName + ", noticeTypeDesc="
				+ noticeTypeDesc + ", appLevelNotice=" + appLevelNotice
				+ ", sysLevelNotice=" + sysLevelNotice + ", smsLevelNotice="
				+ smsLevelNotice + ", telLevelNotice=" + telLevelNotice
				+ ", serviceLevelNotice=" + serviceLevelNotice
				+ ", noticeTypeSeq=" + noticeTypeSeq + ", noticeTypeCode="
				+ noticeTypeCode + ", carOwnerSeq=" + carOwnerSeq
				+ ", noticeInfoTitle=" + noticeInfoTitle
				+ ", noticeInfoContent=" + noticeInfoContent
				+ ", noticeInfoTime=" + noticeInfoTime
				+ ", noticeInfoStatus=" + noticeInfoStatus
				+ ", noticeInfoDesc=" + noticeInfoDesc + "]";
	}
	
	
}
