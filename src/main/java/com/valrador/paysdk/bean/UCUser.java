package com.valrador.paysdk.bean;

/**
 * 用户中心登录返回的用户
 */
public class UCUser {
	private String userid;
	private String account;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
