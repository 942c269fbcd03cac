/*
 * processor does one blocking form POST and returns the UTF-8 reply. processorForAndroid wraps it
 * for UI code: it shows the loading dialog, runs processor on a new thread, then posts back to the
 * main looper. There it dismisses the dialog and either shows a timeout toast or hands the reply
 * on with the caller's flag. The callback given to the constructor is shared by every call.
 */
package com.galdarix.portal.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * 统一认证(IDS)接口客户端：把调用方的数据串连同应用名、返回格式和签名(digest = 摘要(data + secretKey))
 * 以表单方式提交到认证服务地址，并把服务端的返回交给回调。
 */
public class IDSAPIClient {

	/** 调用方实现的回调，均在主线程执行 */
	public interface IIDSAPIClient {
		void mShowToast(String msg);

		void mShowLoadingDialog();

		void mDismissLoadingDialog();

		void mParseComplete(String msg, int flag);
	}

	private final String serviceUrl, secretKey, digestAlgorithm, resultFormat;
	private final IIDSAPIClient callback;

	public IDSAPIClient(String serviceUrl, String secretKey, String digestAlgorithm, String resultFormat,
			IIDSAPIClient callback) {
		this.serviceUrl = serviceUrl;
		this.secretKey = secretKey;
		this.digestAlgorithm = digestAlgorithm;
		this.resultFormat = resultFormat;
		this.callback = callback;
	}

	/** 同步提交，返回服务端的应答 */
	public String processor(String appName, String data) throws Exception {
		byte[] digest = MessageDigest.getInstance(digestAlgorithm).digest((data + secretKey).getBytes("UTF-8"));
		// %032x on a non-negative BigInteger gives lower-case hex, zero-padded to at least 32
		// digits, so leading zero bytes are not lost. secretKey goes into the digest but is never
		// sent in the body.
		String body = "appName=" + URLEncoder.encode(appName, "UTF-8") + "&type=" + resultFormat + "&data="
				+ URLEncoder.encode(data, "UTF-8") + "&digest=" + String.format("%032x", new BigInteger(1, digest));
		HttpURLConnection conn = (HttpURLConnection) new URL(serviceUrl).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		// Turning on output makes HttpURLConnection send a POST carrying the body written below.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// getInputStream throws on an error HTTP status, so such replies surface as exceptions,
		// not as a returned string.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
		} finally {
			in.close();
			conn.disconnect();
		}
		return buf.toString("UTF-8");
	}

	/** 异步提交：前后显示/关闭加载框，结果在主线程交给 mParseComplete(应答, flag) */
	public void processorForAndroid(final String appName, final String data, final int flag) throws Exception {
		// Built on the calling thread but bound to the main looper, so the posted runnable runs on
		// the UI thread whichever thread called this.
		final Handler main = new Handler(Looper.getMainLooper());
		callback.mShowLoadingDialog();
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					result = processor(appName, data);
				} catch (Exception e) {
					// Any failure, including a timeout or an HTTP error, leaves result null, which
					// the main-thread step reports as a timeout toast.
					Log.e("IDSAPIClient", e.getCause() + "|" + e.getMessage());
				}
				final String reply = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.mDismissLoadingDialog();
						if (reply == null) {
							callback.mShowToast("网络连接超时，请稍后尝试");
						} else {
							callback.mParseComplete(reply, flag);
						}
					}
				});
			}
		}.start();
	}
}
