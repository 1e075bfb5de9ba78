/*
 * Holds one investor row as text fields filled by setters; the id can be set but not read back
 * here, and the status is kept as text.
 */
package com.velvevik.bean;

/**
 * An investor row, as JsonParse.getMembers reads it; addtime is epoch ms as text.
 */
public class MemberData {
	private String id;
	private String phone;
	private String paymoney;
	private String addtime;
	/**
	 * The upper-case name is used as it stands by its getter and setter.
	 */
	private String STATUS;

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}
}
