/*
 * Maps each of the three extension listener type codes to the text of its constant name.
 */
package com.oblelio.fusionsdk.define;

public class FusionExtendListenerType {

	public static final int SUBMIT_GAME_INFO_SUCCESS = 1;
	public static final int REQUESE_FS_EXT_INFO_SUCCESS = 2;
	public static final int REAL_NAME_VERIFY = 3;

	public static String getDesc(int type) {
		String ret = "";
		if (type == SUBMIT_GAME_INFO_SUCCESS) {
			ret = "SUBMIT_GAME_INFO_SUCCESS";
		} else if (type == REQUESE_FS_EXT_INFO_SUCCESS) {
			ret = "REQUESE_FS_EXT_INFO_SUCCESS";
		} else if (type == REAL_NAME_VERIFY) {
			ret = "REAL_NAME_VERIFY";
		} else {
			// Any code other than 1, 2 or 3 yields this fixed marker string.
			ret = "unknown_type_err";
		}
		return ret;
	}
}
