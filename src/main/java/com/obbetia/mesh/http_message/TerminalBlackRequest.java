package com.obbetia.mesh.http_message;

/**
 * Puts a terminal on the block list or takes it off.
 */
public class TerminalBlackRequest extends RequestMessage {
	private String name;
	private String mac_address;
	private String enable;

	public void setName(String name) {
		this.name = name;
	}

	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}
}
