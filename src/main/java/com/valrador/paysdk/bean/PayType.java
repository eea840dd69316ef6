package com.valrador.paysdk.bean;

/**
 * 支付方式：编码、显示名称和图标资源名
 */
public class PayType {
	private String id;
	private String payment;
	private String logo;

	public PayType() {
	}

	public PayType(String id, String payment, String logo) {
		this.id = id;
		this.payment = payment;
		this.logo = logo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}
}
