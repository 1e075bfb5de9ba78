/*
 * Logs error messages under one shared tag.
 */
package com.velvevik.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "velvevik";

	public static void e(String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.e(TAG, String.valueOf(msg));
	}
}
