/*
 * Starts a login for the named platform from the given activity.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;

public interface IFusionSDK {
	void login(Activity activity, String platformName);
}
