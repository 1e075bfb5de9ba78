/*
 * Holds one product's fields through setters only; with no getter declared, outside code writes
 * the values but cannot read them back. Several values that BillDetailBean keeps as BigDecimal,
 * such as surplus, lowestPrice and remainTime, are Strings here. The picture lists hold plain
 * strings rather than BillPicBean or ContractPicBean objects.
 */
package com.velvevik.bean;

import java.util.List;

/**
 * A product as JsonParse.getBillsData and getBillDatas read it: the id and preTime are numbers,
 * apr a double, the picture lists addresses, everything else text.
 */
public class BillDataNew {
	private int id;
	/**
	 * A long rather than an int, so values above 2,147,483,647, the int limit, still fit.
	 */
	private long preTime;
	/**
	 * A double holds most decimal rates only approximately; 0.1 + 0.2 gives 0.30000000000000004,
	 * so round before showing or comparing.
	 */
	private double apr;
	/**
	 * The setter keeps the caller's list itself, so adding to that list afterwards changes what
	 * this bean holds.
	 */
	private List<String> billPicList;
	private List<String> contractPicList;
	/**
	 * isDeleted, canOrder, isUnpublish, isSubmit and status are flags held as text; compare them
	 * with equals, since == on Strings tests identity.
	 */
	private String isDeleted;
	private String updater;
	/**
	 * Amounts such as creditMoney, money, surplus, lowestPrice and ceilingPrice are text, and
	 * "100" + "50" gives "10050", so parse them to BigDecimal before any arithmetic.
	 */
	private String creditMoney;
	private String fromUserId;
	private String raiseDay;
	private String userName;
	private String dealTime;
	private String billNo;
	private String remainTime;
	private String parentId;
	private String originalBill;
	private String projectNo;
	private String endDate;
	private String billName;
	private String projectType;
	private String payType;
	private String payer;
	private String safety;
	private String status;
	private String progress;
	private String surplus;
	private String deadline;
	private String interestEnd;
	private String forUse;
	private String payTypeName;
	private String schedule;
	private String description;
	/**
	 * billPic and contractPic are single strings stored apart from billPicList and
	 * contractPicList; setting one form does not touch the other.
	 */
	private String billPic;
	/**
	 * createTime, updateTime, startDate, endDate, repayDate, dealTime and interestEnd are text
	 * rather than Date, so they must be parsed before they can be ordered as times.
	 */
	private String createTime;
	private String updateTime;
	private String money;
	private String startDate;
	private String repayDate;
	private String lowestPrice;
	private String ceilingPrice;
	private String contractPic;
	private String lowestApr;
	private String canOrder;
	private String canUseserve;
	private String billLogo;
	private String profit;
	private String isUnpublish;
	private String countTime;
	private String isSubmit;

	public void setId(int id) {
		this.id = id;
	}

	public void setPreTime(long preTime) {
		this.preTime = preTime;
	}

	public void setApr(double apr) {
		this.apr = apr;
	}

	public void setBillPicList(List<String> billPicList) {
		this.billPicList = billPicList;
	}

	public void setContractPicList(List<String> contractPicList) {
		this.contractPicList = contractPicList;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setUpdater(String updater) {
		this.updater = updater;
	}

	public void setCreditMoney(String creditMoney) {
		this.creditMoney = creditMoney;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setRaiseDay(String raiseDay) {
		this.raiseDay = raiseDay;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setOriginalBill(String originalBill) {
		this.originalBill = originalBill;
	}

	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	public void setSafety(String safety) {
		this.safety = safety;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public void setInterestEnd(String interestEnd) {
		this.interestEnd = interestEnd;
	}

	public void setForUse(String forUse) {
		this.forUse = forUse;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBillPic(String billPic) {
		this.billPic = billPic;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setRepayDate(String repayDate) {
		this.repayDate = repayDate;
	}

	public void setLowestPrice(String lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	public void setCeilingPrice(String ceilingPrice) {
		this.ceilingPrice = ceilingPrice;
	}

	public void setContractPic(String contractPic) {
		this.contractPic = contractPic;
	}

	public void setLowestApr(String lowestApr) {
		this.lowestApr = lowestApr;
	}

	public void setCanOrder(String canOrder) {
		this.canOrder = canOrder;
	}

	public void setCanUseserve(String canUseserve) {
		this.canUseserve = canUseserve;
	}

	public void setBillLogo(String billLogo) {
		this.billLogo = billLogo;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public void setIsUnpublish(String isUnpublish) {
		this.isUnpublish = isUnpublish;
	}

	public void setCountTime(String countTime) {
		this.countTime = countTime;
	}

	public void setIsSubmit(String isSubmit) {
		this.isSubmit = isSubmit;
	}
}
