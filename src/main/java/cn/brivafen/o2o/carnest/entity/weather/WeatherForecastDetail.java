/*
 * Describes one forecast day: day and night conditions, temperatures and pictures, the weekday, a
 * day string and a nested life index. Every string getter returns "" when StringUtils.isEmpty
 * reports the value as empty. getIndex builds a new empty Index when none is set, so callers can
 * chain calls such as getIndex().getWash_car() without null checks. toString reads the fields
 * directly and can print null.
 */
package cn.brivafen.o2o.carnest.entity.weather;

import cn.brivafen.o2o.carnest.utils.StringUtils;

import java.io.Serializable;

/**
 * 天气预报详情
 */

public class WeatherForecastDetail implements Serializable {
	
	/**
	 * 白天天气
	 */
	String day_weather;
	
	/**
	 * 白天温度
	 */
	String day_air_temperature;
	
	/**
	 * 白天图片
	 */
	String day_weather_pic;
	
	/**
	 * 夜间天气
	 */
	String night_weather;
	
	/**
	 * 夜间温度
	 */
	String night_air_temperature;
	
	/**
	 * 夜间图片
	 */
	String night_weather_pic;
	
	/**
	 * 周几
	 */
	String weekday;
	
	/**
	 * Nested life index. It may stay null, in which case getIndex hands out a throwaway empty
	 * Index on every call.
	 */
	Index index;
	
	/**
	 * Day string held as received; nothing here parses it or checks its format.
	 */
	String day;

	public String getDay() {
		return StringUtils.isEmpty(day) ? "" : day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDay_weather() {
		return StringUtils.isEmpty(day_weather) ? "" : day_weather;
	}

	public void setDay_weather(String day_weather) {
		this.day_weather = day_weather;
	}

	public String getDay_air_temperature() {
		return StringUtils.isEmpty(day_air_temperature) ? "" : day_air_temperature;
	}

	public void setDay_air_temperature(String day_air_temperature) {
		this.day_air_temperature = day_air_temperature;
	}

	public String getDay_weather_pic() {
		return StringUtils.isEmpty(day_weather_pic) ? "" : day_weather_pic;
	}

	public void setDay_weather_pic(String day_weather_pic) {
		this.day_weather_pic = day_weather_pic;
	}

	public String getNight_weather() {
		return StringUtils.isEmpty(night_weather) ? "" : night_weather;
	}

	public void setNight_weather(String night_weather) {
		this.night_weather = night_weather;
	}

	public String getNight_air_temperature() {
		return StringUtils.isEmpty(night_air_temperature) ? "" : night_air_temperature;
	}

	public void setNight_air_temperature(String night_air_temperature) {
		this.night_air_temperature = night_air_temperature;
	}

	public String getNight_weather_pic() {
		return StringUtils.isEmpty(night_weather_pic) ? "" : night_weather_pic;
	}

	public void setNight_weather_pic(String night_weather_pic) {
		this.night_weather_pic = night_weather_pic;
	}

	public String getWeekday() {
		return StringUtils.isEmpty(weekday) ? "" : weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	/**
	 * The fallback is not stored, so two calls give two different objects, and setting values on
	 * either leaves this record unchanged; setIndex is the way to attach an index.
	 */
	public Index getIndex() {
		return index == null ? new Index() : index;
	}

	public void setIndex(Index index) {
		this.index = index;
	}

	@Override
	public String toString() {
		return "WeatherForecastDetail [day_weather=" + day_weather
				+ ", day_air_temperature=" + day_air_temperature
				+ ", day_weather_pic=" + day_weather_pic + ", night_weather="
				+ night_weather + ", night_air_temperature="
				+ night_air_temperature + ", night_weather_pic="
				+ night_weather_pic + ", weekday=" + weekday + ", index="
				+ index + ", day=" + day + "]";
	}
	
	

}
