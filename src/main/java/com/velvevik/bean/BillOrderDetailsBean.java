/*
 * Holds one order, with a getter and setter for each field. Amounts and the rate are BigDecimal
 * and the times are Date, while status, operateType, projectType and investDeadline stay text.
 * Getters return the stored objects themselves.
 */
package com.velvevik.bean;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One order's details. operateType "3" means the order may be transferred, "1" that it may be
 * refunded; status "1" means the order is running.
 */
public class BillOrderDetailsBean {
	private String billDTOName;
	/**
	 * Compare these with compareTo, not equals: new BigDecimal("1.0").equals(new
	 * BigDecimal("1.00")) is false because scale counts, while compareTo returns 0.
	 */
	private BigDecimal money;
	private BigDecimal payMoney;
	private BigDecimal redMoney;
	private BigDecimal couponMoney;
	private BigDecimal apr;
	private BigDecimal profit;
	/**
	 * Dates are stored and returned by reference, so a caller that calls setTime on a returned
	 * Date changes this bean.
	 */
	private Date payTime;
	private Date interestEnd;
	private String orderNo;
	/**
	 * investDeadline is text, unlike interestEnd, which is a Date.
	 */
	private String investDeadline;
	/**
	 * status and operateType are text codes; test them with "1".equals(status) so that a null
	 * status gives false instead of a NullPointerException.
	 */
	private String status;
	private String operateType;
	private String projectType;

	public String getBillDTOName() {
		return billDTOName;
	}

	public void setBillDTOName(String billDTOName) {
		this.billDTOName = billDTOName;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public BigDecimal getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(BigDecimal payMoney) {
		this.payMoney = payMoney;
	}

	public BigDecimal getRedMoney() {
		return redMoney;
	}

	public void setRedMoney(BigDecimal redMoney) {
		this.redMoney = redMoney;
	}

	public BigDecimal getCouponMoney() {
		return couponMoney;
	}

	public void setCouponMoney(BigDecimal couponMoney) {
		this.couponMoney = couponMoney;
	}

	public BigDecimal getApr() {
		return apr;
	}

	public void setApr(BigDecimal apr) {
		this.apr = apr;
	}

	public BigDecimal getProfit() {
		return profit;
	}

	public void setProfit(BigDecimal profit) {
		this.profit = profit;
	}

	public Date getPayTime() {
		return payTime;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public Date getInterestEnd() {
		return interestEnd;
	}

	public void setInterestEnd(Date interestEnd) {
		this.interestEnd = interestEnd;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getInvestDeadline() {
		return investDeadline;
	}

	public void setInvestDeadline(String investDeadline) {
		this.investDeadline = investDeadline;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}
}
