/*
 * Holds the current conditions: air-quality detail, humidity, temperature with its update time,
 * the weather text and picture, and wind direction and power. All of these are strings except the
 * nested AqiDetail. Each string getter swaps a value that StringUtils.isEmpty reports as empty for
 * "". getAqiDetail returns a new empty AqiDetail when none is set, and that object's getters then
 * give "", so getAqiDetail().getAqi() yields "" instead of failing when the reading is missing.
 * toString shows the raw fields, including null.
 */
package cn.brivafen.o2o.carnest.entity.weather;

import cn.brivafen.o2o.carnest.utils.StringUtils;

import java.io.Serializable;

/**
 * 当前天气
 */

public class WeatherNow implements Serializable {

	/**
	 * 空气质量
	 */
	AqiDetail aqiDetail;
	
	/**
	 * 湿度
	 */
	String sd;
	
	/**
	 * 气温
	 */
	String temperature;
	
	/**
	 * 气温更新时间
	 */
	String temperature_time;

	/**
	 * 天气现象
	 */
	String weather;
	
	/**
	 * 天气图片
	 */
	String weather_pic;
	

	/**
	 * 风向
	 */
	String wind_direction;
	
	/**
	 * 风力度数
	 */
	String wind_power;

	/**
	 * The fallback object is created fresh on each call and is not kept, so values set on it are
	 * lost.
	 */
	public AqiDetail getAqiDetail() {
		return aqiDetail == null ? new AqiDetail() : aqiDetail;
	}

	public void setAqiDetail(AqiDetail aqiDetail) {
		this.aqiDetail = aqiDetail;
	}

	/**
	 * Humidity is kept as text; nothing here converts it to a number.
	 */
	public String getSd() {
		return StringUtils.isEmpty(sd) ? "" : sd;
	}

	public void setSd(String sd) {
		this.sd = sd;
	}

	public String getTemperature() {
		return StringUtils.isEmpty(temperature) ? "" : temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getTemperature_time() {
		return StringUtils.isEmpty(temperature_time) ? "" : temperature_time;
	}

	public void setTemperature_time(String temperature_time) {
		this.temperature_time = temperature_time;
	}

	public String getWeather() {
		return StringUtils.isEmpty(weather) ? "" : weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWeather_pic() {
		return StringUtils.isEmpty(weather_pic) ? "" : weather_pic;
	}

	public void setWeather_pic(String weather_pic) {
		this.weather_pic = weather_pic;
	}

	public String getWind_direction() {
		return StringUtils.isEmpty(wind_direction) ? "" : wind_direction;
	}

	public void setWind_direction(String wind_direction) {
		this.wind_direction = wind_direction;
	}

	public String getWind_power() {
		return StringUtils.isEmpty(wind_power) ? "" : wind_power;
	}

	public void setWind_power(String wind_power) {
		this.wind_power = wind_power;
	}

	@Override
	public String toString() {
		return "WeatherNow [aqiDetail=" + aqiDetail + ", sd=" + sd
				+ ", temperature=" + temperature + ", temperature_time="
				+ temperature_time + ", weather=" + weather + ", weather_pic="
				+ weather_pic + ", wind_direction=" + wind_direction
				+ ", wind_power=" + wind_power + "]";
	}
	
	
}
