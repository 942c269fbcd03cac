/* Stand-in for the ShareSDK social sharing SDK: keeps each platform's settings; hands out the platforms. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, HashMap<String, Object>> DEV_INFO = new HashMap<String, HashMap<String, Object>>();

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}

	public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
		DEV_INFO.put(platform, info);
	}
}
