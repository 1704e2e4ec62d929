/*
 * Wraps the car-wash index of a forecast day. Its getter returns a fresh empty WashCar when none
 * is stored and does not keep it, so changes to that object are lost.
 */
package cn.brivafen.o2o.carnest.entity.weather;

import java.io.Serializable;

/**
 * 生活指数
 */

public class Index implements Serializable {
	
	/**
	 * 洗车指数
	 */
	WashCar wash_car;

	public WashCar getWash_car() {
		return wash_car == null ? new WashCar() : wash_car;
	}

	public void setWash_car(WashCar wash_car) {
		this.wash_car = wash_car;
	}

	@Override
	public String toString() {
		return "Index [wash_car=" + wash_car + "]";
	}
	
	
	
}
