/*
 * Shows the forgot-password web page from DataProvider.FORGETPASSWORD inside a WebView, with
 * JavaScript enabled. A WebViewClient ties the base class loading dialog to the page lifecycle: it
 * shows the dialog when a page starts and hides it when the page finishes or fails to load. Any
 * links the page follows load in the same WebView.
 */
package com.galdarix.portal.activity.personalcenter;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.portal.R;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;

/**
 * @ClassName: ForgetPasswordActivity
 * @Description: 忘记密码
 */
public class ForgetPasswordActivity extends YBActivity {
	private WebView wv_forget_password;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_forget_password;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, " ", "0", 0);
		wv_forget_password = (WebView) findViewById(R.id.wv_forget_password);
		String url = DataProvider.FORGETPASSWORD;

		wv_forget_password.getSettings().setJavaScriptEnabled(true);
		wv_forget_password.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv_forget_password.loadUrl(url);

		// 设置Web视图
		wv_forget_password.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Fires for every navigation inside the WebView, not only the first load, so each
				// new page shows the dialog again.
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
				// Without this the dialog would stay up after a failed load, because
				// onPageFinished is not the only end of a page's lifecycle.
				dismissLoadingDialog();
			}
		});
	}

	@Override
	protected void transmitData() {

	}
}
