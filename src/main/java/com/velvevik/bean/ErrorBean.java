package com.velvevik.bean;

/**
 * A failed request: the server's msg and result, or only a msg for a network error.
 */
public class ErrorBean {
	private String msg;
	private String result;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "ErrorBean{result=" + result + ", msg=" + msg + "}";
	}
}
