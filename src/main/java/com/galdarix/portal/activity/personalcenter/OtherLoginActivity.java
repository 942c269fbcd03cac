/*
 * Opens a third-party login page in a WebView, choosing the address from the "type" extra. A
 * loading dialog is shown while each page loads. When a page finishes, the callbacks record in
 * YBApplication that an external login happened, together with the cookies for that page's URL.
 * The top-bar back area finishes the activity.
 */
package com.galdarix.portal.activity.personalcenter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.galdarix.portal.R;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;

public class OtherLoginActivity extends YBActivity implements View.OnClickListener{
	private final String TAG="OtherLoginActivity";
	private WebView wv_other_login;
	private LinearLayout ll_top_left;
	@Override
	protected int setLayoutID() {
		return R.layout.activity_other_login;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, " ", "0", 0);
		wv_other_login=(WebView) findViewById(R.id.wv_other_login);
		ll_top_left=(LinearLayout) findViewById(R.id.ll_top_left);
		ll_top_left.setOnClickListener(this);
		String type=this.getIntent().getStringExtra("type");
		// If type matches none of the four labels or is absent, no branch assigns, and the WebView
		// is asked to load an empty address.
		String loginURL="";
		if("新浪".equals(type)){
			loginURL=DataProvider.WEIBOLOGIN+DataProvider.CHECKLOGIN;
		}
		if("QQ".equals(type)){
			loginURL=DataProvider.WEIXINLOGIN+DataProvider.CHECKLOGIN;
		}
		 if("人人".equals(type)){
			loginURL=DataProvider.RENRENLOGIN+DataProvider.CHECKLOGIN;
		}
		 if("豆瓣".equals(type)){
			loginURL=DataProvider.DOUBANLOGIN+DataProvider.CHECKLOGIN;
		}
		Log.e("URL", loginURL);
		wv_other_login.getSettings().setJavaScriptEnabled(true);
		wv_other_login.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv_other_login.loadUrl(loginURL);
		wv_other_login.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoadingDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// This runs for every finished page, including intermediate ones. The flag and
				// cookie are overwritten each time, so the stored values come from the last page
				// loaded.
				YBApplication.isOhterLogin=true;
				CookieManager cookieManager = CookieManager.getInstance();
			     String CookieStr = cookieManager.getCookie(url);
			     YBApplication.cookie=CookieStr;
				super.onPageFinished(view, url);
				dismissLoadingDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// An error clears the flag but leaves any cookie stored by an earlier page in
				// YBApplication.cookie.
				YBApplication.isOhterLogin=false;
				super.onReceivedError(view, errorCode, description, failingUrl);
				dismissLoadingDialog();
			}

		});
	}

	@Override
	protected void transmitData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_left:
			finish();
			break;
		default:
			break;
		}
	} 

}
