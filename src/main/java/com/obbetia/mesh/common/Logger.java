package com.obbetia.mesh.common;

import android.util.Log;

/**
 * The app's debug log: Log.i under Application.TAG while DEBUG is on.
 */
public class Logger {

	public static boolean DEBUG = true;

	public static void log_info(String msg) {
		if (DEBUG) {
			Log.i(Application.TAG, msg);
		}
	}
}
