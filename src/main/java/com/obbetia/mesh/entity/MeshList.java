package com.obbetia.mesh.entity;

import java.util.List;

/**
 * Top level of a mesh description: a device's name, IP and MAC strings, status and WAN status
 * defaulting to "0", and a list of MeshEntry children. Only getMac_address transforms its value.
 * It upper-cases it on read, while the separate mac field is returned as stored.
 */
public class MeshList {
	private String device_name;
	private String ip_addr;
	private String mac_address;
	/**
	 * Null until set, as with MeshEntry's own child list.
	 */
	private List<MeshEntry> list;
	private String status = "0";
	private String wan_status = "0";
	/**
	 * Independent of mac_address and never case-normalised.
	 */
	private String mac;

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getIp_addr() {
		return ip_addr;
	}

	public void setIp_addr(String ip_addr) {
		this.ip_addr = ip_addr;
	}

	public String getMac_address() {
		// Writes the upper-cased value back into the field, so after one read the stored value
		// stays upper case; null passes through.
		if (mac_address != null) {
			mac_address = mac_address.toUpperCase();
		}
		return mac_address;
	}

	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}

	public List<MeshEntry> getList() {
		return list;
	}

	public void setList(List<MeshEntry> list) {
		this.list = list;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWan_status() {
		return wan_status;
	}

	public void setWan_status(String wan_status) {
		this.wan_status = wan_status;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

}
