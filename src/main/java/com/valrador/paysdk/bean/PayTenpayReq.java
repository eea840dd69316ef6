package com.valrador.paysdk.bean;

/**
 * 微信支付请求参数（服务器下发）
 */
public class PayTenpayReq {
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String packageValue;
	private String timeStamp;
	private String sign;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
