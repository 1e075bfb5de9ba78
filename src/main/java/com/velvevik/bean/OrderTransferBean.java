/*
 * Holds the amounts, rates and day counts for one transfer order and shields callers from most
 * nulls: getRedMoney, getBillName, getPayMoney, getCouponMoney and getLowestApr turn a missing
 * value into an empty string or zero, while setApr does the same on write. getMoney has no such
 * default and can return null, getApr returns null only when setApr was never called, and the int
 * day counts read 0 until set.
 */
package com.velvevik.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderTransferBean implements Serializable {
    private BigDecimal money;
    private String billName;
    private BigDecimal payMoney;
    private BigDecimal couponMoney;
    private BigDecimal apr;
    private BigDecimal lowestApr;
    private int surplusDay;
    private int countDay;
    private String redMoney;

    /**
     * Returns an empty string for null without storing it, so the field itself stays null.
     */
    public String getRedMoney() {
        return redMoney == null ? "" : redMoney;
    }

    public void setRedMoney(String redMoney) {
        this.redMoney = redMoney;
    }


    /**
     * Unlike getRedMoney, this getter writes the empty string back into the field, so a read
     * changes the object's state.
     */
    public String getBillName() {
        if (billName == null){
            billName ="";
        }
        return billName;
    }
    public void setBillName(String billName) {
        this.billName = billName;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    /**
     * new BigDecimal(0) has scale 0, so this default compares equal to BigDecimal.ZERO but not to
     * a value of 0.00 under equals.
     */
    public BigDecimal getPayMoney() {
        if (payMoney ==null){
            payMoney = new BigDecimal(0);
        }
        return payMoney;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public BigDecimal getCouponMoney() {
        if (couponMoney ==null){
            couponMoney =new BigDecimal(0);
        }
        return couponMoney;
    }

    public void setCouponMoney(BigDecimal couponMoney) {
        this.couponMoney = couponMoney;
    }

    public BigDecimal getApr() {
        return apr;
    }

    public void setApr(BigDecimal apr) {
        // Null is replaced at write time, so after any setApr call getApr never returns null.
        this.apr = apr ==null ?new BigDecimal(0):apr;
    }

    public BigDecimal getLowestApr() {
        if (lowestApr == null){
            lowestApr = new BigDecimal(0);
        }
        return lowestApr;
    }

    public void setLowestApr(BigDecimal lowestApr) {
        this.lowestApr = lowestApr;
    }

    public int getSurplusDay() {
        return surplusDay;
    }

    public void setSurplusDay(int surplusDay) {
        this.surplusDay = surplusDay;
    }

    public int getCountDay() {
        return countDay;
    }

    public void setCountDay(int countDay) {
        this.countDay = countDay;
    }
}
