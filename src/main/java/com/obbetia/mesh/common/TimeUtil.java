/*
 * Reports the current wall-clock time in milliseconds since the Unix epoch.
 */
package com.obbetia.mesh.common;

public class TimeUtil {

	public static long getCurrentTimeMS() {
		return System.currentTimeMillis();
	}
}
