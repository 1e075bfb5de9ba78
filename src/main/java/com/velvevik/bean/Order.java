/*
 * money and income are boxed Doubles, null until set; unboxing null throws.
 */
package com.velvevik.bean;

public class Order {
	public String beginDate;
	public String endDate;
	public String status;
	public Double money;
	public Double income;
}
