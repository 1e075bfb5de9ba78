/*
 * Carries one transfer record. It has setters but no getters, so outside code can write its fields
 * but not read them back. Only apr is numeric; every other value, amounts and times included, is
 * text.
 */
package com.velvevik.bean;

/**
 * A transfer (attorn) record, as JsonParse.getAttornData reads it.
 */
public class AttornData {
	/**
	 * apr is a double while lowApr is a String, so lowApr must be parsed before the two rates can
	 * be compared, e.g. Double.parseDouble("8.5").
	 */
	private double apr;
	private String billId;
	private String billName;
	private String creditId;
	/**
	 * creditMoney and money are text, and "100" + "50" joins to "10050", so parse them before
	 * adding.
	 */
	private String creditMoney;
	private String leftDay;
	private String lowApr;
	private String money;
	private String orderId;
	private String orderNo;
	private String payTime;
	private String createTime;
	private String interestDate;

	public void setApr(double apr) {
		this.apr = apr;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	public void setCreditId(String creditId) {
		this.creditId = creditId;
	}

	public void setCreditMoney(String creditMoney) {
		this.creditMoney = creditMoney;
	}

	public void setLeftDay(String leftDay) {
		this.leftDay = leftDay;
	}

	public void setLowApr(String lowApr) {
		this.lowApr = lowApr;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setInterestDate(String interestDate) {
		this.interestDate = interestDate;
	}
}
