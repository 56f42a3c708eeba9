package com.obbetia.mesh.http_message;

/**
 * One Wi-Fi timer entry: a timer window with its id; unset fields stay null.
 */
public class SetWiFiTimerItemRequest extends SetWiFiTimerRequest {
	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
