package com.obbetia.mesh.http_message;

/**
 * Reads one mesh node, picked by MAC.
 */
public class MeshInfoRequest extends RequestMessage {
	private String mac;

	public void setMac(String mac) {
		this.mac = mac;
	}
}
