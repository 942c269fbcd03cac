/*
 * Opens the page passed as the "url" extra in a WebView, going through a login endpoint that takes
 * the stored sdToken and coSessionId plus the encoded page address as returnUrl. All the work
 * happens in init, and transmitData does nothing. A loading dialog follows the WebView's page
 * start, finish and error callbacks.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyRegisterProductDetails extends YBActivity {

	private WebView wv_my_register_products_details;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_register_products_details;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, " ", "0", 0);
		wv_my_register_products_details = (WebView) findViewById(R.id.wv_my_register_products_details);

		String returnUrl = getIntent().getStringExtra("url");

		SharedPreferences userInfoPref = getSharedPreferences("user_info",
				MODE_PRIVATE);
		String sdToken = userInfoPref.getString("sdToken", "");
		String coSessionId = userInfoPref.getString("coSessionId", "");
		String appName = "YOUR_APP_NAME";

		// Missing credentials only log an error, leaving the WebView blank.
		if ("".equals(sdToken) || "".equals(coSessionId)) {
			Log.e("ERROR", "缺少参数");
		} else {
			String url;
			try {
				// A null url extra is not encoded, and string concatenation then writes "null" as
				// the returnUrl value.
				url = "http://login.example/ids/userLoginByAPP.jsp?sdToken="
						+ sdToken + "&coSessionId=" + coSessionId + "&appName="
						+ appName + "&returnUrl="
						+ (returnUrl != null ? URLEncoder.encode(returnUrl,
								"UTF-8") : returnUrl);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// Returns before anything is loaded if encoding fails.
				return;
			}

			// JavaScript is turned on before the page is loaded.
			wv_my_register_products_details.getSettings().setJavaScriptEnabled(
					true);
			wv_my_register_products_details
					.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			wv_my_register_products_details.loadUrl(url);

			// Each page start shows the loading dialog; finishing or an error dismisses it.
			wv_my_register_products_details.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {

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
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					// Dismissing on error keeps the dialog from staying open when a load fails.
					dismissLoadingDialog();
				}

			});

		}

	}

	@Override
	protected void transmitData() {

	}

}
