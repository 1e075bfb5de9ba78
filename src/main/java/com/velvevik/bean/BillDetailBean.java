package com.velvevik.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * A product's detail page: the product plus what is left to invest (surplus, in units of 10,000
 * yuan), the smallest investment, the rebate, the remaining term and its pictures.
 */
public class BillDetailBean extends BillData {
	private BigDecimal surplus;
	private BigDecimal lowestPrice;
	private BigDecimal rebate;
	private BigDecimal remainTime;
	private List<BillPicBean> billPicList;
	private List<ContractPicBean> contractPicList;

	public BigDecimal getSurplus() {
		return surplus;
	}

	public void setSurplus(BigDecimal surplus) {
		this.surplus = surplus;
	}

	public BigDecimal getLowestPrice() {
		return lowestPrice;
	}

	public void setLowestPrice(BigDecimal lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	public BigDecimal getRebate() {
		return rebate;
	}

	public void setRebate(BigDecimal rebate) {
		this.rebate = rebate;
	}

	public BigDecimal getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(BigDecimal remainTime) {
		this.remainTime = remainTime;
	}

	public List<BillPicBean> getBillPicList() {
		return billPicList;
	}

	public void setBillPicList(List<BillPicBean> billPicList) {
		this.billPicList = billPicList;
	}

	public List<ContractPicBean> getContractPicList() {
		return contractPicList;
	}

	public void setContractPicList(List<ContractPicBean> contractPicList) {
		this.contractPicList = contractPicList;
	}
}
