/*
 * Node in a mesh tree: each entry carries name, MAC, status, signal and band strings plus an
 * optional list of child entries of the same type, so trees nest to any depth. Four boolean flags,
 * all false by default, are stored alongside with no logic of their own. The MAC getter normalises
 * the stored value to upper case on every read.
 */
package com.obbetia.mesh.entity;

import java.util.List;

public class MeshEntry {
	private String device_name;
	private String mac_address;
	private String status = "0";
	private String child_rssi = "100";
	/**
	 * Child nodes; stays null until set, so callers walking the tree must check for null as well
	 * as empty.
	 */
	private List<MeshEntry> list;
	/**
	 * Defaults to "ETH"; child_rssi likewise starts at "100" and status at "0" until set.
	 */
	private String child_band = "ETH";

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getMac_address() {
		// The upper-cased value is written back into the field, so a read changes state: "aa:bb"
		// is stored and returned as "AA:BB" from then on. Null is left as null.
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

	public String getChild_rssi() {
		return child_rssi;
	}

	public void setChild_rssi(String child_rssi) {
		this.child_rssi = child_rssi;
	}

	public String getChild_band() {
		return child_band;
	}

	public void setChild_band(String child_band) {
		this.child_band = child_band;
	}

	private boolean line1dotted = false;
	private boolean line2dotted = false;
	private boolean line3dotted = false;
	private boolean line4dotted = false;

	public boolean isLine1dotted() {
		return line1dotted;
	}

	public void setLine1dotted(boolean line1dotted) {
		this.line1dotted = line1dotted;
	}

	public boolean isLine2dotted() {
		return line2dotted;
	}

	public void setLine2dotted(boolean line2dotted) {
		this.line2dotted = line2dotted;
	}

	public boolean isLine3dotted() {
		return line3dotted;
	}

	public void setLine3dotted(boolean line3dotted) {
		this.line3dotted = line3dotted;
	}

	public boolean isLine4dotted() {
		return line4dotted;
	}

	public void setLine4dotted(boolean line4dotted) {
		this.line4dotted = line4dotted;
	}
}
