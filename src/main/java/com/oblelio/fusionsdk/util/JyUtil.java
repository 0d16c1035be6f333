/*
 * Static helpers: the display label of an installed app by package name, and the MD5 hex digest of
 * a string.
 */
package com.oblelio.fusionsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JyUtil {

	/**
	 * The label of the app with that package name, or "" when it is not installed.
	 */
	public static String getAppName(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			return pm.getApplicationLabel(appInfo).toString();
		} catch (PackageManager.NameNotFoundException e) {
			JyLog.e("getAppName not found: " + packageName, e);
			return "";
		}
	}

	/**
	 * Lowercase hex MD5 of the string's UTF-8 bytes.
	 */
	public static String stringToMD5(String str) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// b & 0xff turns the signed byte into 0..255, so that -1 prints as "ff" and not
				// with a sign. The 16 digest bytes give 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			JyLog.e("stringToMD5 error", e);
			// Returns "" and not null, so callers always get a String.
			return "";
		}
	}
}
