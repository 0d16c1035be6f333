/*
 * encodeToString gives single-line Base64 of a string's UTF-8 bytes, so "ab" becomes "YWI=".
 */
package com.oblelio.fusionsdk.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * decodeToString is no decoder in this build: the strings that the code keeps encoded stay
 * encoded, and it hands back what it was given.
 */
public class Base64Utils {

	public static String encodeToString(String str) {
		// NO_WRAP keeps line breaks out of the result, even for long input.
		return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}

	public static String decodeToString(String str) {
		return str;
	}
}
