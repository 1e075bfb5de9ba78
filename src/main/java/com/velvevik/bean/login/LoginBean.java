package com.velvevik.bean.login;

/**
 * The login or registration reply: the user id, the phone (name), the session ticket, and
 * status "2" when the phone is locked after repeated failures.
 */
public class LoginBean {
	private int uid;
	private String name;
	private String ticket;
	private String status;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
