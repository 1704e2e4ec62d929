/*
 * Serializable description of a car model: brand, maker and type names, picture, output, status,
 * three String ids, a reference price and a timestamp. It is a bean read and written through
 * getters and setters, with two constructors and a debug toString.
 */
package cn.brivafen.o2o.carnest.entity;

import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 *	车辆类型	整车信息
 */
public class CarType implements Serializable {
	int id ; // 主键
	Integer carTypeSeq;// 车系流水号
	String carBrandName ; // 车辆品牌名称
	String carMakerName ; // 车辆厂商名称

	String carTypeName; // 车系名称
	private String carPicture; // 车辆图片
	private String carOutput; // 车辆排量
	private String carTypeStatus ; // 车辆状态

	private String typeId; // 车辆 id
	private String makerId; // 品牌 id
	private String brandId; // 车系 id

    @Transient
    private long lastTime;

	/**
	 * Primitive double, so a missing price reads 0.0.
	 */
	private double carPriceRef; // 车辆建议售价

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public double getCarPriceRef() {
		return carPriceRef;
	}

	public void setCarPriceRef(double carPriceRef) {
		this.carPriceRef = carPriceRef;
	}
	
	/**
	 * Needed because declaring the one-argument constructor removes Java's implicit no-argument
	 * one; any code calling new CarType() relies on this.
	 */
	public CarType() {
		super();
	}

	public String getCarPicture() {
		return carPicture;
	}

	public void setCarPicture(String carPicture) {
		this.carPicture = carPicture;
	}

	public Integer getCarTypeSeq() {
		return carTypeSeq;
	}

	public void setCarTypeSeq(Integer carTypeSeq) {
		this.carTypeSeq = carTypeSeq;
	}

	public String getCarBrandName() {
		return carBrandName;
	}

	public void setCarBrandName(String carBrandName) {
		this.carBrandName = carBrandName;
	}

	public String getCarMakerName() {
		return carMakerName;
	}

	public void setCarMakerName(String carMakerName) {
		this.carMakerName = carMakerName;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}

	/**
	 * Sets only carTypeName; id stays 0 and every other field null or 0.
	 */
	public CarType(String carTypeName) {
		super();
		this.carTypeName = carTypeName;


	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCarOutput() {
		return carOutput;
	}
	public void setCarOutput(String carOutput) {
		this.carOutput = carOutput;
	}

	public String getCarTypeStatus() {
		return carTypeStatus;
	}

	public void setCarTypeStatus(String carTypeStatus) {
		this.carTypeStatus = carTypeStatus;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getMakerId() {
		return makerId;
	}

	public void setMakerId(String makerId) {
		this.makerId = makerId;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	@Override
	public String toString() {
		// Prints every field except lastTime and carPriceRef; null values appear as the text null.
		return "CarType [id=" + id + ", carTypeSeq=" + carTypeSeq
				+ ", carBrandName=" + carBrandName + ", carMakerName="
				+ carMakerName + ", carTypeName=" + carTypeName
				+ ", carPicture=" + carPicture + ", carOutput=" + carOutput
				+ ", carTypeStatus=" + carTypeStatus + ", typeId=" + typeId
				+ ", makerId=" + makerId + ", brandId=" + brandId + "]";
	}




}
