/*
 * Holds the details of one credit order as plain fields, each with a getter and setter; it does no
 * checking or conversion of its own.
 */
package com.velvevik.bean;

import java.util.Date;

public class CreditOrderDetilsBean {
    private String orderNo;
    private String billName;
    /**
     * The money amounts and rates are kept as text, so a caller must parse them before doing
     * arithmetic, and any of them is null until set.
     */
    private String creditMoney;
    private String money;
    private String apr;
    private String lowApr;
    /**
     * The two times are Date objects, unlike effectTime, which stays text; the setter keeps the
     * caller's Date object itself, so changing it later changes this bean too.
     */
    private Date createTime;
    private Date interestDate;
    private String effectTime;
    /**
     * creditId, billId and orderId are separate fields, and orderNo is a fourth, distinct one.
     */
    private String creditId;
    private String billId;
    private String orderId;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public String getCreditMoney() {
        return creditMoney;
    }

    public void setCreditMoney(String creditMoney) {
        this.creditMoney = creditMoney;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getLowApr() {
        return lowApr;
    }

    public void setLowApr(String lowApr) {
        this.lowApr = lowApr;
    }

    /**
     * Returns the stored Date itself, not a copy.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getInterestDate() {
        return interestDate;
    }

    public void setInterestDate(Date interestDate) {
        this.interestDate = interestDate;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
