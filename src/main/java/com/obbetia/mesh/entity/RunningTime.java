package com.obbetia.mesh.entity;

/**
 * Days, hours and minutes of a running time, as filled by Util.minutesToRunningTime.
 */
public class RunningTime {
	private String day;
	private String hour;
	private String minute;

	public void setDay(String day) {
		this.day = day;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}
}
