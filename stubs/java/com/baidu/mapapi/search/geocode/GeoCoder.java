/*
 * Stand-in for the Baidu search SDK's geocoder: no online service here. It answers from the small table of places
 * below (city, street or place name, latitude, longitude): an address within the asked city that names one of its
 * places gets that place's position (the longest name wins); any other address gets RESULT_NOT_FOUND. The answer is
 * delivered on the main thread, as the SDK does.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
	private static final String[][] PLACES = {
			{ "青岛", "香港中路", "36.0645", "120.3857" },
			{ "青岛", "中山路", "36.0685", "120.3172" },
			{ "青岛", "闽江路", "36.0712", "120.3925" },
			{ "青岛", "台东一路", "36.0877", "120.3525" },
			{ "青岛", "辽宁路", "36.0807", "120.3373" },
			{ "青岛", "海尔路", "36.1066", "120.4322" },
			{ "北京", "朝阳路", "39.9180", "116.5110" },
			{ "北京", "建国路", "39.9087", "116.4663" } };
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult(find(bare(option.city), option.address));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private static LatLng find(String city, String address) {
		String[] best = null;
		for (String[] p : PLACES) {
			if (p[0].equals(city) && address != null && address.contains(p[1])
					&& (best == null || p[1].length() > best[1].length())) {
				best = p;
			}
		}
		return best == null ? null : new LatLng(Double.parseDouble(best[2]), Double.parseDouble(best[3]));
	}

	private static String bare(String city) {
		return city != null && city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}
}
