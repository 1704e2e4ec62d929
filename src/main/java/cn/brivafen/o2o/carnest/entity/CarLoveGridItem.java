/*
 * Serializable grid cell value holding a number string, a parameters string and an int image
 * resource.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class CarLoveGridItem implements Serializable{
	public String number;
	public String parameters;
	public int imgRes;
	
	
	
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public int getImgRes() {
		return imgRes;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	/**
	 * Sole constructor, so each item is built with all three values; the public fields can still
	 * be reassigned afterwards.
	 */
	public CarLoveGridItem(String number, String parameters, int imgRes) {
		this.number = number;
		this.parameters = parameters;
		this.imgRes = imgRes;
	}

}
