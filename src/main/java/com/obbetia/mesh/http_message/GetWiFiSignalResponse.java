/*
 * Response holding signal_24 and signal_5 as strings, both "0" until set, with plain accessors.
 */
package com.obbetia.mesh.http_message;

public class GetWiFiSignalResponse extends ResponseMessage {
	private String signal_24 = "0";
	private String signal_5 = "0";

	public String getSignal_24() {
		return signal_24;
	}

	public void setSignal_24(String signal_24) {
		this.signal_24 = signal_24;
	}

	public String getSignal_5() {
		return signal_5;
	}

	public void setSignal_5(String signal_5) {
		this.signal_5 = signal_5;
	}
}
