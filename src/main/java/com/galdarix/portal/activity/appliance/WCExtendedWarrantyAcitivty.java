/*
 * Opens the extended warranty page in a WebView with JavaScript enabled. It signs in through the
 * login URL, with the page as returnUrl, when user_info marks the user as logged in and both
 * sdToken and coSessionId are present, and otherwise loads the page directly. The loading dialog
 * is shown from page start until the page finishes or fails, and links load in the view as usual.
 */
package com.galdarix.portal.activity.appliance;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

public class WCExtendedWarrantyAcitivty extends YBActivity {

	private WebView wv_extended_warranty;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_wc_extended_warranty;
	}
	@Override
	protected void init() {
		initTopBar("1",0," ","0",0);
		wv_extended_warranty = (WebView) findViewById(R.id.wv_extended_warranty);
		
		String url = "http://m.vendor.example/cn/services_supports/customize/extend/201311/t20131118_192469.shtml";
		String returnUrl = url;
		//获取用户信息缓存
		SharedPreferences preferences = getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		boolean isLogin = preferences.getBoolean("isLogin", false);
		if (isLogin) {
			String sdToken = preferences.getString("sdToken", "");
			String coSessionId = preferences.getString("coSessionId", "");
			String appName = "APP_NAME_PLACEHOLDER";
			// If either stored value is empty, the error is only logged and the plain page URL is
			// kept.
			if ("".equals(sdToken) || "".equals(coSessionId)) {
				Log.e("ERROR", "缺少参数");
			} else {
				url = "http://user.vendor.example/ids/userLoginByAPP.jsp?sdToken="
						+ sdToken + "&coSessionId=" + coSessionId + "&appName="
						+ appName + "&returnUrl=" + returnUrl;
			}
		}
		wv_extended_warranty.getSettings().setJavaScriptEnabled(true);
		wv_extended_warranty.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv_extended_warranty.loadUrl(url);
		wv_extended_warranty.setWebViewClient(new WebViewClient(){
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
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Errors close the loading dialog too, so a failed load does not leave it open.
				dismissLoadingDialog();
			}
		});
	
	}
	@Override
	protected void transmitData() {
		
		
	}
}
