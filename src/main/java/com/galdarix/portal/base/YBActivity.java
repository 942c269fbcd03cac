/*
 * Base for the app's screens. onCreate registers the activity with YBApplication, sets the layout
 * from setLayoutID and then calls init; onDestroy dismisses the progress dialog and unregisters.
 * Shared helpers cover a top bar, a throttled toast, a double-click guard, a loading dialog, an
 * eight-hour login check against the user_info preferences, a login prompt and the common request
 * envelope for DataProvider.HERE calls. Further helpers handle favorites and credit queries,
 * WebView cookie syncing, gallery path lookup and message storage. The network helpers run through
 * YBHttpClient handlers that report failures with toasts.
 */
package com.galdarix.portal.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.haiervip.PointsTaskActivity;
import com.galdarix.portal.activity.personalcenter.LoginActivity;
import com.galdarix.portal.entity.MyMessage;
import com.galdarix.portal.utils.HereSDKUtil;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.CustomDialog;
import com.galdarix.portal.widget.CustomToast;
import com.galdarix.portal.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

import java.util.Date;
import java.util.List;

/**
 * activity基类：布局、顶部栏、提示、进度框、登录状态、"here"接口参数、收藏与海贝
 */
public abstract class YBActivity extends FragmentActivity {
	/**
	 * Same object as this; it is set in onCreate before init runs, so subclasses can use it there.
	 */
	protected Context ctx;
	/**
	 * Set by initTopBar and null until it is called; subclasses attach the right-side click
	 * listener to it.
	 */
	protected LinearLayout ll_top_right;
	protected TextView tv_top_middle;
	private MyProgressDialog progressDialog;
	/**
	 * Static, so the one-second window is shared by every activity, not kept per screen.
	 */
	private static long lastClickTime;
	/**
	 * Also static: a toast on one screen suppresses toasts on another within the same second.
	 */
	private static long lastShowTime;

	/** 设置界面layout布局 */
	protected abstract int setLayoutID();

	/** 初始化布局控件，实始化成员变量 */
	protected abstract void init();

	/** 与后台交互，传输数据（由子类自己调用） */
	protected abstract void transmitData();

	/** 积分（海贝）查询回调 */
	public interface MyCallInterface {
		void getCreditSuccess(int credits);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the layout is set and removed in onDestroy, so the application's list
		// holds each screen for its whole life.
		YBApplication.getInstance().addActivity(this);
		ctx = this;
		// The layout must be set before init, because init looks up the views.
		setContentView(setLayoutID());
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before the window goes, and the field is nulled so a pending
		// delayed dismiss finds nothing to close.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		YBApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getView(int id) {
		return (T) findViewById(id);
	}

	/**
	 * 顶部栏：左侧"1"为返回；右侧"0"隐藏，其他显示图标（点击由子类设置）
	 */
	protected void initTopBar(String leftType, int leftIcon, String title, String rightType, int rightIcon) {
		// The layout from setLayoutID must contain all five top-bar ids, or these lookups return
		// null and the calls below throw.
		LinearLayout ll_top_left = getView(R.id.ll_top_left);
		ImageView iv_top_left = getView(R.id.iv_top_left);
		tv_top_middle = getView(R.id.tv_top_middle);
		ll_top_right = getView(R.id.ll_top_right);
		ImageView iv_top_right = getView(R.id.iv_top_right);
		if ("1".equals(leftType)) {
			// A leftIcon of 0 falls back to the default back arrow.
			iv_top_left.setImageResource(leftIcon == 0 ? R.drawable.icon_top_left : leftIcon);
			ll_top_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			// INVISIBLE keeps the left slot's space in the layout.
			ll_top_left.setVisibility(View.INVISIBLE);
		}
		tv_top_middle.setText(title);
		// Any rightType other than "0", null included, shows the right slot with rightIcon.
		if ("0".equals(rightType)) {
			ll_top_right.setVisibility(View.INVISIBLE);
		} else {
			ll_top_right.setVisibility(View.VISIBLE);
			iv_top_right.setImageResource(rightIcon);
		}
	}

	protected void showToast(String msg) {
		// The show time is recorded even when the toast is skipped, so toasts at 0, 500 and 900 ms
		// show only the first, and one at 2000 ms shows again.
		long time = System.currentTimeMillis();
		long timeD = time - lastShowTime;
		lastShowTime = time;
		// A zero or negative gap, as when the clock moves back, still shows the toast.
		if (0 < timeD && timeD < 1000) {
			return;
		}
		new CustomToast(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Unlike showToast, the time is stored only for accepted clicks, so taps at 0, 600 and 1100 ms
	 * return false, true, false.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	protected void showLoadingDialog() {
		// One dialog is created lazily and reused by later calls.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this);
		}
		// Not shown while the activity is finishing, since its window may already be going away.
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	protected void dismissLoadingDialog() {
		// Dismissal waits one second; a showLoadingDialog within that second reuses the same
		// dialog, which the pending runnable then closes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}, 1000);
	}

	/** 验证是否是8小时内登录 */
	public boolean isLogin() {
		// loginTime is a millisecond timestamp string, and 28800000 ms is eight hours, so a login
		// at time t counts until t + 28800000. Any other outcome, an empty value included, clears
		// the whole user_info file, tokens included. A non-numeric loginTime makes Long.parseLong
		// throw.
		SharedPreferences userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String loginTime = userInfoPref.getString("loginTime", "");
		if (!"".equals(loginTime) && new Date().getTime() - Long.parseLong(loginTime) < 28800000) {
			return true;
		}
		userInfoPref.edit().clear().commit();
		return false;
	}

	/** 未登录提示，确认后去登录页（登录后返回本页） */
	public void showLoginDialog() {
		final CustomDialog dialog = new CustomDialog(this, 4);
		dialog.setContent1("您还没有登录");
		dialog.setContent2("是否现在登录？");
		dialog.setPositiveButton("登录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(YBActivity.this, LoginActivity.class);
				intent.putExtra("needReturn", true);
				startActivity(intent);
			}
		});
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Builds the envelope shared by the DataProvider.HERE calls: fixed access mode, app name and
	 * result format, a fresh secret key from HereSDKUtil for each request, plus the service name,
	 * method name and the caller's JSON string under params.
	 */
	protected RequestParams getParams(String methodName, String jsonParams, String serviceName) {
		RequestParams params = new RequestParams();
		params.put("accessMode", "APP");
		params.put("secretKey", HereSDKUtil.createSecretKey());
		params.put("appName", "MemberPoint");
		params.put("appSecret", "YOUR_APP_SECRET");
		params.put("serviceName", serviceName);
		params.put("methodName", methodName);
		params.put("params", jsonParams);
		params.put("resultFormat", "false");
		return params;
	}

	private String sdToken() {
		// Empty when no token is stored, which collect treats as logged out.
		return getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("sdToken", "");
	}

	/** 收藏积分商城的产品 */
	public void collect(String pcode) {
		// Without a stored token it shows the login prompt and sends nothing.
		String token = sdToken();
		if (token.length() == 0) {
			showLoginDialog();
			return;
		}
		String sJsonParams = "{\"trsidssdssotoken\":\"" + token + "\",\"proCode\":\"" + pcode
				+ "\",\"type\":\"PointsMall\",\"operationFlag\":\"favorites\"}";
		// The JSON string goes in the envelope's params field, calling the gradeOrFavorite method
		// of vipappService with type PointsMall and operationFlag favorites.
		YBHttpClient.post(DataProvider.HERE, getParams("gradeOrFavorite", sJsonParams, "vipappService"),
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						showToast("网络连接超时，请稍后尝试");
					}

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// isSuccess true gives the success toast, and a resultMsg containing
							// the already-favorited text gives that notice. Anything else gives
							// the failure toast, including unparsable JSON or a missing isSuccess
							// key, where getBoolean throws.
							if (jsonObject.getBoolean("isSuccess")) {
								showToast("收藏成功");
							} else if (jsonObject.optString("resultMsg").contains("已经收藏过该产品")) {
								showToast("您已经收藏过该产品");
							} else {
								showToast("收藏失败");
							}
						} catch (Exception e) {
							showToast("收藏失败");
						}
					}
				});
	}

	/** 获取用户的海贝余额 */
	public void getCredits(final MyCallInterface callback) {
		// Sends only the stored token, which is empty when logged out; the server's answer decides
		// what follows.
		RequestParams params = new RequestParams();
		params.put("trsidssdssotoken", sdToken());
		YBHttpClient.post(DataProvider.GETSCORES, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// Paired with onFinish, so the loading dialog closes after both success and
				// failure, one second after the request ends.
				showLoadingDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				showToast("网络连接超时，请稍后尝试");
			}

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getBoolean("isSuccess")) {
						// The callback runs only when isSuccess is true and scores reads as an
						// int; otherwise a toast shows resultMsg or the default text. An exception
						// thrown by the callback is also caught and reported as a failure.
						callback.getCreditSuccess(jsonObject.getInt("scores"));
					} else {
						showToast(jsonObject.optString("resultMsg", "获取海贝失败"));
					}
				} catch (Exception e) {
					showToast("获取海贝失败");
				}
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
			}
		});
	}

	/** 海贝不足 */
	public void showNoHaibeiDialog(final Context context) {
		final CustomDialog dialog = new CustomDialog(context, 5);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setNegativeButton("参与会员任务", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The task button starts PointsTaskActivity from this activity and then cancels
				// the dialog; touching outside also closes it.
				startActivity(new Intent(context, PointsTaskActivity.class));
				dialog.cancel();
			}
		});
	}

	/** 已兑换完 */
	public void showNoEnoughDialog(Context context) {
		final CustomDialog dialog = new CustomDialog(context, 2);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/** 同步cookie到WebView */
	public static void synCookies(Context context, String url, List<Cookie> cookies) {
		// Session cookies are removed first, then each given cookie is written for url with its
		// own domain and path, and sync pushes them to storage. Only name, value, domain and path
		// are copied, so expiry and the secure flag are not carried over.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		for (Cookie eachCookie : cookies) {
			cookieManager.setCookie(url, eachCookie.getName() + "=" + eachCookie.getValue() + "; domain="
					+ eachCookie.getDomain() + "; path=" + eachCookie.getPath());
		}
		CookieSyncManager.getInstance().sync();
	}

	/** 图库Uri转文件路径 */
	protected String getPath(Context context, Uri uri) {
		// A file Uri yields its path directly; others are queried for the MediaStore DATA column,
		// giving null when the resolver returns no cursor or no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Runs even when getString throws, so the cursor is never left open.
			cursor.close();
		}
	}

	/** 保存消息 */
	protected void saveMessages(List<MyMessage> messages) {
		// clear() empties message_info before writing, so the stored list is replaced wholesale by
		// the given messages as a fastjson array.
		getSharedPreferences("message_info", Context.MODE_PRIVATE).edit().clear()
				.putString("messages", JSONArray.toJSONString(messages)).commit();
	}
}
