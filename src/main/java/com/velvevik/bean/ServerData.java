package com.velvevik.bean;

/**
 * The server's reply envelope. result 0 is success; data holds the payload as JSON text.
 */
public class ServerData {
	public int result;
	public String msg;
	public String data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
