/*
 * Holds one user's session and profile as plain fields with getters and setters; the constructor
 * sets only logined, and every other field starts as null, false or 0.
 */
package com.obbetia.mesh.entity;

/**
 * The logged-in user (or the admin) with the session the router or cloud gave it. Kept in
 * DataCache and saved by Database; logined is never saved.
 */
public class UserInfo {
	private boolean logined;
	/**
	 * Database saves it as 1 or 0, and Database.userLogout sets it in the row without changing the
	 * other columns.
	 */
	private boolean logout;
	/**
	 * Saved by Database in the admin column as 1 or 0.
	 */
	private boolean admin;
	private String account;
	private String password;
	private String token;
	private String secret_key;
	private String router_mac;
	/**
	 * route_name, route_online, nickName, deviceid and portrait_id have setters only and are not
	 * among the columns Database writes, so they are lost when a user is reloaded.
	 */
	private String route_name;
	private String route_online;
	private String nickName;
	private String deviceid;
	private String portrait_id;
	/**
	 * Written to and read from the login_time column as a long.
	 */
	private long loginTime;
	/**
	 * Token lifetime in seconds.
	 */
	private long TTL;

	/**
	 * Database.getUserInfo passes false, so a user read back from storage counts as not logged in
	 * until a caller sets it.
	 */
	public UserInfo(boolean logined) {
		this.logined = logined;
	}

	public boolean isLogined() {
		return logined;
	}

	public void setLogined(boolean logined) {
		this.logined = logined;
	}

	public boolean isLogout() {
		return logout;
	}

	public void setLogout(boolean logout) {
		this.logout = logout;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecret_key() {
		return secret_key;
	}

	public void setSecret_key(String secret_key) {
		this.secret_key = secret_key;
	}

	public String getRouter_mac() {
		return router_mac;
	}

	public void setRouter_mac(String router_mac) {
		this.router_mac = router_mac;
	}

	public void setRoute_name(String route_name) {
		this.route_name = route_name;
	}

	public void setRoute_online(String route_online) {
		this.route_online = route_online;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setPortrait_id(String portrait_id) {
		this.portrait_id = portrait_id;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	/**
	 * A long, so that callers' getTTL() * 1000 does not overflow.
	 */
	public long getTTL() {
		return TTL;
	}

	public void setTTL(long TTL) {
		this.TTL = TTL;
	}
}
