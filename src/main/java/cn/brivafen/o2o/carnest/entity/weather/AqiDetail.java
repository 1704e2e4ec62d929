/*
 * Carries an air-quality reading for the current weather: the index value and its quality label.
 * Each getter turns a value that StringUtils.isEmpty reports as empty into "", so display code
 * gets a string, while toString prints the raw fields.
 */
package cn.brivafen.o2o.carnest.entity.weather;

import cn.brivafen.o2o.carnest.utils.StringUtils;

import java.io.Serializable;

/**
 * AQI详情
 */

public class AqiDetail implements Serializable {
	
	/**
	 * 空气质量指数实况
	 */
	String aqi;
	
	/**
	 * 空气质量
	 */
	String quality;

	public String getAqi() {
		return StringUtils.isEmpty(aqi) ? "" : aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getQuality() {
		return StringUtils.isEmpty(quality) ? "" : quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	@Override
	public String toString() {
		return "AqiDetail [aqi=" + aqi + ", quality=" + quality + "]";
	}
	
	

}
