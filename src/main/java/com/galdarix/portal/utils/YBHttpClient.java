package com.galdarix.portal.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;

public class YBHttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * async-http 1.4.4 refers to a response handler only weakly while its reply waits for the main thread, so a
	 * garbage collection in between drops the reply: the latest handlers are held here.
	 */
	private static final LinkedList<AsyncHttpResponseHandler> HELD = new LinkedList<AsyncHttpResponseHandler>();

	private static synchronized AsyncHttpResponseHandler hold(AsyncHttpResponseHandler res) {
		HELD.addFirst(res);
		if (HELD.size() > 32) {
			HELD.removeLast();
		}
		return res;
	}

	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		client.get(urlString, params, hold(res));
		client.setTimeout(30000);
	}

	public static void get(String urlString, RequestParams params, boolean isReDirect,
			AsyncHttpResponseHandler res) {
		client.getHttpClient().getParams()
		.setParameter("http.protocol.allow-circular-redirects", isReDirect);

		client.get(urlString, params, hold(res));
		client.setTimeout(30000);
	}

	/** A GET that carries a WebView's cookie (a session opened in a web page). */
	public static void get(String urlString, String cookie, AsyncHttpResponseHandler res) {
		AsyncHttpClient cookieClient = new AsyncHttpClient();
		cookieClient.addHeader("Cookie", cookie);
		cookieClient.get(urlString, hold(res));
	}

	public static void post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {

		client.post(urlString, params, hold(res));
		client.setTimeout(30000);
	}

	public static void post(String urlString, RequestParams params, boolean isReDirect,
			AsyncHttpResponseHandler res) {
		client.getHttpClient().getParams()
		.setParameter("http.protocol.allow-circular-redirects", isReDirect);

		client.post(urlString, params, hold(res));
		client.setTimeout(30000);
	}

	public static void newClient() {
		client = new AsyncHttpClient();
	}

}
