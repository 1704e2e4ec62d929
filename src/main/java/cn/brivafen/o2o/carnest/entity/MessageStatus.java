/*
 * Keeps an id and five app push switches, each an Integer that setStatus writes as 1 for on and -1
 * for off. getDefaultMessageStatus gives an instance with every switch on, and setStatus then
 * flips one switch chosen by a zero-based position.
 */
package cn.brivafen.o2o.carnest.entity;

import java.io.Serializable;

public class MessageStatus implements Serializable{
	/**
	 *   APP提醒配置表
	 */
	int id;
	/**
	 *  行车记录推送
	 */
	Integer appPush1;
	/**
	 * 违章信息推送
	 */
	Integer appPush2;
	/**
	 * 预约提醒推送
	 */
	Integer appPush3;
	/**
	 * 加油提醒推送
	 */
	Integer appPush4;
	/**
	 * 暂无推送
	 */
	Integer appPush5;
	public static MessageStatus getDefaultMessageStatus()
	{
		// All five switches start at 1; id is left at its default of 0.
		return new MessageStatus(1,1,1,1,1);
	}
	public MessageStatus(){}
	public MessageStatus(Integer appPush1, Integer appPush2, Integer appPush3,
			Integer appPush4, Integer appPush5)
	{
		this.appPush1 = appPush1;
		this.appPush2 = appPush2;
		this.appPush3 = appPush3;
		this.appPush4 = appPush4;
		this.appPush5 = appPush5;
	}
	/**
	 * Positions 0 to 4 select appPush1 to appPush5; for example, setStatus(false, 2) sets appPush3
	 * to -1. Any other position changes nothing, and the method returns this in every case, so
	 * calls can be chained.
	 */
	public MessageStatus setStatus(boolean openState, int position) {
		switch (position)
		{
			case 0:
				setAppPush1(openState?1:-1);
				break;
			case 1:
				setAppPush2(openState?1:-1);
				break;
			case 2:
				setAppPush3(openState?1:-1);
				break;
			case 3:
				setAppPush4(openState?1:-1);
				break;
			case 4:
				setAppPush5(openState?1:-1);
				break;
			default:
				break;
		}
		return this;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Integer getAppPush1() {
		return appPush1;
	}
	public void setAppPush1(Integer appPush1) {
		this.appPush1 = appPush1;
	}
	public Integer getAppPush2() {
		return appPush2;
	}
	public void setAppPush2(Integer appPush2) {
		this.appPush2 = appPush2;
	}
	public Integer getAppPush3() {
		return appPush3;
	}
	public void setAppPush3(Integer appPush3) {
		this.appPush3 = appPush3;
	}
	public Integer getAppPush4() {
		return appPush4;
	}
	public void setAppPush4(Integer appPush4) {
		this.appPush4 = appPush4;
	}
	public Integer getAppPush5() {
		return appPush5;
	}
	public void setAppPush5(Integer appPush5) {
		this.appPush5 = appPush5;
	}
	@Override
	public String toString() {
		// Prints id and all five switches; a switch that was never set prints as "null".
		return "MessageStatus [id=" + id + ", appPush1=" + appPush1
				+ ", appPush2=" + appPush2 + ", appPush3=" + appPush3
				+ ", appPush4=" + appPush4 + ", appPush5=" + appPush5 + "]";
	}
	
}
