/*
 * Serializable selection state for one Insurance in a list. The insurance is fixed at
 * construction, while checked and price change as the user edits. checked starts false and price
 * starts null.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

/**
 * 可选中的保险项：保险、选中状态与保额
 */
public class InsuranceItem implements Serializable {

	private Insurance insurance;

	private boolean checked;

	private String price;

	public InsuranceItem(Insurance insurance) {
		this.insurance = insurance;
	}

	public Insurance getInsurance() {
		return insurance;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * 切换选中状态
	 */
	public void toggleChecked() {
		checked = !checked;
	}
}
