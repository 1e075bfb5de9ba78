/*
 * Five public String fields carried together as one Serializable object, each null until assigned.
 */
package com.velvevik.bean;

import java.io.Serializable;

public class PingAnPay implements Serializable {
    public String wmessId;
    public String orig;
    public String sign;
    public String returnurl;
    public String NOTIFYURL;
}
