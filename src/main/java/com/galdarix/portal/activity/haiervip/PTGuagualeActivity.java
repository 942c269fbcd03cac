/*
 * Runs a scratch-card screen where a button asks a server whether the user may play today, and a
 * win or loss reply rebuilds the card view, shows the matching result panel and lets the user
 * scratch. The card is a ScratchTicketsView centred in a RelativeLayout with one shared
 * LayoutParams, and its listener greys out the button once the card has been scratched open. Each
 * request shows a loading dialog from the handler's onStart and dismisses it in onFinish. After
 * any recognised reply the button is no longer clickable.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.view.ScratchTicketsView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PTGuagualeActivity extends YBActivity implements View.OnClickListener{
	private final String TAG = PTGuagualeActivity.class.getSimpleName();
	private LinearLayout ll_pt_gua;
	private RelativeLayout rl_pt_guaguale;
	private TextView tv_pt_gua;
	/**
	 * Replaced by prepareGGL on every win or loss reply, so the current card is always read from
	 * this field rather than held elsewhere.
	 */
	private ScratchTicketsView guaguale;
	private LinearLayout ll_pt_guaguale_failed;
	private LinearLayout ll_pt_guaguale_succeed;
	/**
	 * Built once in init and reused by prepareGGL, so every replacement card gets the same centred
	 * square size.
	 */
	private RelativeLayout.LayoutParams params;
	private int count = 0;
	private SharedPreferences userInfoPref;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_points_task_guaguale;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "刮刮乐", "0", 0);
		rl_pt_guaguale = (RelativeLayout) findViewById(R.id.rl_pt_guaguale);
		ll_pt_gua = getView(R.id.ll_pt_gua);
		ll_pt_guaguale_failed = getView(R.id.ll_pt_guaguale_failed);
		ll_pt_guaguale_succeed = getView(R.id.ll_pt_guaguale_succeed);
		tv_pt_gua = getView(R.id.tv_pt_gua);
		ll_pt_gua.setOnClickListener(this);
		
		guaguale = new ScratchTicketsView(this);
		guaguale.setScratchTicketsViewListener(new ScratchTicketsView.IScratchTicketsViewListener() {
			@Override
			public void expandGuaGuaLe() {
				// The view change is posted with runOnUiThread, so it runs on the main thread
				// whichever thread the card reports from.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setClickEnable(false);
						tv_pt_gua.setText("今天的机会已经用光啦！");
					}
				});
			}
		});
		float density = getResources().getDisplayMetrics().density;
		// Converts 200dp to pixels, rounding to the nearest pixel. At density 2.0 this gives
		// 400.5, which is truncated to 400; at 1.5 it gives exactly 300.
		int defaultValue = (int)(200 * density + 0.5f);
		params = new RelativeLayout.LayoutParams(defaultValue, defaultValue);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl_pt_guaguale.addView(guaguale, params);
	}

	@Override
	protected void transmitData() {
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Any exception thrown while starting the request is logged here and is not passed on.
		try {
			switch (v.getId()) {
			case R.id.ll_pt_gua:
				transmitGGLDataByHere();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG + "-onClick", e.getCause() + "|" + e.getMessage());
		}
	}
	
	private void transmitGGLData(){
		// Reads both session values stored under user_info and returns with a login toast when
		// either is empty.
		SharedPreferences user_info = getSharedPreferences("user_info", MODE_PRIVATE);
		String sdToken = user_info.getString("sdToken", "");
		String coSessionId = user_info.getString("coSessionId", "");
		String appName = "YOUR_APP_NAME";
		if ("".equals(sdToken) || "".equals(coSessionId)) {
			Log.e("ERROR", "缺少参数");
			showToast("您还没有登录，请先登录");
			return ;
		}
		String url = "https://user.vendor.example/ids/userLoginByAPP.jsp?" + "sdToken=" + sdToken + "&coSessionId=" + coSessionId + "&appName=" + appName + "&returnUrl=";
		String returnUrl = "http://www.vendor.example/VendorFramework/userAppAct/ggGo.do";
		if (!isLogin()) {
			showToast("您还没有登录，请先登录");
			return ;
		} else {
			RequestParams params = new RequestParams();
			try {
				// The return address is URL-encoded because it is appended as the value of the
				// last query parameter; otherwise its colon and slashes would break the outer
				// query string.
				url += URLEncoder.encode(returnUrl, "UTF-8");
				// the full url carries the session tokens, so only the return address is logged
				Log.e("url", returnUrl);
				YBHttpClient.post(url, params, true, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						showLoadingDialog();
						super.onStart();
					}
					
					@Override
					public void onFinish() {
						dismissLoadingDialog();
						super.onFinish();
					}
					@Override
					public void onSuccess(String result) {
						Log.e(TAG, result);
						try {
							// A reply without a boolean isSuccess or a string resultMsg throws,
							// and the catch only logs it, so the screen stays unchanged. isSuccess
							// is checked first; a message containing "没有获得" is the losing case,
							// and "用户已经进行刮刮卡" means today's chance is used up. Any other message
							// leaves the button clickable.
							JSONObject jsonObject = new JSONObject(result);
							boolean isSuccess = jsonObject.getBoolean("isSuccess");
							String resultMsg = jsonObject.getString("resultMsg");
							if (isSuccess) {
								setClickEnable(false);
								ll_pt_guaguale_failed.setVisibility(View.GONE);
								ll_pt_guaguale_succeed.setVisibility(View.VISIBLE);
								// The card is rebuilt before canGuaGuaLe is called, because
								// prepareGGL swaps the object in the guaguale field.
								prepareGGL();
								guaguale.canGuaGuaLe(true);
							} else if (resultMsg.contains("没有获得")) {
								setClickEnable(false);
								ll_pt_guaguale_failed.setVisibility(View.VISIBLE);
								ll_pt_guaguale_succeed.setVisibility(View.GONE);
								prepareGGL();
								guaguale.canGuaGuaLe(true);
							} else if (resultMsg.contains("用户已经进行刮刮卡")) {
								setClickEnable(false);
								tv_pt_gua.setText("今天的机会已经用光啦！");
							}
						} catch (Exception e) {
							Log.e(TAG, e.getCause() + "|" + e.getMessage());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						super.onFailure(error);
						showToast("网络连接超时，请稍后尝试");
					}
				});
			} catch (Exception e) {
				Log.e(TAG, e.getCause() + "|" + e.getMessage());
			}
		}
	}
	
	/**
	 * 直接通过服务端处理刮刮乐的响应
	 */
	private void transmitGGLDataByHere(){
		try {
			// Reads the saved sdToken (an empty string if it is missing) and puts it in a
			// one-field JSON string. getParams packs this string together with the ggGo action and
			// the service name.
			userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String token = userInfoPref.getString("sdToken", "");
			String jsonParams = "{\"trsidssdssotoken\":\"" + token +"\"}";
			RequestParams params = getParams("ggGo", jsonParams, "vipAppActionService");
			YBHttpClient.post("https://services.vendor.example/here/services/access.do", params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					showLoadingDialog();
					super.onStart();
				}
					
				@Override
				public void onFinish() {
					dismissLoadingDialog();
					super.onFinish();
				}
				@Override
				public void onSuccess(String result) {
					Log.e(TAG, result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						boolean isSuccess = jsonObject.getBoolean("isSuccess");
						String resultMsg = jsonObject.getString("resultMsg");
						if (isSuccess) {
							setClickEnable(false);
							ll_pt_guaguale_failed.setVisibility(View.GONE);
							ll_pt_guaguale_succeed.setVisibility(View.VISIBLE);
							prepareGGL();
							guaguale.canGuaGuaLe(true);
						} else if (resultMsg.contains("没有获得")) {
							setClickEnable(false);
							ll_pt_guaguale_failed.setVisibility(View.VISIBLE);
							ll_pt_guaguale_succeed.setVisibility(View.GONE);
							prepareGGL();
							guaguale.canGuaGuaLe(true);
						} else if (resultMsg.contains("用户已经进行刮刮卡")) {
							setClickEnable(false);
							tv_pt_gua.setText("今天的机会已经用光啦！");
						}
					} catch (Exception e) {
						Log.e(TAG, e.getCause() + "|" + e.getMessage());
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					showToast("网络连接超时，请稍后尝试");
					dismissLoadingDialog();
				}
			});
		} catch (Exception e) {
			Log.e(TAG, e.getCause() + "|" + e.getMessage());
		}
	}
	
	private void prepareGGL(){
		// Detaches and recycles the current card, then adds a fresh one with the same listener and
		// layout, so each play starts from an unscratched surface.
		rl_pt_guaguale.removeView(guaguale);
		guaguale.recycle();
		guaguale = new ScratchTicketsView(this);
		guaguale.setScratchTicketsViewListener(new ScratchTicketsView.IScratchTicketsViewListener() {
			@Override
			public void expandGuaGuaLe() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setClickEnable(false);
						tv_pt_gua.setText("今天的机会已经用光啦！");
					}
				});
			}
		});
		rl_pt_guaguale.addView(guaguale, params);
	}
	
	/**
	 * True restores the active background and makes the button clickable; false switches to the
	 * other background and blocks clicks. In this class only false is passed.
	 */
	private void setClickEnable(boolean param){
		if (param) {
			ll_pt_gua.setBackgroundResource(R.drawable.btn_pe_details_click);
			ll_pt_gua.setClickable(param);
		} else {
			ll_pt_gua.setBackgroundResource(R.drawable.btn_common_right);
			ll_pt_gua.setClickable(param);
		}
	}
}
