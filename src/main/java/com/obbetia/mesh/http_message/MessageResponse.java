package com.obbetia.mesh.http_message;

/**
 * Envelope of a remote relay reply: a base64 string holding the reply JSON.
 */
public class MessageResponse {
	private String response;

	public String getResponse() {
		return response;
	}
}
