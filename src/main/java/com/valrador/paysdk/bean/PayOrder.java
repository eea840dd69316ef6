/*
 * Plain mutable data holder with no logic. Each field keeps its Java default (null, 0 or false)
 * until its setter is called, and no setter checks or changes its argument. The ID fields, channel
 * strings and amounts are independent of one another, so keeping them consistent is up to whoever
 * fills the object.
 */
package com.valrador.paysdk.bean;

/**
 * 支付订单：服务器返回的订单公共字段，加上各支付渠道的支付串，以及钱包支付时输入的密码
 */
public class PayOrder {
	private String id;
	private int uid;
	/**
	 * ctOrderID, ctOrderName and ctOrderBody are stored apart from id and payOrderID; no code here
	 * ties them together.
	 */
	private String ctOrderID;
	private String ctOrderName;
	private String ctOrderBody;
	/**
	 * amount and realAmount are both plain ints with no unit or range check here; each keeps
	 * exactly the value its setter was given.
	 */
	private int amount;
	private String currencyCode;
	private String paymentID;
	private String ctID;
	private String appID;
	private long createTime;
	private int status;
	/**
	 * Each payment channel has its own String field, from alipayString to paypalString plus
	 * unionpayTn; all start null and none is derived from another.
	 */
	private String alipayString;
	private String scanString;
	private String unionpayTn;
	private String tenString;
	private String nowpayString;
	private String paypalString;
	private String payOrderID;
	private int realAmount;
	private PayTenpayReq tenPayReq;
	/**
	 * Kept exactly as passed to setPassword until it is set again.
	 */
	private String password;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setCtOrderID(String ctOrderID) {
		this.ctOrderID = ctOrderID;
	}

	public void setCtOrderName(String ctOrderName) {
		this.ctOrderName = ctOrderName;
	}

	public void setCtOrderBody(String ctOrderBody) {
		this.ctOrderBody = ctOrderBody;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getPaymentID() {
		return paymentID;
	}

	public void setPaymentID(String paymentID) {
		this.paymentID = paymentID;
	}

	public void setCtID(String ctID) {
		this.ctID = ctID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAlipayString() {
		return alipayString;
	}

	public void setAlipayString(String alipayString) {
		this.alipayString = alipayString;
	}

	public String getScanString() {
		return scanString;
	}

	public void setScanString(String scanString) {
		this.scanString = scanString;
	}

	public String getUnionpayTn() {
		return unionpayTn;
	}

	public void setUnionpayTn(String unionpayTn) {
		this.unionpayTn = unionpayTn;
	}

	public String getTenString() {
		return tenString;
	}

	public void setTenString(String tenString) {
		this.tenString = tenString;
	}

	public String getNowpayString() {
		return nowpayString;
	}

	public void setNowpayString(String nowpayString) {
		this.nowpayString = nowpayString;
	}

	public String getPaypalString() {
		return paypalString;
	}

	public void setPaypalString(String paypalString) {
		this.paypalString = paypalString;
	}

	public String getPayOrderID() {
		return payOrderID;
	}

	public void setPayOrderID(String payOrderID) {
		this.payOrderID = payOrderID;
	}

	public void setRealAmount(int realAmount) {
		this.realAmount = realAmount;
	}

	public void setTenPayReq(PayTenpayReq tenPayReq) {
		this.tenPayReq = tenPayReq;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
