package com.obbetia.mesh.http_message;

/**
 * Adds a node to the mesh by its serial number.
 */
public class MeshAddRequest extends RequestMessage {
	private String sn;

	public void setSn(String sn) {
		this.sn = sn;
	}
}
