/*
 * Shows the registration page in a WebView with JavaScript enabled. The address is
 * DataProvider.REGISTER followed by a fixed suffix. A loading dialog is shown whenever a page
 * starts and dismissed when it finishes or fails. Unlike the third-party login screen, it records
 * no cookies or login flags.
 */
package com.galdarix.portal.activity.personalcenter;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.portal.R;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;

public class RegisterActivity extends YBActivity{
	private WebView wv_register;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_register;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, " ", "0", 0);
		wv_register=(WebView) findViewById(R.id.wv_register);
		String regURL=DataProvider.REGISTER+"vipHaierPortal";
		wv_register.getSettings().setJavaScriptEnabled(true);
		wv_register.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv_register.loadUrl(regURL);
		wv_register.setWebViewClient(new WebViewClient() {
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
				// Dismissing on error as well as on finish means a failed page does not leave the
				// dialog showing.
				dismissLoadingDialog();
			}

		});
	}

	@Override
	protected void transmitData() {

	}
}
