package com.velvevik.bean;

/**
 * One red-packet or experience-money record. type "1" is a gain, anything else a use; par is the
 * amount.
 */
public class IntegralBean {
	public String name;
	public String type;
	public String time;
	public int par;
}
