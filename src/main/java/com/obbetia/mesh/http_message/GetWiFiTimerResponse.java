/*
 * Response holding enable_wifi, which starts at "0", and a list of WiFiTimerEntry items that stays
 * null until set.
 */
package com.obbetia.mesh.http_message;

import com.obbetia.mesh.entity.WiFiTimerEntry;

import java.util.List;

public class GetWiFiTimerResponse extends ResponseMessage {
	private String enable_wifi = "0";
	private List<WiFiTimerEntry> list;

	public String getEnable_wifi() {
		return enable_wifi;
	}

	public void setEnable_wifi(String enable_wifi) {
		this.enable_wifi = enable_wifi;
	}

	public List<WiFiTimerEntry> getList() {
		return list;
	}

	public void setList(List<WiFiTimerEntry> list) {
		this.list = list;
	}
}
