/*
 * Serializable fuel-type dictionary entry with an int id, a name and a sequence.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class FuelType implements Serializable {
	
	int id;
	String sysDictItemName;
	/**
	 * Kept as a String, unlike the int sequence in CarModels, so comparing the two needs
	 * conversion.
	 */
	String sysDictItemSeq;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSysDictItemName() {
		return sysDictItemName;
	}
	public void setSysDictItemName(String sysDictItemName) {
		this.sysDictItemName = sysDictItemName;
	}
	public String getSysDictItemSeq() {
		return sysDictItemSeq;
	}
	public void setSysDictItemSeq(String sysDictItemSeq) {
		this.sysDictItemSeq = sysDictItemSeq;
	}

	
	
}
