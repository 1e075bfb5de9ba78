package com.velvevik.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of products and the total number of products.
 */
public class BillDatasBean {
	private List<BillData> billList = new ArrayList<BillData>();
	private int count;

	public List<BillData> getBillList() {
		return billList;
	}

	public void setBillList(List<BillData> billList) {
		this.billList = billList;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
