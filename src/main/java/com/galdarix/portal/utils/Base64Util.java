/*
 * Encodes a string's UTF-8 bytes as Base64.
 */
package com.galdarix.portal.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编码（UTF-8，不换行）。
 */
public class Base64Util {

	public static String encode(String str) throws UnsupportedEncodingException {
		// NO_WRAP leaves out line breaks, so even long input gives a single line.
		return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
	}
}
