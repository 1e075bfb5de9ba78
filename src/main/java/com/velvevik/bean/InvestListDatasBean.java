package com.velvevik.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a product's investors and the total number of them. The list is never null
 * unless the server sends null for it.
 */
public class InvestListDatasBean {
	private List<InvestListData> investmentDTOList = new ArrayList<InvestListData>();
	private int count;

	public List<InvestListData> getInvestmentDTOList() {
		return investmentDTOList;
	}

	public void setInvestmentDTOList(List<InvestListData> investmentDTOList) {
		this.investmentDTOList = investmentDTOList;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
