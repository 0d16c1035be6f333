/*
 * Receives a device id once a lookup ends; OAIDHelper always passes an empty one.
 */
package com.oblelio.fusionsdk.util.deviceutil.helper;

public interface AppIdsUpdater {
	void OnIdsAvalid(String id);
}
