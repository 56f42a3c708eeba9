/*
 * Four write-only strings for a sign-up: account, password, device id and verification code.
 * Unlike the router requests, it carries no token or method.
 */
package com.obbetia.mesh.http_message;

/**
 * Account registration on the user cloud.
 */
public class RegisterRequest {
	private String account;
	private String password;
	private String deviceid;
	private String code;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
