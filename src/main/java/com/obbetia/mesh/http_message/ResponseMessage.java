package com.obbetia.mesh.http_message;

/**
 * Base of every reply. error_code comes from the JSON ("0" means success); statusCode is the HTTP
 * status (or 403 for a non-zero error_code), set by the client, never read from or written to JSON.
 */
public class ResponseMessage {
	private transient int statusCode;
	private String error_code;

	public ResponseMessage() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getError_code() {
		return error_code;
	}
}
