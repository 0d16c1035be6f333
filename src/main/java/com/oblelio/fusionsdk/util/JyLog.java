/*
 * Sends all SDK logging through android.util.Log under the one tag FusionSDK; the tests search for
 * that tag in the logged output.
 */
package com.oblelio.fusionsdk.util;

import android.util.Log;

public class JyLog {
	public static final String TAG = "FusionSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg, Throwable tr) {
		Log.w(TAG, msg, tr);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
