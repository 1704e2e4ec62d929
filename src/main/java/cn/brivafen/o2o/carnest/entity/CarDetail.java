/*
 * Serializable bean for one car: identity and registration data, live readings such as speed,
 * temperatures, GPS position and fuel gauge values, and daily and trip driving statistics. Fields
 * are package-private and declared in scattered places, including after the accessors that use
 * them. Most accessors are plain. Some getters turn null into a default of 0, -1, an empty string
 * or 1, so callers can unbox or print those values directly, while the other wrapper getters can
 * still return null.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;
import java.util.Date;

//车-公里数详解
public class CarDetail implements Serializable{
    /**
     * Starts as an empty string, and getCarId also maps a later null back to it.
     */
    String carId 							= "";//车id
    /**
     * getDefaultFuel has no null check, so a null set here reaches the caller as null.
     */
    Integer defaultFuel						= 0;

	Integer carInfoDetailSeq	;//车的配置信息ID
	String carVin	;//车架号vin
	String carEngine	;//发动机号
	String carIdF;
	String carIdS;
	/**
	 * Primitive doubles such as this read 0.0 when never set, while the Double price below can be
	 * null.
	 */
	double carOutput	;//车型输出功率
	/**
	 * The accessors pass the same Date instance in and out, so changing it outside also changes
	 * this object.
	 */
	Date insuranceEndDate	;//保险到期时间
	String carTypeName	;//车系
	String carStyle;		//车款
	String ownerName	;//车主名称
	/**
	 * A nullable Long returned as stored; this class does not fix its unit.
	 */
	Long carRegisterTime	;//上牌时间
	double carDistance	;//累计里程
	Double carPrice					;//车指导价
	/**
	 * Stored as a nullable Double, but getTripFuel returns a primitive, reading null as 0.
	 */
	Double tripFuel;//trip燃油金额

	/**
	 * Of this group, only getCarInfoSeq and getFaultAmount substitute a default; the rest return
	 * null when unset.
	 */
	Integer id                            ;
	Integer state                         ;
	String message                      ;
	Integer carInfoSeq                    ;
	Integer carSituationSeq               ;
	Integer environmentTemp;
	Integer remainingMileage;
	Integer carInletTemp;
	Integer coolantTemp;
	Integer faultAmount;
	public Integer getDefaultFuel() {
		return defaultFuel;
	}
	/**
	 * Defaults to 1, and getLbsFlag also returns 1 if null is set later.
	 */
	Integer lbsFlag = 1;
    public void setDefaultFuel(Integer defaultFuel) {
		this.defaultFuel = defaultFuel;
	}

	public Integer getCarInfoDetailSeq() {
		return carInfoDetailSeq;
	}
	public void setCarInfoDetailSeq(Integer carInfoDetailSeq) {
		this.carInfoDetailSeq = carInfoDetailSeq;
	}
	public String getCarVin() {
		return carVin;
	}
	public void setCarVin(String carVin) {
		this.carVin = carVin;
	}
	public String getCarEngine() {
		return carEngine;
	}
	public void setCarEngine(String carEngine) {
		this.carEngine = carEngine;
	}
	public double getCarOutput() {
		return carOutput;
	}
	public void setCarOutput(double carOutput) {
		this.carOutput = carOutput;
	}
	public Date getInsuranceEndDate() {
		return insuranceEndDate;
	}
	public void setInsuranceEndDate(Date insuranceEndDate) {
		this.insuranceEndDate = insuranceEndDate;
	}
	public String getCarTypeName() {
		return carTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public Long getCarRegisterTime() {
		return carRegisterTime;
	}
	public void setCarRegisterTime(Long carRegisterTime) {
		this.carRegisterTime = carRegisterTime;
	}
	public double getCarDistance() {
		return carDistance;
	}
	public void setCarDistance(double carDistance) {
		this.carDistance = carDistance;
	}
	public Double getCarPrice() {
		return carPrice;
	}
	public void setCarPrice(Double carPrice) {
		this.carPrice = carPrice;
	}
	/**
	 * Unset int and double counters read 0, while the Long times and wrapper fields read null.
	 */
	int dailyDeceTimes			;
	  double dailyMileage			;
	  Integer dailyIdlingTime	;
	  int dailyTurnTimes			;
	  int dailyAcceTimes			;
	  String formatDay				;
	  Long accOnTime					;
	  Long accOffTime					;
	  int tripMaxSpeed				;
	  double tripAvgSpeed		  ;
	  Float dailyOverspeedTime;
	  Float tripObdMileage    ;

	  double incomeAmount;
	/**
	 * Only the field initialisers run, so carId, defaultFuel and lbsFlag start set and everything
	 * else holds language defaults.
	 */
	public CarDetail() {
		super();
	}
	public int getDailyDeceTimes() {
		return dailyDeceTimes;
	}
	public void setDailyDeceTimes(int dailyDeceTimes) {
		this.dailyDeceTimes = dailyDeceTimes;
	}
	public double getDailyMileage() {
		return dailyMileage;
	}
	public void setDailyMileage(double dailyMileage) {
		this.dailyMileage = dailyMileage;
	}
	public Integer getDailyIdlingTime() {

		// Null becomes 0, so unboxing the result into an int does not throw.
		return dailyIdlingTime == null?0:dailyIdlingTime;

	}
	public void setDailyIdlingTime(Integer dailyIdlingTime) {
		this.dailyIdlingTime = dailyIdlingTime;
	}
	public int getDailyTurnTimes() {
		return dailyTurnTimes;
	}
	public void setDailyTurnTimes(int dailyTurnTimes) {
		this.dailyTurnTimes = dailyTurnTimes;
	}
	public int getDailyAcceTimes() {
		return dailyAcceTimes;
	}
	public void setDailyAcceTimes(int dailyAcceTimes) {
		this.dailyAcceTimes = dailyAcceTimes;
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
	public int getTripMaxSpeed() {
		return tripMaxSpeed;
	}
	public void setTripMaxSpeed(int tripMaxSpeed) {
		this.tripMaxSpeed = tripMaxSpeed;
	}
	public double getTripAvgSpeed() {
		return tripAvgSpeed;
	}
	public void setTripAvgSpeed(double tripAvgSpeed) {
		this.tripAvgSpeed = tripAvgSpeed;
	}
	public Float getDailyOverspeedTime() {
		// The int 0 and the Float operand promote to float, so null returns 0.0f boxed as a Float.
		return dailyOverspeedTime == null?0:dailyOverspeedTime;
	}
	/**
	 * dailyOverspeedTimes is a separate int count, distinct from the Float dailyOverspeedTime
	 * above.
	 */
	public int getDailyOverspeedTimes() {
		return dailyOverspeedTimes;
	}
	public void setDailyOverspeedTimes(int dailyOverspeedTimes) {
		this.dailyOverspeedTimes = dailyOverspeedTimes;
	}
	public void setDailyOverspeedTime(Float dailyOverspeedTime) {
		this.dailyOverspeedTime = dailyOverspeedTime;
	}
	int dailyOverspeedTimes;
	public double getIncomeAmount() {
		return incomeAmount;
	}
	public void setIncomeAmount(double incomeAmount) {
		this.incomeAmount = incomeAmount;
	}
	public double getTotalFuelUsage() {
		return totalFuelUsage;
	}
	public void setTotalFuelUsage(double totalFuelUsage) {
		this.totalFuelUsage = totalFuelUsage;
	}
	/**
	 * Declared after its accessors, which Java allows for fields.
	 */
	double totalFuelUsage;
	int dailyScore;

	/**
	 * Of these wrappers, getCarSpeed and getCarSAcc return 0 for null, while engineRevolution,
	 * carStatus and carAddType come back as stored.
	 */
	Integer engineRevolution;
	/**
	 * GPS coordinates are primitives, so an absent position reads 0.0, 0.0 rather than null.
	 */
	double gpsUploadLa;
	double gpsUploadLo;
	Integer carStatus;
	double carVoltValue;
	double meterMileage;
	Integer carSAcc;
	Integer carSpeed;
	double snapshotFuelIns;	//偏左的油量仪表指针位置
	double snapshotFuelAve;	//偏左的油量仪表指针位置
	double throttlePosition;//节气门踏板位置
	Integer carAddType;

	public Integer getCarSituationSeq() {
		return carSituationSeq;
	}
	public void setCarSituationSeq(Integer carSituationSeq) {
		this.carSituationSeq = carSituationSeq;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	public Integer getCarInfoSeq() {
		// Null is read as -1, so callers cannot tell an unset value from a stored -1.
		return carInfoSeq ==null?-1:carInfoSeq;
	}
	public void setCarInfoSeq(Integer carInfoSeq) {
		this.carInfoSeq = carInfoSeq;
	}

	/**
	 * Returned as stored, so unboxing a null temperature into an int throws NullPointerException.
	 */
	public Integer getEnvironmentTemp() {
		return environmentTemp;
	}

	public void setEnvironmentTemp(Integer environmentTemp) {
		this.environmentTemp = environmentTemp;
	}

	public Integer getRemainingMileage() {
		return remainingMileage;
	}

	public void setRemainingMileage(Integer remainingMileage) {
		this.remainingMileage = remainingMileage;
	}

	public Integer getCarInletTemp() {
		return carInletTemp;
	}

	public void setCarInletTemp(Integer carInletTemp) {
		this.carInletTemp = carInletTemp;
	}

	public Integer getCoolantTemp() {
		return coolantTemp;
	}

	public void setCoolantTemp(Integer coolantTemp) {
		this.coolantTemp = coolantTemp;
	}

	public Integer getCarSpeed() {
		// Null reads as 0, which cannot be told apart from a stored 0.
		return carSpeed==null?0:carSpeed;
	}

	public void setCarSpeed(Integer carSpeed) {
		this.carSpeed = carSpeed;
	}

	public Integer getEngineRevolution() {
		return engineRevolution;
	}

	public void setEngineRevolution(Integer engineRevolution) {
		this.engineRevolution = engineRevolution;
	}

	public double getGpsUploadLo() {
		return gpsUploadLo;
	}

	public void setGpsUploadLo(double gpsUploadLo) {
		this.gpsUploadLo = gpsUploadLo;
	}

	public double getGpsUploadLa() {
		return gpsUploadLa;
	}

	public void setGpsUploadLa(double gpsUploadLa) {
		this.gpsUploadLa = gpsUploadLa;
	}

	public double getCarVoltValue() {
		return carVoltValue;
	}

	public void setCarVoltValue(double carVoltValue) {
		this.carVoltValue = carVoltValue;
	}

	public double getMeterMileage() {
		return meterMileage;
	}

	public void setMeterMileage(double meterMileage) {
		this.meterMileage = meterMileage;
	}

	public Integer getCarSAcc() {
		return carSAcc==null?0:carSAcc;
	}

	public void setCarSAcc(Integer carSAcc) {
		this.carSAcc = carSAcc;
	}

	public Integer getFaultAmount() {
		// A missing fault count reads as 0.
		return faultAmount==null?0:faultAmount;
	}

	public void setFaultAmount(Integer faultAmount) {
		this.faultAmount = faultAmount;
	}

	public double getSnapshotFuelIns() {
		return snapshotFuelIns;
	}

	public void setSnapshotFuelIns(double snapshotFuelIns) {
		this.snapshotFuelIns = snapshotFuelIns;
	}

	public double getSnapshotFuelAve() {
		return snapshotFuelAve;
	}

	public void setSnapshotFuelAve(double snapshotFuelAve) {
		this.snapshotFuelAve = snapshotFuelAve;
	}

	public double getThrottlePosition() {
		return throttlePosition;
	}

	public void setThrottlePosition(double throttlePosition) {
		this.throttlePosition = throttlePosition;
	}
	public String getCarIdF() {
		return carIdF;
	}
	public void setCarIdF(String carIdF) {
		this.carIdF = carIdF;
	}
	public String getCarIdS() {
		return carIdS;
	}
	public void setCarIdS(String carIdS) {
		this.carIdS = carIdS;
	}
	public String getCarId() {
		// Null maps back to the empty string the field starts with.
		return carId==null?"":carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public int getDailyScore() {
		return dailyScore;
	}
	public void setDailyScore(int dailyScore) {
		this.dailyScore = dailyScore;
	}
	public String getFormatDay() {
		return formatDay;
	}
	public void setFormatDay(String formatDay) {
		this.formatDay = formatDay;
	}
	public Integer getCarStatus() {
		return carStatus;
	}
	public void setCarStatus(Integer carStatus) {
		this.carStatus = carStatus;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public Integer getLbsFlag() {
		return lbsFlag ==null?1:lbsFlag;
	}
	public void setLbsFlag(Integer lbsFlag) {
		this.lbsFlag = lbsFlag;
	}
	public double getTripFuel() {
		// Mixing int 0 with a Double promotes to double, so null yields 0.0 and a stored value is
		// unboxed.
		return tripFuel == null ?0:tripFuel;
	}
	public void setTripFuel(Double tripFuel) {
		this.tripFuel = tripFuel;
	}
	public Float getTripObdMileage() {
		// The same promotion as in getDailyOverspeedTime applies, so null gives 0.0f.
		return tripObdMileage == null?0:tripObdMileage;
	}
	public void setTripObdMileage(Float tripObdMileage) {
		this.tripObdMileage = tripObdMileage;
	}
	public String getCarStyle() {
		// Null becomes an empty string, so callers get "" rather than null.
		return carStyle ==null?"":carStyle;
	}
	public void setCarStyle(String carStyle) {
		this.carStyle = carStyle;
	}
	public Integer getCarAddType() {
		// No default here: an unset add type comes back as null.
		return carAddType;
	}
	public void setCarAddType(Integer carAddType) {
		this.carAddType = carAddType;
	}

}
