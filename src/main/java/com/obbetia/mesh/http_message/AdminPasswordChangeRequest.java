/*
 * Request message carrying a new user name, a new password and encryptflag, each with a plain
 * getter and setter.
 */
package com.obbetia.mesh.http_message;

public class AdminPasswordChangeRequest extends RequestMessage{
	private String new_password;
	private String new_username;
	/**
	 * This is a primitive int, so it is 0 until set.
	 */
	private int encryptflag;

	public String getNew_password() {
		return new_password;
	}
	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}
	public String getNew_username() {
		return new_username;
	}
	public void setNew_username(String new_username) {
		this.new_username = new_username;
	}
	public int getEncryptflag() {
		return encryptflag;
	}
	public void setEncryptflag(int encryptflag) {
		this.encryptflag = encryptflag;
	}
}
