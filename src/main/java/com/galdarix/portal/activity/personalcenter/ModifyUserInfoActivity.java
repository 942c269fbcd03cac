/*
 * Opens the user-info editing page in a WebView. It uses the same token handoff as the other
 * portal pages: sdToken and coSessionId from "user_info" go to userLoginByAPP with a returnUrl for
 * the user-info page. The page loads only when both values are present and isLogin() is true.
 * Before loading, any cookies held by YBApplication's CookieStore are copied to the WebView for
 * the handoff URL. The loading dialog follows the page callbacks.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;

import org.apache.http.client.CookieStore;

/**
 * @ClassName: ModifyUserInfoActivity
 * @Description: 用户信息修改
 */
public class ModifyUserInfoActivity extends YBActivity {
	private WebView wv_modify_user_info;
	private SharedPreferences userInfoPref;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_modify_user_info;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, " ", "0", 0);
		wv_modify_user_info = (WebView) findViewById(R.id.wv_modify_user_info);

		userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		final String sdToken = userInfoPref.getString("sdToken", "");
		final String coSessionId = userInfoPref.getString("coSessionId", "");
		final String appName = "YOUR_IDS_APP_NAME";

		// A missing token or session id only produces a log entry. The login-check toast appears
		// only when both are present.
		if (!"".equals(sdToken) && !"".equals(coSessionId)) {
			if (!isLogin()) {
				showToast("您还没有登录，请先登录");
			} else {
				String returnUrl = "http://m.portal.example/cn/services_supports/myhaier/userinfo.shtml";
				String url = "http://user.portal.example/ids/userLoginByAPP.jsp?sdToken="
						+ sdToken
						+ "&coSessionId="
						+ coSessionId
						+ "&appName=" + appName
						+ "&returnUrl=" + returnUrl;

				// Cookies are synced before loadUrl, so the first request already carries them.
				// With a null or empty store, the page loads without them.
				CookieStore cookieStore = YBApplication.getInstance()
						.getCookieStore();
				if (cookieStore != null && cookieStore.getCookies().size() > 0) {
					// synCookies comes from the base class and receives the full cookie list
					// together with the target URL.
					synCookies(this, url, cookieStore.getCookies());
				}

				wv_modify_user_info.getSettings().setJavaScriptEnabled(true);
				wv_modify_user_info
						.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				wv_modify_user_info.loadUrl(url);
				wv_modify_user_info.setWebViewClient(new WebViewClient() {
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
						// Without this the dialog would stay visible when a page fails to load.
						dismissLoadingDialog();
					}
				});
			}
		} else {
			Log.e("ERROR", "缺少参数");
		}
	}

	@Override
	protected void transmitData() {

	}
}
