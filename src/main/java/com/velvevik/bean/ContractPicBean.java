/*
 * Holds one contract picture path string; getContractPicPath returns null until it is set.
 */
package com.velvevik.bean;

public class ContractPicBean {
    private String contractPicPath;

    public String getContractPicPath() {
        return contractPicPath;
    }

    public void setContractPicPath(String contractPicPath) {
        this.contractPicPath = contractPicPath;
    }
}
