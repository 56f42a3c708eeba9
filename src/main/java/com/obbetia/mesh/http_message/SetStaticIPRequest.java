/*
 * Extends RequestMessage with the IP address, subnet mask, default gateway, dns and dns_b. Each is
 * kept as a String with a setter only, and nothing here checks its format.
 */
package com.obbetia.mesh.http_message;

/**
 * Static IP internet settings.
 */
public class SetStaticIPRequest extends RequestMessage {
	private String ip_address;
	private String subnet_mask;
	private String default_gateway;
	private String dns;
	private String dns_b;

	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}

	public void setSubnet_mask(String subnet_mask) {
		this.subnet_mask = subnet_mask;
	}

	public void setDefault_gateway(String default_gateway) {
		this.default_gateway = default_gateway;
	}

	public void setDns(String dns) {
		this.dns = dns;
	}

	public void setDns_b(String dns_b) {
		this.dns_b = dns_b;
	}
}
