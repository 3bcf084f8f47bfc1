/*
 * Provides a single shared instance that turns a string into a 16-character lowercase hex MD5
 * signature of the string plus a fixed salt, or into Base64 text.
 */
package com.sydelix.alliance.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {
	
	private static final String TAG = "Encrypt";
	private static Encrypt instance = new Encrypt();
	public static Encrypt getInstance() {
		return instance;
	}
	
	private Encrypt() {
	}
	
	public String encryptMD5(String params) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			AllianceMLog.e(TAG, e.toString());
		}

		if (md5 == null) {
			// When MD5 is unavailable, the method returns an empty string instead of a signature.
			return "";
		}

		// Append the salt
		String resultStr = params + "YOUR_SIGN_KEY";
		md5.update(resultStr.getBytes());
		byte[] digest = md5.digest();

		// Transform to string
		StringBuilder sb = new StringBuilder(digest.length * 2);
		// Each byte becomes two hex digits, high nibble first: 0xA5 gives "a" then "5". The
		// 16-byte digest yields 32 characters, and only the first 16 are kept.
		for (byte b : digest) {
			sb.append(Integer.toHexString((b & 0xF0) >>> 4));
			sb.append(Integer.toHexString(b & 0x0F));
		}

		resultStr = sb.toString();
		if (resultStr != null && resultStr.length() >= 16) {
			resultStr = resultStr.substring(0, 16);
		} else {
			resultStr = "";
		}
		return resultStr;
	}

	public String encryptBase64(String params) {
		// NO_WRAP keeps the output on one line. getBytes uses the platform default charset.
		byte[] b = Base64.encode(params.getBytes(), Base64.NO_WRAP);
		String ret = new String(b);
		return ret;
	}
	
}
