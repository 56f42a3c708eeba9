package com.obbetia.mesh.entity;

/**
 * One terminal's address, signal, connection and naming data. Every accessor passes values through
 * except the MAC getter, which upper-cases the stored value. Defaults are rssi "20", node "0" and
 * isBlack false. Other strings start null.
 */
public class TerminalInfo {
	private String ip_addr;
	private String mac_address;
	private String rssi = "20";
	private String connect_type;
	private String name;
	private boolean isBlack = false;
	private String node = "0";

	public String getIp_addr() {
		return ip_addr;
	}

	public void setIp_addr(String ip_addr) {
		this.ip_addr = ip_addr;
	}

	public String getMac_address() {
		// Stores the upper-cased value back into the field, so "0a:1b" becomes "0A:1B" permanently
		// after a read; null stays null.
		if (mac_address != null) {
			mac_address = mac_address.toUpperCase();
		}
		return mac_address;
	}

	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}

	public String getRssi() {
		return rssi;
	}

	public void setRssi(String rssi) {
		this.rssi = rssi;
	}

	public String getConnect_type() {
		return connect_type;
	}

	public void setConnect_type(String connect_type) {
		this.connect_type = connect_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Getter and setter drop the field's "is" prefix, so bean-style property name is "black", not
	 * "isBlack".
	 */
	public boolean isBlack() {
		return isBlack;
	}

	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

}
