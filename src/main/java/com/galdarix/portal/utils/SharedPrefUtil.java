/*
 * Stores and reads int, long, float, boolean and String values in one private SharedPreferences
 * file. The file is opened on the first call and cached in a static field that every method
 * shares. Only the context and spName of that first call choose the file; names passed on later
 * calls are not used.
 */
package com.galdarix.portal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 暂存共享参数的工具类
 * 
 */
public class SharedPrefUtil {

	/**
	 * Null until the first get or set call, and never reset afterwards.
	 */
	private static SharedPreferences sp;

	/**
	 * @param context
	 *            上下文
	 * @param spName
	 *            SharedPreferences名称
	 */
	private static void getSharedPref(Context context, String spName) {
		if (sp == null) {
			sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		}
	}

	public static void setSharedIntData(Context context, String spName,
			String key, int value) {
		if (sp == null) {
			getSharedPref(context, spName);
		}
		// commit writes to storage at once on the calling thread, and its success flag is dropped.
		sp.edit().putInt(key, value).commit();
	}

	public static int getSharedIntData(Context context, String spName,
			String key) {
		if (sp == null) {
			getSharedPref(context, spName);
		}
		// A missing key reads as 0; the long and float getters likewise fall back to 0, and the
		// boolean getter to false.
		return sp.getInt(key, 0);
	}

	public static void setSharedlongData(Context context, String spName,
			String key, long value) {
		if (sp == null) {
			getSharedPref(context, spName);
		}
		sp.edit().putLong(key, value).commit();
	}

	public static long getSharedlongData(Context context, String spName,
			String key) {
		if (sp == null) {
			getSharedPref(context, spName);
		}
		return sp.getLong(key, 0);
	}

	public static void setSharedFloatData(Context context, String spName,
			String key, float value) {
		if (sp == null) {
			getSharedPref(context, spName);
		}
		sp.edit().putFloat(key, value).commit();
	}

	public static Float getSharedFloatData(Context context, String spName,
			String key) {
		if (sp == null) {
			getSharedPref(context, spName);
		}
		return sp.getFloat(key, 0);
	}

	public static void setSharedBooleanData(Context context, String spName,
			String key, boolean value) {
		if (sp == null) {
			getSharedPref(context, spName);
		}
		sp.edit().putBoolean(key, value).commit();
	}

	public static Boolean getSharedBooleanData(Context context, String spName,
			String key) {
		if (sp == null) {
			getSharedPref(context, spName);
		}
		return sp.getBoolean(key, false);
	}

	public static void setSharedStringData(Context context, String spName,
			String key, String value) {
		if (sp == null) {
			getSharedPref(context, spName);
		}
		sp.edit().putString(key, value).commit();
	}

	public static String getSharedStringData(Context context, String spName,
			String key) {
		if (sp == null) {
			getSharedPref(context, spName);
		}
		// A missing key reads as the empty string, not null.
		return sp.getString(key, "");
	}

}
