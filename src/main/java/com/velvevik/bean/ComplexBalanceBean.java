/*
 * Holds five BigDecimal balance figures, each null until set and returned exactly as stored.
 * getAllMoney returns only what setAllMoney stored; nothing here derives it from the other four
 * fields. BigDecimal is immutable, so a caller holding a returned value cannot alter the stored
 * amount.
 */
package com.velvevik.bean;

import java.math.BigDecimal;

public class ComplexBalanceBean {
    private BigDecimal packetMoney;
    private BigDecimal experienceMoney;
    private BigDecimal integral;
    private BigDecimal allMoney;
    private BigDecimal velveVik;

    public BigDecimal getPacketMoney() {
        return this.packetMoney;
    }

    public void setPacketMoney(BigDecimal packetMoney) {
        this.packetMoney = packetMoney;
    }

    public BigDecimal getExperienceMoney() {
        return this.experienceMoney;
    }

    public void setExperienceMoney(BigDecimal experienceMoney) {
        this.experienceMoney = experienceMoney;
    }

    public BigDecimal getIntegral() {
        return this.integral;
    }

    public void setIntegral(BigDecimal integral) {
        this.integral = integral;
    }

    public BigDecimal getAllMoney() {
        return this.allMoney;
    }

    public void setAllMoney(BigDecimal allMoney) {
        this.allMoney = allMoney;
    }

    public BigDecimal getVelveVik() {
        return this.velveVik;
    }

    public void setVelveVik(BigDecimal velveVik) {
        this.velveVik = velveVik;
    }
}
