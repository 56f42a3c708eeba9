/*
 * The same write-only set of strings serves the user cloud login and the router admin login.
 * Unlike the router requests, it does not extend RequestMessage and carries no token or method,
 * and any field left unset stays null.
 */
package com.obbetia.mesh.http_message;

/**
 * Login body, for the user cloud and for the router (admin).
 */
public class LoginRequest {
	private String account;
	private String password;
	private String username;
	private String ttype;
	private String ostype;
	private String osversion;
	private String t_company;
	private String deviceid;
	private String mac;

	/**
	 * The setters store values as given, with no check on empty or null input.
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setTtype(String ttype) {
		this.ttype = ttype;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public void setT_company(String t_company) {
		this.t_company = t_company;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
