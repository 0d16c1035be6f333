/*
 * A single shared instance whose init and role statistics hooks only write log lines naming the
 * channel tag or the role id. The tests match these exact lines, so changing their text breaks
 * them.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.GameRoleInfo;

/**
 * Hands events to the channel's third-party statistics SDKs. None is in this build, so each event
 * is only logged.
 */
public class ThirdSdkUtil {
	private static ThirdSdkUtil _instance = null;

	public static ThirdSdkUtil getInstance() {
		if (_instance == null) {
			_instance = new ThirdSdkUtil();
		}
		return _instance;
	}

	public void init(Activity activity, String channelTag) {
		JyLog.i("ThirdSdkUtil init channelTag = " + channelTag);
	}

	public void statCreateRole(Activity activity, GameRoleInfo gameRoleInfo) {
		JyLog.i("ThirdSdkUtil statCreateRole roleID = " + gameRoleInfo.getRoleID());
	}

	public void statLoginRole(Activity activity, GameRoleInfo gameRoleInfo) {
		JyLog.i("ThirdSdkUtil statLoginRole roleID = " + gameRoleInfo.getRoleID());
	}
}
