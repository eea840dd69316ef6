package com.valrador.paysdk.bean;

/**
 * 用户某一币种的钱包（余额以分计）
 */
public class PayWallet {
	private String id;
	private int uid;
	private int amount;
	private String currencyCode;
	private long createTime;
	private int status;

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
