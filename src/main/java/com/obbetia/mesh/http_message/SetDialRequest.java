/*
 * Extends RequestMessage with the dial-up account and password, dns, dns_b and the is_defined_dns
 * setting. Every value, flag included, is a String with a setter only.
 */
package com.obbetia.mesh.http_message;

/**
 * Dial-up internet settings.
 */
public class SetDialRequest extends RequestMessage {
	private String account;
	private String password;
	private String dns;
	private String dns_b;
	private String is_defined_dns;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDns(String dns) {
		this.dns = dns;
	}

	public void setDns_b(String dns_b) {
		this.dns_b = dns_b;
	}

	public void setIs_defined_dns(String is_defined_dns) {
		this.is_defined_dns = is_defined_dns;
	}
}
