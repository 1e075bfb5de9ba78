package com.velvevik.bean;

import java.io.Serializable;

/**
 * A bound bank card. cardType "0" is a debit card, anything else a credit card; companyType "1"
 * marks a card verified by the payment company, the only kind usable for top-up.
 */
public class BankCardBean implements Serializable {
	public String id;
	public String bankName;
	public String cardNo;
	public String cardType;
	public String companyType;
	public String remark;

	public String getId() {
		return id;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCompanyType() {
		return companyType;
	}

	public String getRemark() {
		return remark;
	}

	@Override
	public String toString() {
		return "BankCardBean{id=" + id + ", bankName=" + bankName + ", cardNo=" + cardNo + ", cardType=" + cardType
				+ ", companyType=" + companyType + ", remark=" + remark + "}";
	}
}
