/*
 * Hashes a string with MD5 and renders the 16 digest bytes as 32 uppercase hex digits.
 */
package com.cyrotix.holdem.tool;

import java.security.MessageDigest;

public class MD5 {
	/**
	 * Hex digest of the UTF-8 bytes of str.
	 */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0..255 and %02X pads, so 0x0A becomes 0A.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
