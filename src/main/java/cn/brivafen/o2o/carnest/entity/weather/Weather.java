/*
 * Groups a weather report: three forecast days f1 to f3, the current conditions and a time string.
 * Getters never return null. A missing nested object yields a new empty instance, created again on
 * each call and not stored, and an empty time yields "". toString prints the raw fields, so absent
 * parts show as null.
 */
package cn.brivafen.o2o.carnest.entity.weather;

import cn.brivafen.o2o.carnest.utils.StringUtils;

import java.io.Serializable;

/**
 * 天气详情
 */

public class Weather implements Serializable {
	
	/**
	 * 预报一天
	 */
	WeatherForecastDetail f1;
	
	/**
	 * 预报两天
	 */
	WeatherForecastDetail f2;
	
	/**
	 * 预报三天
	 */
	WeatherForecastDetail f3;
	
	/**
	 * 当前天气
	 */
	WeatherNow now;
	
	/**
	 * 时间
	 */
	String time;

	public String getTime() {
		return StringUtils.isEmpty(time) ? "" : time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Writing to the returned fallback does not reach this Weather, so setF1 is needed first to
	 * keep any changes; the same holds for f2, f3 and now.
	 */
	public WeatherForecastDetail getF1() {
		return f1 == null ? new WeatherForecastDetail() : f1;
	}

	public void setF1(WeatherForecastDetail f1) {
		this.f1 = f1;
	}

	public WeatherForecastDetail getF2() {
		return f2 == null ? new WeatherForecastDetail() : f2;
	}

	public void setF2(WeatherForecastDetail f2) {
		this.f2 = f2;
	}

	public WeatherForecastDetail getF3() {
		return f3 == null ? new WeatherForecastDetail() : f3;
	}

	public void setF3(WeatherForecastDetail f3) {
		this.f3 = f3;
	}

	public WeatherNow getNow() {
		return now == null ? new WeatherNow() : now;
	}

	public void setNow(WeatherNow now) {
		this.now = now;
	}

	@Override
	public String toString() {
		return "Weather1 [time=" + time + ", f1=" + f1 + ", f2=" + f2
				+ ", f3=" + f3 + ", now=" + now + "]";
	}
	
	
	
	
}
