package com.torvitro.develop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
public class SharedPrefUtil {

	/**
	 * Set once per process. The first spName used fixes the file; later calls with a different
	 * spName still use that first file.
	 */
	private static SharedPreferences sp;

	/**
	 * 根据名称初始化sp
	 * @param context
	 * @param spName
	 */
	private static void getSharedPref(Context context,String spName) {

		if (sp == null){
			// MODE_PRIVATE keeps the file readable only by this app.
			sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		}
	}

	/**
	 * 根据key存储int value
	 * @param context
	 * @param spName	存储文件名称
	 * @param key	key
	 * @param value int value
	 */
	public static void setSharedIntData(Context context,String spName,String key,int value) {
		if (sp == null)
			getSharedPref(context, spName);
		// commit() writes synchronously and blocks the calling thread until the write is done.
		sp.edit().putInt(key, value).commit();
	}

	/**
	 * 根据key获取int value
	 * @param context
	 * @param spName	存储文件名称
	 * @param key key
	 * @return int value
	 */
	public static int getSharedIntData(Context context,String spName,String key) {
		if (sp == null)
			getSharedPref(context, spName);
		// A missing key returns 0.
		return sp.getInt(key, 0);
	}

	/**
	 * 根据key存储long value
	 * @param context
	 * @param spName	存储文件名称
	 * @param key	key
	 * @param value long value
	 */
	public static void setSharedlongData(Context context,String spName,String key,long value) {
		if (sp == null)
			getSharedPref(context,spName);
		sp.edit().putLong(key, value).commit();
	}

	/**
	 * 根据key获取long value
	 * @param context
	 * @param spName	存储文件名称
	 * @param key key
	 * @return long value
	 */
	public static long getSharedlongData(Context context,String spName,String key) {
		if (sp == null)
			getSharedPref(context,spName);
		// A missing key returns 0.
		return sp.getLong(key, 0);
	}

	/**
	 * 根据key存储float value
	 * @param context
	 * @param spName	存储文件名称
	 * @param key	key
	 * @param value float value
	 */
	public static void setSharedFloatData(Context context,String spName,String key,float value) {
		if (sp == null)
			getSharedPref(context,spName);
		sp.edit().putFloat(key, value).commit();
	}

	/**
	 * 根据key获取float value
	 * @param context
	 * @param spName	存储文件名称
	 * @param key key
	 * @return float value
	 */
	public static Float getSharedFloatData(Context context,String spName,String key) {
		if (sp == null)
			getSharedPref(context,spName);
		// A missing key returns 0, boxed into a Float.
		return sp.getFloat(key, 0);
	}

	/**
	 * 根据key存储boolean value
	 * @param context
	 * @param spName	存储文件名称
	 * @param key	key
	 * @param value boolean value
	 */
	public static void setSharedBooleanData(Context context,String spName,String key,boolean value) {
		if (sp == null)
			getSharedPref(context,spName);
		sp.edit().putBoolean(key, value).commit();
	}

	/**
	 * 根据key获取boolean value
	 * @param context
	 * @param spName	存储文件名称
	 * @param key key
	 * @return boolean value
	 */
	public static Boolean getSharedBooleanData(Context context,String spName,String key) {
		if (sp == null)
			getSharedPref(context,spName);
		// A missing key returns false, boxed into a Boolean.
		return sp.getBoolean(key, false);
	}

	/**
	 * 根据key存储String value
	 * @param context
	 * @param spName	存储文件名称
	 * @param key	key
	 * @param value String value
	 */
	public static void setSharedStringData(Context context,String spName,String key,String value) {
		if (sp == null)
			getSharedPref(context,spName);
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 根据key获取String value
	 * @param context
	 * @param spName	存储文件名称
	 * @param key 	key
	 * @return 	String value
	 */
	public static String getSharedStringData(Context context,String spName,String key) {
		if (sp == null)
			getSharedPref(context,spName);
		// A missing key returns an empty string.
		return sp.getString(key, "");
	}
}
