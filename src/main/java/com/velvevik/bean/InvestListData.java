/*
 * Holds one investment record as three plain fields filled by setters and compares records by
 * value, so two copies of the same investment count as equal.
 */
package com.velvevik.bean;

/**
 * One investment in a product: the investor's phone, the amount and the time (epoch ms).
 */
public class InvestListData {
	private String name;
	private String money;
	private long time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof InvestListData)) {
			return false;
		}
		InvestListData other = (InvestListData) o;
		// Equal only when all three fields match; the helper lets null names or amounts match each
		// other.
		return time == other.time && equal(name, other.name) && equal(money, other.money);
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit time into an int by xoring its two halves; equal records share a time,
		// so they share a hash.
		return (int) (time ^ (time >>> 32));
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
