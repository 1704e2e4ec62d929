/*
 * Serializable holder for a car-wash index title; getTitle returns "" instead of null when the
 * title is unset.
 */
package cn.brivafen.o2o.carnest.entity.weather;

import java.io.Serializable;

/**
 * 洗车指数
 */
public class WashCar implements Serializable {

	/**
	 * 指数标题，如"适宜"
	 */
	String title;

	public String getTitle() {
		return title == null ? "" : title;
	}
}
