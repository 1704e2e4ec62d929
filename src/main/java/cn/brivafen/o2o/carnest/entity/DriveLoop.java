/*
 * Serializable record of one trip: counts of acceleration, deceleration and turns, idling time,
 * OBD mileage, a score, and the ACC on and off times.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class DriveLoop implements Serializable{
	/**
	 * 行程加速次数
	 */
	int tripAcceTimes;
	/**
	 * 行程减速次数
	 */
	int tripDeceTimes;
	/**
	 * 行程怠速时间
	 */
	int tripIdlingTime;
	/**
	 * 行程obd里程
	 */
	int  tripObdMileage;
	/**
	 * 行程转弯次数
	 */
	int tripTurnTimes;

	/**
	 * Boxed Long, so unset on and off times read null while every int counter defaults to 0.
	 */
	Long accOnTime;

	Long accOffTime;

	/**
	 * Defaults to 0 when no score has been set for the trip.
	 */
	int tripScore;

	public int getTripScore() {
		return tripScore;
	}

	public void setTripScore(int tripScore) {
		this.tripScore = tripScore;
	}

	public Long getAccOnTime() {
		return accOnTime;
	}

	public void setAccOnTime(Long accOnTime) {
		this.accOnTime = accOnTime;
	}

	public Long getAccOffTime() {
		return accOffTime;
	}

	public void setAccOffTime(Long accOffTime) {
		this.accOffTime = accOffTime;
	}

	public int getTripTurnTimes() {
		return tripTurnTimes;
	}

	public void setTripTurnTimes(int tripTurnTimes) {
		this.tripTurnTimes = tripTurnTimes;
	}

	/**
	 * Stored as int here but as Float in CarState, so casting a value across truncates any
	 * fraction, e.g. 12.7 becomes 12.
	 */
	public int getTripObdMileage() {
		return tripObdMileage;
	}

	public void setTripObdMileage(int tripObdMileage) {
		this.tripObdMileage = tripObdMileage;
	}

	public int getTripIdlingTime() {
		return tripIdlingTime;
	}

	public void setTripIdlingTime(int tripIdlingTime) {
		this.tripIdlingTime = tripIdlingTime;
	}

	public int getTripDeceTimes() {
		return tripDeceTimes;
	}

	public void setTripDeceTimes(int tripDeceTimes) {
		this.tripDeceTimes = tripDeceTimes;
	}

	public int getTripAcceTimes() {
		return tripAcceTimes;
	}

	public void setTripAcceTimes(int tripAcceTimes) {
		this.tripAcceTimes = tripAcceTimes;
	}

}
