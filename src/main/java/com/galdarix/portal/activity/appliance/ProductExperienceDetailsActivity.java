/*
 * Shows a product experience page from the "url" intent extra in a WebView. A logged-in user with
 * both sdToken and coSessionId stored is routed through a login-by-app address that takes those
 * values and the encoded target as returnUrl, so the page arrives signed in. Without those values,
 * or when logged out, the target URL loads as is. A WebViewClient opens the loading dialog when a
 * page starts and closes it when the page finishes or fails.
 */
package com.galdarix.portal.activity.appliance;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

/**
 * 商品体验信息
 *
 */
public class ProductExperienceDetailsActivity extends YBActivity {

	private WebView wv_product_experience_details;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_product_experience_details;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, " ", "0", 0);
		wv_product_experience_details = (WebView) findViewById(R.id.wv_product_experience_details);
		
		String returnUrl = getIntent().getStringExtra("url");
		String URL;		// 加载的URl
		SharedPreferences userInfoPref = getSharedPreferences("user_info", 0);
		boolean isLogin = userInfoPref.getBoolean("isLogin", false);
		if (isLogin) {
			// 是登录状态
			String sdToken = userInfoPref.getString("sdToken", "");
			String coSessionId = userInfoPref.getString("coSessionId", "");
			String appName = "YOUR_APP_NAME";
			// An empty token or session id, which is also the default when none is stored, falls
			// back to loading the target directly.
			if ("".equals(sdToken) || "".equals(coSessionId)) {
				Log.e("ERROR", "缺少参数");
				URL = returnUrl;
			} else {
				// The encoded returnUrl cannot break the outer query even when the target carries
				// its own parameters.
				URL = "http://login.portal.example/ids/userLoginByAPP.jsp?sdToken=" + sdToken + "&coSessionId=" + coSessionId + "&appName=" + appName + "&returnUrl=" + Uri.encode(returnUrl);
			}
		}else {
			URL = returnUrl;
		}
		wv_product_experience_details.getSettings().setJavaScriptEnabled(true);		// 启用JavaScript
		wv_product_experience_details.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);			// 设置滚动条
		wv_product_experience_details.loadUrl(URL);											// 传入参数
		// 重写WebViewClient
		wv_product_experience_details.setWebViewClient(new WebViewClient() {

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
