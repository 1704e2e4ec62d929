/*
 * Serializable record of one traffic violation with its fees, order identifiers and order status,
 * used as the element type of Service's violation list. Fields have no access modifier and are
 * reached through plain getters and setters that do no checks. Most are primitives, so an unset
 * amount reads 0.0 and an unset count, status or time reads 0. The string fields and carOwnerSeq
 * read null instead. toString prints every field for logging.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class ServiceViolation implements Serializable{
	
    long id;
    String endorsementCity;//城市码
    String endorsementReason;//违章原因
    double brivafenFee;   //平台手续费
    /**
     * A primitive int, so a flag that was never set reads 0 and looks the same as one explicitly
     * set to 0.
     */
    int canDeal;          // 能否代办
    int carEndorsementSeq;//我们内部的订单编号 
    double endorsementPrice;//违章缴纳的金额
    long endorsementTime;//违章时间
    String endorsementPlace;//违章地点
    String endorsementTitile;//违章描述
    double agentFee;//代理费
    int endorsementScore;  //扣分
    String reqNo;//外部接口的话单编号
    String endorsementId;//违章编号
    /**
     * Stored, not computed: setting brivafenFee, agentFee, supplierFee, arrdv or endorsementPrice
     * leaves totalFee unchanged, so whoever sets the parts must set the total as well.
     */
    double totalFee;//总费用
    double arrdv;//车俩年检费/服务费
    double supplierFee;//供应商手续费
    /**
     * The status code and endorsementStatusName are set separately; nothing here keeps the name
     * matching the code.
     */
    int endorsementStatus; //订单的状态
    String endorsementStatusName; //订单状态名
    long virtualGoodsOrderTime ;//订单失效时间
    int virtualGoodsOrderSeq;//虚拟订单号
    /**
     * The accessors are isChecked() and setChecked(), so JavaBeans-based tools see a property
     * named "checked", not "isChecked".
     */
    boolean isChecked;
    /**
     * The only boxed numeric field in this class, and therefore the only number that can be null;
     * Service holds the same owner number as a String.
     */
    Integer carOwnerSeq;
    
	public Integer getCarOwnerSeq() {
		return carOwnerSeq;
	}
	public void setCarOwnerSeq(Integer carOwnerSeq) {
		this.carOwnerSeq = carOwnerSeq;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public int getEndorsementStatus() {
		return endorsementStatus;
	}
	public void setEndorsementStatus(int endorsementStatus) {
		this.endorsementStatus = endorsementStatus;
	}
	
	public String getEndorsementStatusName() {
		return endorsementStatusName;
	}
	public void setEndorsementStatusName(String endorsementStatusName) {
		this.endorsementStatusName = endorsementStatusName;
	}
	public long getVirtualGoodsOrderTime() {
		return virtualGoodsOrderTime;
	}
	public void setVirtualGoodsOrderTime(long virtualGoodsOrderTime) {
		this.virtualGoodsOrderTime = virtualGoodsOrderTime;
	}
	public int getVirtualGoodsOrderSeq() {
		return virtualGoodsOrderSeq;
	}
	public void setVirtualGoodsOrderSeq(int virtualGoodsOrderSeq) {
		this.virtualGoodsOrderSeq = virtualGoodsOrderSeq;
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public double getSupplierFee() {
		return supplierFee;
	}
	public void setSupplierFee(double supplierFee) {
		this.supplierFee = supplierFee;
	}
	public double getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}
	public double getArrdv() {
		return arrdv;
	}
	public void setArrdv(double arrdv) {
		this.arrdv = arrdv;
	}
	public String getReqNo() {
		return reqNo;
	}
	public void setReqNo(String reqNo) {
		this.reqNo = reqNo;
	}
	public String getEndorsementId() {
		return endorsementId;
	}
	public void setEndorsementId(String endorsementId) {
		this.endorsementId = endorsementId;
	}
	public String getEndorsementCity() {
		return endorsementCity;
	}
	public void setEndorsementCity(String endorsementCity) {
		this.endorsementCity = endorsementCity;
	}
	public String getEndorsementReason() {
		return endorsementReason;
	}
	public void setEndorsementReason(String endorsementReason) {
		this.endorsementReason = endorsementReason;
	}
	public int getCanDeal() {
		return canDeal;
	}
	public void setCanDeal(int canDeal) {
		this.canDeal = canDeal;
	}
	public int getCarEndorsementSeq() {
		return carEndorsementSeq;
	}
	public void setCarEndorsementSeq(int carEndorsementSeq) {
		this.carEndorsementSeq = carEndorsementSeq;
	}
	public long getEndorsementTime() {
		return endorsementTime;
	}
	public void setEndorsementTime(long endorsementTime) {
		this.endorsementTime = endorsementTime;
	}
	public String getEndorsementPlace() {
		return endorsementPlace;
	}
	public void setEndorsementPlace(String endorsementPlace) {
		this.endorsementPlace = endorsementPlace;
	}
	public String getEndorsementTitile() {
		return endorsementTitile;
	}
	public void setEndorsementTitile(String endorsementTitile) {
		this.endorsementTitile = endorsementTitile;
	}
	
	public int getEndorsementScore() {
		return endorsementScore;
	}
	public void setEndorsementScore(int endorsementScore) {
		this.endorsementScore = endorsementScore;
	}
	public double getBrivafenFee() {
		return brivafenFee;
	}
	public void setBrivafenFee(double brivafenFee) {
		this.brivafenFee = brivafenFee;
	}
	public double getEndorsementPrice() {
		return endorsementPrice;
	}
	public void setEndorsementPrice(double endorsementPrice) {
		this.endorsementPrice = endorsementPrice;
	}
	public double getAgentFee() {
		return agentFee;
	}
	public void setAgentFee(double agentFee) {
		this.agentFee = agentFee;
	}
	@Override
	public String toString() {
		// Every field is included, with carOwnerSeq printed as "null" when unset, so a line from
		// Service.toString repeats this whole text for each violation in its list.
		return "ServiceViolation [id=" + id + ", endorsementCity="
				+ endorsementCity + ", endorsementReason=" + endorsementReason
				+ ", brivafenFee=" + brivafenFee + ", canDeal=" + canDeal
				+ ", carEndorsementSeq=" + carEndorsementSeq
				+ ", endorsementPrice=" + endorsementPrice
				+ ", endorsementTime=" + endorsementTime
				+ ", endorsementPlace=" + endorsementPlace
				+ ", endorsementTitile=" + endorsementTitile + ", agentFee="
				+ agentFee + ", endorsementScore=" + endorsementScore
				+ ", reqNo=" + reqNo + ", endorsementId=" + endorsementId
				+ ", totalFee=" + totalFee + ", arrdv=" + arrdv
				+ ", supplierFee=" + supplierFee + ", endorsementStatus="
				+ endorsementStatus + ", endorsementStatusName="
				+ endorsementStatusName + ", virtualGoodsOrderTime="
				+ virtualGoodsOrderTime + ", virtualGoodsOrderSeq="
				+ virtualGoodsOrderSeq + ", isChecked=" + isChecked
				+ ", carOwnerSeq=" + carOwnerSeq + "]";
	}
	
}
