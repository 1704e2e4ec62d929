/*
 * Pairs an owner token string with an owner sequence string through plain accessors; both start
 * null because no constructor sets them.
 */
package cn.brivafen.o2o.carnest.entity;

public class PortalToken {
	
	/**
	 * 车主token
	 */
	private String carOwnerEtoken;
	private String carOwnerSeq;
	
	
	public String getCarOwnerEtoken() {
		return carOwnerEtoken;
	}
	public void setCarOwnerEtoken(String carOwnerEtoken) {
		this.carOwnerEtoken = carOwnerEtoken;
	}
	public String getCarOwnerSeq() {
		return carOwnerSeq;
	}
	public void setCarOwnerSeq(String carOwnerSeq) {
		this.carOwnerSeq = carOwnerSeq;
	}
	
	
}
