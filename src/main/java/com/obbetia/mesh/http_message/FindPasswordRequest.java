/*
 * Three write-only strings, the phone, the new password and the verification code; nothing in this
 * class reads them back.
 */
package com.obbetia.mesh.http_message;

/**
 * Password reset with a verification code.
 */
public class FindPasswordRequest {
	private String phone;
	private String password;
	private String code;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
