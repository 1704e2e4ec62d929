/*
 * Read-only record of one transaction. getFlag maps a missing flag to "", so comparing the flag
 * with "1" needs no null check.
 */
package cn.brivafen.o2o.carnest.entity;

/**
 * 交易流水：服务名称、商户、收支标识("1"为收入)、金额、时间(毫秒)与账户类型("4"为积分)
 */
public class Bill {

	private String serviceName;

	private String clientName;

	private String flag;

	private double dealAmount;

	private long dealTime;

	private String type;

	public String getServiceName() {
		return serviceName;
	}

	public String getClientName() {
		return clientName;
	}

	public String getFlag() {
		return flag == null ? "" : flag;
	}

	public double getDealAmount() {
		return dealAmount;
	}

	public long getDealTime() {
		return dealTime;
	}

	public String getType() {
		return type;
	}
}
