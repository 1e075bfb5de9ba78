/*
 * Collects the data for one payment of a bill as a Serializable bean, read and written through
 * plain accessors with no validation. userId, billId, creditId, couponMoney, tael and isPiao are
 * ints that read 0 until set; couponMoney and isPiao are given 0 explicitly, which matches the int
 * default. Amount and day values such as billMoney, billDay and surplus are held as Strings and
 * must be parsed by callers before any arithmetic.
 */
package com.velvevik.bean;

import java.io.Serializable;

public class PayData implements Serializable {
    private int userId;
    private int billId;
    private String billName;
    /**
     * billApr is a binary double, so a rate such as 0.1 is stored only approximately and sums may
     * show tiny rounding differences.
     */
    private double billApr;
    private String billDay;
    private String billMoney;
    private String oid;
    private String surplus;
    private int creditId;
    private int couponMoney = 0;//优惠券
    private int tael;//散银
    private int isPiao = 0;//银票标识
    /**
     * profit and projectType are public and also have accessors, so code may change them either
     * way; both routes touch the same field.
     */
    public String profit;//收益
    private String billType;
    public String projectType;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public double getBillApr() {
        return billApr;
    }

    public void setBillApr(double billApr) {
        this.billApr = billApr;
    }

    public String getBillDay() {
        return billDay;
    }

    public void setBillDay(String billDay) {
        this.billDay = billDay;
    }

    public String getBillMoney() {
        return billMoney;
    }

    public void setBillMoney(String billMoney) {
        this.billMoney = billMoney;
    }

    /**
     * The coupon amount is an int, so fractional coupon values cannot be represented.
     */
    public int getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(int couponMoney) {
        this.couponMoney = couponMoney;
    }

    public int getTael() {
        return tael;
    }

    public void setTael(int tael) {
        this.tael = tael;
    }

    public int getIsPiao() {
        return isPiao;
    }

    public void setIsPiao(int isPiao) {
        this.isPiao = isPiao;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    public int getCreditId() {
        return creditId;
    }

    public void setCreditId(int creditId) {
        this.creditId = creditId;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }
}
