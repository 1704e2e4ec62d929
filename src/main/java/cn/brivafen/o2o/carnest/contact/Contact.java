/*
 * Immutable pair of display name and phone number, built from the device contacts and shown and
 * returned by ShowContactActivity.
 */
package cn.brivafen.o2o.carnest.contact;

/**
 * 通讯录联系人：姓名与电话
 */
public class Contact {

	private String name;

	private String phoneNumber;

	public Contact(String name, String phoneNumber) {
		this.name = name;
		this.phoneNumber = phoneNumber;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
