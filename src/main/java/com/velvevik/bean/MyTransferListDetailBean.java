/*
 * Public fields for one transfer entry: ids are ints, amounts and rates doubles, and times
 * unparsed Strings.
 */
package com.velvevik.bean;

public class MyTransferListDetailBean {
    public int creditId;
    public int billId;
    public int orderId;
    public String orderNo;
    public String billName;
    public double creditMoney;
    public double money;
    public double apr;
    public double lowApr;
    public String createTime;
    public String interestDate;
    public String effectTime;
}
