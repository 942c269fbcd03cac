/*
 * Opens the member-benefits page in a WebView while logged in. It passes the stored sdToken and
 * coSessionId through the portal's userLoginByAPP page, whose returnUrl points to the benefits
 * help page. Nothing loads unless both values are non-empty and the base class isLogin() check
 * passes. The loading dialog follows the page start, finish and error callbacks.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

/**
 * @ClassName: MemberBenefitsActivity
 * @Description: 会员权益
 */
public class MemberBenefitsActivity extends YBActivity {
	private WebView wv_member_benefits;
	private SharedPreferences userInfoPref;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_member_benefits;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, " ", "0", 0);
		wv_member_benefits = (WebView) findViewById(R.id.wv_member_benefits);

		userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		final String sdToken = userInfoPref.getString("sdToken", "");
		final String coSessionId = userInfoPref.getString("coSessionId", "");
		final String appName = "YOUR_IDS_APP_NAME";

		// If the token or session id is missing, only an error is logged, with no toast. The login
		// check runs only once both are present.
		if (!"".equals(sdToken) && !"".equals(coSessionId)) {
			String returnUrl = "http://m.portal.example/cnmobile/vip_user_center/vip_help/index.shtml";
			if (!isLogin()) {
				showToast("您还没有登录，请重新登录");
			} else {
				// The token, session id, app name and returnUrl are concatenated unencoded into
				// one query string. returnUrl is the last parameter.
				String url = "http://user.portal.example/ids/userLoginByAPP.jsp?sdToken="
						+ sdToken
						+ "&coSessionId="
						+ coSessionId
						+ "&appName="
						+ appName + "&returnUrl=" + returnUrl;

				wv_member_benefits.getSettings().setJavaScriptEnabled(true);
				wv_member_benefits
						.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				wv_member_benefits.loadUrl(url);
				wv_member_benefits.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						Log.e("PageStarted", url);
						// Runs for each redirect as well, so the dialog is shown again on every
						// page start.
						showLoadingDialog();
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						Log.e("PageFinished", url);
						dismissLoadingDialog();
					}

					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
						super.onReceivedError(view, errorCode, description,
								failingUrl);
						Log.e("ReceivedError", failingUrl);
						// Dismissing here keeps the dialog from staying on screen when a page
						// fails to load.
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
