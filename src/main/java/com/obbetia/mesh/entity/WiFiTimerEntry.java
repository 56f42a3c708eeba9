package com.obbetia.mesh.entity;

import com.obbetia.mesh.common.Util;

import java.io.Serializable;

public class WiFiTimerEntry implements Serializable {
	private String enable = "0";
	private String id;
	private String start_h = "00";
	private String start_m = "00";
	private String end_h = "05";
	private String end_m = "00";
	/**
	 * Null until set, unlike countdown_m, which defaults to an empty string.
	 */
	private String repeat_day;
	private String countdown_m = "";

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStart_h() {
		// Applies to all four time getters: the raw field, not this result, is what the setter
		// stores and what serialization writes.
		return Util.toDoubleString(start_h);
	}

	public void setStart_h(String start_h) {
		this.start_h = start_h;
	}

	public String getStart_m() {
		return Util.toDoubleString(start_m);
	}

	public void setStart_m(String start_m) {
		this.start_m = start_m;
	}

	public String getEnd_h() {
		return Util.toDoubleString(end_h);
	}

	public void setEnd_h(String end_h) {
		this.end_h = end_h;
	}

	public String getEnd_m() {
		return Util.toDoubleString(end_m);
	}

	public void setEnd_m(String end_m) {
		this.end_m = end_m;
	}

	public String getRepeat_day() {
		return repeat_day;
	}

	public void setRepeat_day(String repeat_day) {
		this.repeat_day = repeat_day;
	}

	public String getCountdown_m() {
		return countdown_m;
	}

	public void setCountdown_m(String countdown_m) {
		this.countdown_m = countdown_m;
	}

}
