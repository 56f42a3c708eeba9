/*
 * Response holding network_type, account, password, address settings, and three pairs of DNS
 * strings with their flags, each with a plain getter and setter.
 */
package com.obbetia.mesh.http_message;

public class GetNetworkInfoResponse extends ResponseMessage{
	/**
	 * Fields without an initializer, from network_type to default_gateway and also lan_gateway,
	 * are null until set.
	 */
	private String network_type;
	private String account;
	/**
	 * password is kept and returned as the plain string that was set.
	 */
	private String password;
	private String ip_address;
	private String subnet_mask;
	private String default_gateway;

	/**
	 * dns and dns_b start as "", so they read as empty strings, not null, when never set.
	 */
	private String dns = "";
	private String dns_b = "";
	private String lan_gateway;

	/**
	 * defined_dns and defined_dns_b start as "" and is_defined_dns as "0", so this group reads
	 * non-null unless a setter stores null.
	 */
	private String defined_dns = "";
	private String defined_dns_b = "";
	private String is_defined_dns = "0";

	/**
	 * The dhcp pair also starts as "". is_defined_dns_dhcp, however, has no initializer and is
	 * null until set, unlike is_defined_dns, so callers comparing it should allow for null.
	 */
	private String defined_dns_dhcp = "";
	private String defined_dns_b_dhcp = "";
	private String is_defined_dns_dhcp;

	public String getNetwork_type() {
		return network_type;
	}
	public void setNetwork_type(String network_type) {
		this.network_type = network_type;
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
	public String getIp_address() {
		return ip_address;
	}
	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}
	public String getSubnet_mask() {
		return subnet_mask;
	}
	public void setSubnet_mask(String subnet_mask) {
		this.subnet_mask = subnet_mask;
	}
	public String getDefault_gateway() {
		return default_gateway;
	}
	public void setDefault_gateway(String default_gateway) {
		this.default_gateway = default_gateway;
	}
	public String getDns() {
		return dns;
	}
	public void setDns(String dns) {
		this.dns = dns;
	}
	public String getDns_b() {
		return dns_b;
	}
	public void setDns_b(String dns_b) {
		this.dns_b = dns_b;
	}
	public String getLan_gateway() {
		return lan_gateway;
	}
	public void setLan_gateway(String lan_gateway) {
		this.lan_gateway = lan_gateway;
	}
	public String getDefined_dns() {
		return defined_dns;
	}

	public void setDefined_dns(String defined_dns) {
		this.defined_dns = defined_dns;
	}

	public String getDefined_dns_b() {
		return defined_dns_b;
	}

	public void setDefined_dns_b(String defined_dns_b) {
		this.defined_dns_b = defined_dns_b;
	}
    public String getIs_defined_dns() {
		return is_defined_dns;
	}

	public void setIs_defined_dns(String is_defined_dns) {
		this.is_defined_dns = is_defined_dns;
	}

	public String getDefined_dns_dhcp() {
		return defined_dns_dhcp;
	}

	public void setDefined_dns_dhcp(String defined_dns_dhcp) {
		this.defined_dns_dhcp = defined_dns_dhcp;
	}

	public String getDefined_dns_b_dhcp() {
		return defined_dns_b_dhcp;
	}

	public void setDefined_dns_b_dhcp(String defined_dns_b_dhcp) {
		this.defined_dns_b_dhcp = defined_dns_b_dhcp;
	}

	public String getIs_defined_dns_dhcp() {
		return is_defined_dns_dhcp;
	}

	public void setIs_defined_dns_dhcp(String is_defined_dns_dhcp) {
		this.is_defined_dns_dhcp = is_defined_dns_dhcp;
	}
}
