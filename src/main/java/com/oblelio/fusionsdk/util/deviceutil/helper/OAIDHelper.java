/*
 * Hands an empty id to its updater at once, on the calling thread, each time getOAid runs. Without
 * an updater the call only writes a log line.
 */
package com.oblelio.fusionsdk.util.deviceutil.helper;

import android.content.Context;

import com.oblelio.fusionsdk.util.JyLog;

/**
 * Reads the device's OAID. No OAID SDK is served to this build, so the device gives none: the
 * updater gets an empty id and DeviceIdUtil falls back to its saved or random id.
 */
public class OAIDHelper {
	private AppIdsUpdater _listener;

	public OAIDHelper(AppIdsUpdater callback) {
		_listener = callback;
	}

	public void getOAid(Context context) {
		JyLog.i("OAIDHelper getOAid: no OAID on this device");
		if (_listener != null) {
			_listener.OnIdsAvalid("");
		}
	}
}
