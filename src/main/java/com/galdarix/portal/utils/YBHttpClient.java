package com.galdarix.portal.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class YBHttpClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {
		client.get(urlString, params, res);
		client.setTimeout(30000);
	}

	public static void get(String urlString, RequestParams params, boolean isReDirect,
			AsyncHttpResponseHandler res) {
		client.getHttpClient().getParams()
		.setParameter("http.protocol.allow-circular-redirects", isReDirect);

		client.get(urlString, params, res);
		client.setTimeout(30000);
	}

	public static void post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) {

		client.post(urlString, params, res);
		client.setTimeout(30000);
	}

	public static void post(String urlString, RequestParams params, boolean isReDirect,
			AsyncHttpResponseHandler res) {
		client.getHttpClient().getParams()
		.setParameter("http.protocol.allow-circular-redirects", isReDirect);

		client.post(urlString, params, res);
		client.setTimeout(30000);
	}

	public static void newClient() {
		client = new AsyncHttpClient();
	}

}
