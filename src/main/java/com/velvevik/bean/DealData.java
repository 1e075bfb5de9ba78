/*
 * Holds one money movement through setters only; with no getters, outside code can write its
 * fields but not read them back. Every value is a String, including balance, fee and money.
 */
package com.velvevik.bean;

/**
 * A money movement record, as JsonParse.getDealrecordData reads it; all values are text.
 */
public class DealData {
	private String id;
	/**
	 * Amounts are text, and "100" + "5" joins to "1005", so parse them before any arithmetic.
	 */
	private String balance;
	private String fee;
	private String money;
	private String orderId;
	private String payFrom;
	private String relationAct;
	private String relationTId;
	private String relattionTName;
	/**
	 * returnCode and status are text codes; compare them with equals, because == tests identity.
	 */
	private String returnCode;
	private String status;
	private String userId;
	private String createTime;
	private String relationActName;

	public void setId(String id) {
		this.id = id;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayFrom(String payFrom) {
		this.payFrom = payFrom;
	}

	public void setRelationAct(String relationAct) {
		this.relationAct = relationAct;
	}

	public void setRelationTId(String relationTId) {
		this.relationTId = relationTId;
	}

	public void setRelattionTName(String relattionTName) {
		this.relattionTName = relattionTName;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setRelationActName(String relationActName) {
		this.relationActName = relationActName;
	}
}
