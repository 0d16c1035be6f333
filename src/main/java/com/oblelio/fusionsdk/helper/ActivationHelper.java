/*
 * Keeps one process-wide instance whose context is replaced on every getInstance call. Each
 * sendActivation call makes one activation post. Its parameters are built on the calling thread,
 * and only the network request runs on a new thread. The result is logged, never returned.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;

import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;

import java.util.Map;

/**
 * Tells the fusion API that the app was started on this device.
 */
public class ActivationHelper {
	private static ActivationHelper _instance = null;
	private Context mContext;

	public static ActivationHelper getInstance(Context context) {
		if (_instance == null) {
			_instance = new ActivationHelper();
		}
		// Overwritten on every call, so sendActivation uses the context of the latest getInstance
		// caller.
		_instance.mContext = context;
		return _instance;
	}

	/**
	 * Posts the device id and app to the API's "activation" off the UI thread.
	 */
	public void sendActivation() {
		// Built before the thread starts, from the base parameters plus the device id type. A
		// failure there throws to the caller instead of inside the thread.
		final Map<String, String> params = JyApiManager.getInstance().getBaseParams(mContext);
		params.put("device_id_type", DeviceIdUtil.getInstance().getDeviceIdType());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> result = JyApiManager.getInstance().request("activation", params);
				JyLog.i("ActivationHelper sendActivation code = " + result.get("code"));
			}
		}).start();
	}
}
