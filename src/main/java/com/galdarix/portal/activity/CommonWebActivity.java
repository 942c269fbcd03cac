/*
 * Shows a web page in a WebView, taking the address from the "url" extra. When the user is logged
 * in and the caller has not passed withLogin as false, init wraps that address as the returnUrl of
 * the single-sign-on address, built from the saved sdToken and coSessionId. Cookies from the
 * application's cookie store are copied for the final URL before loading. The page client ties the
 * loading dialog to page start, finish and error.
 */
package com.galdarix.portal.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.portal.R;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;

import org.apache.http.client.CookieStore;

/**
 * 通用网页：显示extra "url"；已登录且withLogin（默认true）时经单点登录页打开
 */
public class CommonWebActivity extends YBActivity {
	private WebView wv_web;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_common_web;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, " ", "0", 0);
		wv_web = getView(R.id.wv_web);
		String url = getIntent().getStringExtra("url");
		if (getIntent().getBooleanExtra("withLogin", true) && isLogin()) {
			SharedPreferences userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
			// Uri.encode escapes the target address, so its own query string stays inside the
			// returnUrl parameter instead of splitting the outer query.
			url = DataProvider.USERLOGINBYAPP + "?sdToken=" + userInfoPref.getString("sdToken", "")
					+ "&coSessionId=" + userInfoPref.getString("coSessionId", "") + "&appName=YOUR_APP_NAME"
					+ "&returnUrl=" + Uri.encode(url);
		}
		CookieStore cookieStore = YBApplication.getInstance().getCookieStore();
		// Cookies are synced before loadUrl so the first request carries them. An empty or absent
		// store skips the sync.
		if (cookieStore != null && cookieStore.getCookies().size() > 0) {
			synCookies(this, url, cookieStore.getCookies());
		}
		wv_web.getSettings().setJavaScriptEnabled(true);
		wv_web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoadingDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissLoadingDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The dialog is also dismissed on an error; otherwise the one opened in
				// onPageStarted would stay up.
				dismissLoadingDialog();
			}
		});
		wv_web.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. Only when there is no earlier page does the
		// activity handle the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_web.canGoBack()) {
			wv_web.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void transmitData() {
	}
}
