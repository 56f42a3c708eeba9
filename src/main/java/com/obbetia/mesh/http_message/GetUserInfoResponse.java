package com.obbetia.mesh.http_message;

/**
 * User info reply from the user cloud.
 */
public class GetUserInfoResponse extends ResponseMessage {
	private String nickname;

	public String getNickname() {
		return nickname;
	}
}
