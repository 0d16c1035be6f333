/*
 * Declares the sdk_name value "msdk" as a constant.
 */
package com.oblelio.fusionsdk.define;

/**
 * Channel SDK names as config "sdk_name" gives them.
 */
public class FusionPlatform {
	public static final String SDK_MSDK = "msdk";
}
