/*
 * Carries one bill's listing data as a Serializable bean: each private field is read and written
 * only through its matching getter and setter, with no validation, conversion or derived values.
 * Amounts and rates are BigDecimal, time points are long, counts are int, and status-like flags
 * are Strings, so callers compare flags with equals rather than ==. No serialVersionUID is
 * declared, so Java derives one from the class structure, and adding, removing or retyping a field
 * makes earlier serialized instances fail to deserialize.
 */
package com.velvevik.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class BillData implements Serializable {
    /**
     * Reference fields such as id and the flag Strings stay null until their setter runs; nothing
     * here supplies a default.
     */
    private String id;
    private String billName;
    private String projectNo;
    /**
     * BigDecimal equals also compares scale, so 100.0 and 100.00 are unequal under equals while
     * compareTo returns 0; use compareTo when checking amounts or rates.
     */
    private BigDecimal money;
    private String description;
    private BigDecimal apr;
    private String billLogo;
    private String status;
    private String canOrder;
    private String canUseserve;
    /**
     * The long and int fields default to 0 when never set, so a zero endDate, startDate or
     * deadline cannot be told apart from a missing value.
     */
    private long endDate;
    private String isUnpublish;
    /**
     * deadline is a whole-number int, while leftDay is a BigDecimal and can carry a fractional day
     * count such as 2.5.
     */
    private int deadline;
    private String progress;
    private String projectType;
    private String isTransfer;
    private String billLevelName;
    private String billLevel;
    private int investmentCount;
    private String schedule;
    private long sysTime;
    private long startDate;
    private BigDecimal lowestApr;
    private long preTime;
    private long preorderEndTime;
    private String redFlag;
    private long interestEnd;
    private int recommendFlag;
    /**
     * investmentMoney is an int, unlike money, so it holds whole units only and at most
     * 2147483647.
     */
    private int investmentMoney;
    private BigDecimal leftDay;

    /**
     * Returns the stored reference, or null when setLeftDay was never called or was given null.
     */
    public BigDecimal getLeftDay() {
        return leftDay;
    }

    public void setLeftDay(BigDecimal leftDay) {
        this.leftDay = leftDay;
    }

    /**
     * redFlag, like the other String flags, has no fixed set of values enforced here; any string,
     * or null, is stored as given.
     */
    public String getRedFlag() {
        return redFlag;
    }

    public void setRedFlag(String redFlag) {
        this.redFlag = redFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public void setProjectNo(String projectNo) {
        this.projectNo = projectNo;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public BigDecimal getApr() {
        return apr;
    }

    public void setApr(BigDecimal apr) {
        this.apr = apr;
    }

    public BigDecimal getLowestApr() {
        return lowestApr;
    }

    public void setLowestApr(BigDecimal lowestApr) {
        this.lowestApr = lowestApr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCanOrder() {
        return canOrder;
    }

    public void setCanOrder(String canOrder) {
        this.canOrder = canOrder;
    }

    public String getCanUseserve() {
        return canUseserve;
    }

    public void setCanUseserve(String canUseserve) {
        this.canUseserve = canUseserve;
    }

    public String getBillLogo() {
        return billLogo;
    }

    public void setBillLogo(String billLogo) {
        this.billLogo = billLogo;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public String getIsUnpublish() {
        return isUnpublish;
    }

    public void setIsUnpublish(String isUnpublish) {
        this.isUnpublish = isUnpublish;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getBillLevel() {
        return billLevel;
    }

    public void setBillLevel(String billLevel) {
        this.billLevel = billLevel;
    }

    public String getBillLevelName() {
        return billLevelName;
    }

    public void setBillLevelName(String billLevelName) {
        this.billLevelName = billLevelName;
    }

    public int getInvestmentCount() {
        return investmentCount;
    }

    public void setInvestmentCount(int investmentCount) {
        this.investmentCount = investmentCount;
    }

    public String getIsTransfer() {
        return isTransfer;
    }

    public void setIsTransfer(String isTransfer) {
        this.isTransfer = isTransfer;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    /**
     * sysTime is its own field, not read from the system clock, so it holds whatever value
     * setSysTime last received, or 0.
     */
    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public long getPreTime() {
        return preTime;
    }

    public void setPreTime(long preTime) {
        this.preTime = preTime;
    }

    public long getPreorderEndTime() {
        return preorderEndTime;
    }

    public void setPreorderEndTime(long preorderEndTime) {
        this.preorderEndTime = preorderEndTime;
    }

    public long getInterestEnd() {
        return interestEnd;
    }

    public void setInterestEnd(long interestEnd) {
        this.interestEnd = interestEnd;
    }

    public int getRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(int recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public int getInvestmentMoney() {
        return investmentMoney;
    }

    /**
     * Stores the value as given; no setter in this class checks ranges, so a negative amount is
     * accepted.
     */
    public void setInvestmentMoney(int investmentMoney) {
        this.investmentMoney = investmentMoney;
    }
}
