/*
 * Adds the node's MAC, device name, role and backhaul to the token and method from RequestMessage,
 * all as write-only strings.
 */
package com.obbetia.mesh.http_message;

/**
 * Changes a mesh node's name, role and backhaul.
 */
public class MeshModifyRequest extends RequestMessage {
	private String mac;
	private String device_name;
	private String role;
	private String backhaul;

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setBackhaul(String backhaul) {
		this.backhaul = backhaul;
	}
}
