/*
 * Serializable holder for one dictionary item: id, sequence, code and name, an untyped children
 * value and an upSysDictItemSeq number. It has plain accessors and a toString that prints every
 * field.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class Area implements Serializable{

	/**
	 * Fields are package-private, so classes in this package can read or write them without the
	 * accessors.
	 */
	String id;
	Integer sysDictItemSeq;
	String sysDictItemCode;
	String sysDictItemName;
	/**
	 * Declared as Object, so callers must cast it; toString prints it through its own toString, or
	 * as null.
	 */
	Object children;
	
	Integer upSysDictItemSeq;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Integer getSysDictItemSeq() {
		return sysDictItemSeq;
	}
	public void setSysDictItemSeq(Integer sysDictItemSeq) {
		this.sysDictItemSeq = sysDictItemSeq;
	}
	public String getSysDictItemCode() {
		return sysDictItemCode;
	}
	public void setSysDictItemCode(String sysDictItemCode) {
		this.sysDictItemCode = sysDictItemCode;
	}
	public String getSysDictItemName() {
		return sysDictItemName;
	}
	public void setSysDictItemName(String sysDictItemName) {
		this.sysDictItemName = sysDictItemName;
	}
	public Object getChildren() {
		return children;
	}
	public void setChildren(Object children) {
		this.children = children;
	}
	public Integer getUpSysDictItemSeq() {
		return upSysDictItemSeq;
	}
	public void setUpSysDictItemSeq(Integer upSysDictItemSeq) {
		this.upSysDictItemSeq = upSysDictItemSeq;
	}
	@Override
	public String toString() {
		return "Area [id=" + id + ", sysDictItemSeq=" + sysDictItemSeq + ", sysDictItemCode=" + sysDictItemCode + ", sysDictItemName=" + sysDictItemName+ ", children=" + children + ", upSysDictItemSeq=" + upSysDictItemSeq  + "]";
	}

}
