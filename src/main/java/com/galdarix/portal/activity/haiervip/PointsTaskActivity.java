/*
 * Runs the member task screen: four square task tiles and an email-binding row, whose sign-in,
 * scratch-card, share and email states are set from a status request sent each time the screen
 * resumes. A tap opens another activity (email binding, scratch card, product registration), posts
 * a sign-in request, or opens a share sheet whose choice is sent through ShareSDK. A completed
 * share is reported to the same service endpoint, and the success dialog then re-runs the status
 * request so the tiles catch up. The sdToken stored in the "user_info" preferences is the
 * credential for every request. Loading dialogs and toasts are driven either directly or through a
 * Handler keyed by three message codes.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.appliance.WCProductRegistrationAcitivty;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.ActionSheet;
import com.galdarix.portal.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class PointsTaskActivity extends YBFragmentActivity implements View.OnClickListener, ActionSheet.ActionSheetListener, PlatformActionListener {

	/**
	 * Re-read from "user_info" at the start of each request method, so each request uses the token
	 * and session stored at that moment.
	 */
	private SharedPreferences userInfoPref;
	private ImageView iv_pt_add_email_finished;
	private ImageView iv_pt_sign;
	private ImageView iv_pt_guaguale;
	private ImageView iv_pt_share;
	private ImageView iv_pt_register;
	/**
	 * Row that opens email binding; setClickEnable switches both its background and whether it
	 * takes clicks.
	 */
	private LinearLayout ll_pt_add_email;

	private final String TAG = "PointsTaskActivity";

	// 分享参数
	private String gainHaibei = "50";
	/**
	 * Labels for the share sheet; their order fixes the index passed to onOtherButtonClick: 0 Sina
	 * Weibo, 1 WeChat Moments, 2 Renren, 3 QZone.
	 */
	private String[] shares = { "新浪微博", "微信分享", "人人分享", "QQ空间" };

	/**
	 * Share payload pieces: the QZone and Sina methods use title, link, text and image, while the
	 * WeChat and Renren methods send only SHARETEXT.
	 */
	private final static String TITLE = "悦家智慧生活";
	private final static String URL = "http://m.smartlife.example/cn/application/201407/t20140711_232610.shtml";
	private final static String SHARETEXT = "悦家智慧生活是一款家电生活服务应用，使用者可以通过它完成家电售前咨询、购买、售后服务及评价全流程，同时注册产品、参与活动或者会员任务，还能获得海贝奖励，通过海贝可以兑换海贝商城上的心仪商品。下载地址：http://m.smartlife.example/cn/application/201407/t20140711_232610.shtml";
	private final static String IMAGEURL = "http://m.smartlife.example/cn/promotion/2014/shenghuojia/images/logo.png";

	@Override
	protected int setLayoutID() {
		return R.layout.activity_points_task;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "会员任务", ("0"), 0);
		ll_pt_add_email = (LinearLayout) getView(R.id.ll_pt_add_email);
		iv_pt_add_email_finished = (ImageView) getView(R.id.iv_pt_add_email_finished);
		iv_pt_sign = (ImageView) getView(R.id.iv_pt_sign);
		iv_pt_guaguale = (ImageView) getView(R.id.iv_pt_guaguale);
		iv_pt_share = (ImageView) getView(R.id.iv_pt_share);
		iv_pt_register = (ImageView) getView(R.id.iv_pt_register);

		ll_pt_add_email.setOnClickListener(this);
		iv_pt_sign.setOnClickListener(this);
		iv_pt_guaguale.setOnClickListener(this);
		iv_pt_share.setOnClickListener(this);
		iv_pt_register.setOnClickListener(this);

		// Tile size is derived from the screen width. Example: width 1080 px at density 3 gives
		// margin (int)(30 + 0.5) = 30, so imgWidth = (1080 - 90) / 2 = 495.
		int sWidth = YBApplication.getInstance().getScreenWidth(this);

		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds the 10 dp margin to the nearest pixel instead of
		// truncating it.
		int margin = (int) (10.0f * scale + 0.5f);

		int imgWidth = (sWidth - margin * 3) / 2;
		// Multiplying and dividing by 300 leaves the height equal to the width, so every tile is
		// square.
		int imgHeight = (imgWidth * 300) / 300;

		Log.e("card", imgWidth + ";" + imgHeight);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
		// Only lp carries a right margin of one margin; the sign and share tiles get it, while the
		// scratch-card and register tiles use lpp with no margin.
		lp.setMargins(0, 0, margin, 0);

		LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(imgWidth, imgHeight);

		iv_pt_sign.setLayoutParams(lp);
		iv_pt_guaguale.setLayoutParams(lpp);
		iv_pt_share.setLayoutParams(lp);
		iv_pt_register.setLayoutParams(lpp);

		userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		String email = userInfoPref.getString("email", "");

		// A locally stored email marks the email task done at once, before the status request
		// answers; the server's isEmailBind flag can set the same state later.
		if (email != null && email.length() > 0) {
			iv_pt_add_email_finished.setVisibility(View.VISIBLE);
			setClickEnable(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the email, scratch-card or registration screens
		// refreshes the task states.
		transmitDataByHere();
	}

	/**
	 * true restores the clickable background and accepts clicks; false shows the other background
	 * and ignores clicks on the row.
	 */
	private void setClickEnable(boolean b) {
		if (b) {
			ll_pt_add_email.setBackgroundResource(R.drawable.btn_pe_details_click);
			ll_pt_add_email.setClickable(b);
		} else {
			ll_pt_add_email.setBackgroundResource(R.drawable.btn_common_right);
			ll_pt_add_email.setClickable(b);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * messages sent from any thread are handled there. SHOWTOAST reads the text from the "msg" key
	 * of the message bundle; a message without data shows nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOWTOAST:
				Bundle data = msg.getData();
				if (data != null) {
					showToast(data.getString("msg"));
				}
				break;
			case COMMITING:
				showLoadingDialog();
				break;
			case COMMITTED:
				dismissLoadingDialog();
				break;

			}

		}
	};

	/**
	 * These fields are final ints with constant initializers, which is what lets them serve as
	 * case labels in the handler above even though they are declared after it.
	 */
	private final int SHOWTOAST = 1;
	private final int COMMITING = 2;
	private final int COMMITTED = 3;

	/**
	 * 获取会员状态
	 */
	@Override
	protected void transmitData() {
		// Checks login in two steps: an empty sdToken or coSessionId stops with a toast, and then
		// the inherited isLogin must also pass. Only after both does the request go out.
		userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		String sdToken = userInfoPref.getString("sdToken", "");
		String coSessionId = userInfoPref.getString("coSessionId", "");
		String appName = "vipHaierPortal";
		Log.e("appName", appName);
		if ("".equals(sdToken) || "".equals(coSessionId)) {
			Log.e("ERROR", "缺少参数");
			showToastOnUI("您还没有登录，请先登录");
			return;
		}

		String returnUrl = "http://www.smartlife.example/PortalFramework/userAppAct/checkStatus.do";

		if (!isLogin()) {
			showToastOnUI("您还没有登录，请先登录");
			return;
		}

		RequestParams params = new RequestParams();
		try {
			// The token, session and return URL are appended to the query string as they are, with
			// no encoding.
			String url = "http://user.smartlife.example/ids/userLoginByAPP.jsp?sdToken=" + sdToken + "&coSessionId=" + coSessionId + "&appName=" + appName
					+ "&returnUrl=" + returnUrl;

			Log.e("url", returnUrl);
			// Loading state is driven through handler messages: onStart sends COMMITING, while
			// onFinish sends COMMITTED, and so does onFailure.
			YBHttpClient.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					showToastOnUI("网络连接超时，请稍后尝试");
					handler.sendEmptyMessage(COMMITTED);
				}

				@Override
				public void onStart() {
					handler.sendEmptyMessage(COMMITING);
					super.onStart();
				}

				@Override
				public void onSuccess(String response) {
					Log.e("response", response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						boolean isSuccess = jsonObject.getBoolean("isSuccess");
						if (isSuccess) {
							String sftwShare = jsonObject.getString("sftwShare");
							String signIn = jsonObject.getString("signIn");
							String ggGo = jsonObject.getString("ggGo");

							// A flag only moves a tile to its finished look when it equals "1";
							// any other value leaves the tile as it is.
							if ("1".equals(sftwShare)) {
								iv_pt_share.setBackgroundResource(R.drawable.icon_pt_share_finished);
							}
							if ("1".equals(signIn)) {
								iv_pt_sign.setBackgroundResource(R.drawable.icon_pt_sign_finished);
								iv_pt_sign.setEnabled(false);
							}
							if ("1".equals(ggGo)) {
								iv_pt_guaguale.setBackgroundResource(R.drawable.icon_pt_guaguale_finished);
								iv_pt_guaguale.setEnabled(false);
							}

						} else {
							showToastOnUI("请求超时，请重新登录后再试");
						}

					} catch (Exception e) {
						showToastOnUI("网络连接超时，请稍后尝试");
					}
				}

				@Override
				public void onFinish() {
					handler.sendEmptyMessage(COMMITTED);
					super.onFinish();
				}
			});

		} catch (Exception e) {
			Log.e("PointsTaskActivity-transmitData", e.getCause() + "|" + e.getMessage());
		}

	}

	/**
	 * 获取会员状态
	 */
	protected void transmitDataByHere() {
		// Sends the checkStatus action with the stored sdToken and updates the tiles from the
		// reply. Any exception while building the request is only logged.
		try {
			userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String trsidssdssotoken = userInfoPref.getString("sdToken", "");

			// The JSON body is assembled by string concatenation, so the token is placed between
			// the quotes exactly as stored.
			String sJsonParams = "{\"trsidssdssotoken\":\"" + trsidssdssotoken + "\"}";
			// The action name, JSON body and service name are packed into request parameters by
			// the inherited getParams.
			RequestParams params = getParams("checkStatus", sJsonParams, "vipAppActionService");

			YBHttpClient.post("http://here.smartlife.example/here/services/access.do", params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					showToast("网络连接超时，请稍后尝试");
					dismissLoadingDialog();
				}

				@Override
				public void onStart() {
					showLoadingDialog();
					super.onStart();
				}

				@Override
				public void onSuccess(String response) {
					Log.e("response", response);
					try {

						JSONObject jsonObject = new JSONObject(response);
						// getBoolean and getString throw when a key is missing or has the wrong
						// type; the catch below turns that into the timeout toast.
						boolean isSuccess = jsonObject.getBoolean("isSuccess");

						if (isSuccess) {
							String sftwShare = jsonObject.getString("sftwShare");
							String signIn = jsonObject.getString("signIn");
							String ggGo = jsonObject.getString("ggGo");
							String isEmailBind = jsonObject.getString("isEmailBind");

							// The share tile only changes its background and stays clickable,
							// while the sign-in and scratch-card tiles are also disabled. Tiles
							// are only ever moved to their done state here, never reset.
							if ("1".equals(sftwShare)) {
								iv_pt_share.setBackgroundResource(R.drawable.icon_pt_share_finished);
							}
							if ("1".equals(signIn)) {
								iv_pt_sign.setBackgroundResource(R.drawable.icon_pt_sign_finished);
								iv_pt_sign.setEnabled(false);
							}
							if ("1".equals(ggGo)) {
								iv_pt_guaguale.setBackgroundResource(R.drawable.icon_pt_guaguale_finished);
								iv_pt_guaguale.setEnabled(false);
							}
							// Same done state as the local email check in init: the finished
							// marker is shown and the row stops taking clicks.
							if ("1".equals(isEmailBind)) {
								iv_pt_add_email_finished.setVisibility(View.VISIBLE);
								setClickEnable(false);
							}

						} else {
							showToastOnUI("请求超时，请重新登录后再试");
						}

					} catch (Exception e) {
						showToastOnUI("网络连接超时，请稍后尝试");
					}
				}

				@Override
				public void onFinish() {
					// onFinish closes the loading dialog whatever the outcome; onFailure also
					// closes it.
					dismissLoadingDialog();
					super.onFinish();
				}
			});

		} catch (Exception e) {
			Log.e("PointsTaskActivity-transmitDataByHere", e.getCause() + " " + e.getMessage());
		}

	}

	@Override
	public void onClick(View v) {
		// Any exception thrown while handling a tap is logged and not rethrown, so a failing
		// handler leaves the screen open.
		try {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.ll_pt_add_email:
				startBindEmail();
				break;
			case R.id.iv_pt_sign:
				startSignByHere();
				break;
			case R.id.iv_pt_guaguale:
				startGuaGuaLe();
				break;

			case R.id.iv_pt_share:
				startShare();
				break;
			case R.id.iv_pt_register:
				intent = new Intent(this, WCProductRegistrationAcitivty.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		} catch (Exception e) {

			Log.e("PointsTaskActivity-onClick:", e.getCause() + "|" + e.getMessage());

		}

	}

	private void startBindEmail() {
		Intent intent = new Intent(this, PTAddEmailActivity.class);
		startActivity(intent);
	}

	private void startShare() {

		showActionSheet();

	}

	private void startGuaGuaLe() {
		Intent intent = new Intent(this, PTGuagualeActivity.class);
		startActivity(intent);
	}

	/**
	 * Here版签到
	 */
	private void startSignByHere() {

		// Posts the signIn action to the same endpoint as the status request. On success, the
		// dialog marks the tile done locally instead of re-fetching the status.
		try {
			userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String trsidssdssotoken = userInfoPref.getString("sdToken", "");
			String sJsonParams = "{\"trsidssdssotoken\":\"" + trsidssdssotoken + "\"}";
			RequestParams params = getParams("signIn", sJsonParams, "vipAppActionService");

			YBHttpClient.post("http://here.smartlife.example/here/services/access.do", params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					showToast("网络连接超时，请稍后尝试");
					dismissLoadingDialog();
				}

				@Override
				public void onStart() {
					showLoadingDialog();
					super.onStart();
				}

				@Override
				public void onSuccess(String response) {
					Log.e(TAG, response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						boolean isSuccess = jsonObject.getBoolean("isSuccess");
						if (isSuccess) {
							// The loading dialog is closed before the success dialog opens;
							// onFinish closes it again afterwards.
							dismissLoadingDialog();
							showSignDialog();
						} else {
							// A resultMsg containing the "already signed in" text gets its own
							// toast; any other failure, or a reply that fails to parse, shows the
							// generic sign-in failure.
							String resultMsg = jsonObject.getString("resultMsg");
							if (resultMsg.contains("用户已经签到")) {
								showToast("您已经签到");
							} else {
								showToast("签到失败");
							}
						}

					} catch (Exception e) {
						Log.e(TAG, e.getCause() + "|" + e.getMessage());
						showToast("签到失败");
					}
				}

				@Override
				public void onFinish() {
					dismissLoadingDialog();
					super.onFinish();
				}
			});

		} catch (Exception e) {
			Log.e("PointsTaskActivity-startSignByHere", e.getCause() + " " + e.getMessage());
		}

	}

	/**
	 * 签到
	 */
	private void startSign() {
		// Sign-in through the login redirect URL, guarded like transmitData by stored credentials
		// and isLogin. Its onFinish re-runs transmitDataByHere so the tiles reflect the result.
		userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		String sdToken = userInfoPref.getString("sdToken", "");
		String coSessionId = userInfoPref.getString("coSessionId", "");
		String appName = "vipHaierPortal";

		if ("".equals(sdToken) || "".equals(coSessionId)) {
			Log.e("ERROR", "缺少参数");
			showToast("您还没有登录，请先登录");
			return;
		}

		String returnUrl = "http://www.smartlife.example/PortalFramework/userAppAct/signIn.do";

		if (!isLogin()) {
			showToast("您还没有登录，请先登录");
			return;
		}

		RequestParams params = new RequestParams();
		try {
			// The return URL is UTF-8 encoded, so the whole address travels as the value of the
			// single returnUrl parameter.
			String url = "http://user.smartlife.example/ids/userLoginByAPP.jsp?sdToken=" + sdToken + "&coSessionId=" + coSessionId + "&appName=" + appName
					+ "&returnUrl=" + URLEncoder.encode(returnUrl, "UTF-8");
			Log.e("url", returnUrl);
			YBHttpClient.post(url, params, true, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					showToast("网络连接超时，请稍后尝试");

				}

				@Override
				public void onStart() {
					showLoadingDialog();
					super.onStart();
				}

				@Override
				public void onSuccess(String response) {
					Log.e(TAG, response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						boolean isSuccess = jsonObject.getBoolean("isSuccess");

						if (isSuccess) {
							dismissLoadingDialog();
							showSignDialog();
						} else {
							String resultMsg = jsonObject.getString("resultMsg");
							if (resultMsg.contains("用户已经签到")) {
								showToast("您已经签到");
							} else {
								showToast("签到失败");
							}
						}

					} catch (Exception e) {
						// Parse failures here are only logged, with no toast.
						Log.e(TAG, e.getCause() + "|" + e.getMessage());
					}
				}

				@Override
				public void onFinish() {
					dismissLoadingDialog();
					transmitDataByHere();
					super.onFinish();
				}
			});

		} catch (Exception e) {
			Log.e(TAG, e.getCause() + "|" + e.getMessage());
		}

	}

	/**
	 * Here 获取分享海贝
	 */
	private void startGetShareHaibeiByHere(final String shareTo) {
		// Reports a completed share with the platform label in shareTo. A success opens the share
		// dialog, whose return button refreshes the task states.
		try {
			userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String trsidssdssotoken = userInfoPref.getString("sdToken", "");
			// shareTo is concatenated into the JSON the same way as the token, so the labels set
			// in onComplete reach the server unchanged.
			String sJsonParams = "{\"trsidssdssotoken\":\"" + trsidssdssotoken + "\",\"shareTo\":\"" + shareTo + "\"}";
			RequestParams params = getParams("sftwShare", sJsonParams, "vipAppActionService");

			YBHttpClient.post("http://here.smartlife.example/here/services/access.do", params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					showToast("网络连接超时，请稍后尝试");
					dismissLoadingDialog();
				}

				@Override
				public void onStart() {
					showLoadingDialog();
					super.onStart();
				}

				@Override
				public void onSuccess(String response) {
					Log.e(TAG, response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						boolean isSuccess = jsonObject.getBoolean("isSuccess");
						if (isSuccess) {
							dismissLoadingDialog();
							showShareDialog();
						} else {
							String resultMsg = jsonObject.getString("resultMsg");
							// A resultMsg containing the "already shared" text is shown as the
							// server sent it; other failures and unparsable replies show the
							// generic share failure.
							if (resultMsg.contains("已分享")) {
								showToastOnUI(resultMsg);
							} else {
								showToastOnUI("分享失败");
							}
						}

					} catch (Exception e) {
						Log.e(TAG, e.getCause() + "|" + e.getMessage());
						showToastOnUI("分享失败");
					}
				}

				@Override
				public void onFinish() {
					dismissLoadingDialog();
					super.onFinish();
				}
			});

		} catch (Exception e) {
			Log.e("PointsTaskActivity-startGetShareHaibeiByHere", e.getCause() + " " + e.getMessage());
		}

	}

	/**
	 * 获取分享海贝
	 */
	private void startGetShareHaibei(final String shareTo) {
		// Share report through the login redirect URL, guarded by stored credentials and isLogin.
		// Its onFinish re-runs transmitDataByHere.
		userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		String sdToken = userInfoPref.getString("sdToken", "");
		String coSessionId = userInfoPref.getString("coSessionId", "");
		String appName = "vipHaierPortal";

		if ("".equals(sdToken) || "".equals(coSessionId)) {
			Log.e("ERROR", "缺少参数");
			showToast("您还没有登录，请先登录");
			return;
		}

		String returnUrl = "http://www.smartlife.example/PortalFramework/userAppAct/sftwShare.do";

		if (!isLogin()) {
			showToast("您还没有登录，请先登录");
			return;
		}

		RequestParams params = new RequestParams();
		// shareTo is attached to the return URL before encoding. Example: shareTo "qq" gives
		// "…/sftwShare.do?shareTo=qq", and encoding turns "?" into %3F and "=" into %3D, so the
		// query stays inside returnUrl.
		String encode = returnUrl + "?" + "shareTo" + "=" + shareTo;
		try {
			String url = "http://user.smartlife.example/ids/userLoginByAPP.jsp?sdToken=" + sdToken + "&coSessionId=" + coSessionId + "&appName=" + appName
					+ "&returnUrl=" + URLEncoder.encode(encode, "UTF-8");
			Log.e("url", encode);
			YBHttpClient.post(url, params, true, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					showToast("网络连接超时，请稍后尝试");
				}

				@Override
				public void onStart() {
					showLoadingDialog();
					super.onStart();
				}

				@Override
				public void onSuccess(String response) {
					Log.e(TAG, response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						boolean isSuccess = jsonObject.getBoolean("isSuccess");
						if (isSuccess) {
							dismissLoadingDialog();
							showShareDialog();
						} else {
							String resultMsg = jsonObject.getString("resultMsg");
							if (resultMsg.contains("已经分享")) {
								showToastOnUI(resultMsg);
							} else {
								showToastOnUI("分享失败");
							}
						}

					} catch (Exception e) {
						Log.e(TAG, e.getCause() + "|" + e.getMessage());
					}
				}

				@Override
				public void onFinish() {
					dismissLoadingDialog();
					transmitDataByHere();
					super.onFinish();
				}
			});

		} catch (Exception e) {
			Log.e(TAG, e.getCause() + "|" + e.getMessage());
		}

	}

	/**
	 * 签到成功
	 */
	private void showSignDialog() {
		// The amount shown is the fixed gainHaibei value, not a figure read from the server reply.
		final CustomDialog dialog = new CustomDialog(this, 6);
		dialog.show();
		dialog.setContent1("您将获得" + gainHaibei + "海贝");
		dialog.setTitle("签到成功");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setNegativeButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the sign-in tile done and disables it locally, matching what a "1" signIn
				// flag would produce.
				iv_pt_sign.setBackgroundResource(R.drawable.icon_pt_sign_finished);
				iv_pt_sign.setEnabled(false);
				dialog.cancel();
			}
		});

	}

	/**
	 * 分享成功
	 */
	private void showShareDialog() {
		final CustomDialog dialog = new CustomDialog(this, 6);
		dialog.show();
		dialog.setContent1("您将获得" + gainHaibei + "海贝");
		dialog.setTitle("分享成功");
		dialog.setCanceledOnTouchOutside(false);
		// Unlike the sign-in dialog, this one changes no tile itself and relies on the status
		// refresh.
		dialog.setNegativeButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transmitDataByHere();//获取会员任务
				dialog.cancel();
			}
		});
	}

	/**
	 * 显示第三方分享列表
	 */
	public void showActionSheet() {
		// The theme is set before the builder runs, so the sheet is created under that style.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(shares)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The loading dialog opens before the platform call and is closed by onCancel, onComplete
		// or onError. An index outside 0–3 shares nothing and sends no closing message.
		handler.sendEmptyMessage(COMMITING);
		switch (index) {
		case 0:
			shareSina();
			break;
		case 1:
			shareWeiXin();
			break;
		case 2:
			shareRenren();
			break;
		case 3:
			shareQQZone();
			break;

		}
	}

	/**
	 * QZone takes a title link through setTitleUrl, while Sina below takes the same link through
	 * setUrl.
	 */
	public void shareQQZone() {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(TITLE);
		sp.setTitleUrl(URL); // 标题的超链接
		sp.setText(SHARETEXT);
		sp.setImageUrl(IMAGEURL);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qzone.share(sp);
	}

	public void shareWeiXin() {
		// Text-only share: SHARE_TEXT with SHARETEXT, and no title, link or image.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setText(SHARETEXT);
		Platform wechat = ShareSDK.getPlatform(this, WechatMoments.NAME);
		wechat.setPlatformActionListener(this); // 设置分享事件回调
		wechat.share(sp);
	}

	public void shareRenren() {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setText(SHARETEXT);
		Platform renren = ShareSDK.getPlatform(this, Renren.NAME);
		renren.setPlatformActionListener(this);
		renren.share(sp);
	}

	public void shareSina() {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(TITLE);
		sp.setUrl(URL);
		sp.setText(SHARETEXT);
		sp.setImageUrl(IMAGEURL);
		Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		sina.setPlatformActionListener(this);
		sina.share(sp);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		handler.sendEmptyMessage(COMMITTED);
		Log.e(TAG, "分享Cancel");
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		handler.sendEmptyMessage(COMMITTED);
		Log.e(TAG, "分享成功");
		String name = arg0.getName();
		// Maps the platform name to the label sent as shareTo; a platform matching none of the
		// four leaves it empty, and that empty label is still sent.
		String shareTo = "";
		if (name.equals(QZone.NAME)) {
			shareTo = "qq";
		}
		if (name.equals(Renren.NAME)) {
			shareTo = "人人";
		}
		if (name.equals(WechatMoments.NAME)) {
			shareTo = "微信";
		}
		if (name.equals(SinaWeibo.NAME)) {
			shareTo = "新浪";
		}

		// ShareSDK calls back off the UI thread: the request and its dialogs belong on it
		final String target = shareTo;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startGetShareHaibeiByHere(target);
			}
		});

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Closes the loading dialog and only logs; no toast tells the user the share failed.
		handler.sendEmptyMessage(COMMITTED);
		Log.e(TAG, "分享error");
	}

	/**
	 * Lets code on any thread show a toast: the text goes into a bundle under "msg", and the
	 * handler shows it on its own thread.
	 */
	private void showToastOnUI(String message) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("msg", message);
		msg.setData(data);
		msg.what = SHOWTOAST;
		handler.sendMessage(msg);
	}

}
