/*
 * Opens a question page in a WebView, first passing through a login address when the user is
 * signed in. The target comes from the intent's "url" extra. When the user_info preferences hold
 * isLogin true and both sdToken and coSessionId are set, the target is wrapped as the encoded
 * returnUrl of a login request. Cookies from the application's cookie store are copied into the
 * WebView through synCookies before loading. The WebViewClient shows the loading dialog as each
 * page starts and dismisses it when the page ends or fails.
 */
package com.galdarix.portal.activity.smartliving;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.DateUtils;

/**
 * 功能说明：帖子详情
 */
public class LifeQuestionDetailsActivity extends YBActivity {
	
	private WebView wv_lc_post_details;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_lc_post_details;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, " ", "0", 0);
		
		wv_lc_post_details = (WebView) findViewById(R.id.wv_lc_post_details);
		
		// Target page; url keeps this value unless the login branch replaces it.
		String returnUrl = getIntent().getStringExtra("url");
		String url = returnUrl;
		
		SharedPreferences userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Defaults to false, so a missing flag goes straight to the target.
		boolean isLogin = userInfoPref.getBoolean("isLogin", false);

		if (isLogin) {
			userInfoPref = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String sdToken = userInfoPref.getString("sdToken", "");
			String coSessionId = userInfoPref.getString("coSessionId", "");
			String appName = "YOUR_APP_NAME";
			// Either value empty means no login hop: the error is logged and the target is loaded
			// as is.
			if ("".equals(sdToken) || "".equals(coSessionId)) {
				Log.e("ERROR", "缺少参数");
			} else {
				// The target is passed through Uri.encode so its query characters stay inside
				// returnUrl, e.g. x?p=1 is sent as x%3Fp%3D1.
				url = "http://user.portal.example/ids/userLoginByAPP.jsp" 
				        + "?sdToken=" + sdToken 
				        + "&coSessionId=" + coSessionId
				        + "&appName=" + appName 
				        + "&returnUrl=" + Uri.encode(returnUrl);
			}
		}
		// the login URL carries session tokens, so only the target page is logged
		Log.e("URL", "" + returnUrl);
		
		CookieStore cookieStore = YBApplication.getInstance().getCookieStore();
		// Cookies are copied only from a store that exists and is non-empty.
		if (cookieStore != null && cookieStore.getCookies().size() > 0) {
			synCookies(this, url, cookieStore.getCookies());
		}
		
		wv_lc_post_details.getSettings().setJavaScriptEnabled(true);
		wv_lc_post_details.setScrollBarStyle(0);
		wv_lc_post_details.loadUrl(url);
		// Any installed client keeps links loading in this WebView; here it only shows and hides
		// the loading dialog around each page.
		wv_lc_post_details.setWebViewClient(new WebViewClient(){
			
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
		});
	}
	
	@Override
	protected void transmitData() {}
	
  /**
   * 同步cookie
   * 
   * @param context
   * @param url
   */
  public static void synCookies(Context context, String url, List<Cookie> cookies)
  {
    // Must come before CookieSyncManager.getInstance() below, which throws IllegalStateException
    // if no instance was created.
    CookieSyncManager.createInstance(context);
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    // Clears the WebView's session cookies before the stored ones are written.
    cookieManager.removeSessionCookie();
    for (int i = 0; i < cookies.size(); i++)
    {
      Cookie eachCookie = cookies.get(i);
      // Builds a Set-Cookie style string, e.g. sid=42; domain=user.portal.example; path=/ for
      // cookie sid with value 42.
      String cookieString = eachCookie.getName() 
                    + "=" + eachCookie.getValue() 
                    + "; domain=" + eachCookie.getDomain() 
                    + "; path=" + eachCookie.getPath();
      // The expires attribute is added only when the stored cookie has a date; otherwise it stays
      // a session cookie.
      if (eachCookie.getExpiryDate() != null) {
        cookieString += "; expires=" + DateUtils.formatDate(eachCookie.getExpiryDate());
      }
      // The cookie's domain is used as the key URL for storing it.
      cookieManager.setCookie(eachCookie.getDomain(), cookieString);
      Log.e(">>>>>", "" + eachCookie.getName());
    }
    // Writes the in-memory cookies out to persistent storage.
    CookieSyncManager.getInstance().sync();
  }

}
