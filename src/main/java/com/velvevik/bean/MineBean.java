/*
 * Holds a user's counts, money and profit totals and contact details as public mutable fields;
 * numbers start at zero and strings empty rather than null, and each flag beside tel, email and
 * idCard is set independently of its string.
 */
package com.velvevik.bean;

import java.io.Serializable;

public class MineBean implements Serializable {
	public int userContu = 0;
	public int userFraction = 0;
	public int teal = 0;
	/** user amount */
	public double allMoney = 0.0;
	public double availableMoney = 0.0;
	public double freeFeeMoney = 0.0;
	/** user profit */
	public double totalMoney;
	public double inthevoteProfit;
	public double totalProfit;
	public double repaymentPrincipal;
	public double allBackMoney;
	public double allIncome;
	/** user information */
	public String tel = "";
	public int telFlag = 0;

	public String email = "";
	public int emailFlag = 0;

	public String idCard = "";
	public int sidFlag = 0;
}
