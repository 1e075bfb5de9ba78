package com.velvevik.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/** user id */
	public int userId = 0;
	public String name = "";
	public String tel = "";
	public String recommendName = "";
	/** user sid */
	public String idCard = "";
	/**
	 * These flags are Strings that start as "0", not ints, so compare them with "0".equals rather
	 * than ==.
	 */
	public String sidFlag = "0";
	/** user bank card status */
	public String payCardFlag = "0";
	public String epwdFlag = "0";
	/** user amount */
	public double allMoney = 0.0;
	public double availableMoney = 0.0;
	/** user profit */
	public double allIncome = 0.0;
	/** user points */
	public int teal = 0;
	/** risk level */
	public int riskLevel = 0;
	/** customer level */
	public int customerLevel = 0;
	/** free fee money */
	public double freeFeeMoney = 0.0;
	/**
	 * These are int here, while ComplexBalanceBean keeps the same-named balances as BigDecimal, so
	 * copying between them needs a conversion.
	 */
	public int packetMoney = 0;
	public int experienceMoney = 0;
}
