/*
 * Receives the decoded pay answer from JyApiManager on the UI thread.
 */
package com.oblelio.fusionsdk.inf;

import java.util.Map;

public interface ApiPayRequestCallback {
	void onPayRequestCallback(Map<String, Object> map);
}
