/*
 * Holds one bill picture path string; the getter returns null until it is set.
 */
package com.velvevik.bean;

public class BillPicBean {
    private String billPicPath;

    public String getBillPicPath() {
        return billPicPath;
    }

    public void setBillPicPath(String billPicPath) {
        this.billPicPath = billPicPath;
    }
}
