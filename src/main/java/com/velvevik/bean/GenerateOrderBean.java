/*
 * Holds the result of creating an order: its id, the total, coupon and experience amounts, and the
 * user and project ids. Every field is a String that stays null until set, and no accessor parses,
 * trims or validates it.
 */
package com.velvevik.bean;

public class GenerateOrderBean {
    private String billOrderId;//生成订单的id
    /**
     * Amounts are text, so "100.5" and "100.50" differ as Strings; parse them, for example with
     * BigDecimal, before comparing or adding.
     */
    private String money;//总金额
    private String couponMoney;//优惠券金额
    private String experienceMoney;//体验金金额
    private String userId;//用户id
    private String projectId;//标id

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getBillOrderId() {
        return billOrderId;
    }

    public void setBillOrderId(String billOrderId) {
        this.billOrderId = billOrderId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getExperienceMoney() {
        return experienceMoney;
    }

    public void setExperienceMoney(String experienceMoney) {
        this.experienceMoney = experienceMoney;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
