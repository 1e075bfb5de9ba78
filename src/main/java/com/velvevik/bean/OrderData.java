/*
 * Holds one order as plain fields set one by one, with getters only for the id, pay time, money,
 * interest end and profit. Identity comes from the id alone: the other fields may differ and two
 * orders are still equal, so collections treat them as one entry.
 */
package com.velvevik.bean;

/**
 * One order awaiting repayment, as JsonParse reads it; values are kept as text, apr as a number.
 */
public class OrderData {
	private String id;
	private String orderNo;
	private String billId;
	private String billName;
	private String projectNo;
	private String payTime;
	private String money;
	private String payMoney;
	private String couponMoney;
	private String transMoney;
	private String interestEnd;
	private String profit;
	private String investDeadline;
	private String orderType;
	private String creditId;
	private String lastDay;
	private String status;
	/**
	 * The only numeric field; every other value stays as the server's text and is not parsed here.
	 */
	private double apr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}

	public void setTransMoney(String transMoney) {
		this.transMoney = transMoney;
	}

	public String getInterestEnd() {
		return interestEnd;
	}

	public void setInterestEnd(String interestEnd) {
		this.interestEnd = interestEnd;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public void setInvestDeadline(String investDeadline) {
		this.investDeadline = investDeadline;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setCreditId(String creditId) {
		this.creditId = creditId;
	}

	public void setLastDay(String lastDay) {
		this.lastDay = lastDay;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setApr(double apr) {
		this.apr = apr;
	}

	/** Orders are the same order when their ids are. */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// An order without an id equals nothing but itself, so two orders that both lack an id are
		// kept apart.
		if (!(o instanceof OrderData) || id == null) {
			return false;
		}
		// Compares ids as strings, so "7" and "07" are different orders.
		return id.equals(((OrderData) o).id);
	}

	@Override
	public int hashCode() {
		// Matches equals: equal orders have equal non-null ids and so equal hashes; orders without
		// an id all hash to 0, which is allowed because they are never equal.
		return id == null ? 0 : id.hashCode();
	}
}
