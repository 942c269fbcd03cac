/*
 * Shows an app download page in a WebView, taking the target from the intent's url extra. When the
 * stored login flag is set and both saved session values are present, the page is first routed
 * through a login endpoint that takes those values and the encoded target as returnUrl. Otherwise
 * the target is loaded directly. A loading dialog covers each page load until it finishes or
 * fails.
 */
package com.galdarix.portal.activity.smartliving;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

/**
 * <p>
 * 描述：海尔应用下载页面
 * </p>
 */
public class HaierApplicationDownloadActivity extends YBActivity {
	
	private WebView wv_haier_app_download;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_haier_app_download;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, " ", "0", 0);
		wv_haier_app_download = (WebView) findViewById(R.id.wv_haier_app_download);
		
		String returnUrl = getIntent().getStringExtra("url");
		String url;
		if (getSharedPreferences("user_info", 0).getBoolean("isLogin", false)) { // 已登录
			SharedPreferences userInfoPref = getSharedPreferences("user_info", 0);
			String sdToken = userInfoPref.getString("sdToken", "");
			String coSessionId = userInfoPref.getString("coSessionId", "");
			String appName = "YOUR_APP_NAME";
			// Missing values default to empty strings, so an absent value counts the same as an
			// empty one and falls back to the plain target.
			if ("".equals(sdToken) || "".equals(coSessionId)) {
				Log.e("ERROR", "缺少参数");
				url = returnUrl;
			} else {
				// Uri.encode escapes the target's own ? and & characters, so the target travels as
				// one query value and does not split into extra parameters.
				url = "http://user.portal.example/ids/userLoginByAPP.jsp?sdToken=" + sdToken + "&coSessionId=" + coSessionId + "&appName=" + appName + "&returnUrl=" + Uri.encode(returnUrl);
			}
		} else {
			url = returnUrl;
		}
		wv_haier_app_download.getSettings().setJavaScriptEnabled(true);
		wv_haier_app_download.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv_haier_app_download.loadUrl(url);
        wv_haier_app_download.setWebViewClient(new WebViewClient() {
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		super.onPageStarted(view, url, favicon);
        		showLoadingDialog();
        	}
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        		dismissLoadingDialog();
        	}
        	@Override
        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        		super.onReceivedError(view, errorCode, description, failingUrl);
        		dismissLoadingDialog();
        	}
        });
	}

	@Override
	protected void transmitData() {
	}
}
