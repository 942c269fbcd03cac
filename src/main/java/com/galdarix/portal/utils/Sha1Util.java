/*
 * Builds a request signature as a 40-character lower-case SHA-1 hex string.
 */
package com.galdarix.portal.utils;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * 接口签名：token、timestamp、nonce 按字典序排序后拼接，取 SHA-1 的小写十六进制串。
 */
public class Sha1Util {

	public static String getSignature(String token, String timestamp, String nonce) {
		String[] parts = { token, timestamp, nonce };
		// Sorting makes the result independent of argument order, so ("b","a","c") and
		// ("a","b","c") both hash "abc".
		Arrays.sort(parts);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest((parts[0] + parts[1] + parts[2]).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask and %02x give two zero-padded digits per byte; the 20 SHA-1 bytes make
				// 40 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked exceptions are wrapped, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
