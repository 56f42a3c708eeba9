/*
 * Response holding a LAN IP address and DHCP settings as strings with plain accessors.
 */
package com.obbetia.mesh.http_message;

public class GetLanInfoResponse extends ResponseMessage{
	
	private String ip_address;
	/**
	 * dhcp_enable starts at "1" and dhcp_lease at "24", so both read non-null before any setter
	 * runs. ip_address, dhcp_start and dhcp_end stay null until set.
	 */
	private String dhcp_enable = "1";
	private String dhcp_start;
	private String dhcp_end;
	private String dhcp_lease = "24";
	
	public String getIp_address() {
		return ip_address;
	}
	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}
	public String getDhcp_enable() {
		return dhcp_enable;
	}
	public void setDhcp_enable(String dhcp_enable) {
		this.dhcp_enable = dhcp_enable;
	}
	public String getDhcp_start() {
		return dhcp_start;
	}
	public void setDhcp_start(String dhcp_start) {
		this.dhcp_start = dhcp_start;
	}
	public String getDhcp_end() {
		return dhcp_end;
	}
	public void setDhcp_end(String dhcp_end) {
		this.dhcp_end = dhcp_end;
	}
	public String getDhcp_lease() {
		return dhcp_lease;
	}
	public void setDhcp_lease(String dhcp_lease) {
		this.dhcp_lease = dhcp_lease;
	}
}
