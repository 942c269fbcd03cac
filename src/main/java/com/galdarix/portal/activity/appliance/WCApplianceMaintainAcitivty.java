/*
 * Opens the appliance maintenance page in a WebView with JavaScript enabled. When the user_info
 * preferences mark the user as logged in and hold both sdToken and coSessionId, the page is loaded
 * through the login URL, with the page address passed as returnUrl; otherwise the page itself is
 * loaded. A loading dialog shows from page start until the page finishes or fails, and tel: links
 * open the phone dialer instead of loading in the view.
 */
package com.galdarix.portal.activity.appliance;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

public class WCApplianceMaintainAcitivty extends YBActivity {

	private WebView wv_appliance_maintain;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_wc_appliance_maintain;
	}
	@Override
	protected void init() {
		initTopBar("1",0," ","0",0);
		wv_appliance_maintain = (WebView) findViewById(R.id.wv_appliance_maintain);
		
		//获取用户信息缓存
		String url = "http://m.vendor.example/cn/services_supports/customize/maintain/";
		String returnUrl = url;
		SharedPreferences preferences = getSharedPreferences("user_info",
				Activity.MODE_PRIVATE);
		boolean isLogin = preferences.getBoolean("isLogin", false);
		// An empty token or session id only logs an error, and url keeps the plain page address.
		if (isLogin) {
			String sdToken = preferences.getString("sdToken", "");
			String coSessionId = preferences.getString("coSessionId", "");
			String appName = "APP_NAME_PLACEHOLDER";
			if ("".equals(sdToken) || "".equals(coSessionId)) {
				Log.e("ERROR", "缺少参数");
			} else {
				url = "http://user.vendor.example/ids/userLoginByAPP.jsp?sdToken="
						+ sdToken + "&coSessionId=" + coSessionId + "&appName="
						+ appName + "&returnUrl=" + returnUrl;
			}
		}
		// Logs the target page, not the login URL that may actually be loaded.
		Log.e("URL", returnUrl);
		wv_appliance_maintain.getSettings().setJavaScriptEnabled(true);
		wv_appliance_maintain.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv_appliance_maintain.loadUrl(url);
		wv_appliance_maintain.setWebViewClient(new WebViewClient(){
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
				dismissLoadingDialog();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean is = false;
				// Any URL containing tel: goes to the dialer through ACTION_DIAL, which shows the
				// number without calling; returning true keeps the WebView from loading it.
				if (url.contains("tel:")) {
					Uri uri = Uri.parse(url);   
					Intent intent = new Intent(Intent.ACTION_DIAL, uri); 
					startActivity(intent);
					is = true;
				} else {
					is = super.shouldOverrideUrlLoading(view, url);
				}
				return is;
			}
		});
	}

	@Override
	protected void transmitData() {
		
	}

}
