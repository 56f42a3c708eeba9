package com.obbetia.mesh.http_message;

/**
 * Base of the router requests: the token and the method name travel in every body.
 */
public class RequestMessage {
	private String access_token;
	private String method;

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
