/*
 * Response holding one led_status string, which is null until set.
 */
package com.obbetia.mesh.http_message;

public class GetLedStatusResponse extends ResponseMessage{
	private String led_status;
	
	public String getLed_status() {
		return led_status;
	}
	public void setLed_status(String led_status) {
		this.led_status = led_status;
	}

}
