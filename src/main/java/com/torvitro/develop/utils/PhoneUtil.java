/*
 * Static device queries: external storage state, root path and free space, telephony and Wi-Fi
 * identifiers, and display size. The identifier and display methods look up a system service from
 * the given Context on every call.
 */
package com.torvitro.develop.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

/**
 * 手机相关功能操作类
 */
public class PhoneUtil {
	
	/**
	 * 检查SD卡是否存在
	 * @return 是否存在
	 */
	public static boolean isSdCardExists() {
		// Only a fully mounted state counts, so read-only storage reports false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取SDCard根路径
	 * @return SdCard根路径
	 */
	public static String getSdCardRootPath() {
		String path = Environment.getExternalStorageDirectory().getPath();
		return path;
	}
	
	/**
	 * 判断SD卡上的空余空间是否达到指定大小
	 * @param sizeM 制定的大小
	 * @return 是否是够用
	 */
	public static boolean isSdCardAvailableSizeEnough(int sizeM) {
		if (PhoneUtil.isSdCardExists()) {
			String root = PhoneUtil.getSdCardRootPath();
			StatFs inStatFs = new StatFs(root);
			long blockSize = inStatFs.getBlockSize();
			long availaBlocks = inStatFs.getAvailableBlocks();
			
			// Free bytes in whole megabytes, rounded down: 1,000 free blocks of 4,096 bytes are
			// 4,096,000 bytes, and 4,096,000 / 1024 / 1024 gives 3.
			int availaSize = (int) (availaBlocks * blockSize / 1024 / 1024);
			// Strictly greater, so exactly sizeM free megabytes still returns false.
			if (availaSize > sizeM)
				return true;
			else 
				return false;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取IMEI识别码
	 * @return IMEI识别码
	 */
    public static String getImeiId(Context ctx) {  
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);  
        return telephonyManager.getDeviceId();  
    }  
	
	/**
	 * 获取MAC地址
	 * @param ctx 上下文
	 * @return MAC地址
	 */
    public static String getMacAddress(Context ctx) {  
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);  
	    WifiInfo info = wifi.getConnectionInfo();  
	    return info.getMacAddress();  
    }  
    
	/**
	 * 获取屏幕高度
	 * @param context 上下文
	 * @return 屏幕高度
	 */
	public static int getScreenHeight(Context context) {
		// Width and height are the default display's size in pixels.
		WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
		
		return screenHeight;
	}
	
	/**
	 * 获取屏幕宽度
	 * @param context 上下文
	 * @return 屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		
		return screenWidth;
	}
}
