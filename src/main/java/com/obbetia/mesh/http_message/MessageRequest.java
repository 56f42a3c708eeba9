package com.obbetia.mesh.http_message;

/**
 * Envelope for the remote relay: the whole request JSON as a string.
 */
public class MessageRequest {
	private String message;

	public void setMessage(String message) {
		this.message = message;
	}
}
