/*
 * Serializable snapshot of a vehicle's live readings, trip and daily totals and last GPS position,
 * filled through setters and read back by getters. Three boxed getters, for trip OBD mileage, trip
 * fuel and daily idling time, turn null into zero; the other boxed fields return null when unset,
 * while primitive fields read 0 and cannot tell unset from zero.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class CarState implements Serializable{
	/**
	 * Both sequence numbers are held as double, so they default to 0.0 and compare as
	 * floating-point values.
	 */
	double carInfoSeq;// 车辆流水号

	double carSituationSeq;// 车辆状况流水号
	
	
	double carSpeed;// 车速
	/**
	 * 发动机转速
	 */
	Integer engineRevolution;
	/**
	 *	发动机冷却液温度
	 */
	double coolantTemp;
	/**
	 * 车内进气温度
	 */
	double carInletTemp;
	/**
	 * 剩余里程	单位为km
	 */
	double remainingMileage;
	/**
	 * 存储本次行程的得分
	 */
	int tripScore;
	/**
	 * obd里程数
	 */
	Float tripObdMileage;

	/**
	 * 剩余油量
	 */
	double totalFuelUsage;

	/**
	 * 剩余电量
	 */
	float carVoltValue;
	/**
	 * 车辆工作状态
	 */
	Integer brivafenWorkStatus;

	/**
	 * 最新上传的GPS中的经度
	 */
	double gpsUploadLo;
	/**
	 * 最新上传的GPS中的纬度
	 */
	double gpsUploadLa;


	/**
	 *默认空值 	1/0	怠速(写/读)
	 */
	Integer carSAcc ;

	/**
	 * Primitive environmentTemp and dailyMileage default to 0, while dailyTurnTimes and
	 * dailyDeceTimes are boxed and can be null.
	 */
	int environmentTemp;
	double dailyMileage;
	Float dailyIdlingTime;
	Integer dailyTurnTimes;
	Integer dailyDeceTimes;

	/**
	 * 仪表里程数
	 */
	int meterMileage;

	/**
	 * 行程油量
	 */
	Double tripFuel;

	public int getTripScore() {
		return tripScore;
	}

	public void setTripScore(int tripScore) {
		this.tripScore = tripScore;
	}

	public Float getTripObdMileage() {
		// Returns 0f when unset so arithmetic and display never unbox a null, though the declared
		// type stays Float.
		return tripObdMileage==null?0f:tripObdMileage;
	}

	public void setTripObdMileage(Float tripObdMileage) {
		this.tripObdMileage = tripObdMileage;
	}

	public Double getTripFuel() {
		// The int literal 0 and the Double are promoted to double, so an unset value comes back
		// boxed as 0.0.
		return tripFuel==null?0:tripFuel;
	}

	public void setTripFuel(Double tripFuel) {
		this.tripFuel = tripFuel;
	}

	public Integer getBrivafenWorkStatus() {
		// Returns null while unset, unlike tripScore, which reads 0.
		return brivafenWorkStatus;
	}

	public void setBrivafenWorkStatus(Integer brivafenWorkStatus) {
		this.brivafenWorkStatus = brivafenWorkStatus;
	}

	public double getTotalFuelUsage() {
		return totalFuelUsage;
	}

	public void setTotalFuelUsage(double totalFuelUsage) {
		this.totalFuelUsage = totalFuelUsage;
	}

	public Integer getCarSAcc() {
		// Returns null while unset, a third state besides the 1 and 0 values described on the
		// field.
		return carSAcc;
	}

	public void setCarSAcc(Integer carSAcc) {
		this.carSAcc = carSAcc;
	}

	public Integer getDailyDeceTimes() {
		return dailyDeceTimes;
	}

	public void setDailyDeceTimes(Integer dailyDeceTimes) {
		this.dailyDeceTimes = dailyDeceTimes;
	}

	public Integer getDailyTurnTimes() {
		return dailyTurnTimes;
	}

	public void setDailyTurnTimes(Integer dailyTurnTimes) {
		this.dailyTurnTimes = dailyTurnTimes;
	}

	public Float getDailyIdlingTime() {
		// Same null-to-0f guard as getTripObdMileage.
		return dailyIdlingTime==null?0f:dailyIdlingTime;
	}

	public void setDailyIdlingTime(Float dailyIdlingTime) {
		this.dailyIdlingTime = dailyIdlingTime;
	}

	public double getDailyMileage() {
		return dailyMileage;
	}

	public void setDailyMileage(double dailyMileage) {
		this.dailyMileage = dailyMileage;
	}

	public int getEnvironmentTemp() {
		return environmentTemp;
	}

	public void setEnvironmentTemp(int environmentTemp) {
		this.environmentTemp = environmentTemp;
	}

	public double getGpsUploadLa() {
		return gpsUploadLa;
	}

	public void setGpsUploadLa(double gpsUploadLa) {
		this.gpsUploadLa = gpsUploadLa;
	}

	public double getGpsUploadLo() {
		return gpsUploadLo;
	}

	public void setGpsUploadLo(double gpsUploadLo) {
		this.gpsUploadLo = gpsUploadLo;
	}

	public double getRemainingMileage() {
		return remainingMileage;
	}

	public void setRemainingMileage(double remainingMileage) {
		this.remainingMileage = remainingMileage;
	}

	public double getCarInletTemp() {
		return carInletTemp;
	}

	public void setCarInletTemp(double carInletTemp) {
		this.carInletTemp = carInletTemp;
	}

	public double getCoolantTemp() {
		return coolantTemp;
	}

	public void setCoolantTemp(double coolantTemp) {
		this.coolantTemp = coolantTemp;
	}

	public double getCarSpeed() {
		return carSpeed;
	}

	public void setCarSpeed(double carSpeed) {
		this.carSpeed = carSpeed;
	}

	public double getCarSituationSeq() {
		return carSituationSeq;
	}

	public void setCarSituationSeq(double carSituationSeq) {
		this.carSituationSeq = carSituationSeq;
	}

	public double getCarInfoSeq() {
		return carInfoSeq;
	}

	public void setCarInfoSeq(double carInfoSeq) {
		this.carInfoSeq = carInfoSeq;
	}

	public Integer getEngineRevolution() {
		// May return null; assigning the result to an int unboxes it and throws
		// NullPointerException.
		return engineRevolution;
	}

	public void setEngineRevolution(Integer engineRevolution) {
		this.engineRevolution = engineRevolution;
	}

	public float getCarVoltValue() {
		// Primitive float, so a reading never set and a reading of 0 both return 0.0f.
		return carVoltValue;
	}

	public void setCarVoltValue(float carVoltValue) {
		this.carVoltValue = carVoltValue;
	}

	public int getMeterMileage() {
		return meterMileage;
	}

	public void setMeterMileage(int meterMileage) {
		this.meterMileage = meterMileage;
	}


}
