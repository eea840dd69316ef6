/*
 * Mutable data holder for a single record, filled field by field through its setters; any field
 * left unset stays null or 0. uid, status, amount and realAmount are ints and createTime is a
 * long, and none of them is range-checked.
 */
package com.valrador.paysdk.bean;

/**
 * 支付记录或充值记录（单条）
 */
public class PayRecord {
	private String id;
	private int uid;
	private String ctID;
	private String paymentId;
	/**
	 * getStatus returns the int code as it was set; this class gives no meaning to its values.
	 */
	private int status;
	/**
	 * getCreateTime returns exactly the long passed to setCreateTime; this class fixes no unit.
	 */
	private long createTime;
	private String currencyCode;
	private int amount;
	private String appID;
	private String ctOrderBody;
	private String ctOrderName;
	private int realAmount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getCtID() {
		return ctID;
	}

	public void setCtID(String ctID) {
		this.ctID = ctID;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setCtOrderBody(String ctOrderBody) {
		this.ctOrderBody = ctOrderBody;
	}

	public String getCtOrderName() {
		return ctOrderName;
	}

	public void setCtOrderName(String ctOrderName) {
		this.ctOrderName = ctOrderName;
	}

	public void setRealAmount(int realAmount) {
		this.realAmount = realAmount;
	}
}
