/*
 * Decrypts Base64-encoded AES ciphertext using a key taken from a string.
 */
package com.oblelio.fusionsdk.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptAES {

	/**
	 * Decrypts Base64 text with AES/ECB/PKCS5Padding. The key's UTF-8 bytes are cut or zero-padded
	 * to 16. Null on any failure.
	 */
	public static String AES_Decrypt(String key, String base64) {
		try {
			// For example, a 5-byte key gets 11 zero bytes appended and a 20-byte key keeps its
			// first 16, so the key is always 16 bytes and AES-128 is used.
			byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			byte[] plain = cipher.doFinal(Base64.decode(base64, Base64.DEFAULT));
			return new String(plain, "UTF-8");
		} catch (Exception e) {
			JyLog.e("AES_Decrypt error: " + e.getMessage(), e);
			return null;
		}
	}
}
