/*
 * Holds one day's driving and income figures for a car owner: score, mileage, idling and drive
 * time, trip count, and speeding, acceleration, deceleration and turn counts, plus an income
 * amount and a balance, with year, month and day kept as strings. Each package-private field is
 * read and written through a plain getter and setter, with no validation and no derived values.
 * The class implements Serializable, so an instance can be written and read back as a whole.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class LastBenefit implements Serializable
{
	/**
	 * 最新 综合收益信息
	 */
	int dailyScore;
	/**
	 * Unlike the primitive dailyScore, which reads 0 until set, this field and the other Integer
	 * counters stay null until a setter fills them.
	 */
	Integer dailyIdlingTime;
	/**
	 * Money values use BigDecimal, so amounts keep their exact decimal scale instead of binary
	 * floating-point rounding.
	 */
	BigDecimal afterBalance;
	String incomeTime;
	Integer dailyMileage;
	BigDecimal incomeAmount;

	Integer dailyOverSpeedTimes;
	Integer dailyAcceTimes;
	Integer dailyTripAmount;
	Integer dailyDeceTimes;
	public String getStatYear() {
		return statYear;
	}

	public void setStatYear(String statYear) {
		this.statYear = statYear;
	}

	public Integer getDailyOverspeedTime() {
		return dailyOverspeedTime;
	}

	public void setDailyOverspeedTime(Integer dailyOverspeedTime) {
		this.dailyOverspeedTime = dailyOverspeedTime;
	}

	public Integer getCarOwnerSeq() {
		return carOwnerSeq;
	}

	public void setCarOwnerSeq(Integer carOwnerSeq) {
		this.carOwnerSeq = carOwnerSeq;
	}

	public Integer getDailyTurnTimes() {
		return dailyTurnTimes;
	}

	public void setDailyTurnTimes(Integer dailyTurnTimes) {
		this.dailyTurnTimes = dailyTurnTimes;
	}

	public String getStatMonth() {

		return statMonth;
	}

	public void setStatMonth(String statMonth) {
		this.statMonth = statMonth;
	}

	public String getStatDay() {
		return statDay;
	}

	public void setStatDay(String statDay) {
		this.statDay = statDay;
	}

	public Integer getDailyDriveTime() {
		return dailyDriveTime;
	}

	public void setDailyDriveTime(Integer dailyDriveTime) {
		this.dailyDriveTime = dailyDriveTime;
	}

	/**
	 * These fields are declared after their accessors; Java lets methods use fields declared later
	 * in the class, so this order has no effect.
	 */
	Integer carOwnerSeq;
	String statYear;
	Integer dailyOverspeedTime;
	Integer dailyTurnTimes;
	String statMonth;
	String statDay;
	Integer dailyDriveTime;
	public int getDailyScore() {
		return dailyScore;
	}

	public void setDailyScore(int dailyScore) {
		this.dailyScore = dailyScore;
	}

	public Integer getDailyIdlingTime() {
		return dailyIdlingTime;
	}

	public void setDailyIdlingTime(Integer dailyIdlingTime) {
		this.dailyIdlingTime = dailyIdlingTime;
	}

	public BigDecimal getAfterBalance() {
		return afterBalance;
	}

	public void setAfterBalance(BigDecimal afterBalance) {
		this.afterBalance = afterBalance;
	}

	public String getIncomeTime() {
		return incomeTime;
	}

	public void setIncomeTime(String incomeTime) {
		this.incomeTime = incomeTime;
	}

	/**
	 * The setter accepts an Integer, while getDailyMileage below hands the same value back as a
	 * double.
	 */
	public void setDailyMileage(Integer dailyMileage) {
		this.dailyMileage = dailyMileage;
	}

	public void setIncomeAmount(BigDecimal incomeAmount) {
		this.incomeAmount = incomeAmount;
	}

	/**
	 * Unboxes the Integer and widens it to double, so a stored 12 is returned as 12.0; if the
	 * field was never set, unboxing the null throws NullPointerException.
	 */
	public double getDailyMileage() {
		return dailyMileage;
	}

	public Integer getDailyOverSpeedTimes() {
		return dailyOverSpeedTimes;
	}

	public void setDailyOverSpeedTimes(Integer dailyOverSpeedTimes) {
		this.dailyOverSpeedTimes = dailyOverSpeedTimes;
	}

	public Integer getDailyAcceTimes() {
		return dailyAcceTimes;
	}

	public void setDailyAcceTimes(Integer dailyAcceTimes) {
		this.dailyAcceTimes = dailyAcceTimes;
	}

	public Integer getDailyTripAmount() {
		return dailyTripAmount;
	}

	public void setDailyTripAmount(Integer dailyTripAmount) {
		this.dailyTripAmount = dailyTripAmount;
	}

	public Integer getDailyDeceTimes() {
		return dailyDeceTimes;
	}

	public void setDailyDeceTimes(Integer dailyDeceTimes) {
		this.dailyDeceTimes = dailyDeceTimes;
	}

	public BigDecimal getIncomeAmount()
	{
		return incomeAmount;
	}
}
