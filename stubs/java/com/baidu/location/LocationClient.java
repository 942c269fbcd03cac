/*
 * Stand-in for the Baidu location SDK's client: no device position here. start() reports, on the main thread, the
 * fix given by the system property "stub.location" ("city,latitude,longitude,address"), or none (a null fix) when
 * the property is "none".
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				String setting = System.getProperty("stub.location", "青岛市,36.0671,120.3826,山东省青岛市市南区香港中路");
				String[] f = setting.split(",", 4);
				BDLocation fix = "none".equals(setting) ? null
						: new BDLocation(f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2]), f[3]);
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
