/*
 * Receives the decoded login answer from JyApiManager on the UI thread.
 */
package com.oblelio.fusionsdk.inf;

import java.util.Map;

public interface ApiLoginRequestCallback {
	void onLoginRequestCallback(Map<String, Object> map);
}
