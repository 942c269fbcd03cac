/*
 * Stand-in for the Umeng update SDK: asks the update service (here the server replacement, UPDATE_URL) for the
 * latest version, compares it with the app's own versionCode and reports the status to the listener on the main
 * thread; showUpdateDialog shows the offered version with a button that opens its download.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
	static final String UPDATE_URL = "http://update.umeng.example/api/check_app_update";
	private static UmengUpdateListener listener;
	private static boolean autoPopup = true;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(final Context context) {
		new Thread() {
			@Override
			public void run() {
				// Every failure, a JSON parse error included, reports status 3, and no
				// network-type check is made, so status 2 (not on wifi) is never reported.
				int status = 3;
				UpdateResponse response = null;
				try {
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					HttpURLConnection conn = (HttpURLConnection) new URL(UPDATE_URL + "?package="
							+ context.getPackageName()).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					JSONObject latest = new JSONObject(out.toString("UTF-8"));
					response = new UpdateResponse(latest.getInt("versionCode"), latest.getString("version"),
							latest.optString("updateLog"), latest.optString("path"));
					status = response.versionCode > current ? 0 : 1;
				} catch (Exception e) {
					status = 3;
				}
				final int updateStatus = status;
				final UpdateResponse updateInfo = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onUpdateReturned(updateStatus, updateInfo);
						}
						if (autoPopup && updateStatus == 0) {
							showUpdateDialog(context, updateInfo);
						}
					}
				});
			}
		}.start();
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + response.version).setMessage(response.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The offered path is opened with ACTION_VIEW and left to whatever app
						// handles it, unlike the SDK, which downloads the update itself.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.path)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
