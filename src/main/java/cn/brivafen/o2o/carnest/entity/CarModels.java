/*
 * Dictionary item holder with a code, a display name, its own sequence and the sequence of its
 * parent item, all through plain getters and setters.
 */
package cn.brivafen.o2o.carnest.entity;

public class CarModels{
	String sysDictItemCode;
	String  sysDictItemName;
	int sysDictItemSeq ;
	/**
	 * Both sequences are int, so an item without a parent reads 0 rather than null; the class is
	 * not Serializable.
	 */
	int upSysDictItemSeq ;


	public int getUpSysDictItemSeq() {
		return upSysDictItemSeq;
	}

	public void setUpSysDictItemSeq(int upSysDictItemSeq) {
		this.upSysDictItemSeq = upSysDictItemSeq;
	}

	public String getSysDictItemName() {
		return sysDictItemName;
	}

	public void setSysDictItemName(String sysDictItemName) {
		this.sysDictItemName = sysDictItemName;
	}

	public String getSysDictItemCode() {
		return sysDictItemCode;
	}

	public void setSysDictItemCode(String sysDictItemCode) {
		this.sysDictItemCode = sysDictItemCode;
	}

	public int getSysDictItemSeq() {
		return sysDictItemSeq;
	}

	public void setSysDictItemSeq(int sysDictItemSeq) {
		this.sysDictItemSeq = sysDictItemSeq;
	}


}
