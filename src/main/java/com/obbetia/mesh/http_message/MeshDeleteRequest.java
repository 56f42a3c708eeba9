package com.obbetia.mesh.http_message;

/**
 * Removes a mesh node, picked by MAC.
 */
public class MeshDeleteRequest extends RequestMessage {
	private String mac;

	public void setMac(String mac) {
		this.mac = mac;
	}
}
