/*
 * Collects and checks a phone number for redeeming a points-mall voucher, asks the user to confirm
 * the haibei cost, then posts the exchange request. When the screen starts, transmitData fills the
 * haibei count, voucher code and voucher title from the Intent extras. The exchange button
 * validates the number and stores it in the phone field, then opens the confirm dialog. The
 * dialog's confirm button calls startExchangeByHere, which reads the saved token from the
 * "user_info" preferences and sends the token, voucher code and phone as JSON. A response whose
 * isSuccess is true opens PMESSuccessActivity and passes it the voucher title.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.utils.CommonValidation;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 积分商城-编辑手机号
 * 
 */
public class PMESEditPhoneNoActivity extends YBActivity implements
		OnClickListener {

	/** 请输入手机号 **/
	private EditText ed_pmed_phone;
	/** 立即兑换 **/
	private LinearLayout ll_pmed_exchange;
	/**
	 * Assigned again each time startExchangeByHere builds a request.
	 */
	private SharedPreferences userInfoPref;
	/** 海贝的值 **/
	private String haibeiNum = "";
	/** 兑换券编码 **/
	private String pcode = "";
	/** 兑换券名称 **/
	private String exchangeTitle = "";
	/** 手机号 **/
	private String phone = "";

	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_edit_phone_no;
	}

	protected void init() {
		initTopBar("1", 0, "请输入手机号", "0", 0);
		ed_pmed_phone = (EditText) getView(R.id.ed_pmed_phone);
		ll_pmed_exchange = (LinearLayout) getView(R.id.ll_pmed_exchange);
		ll_pmed_exchange.setOnClickListener(this);
		// 启动Activity时，传入的数据
		transmitData();
	}

	/**
	 * 传入数据的获取
	 */
	protected void transmitData() {

		// A missing extra sets its field to null in place of the "" default, and string
		// concatenation later shows it as the text null.
		Intent intent = getIntent();
		haibeiNum = intent.getStringExtra("haibeiNo");
		pcode = intent.getStringExtra("pcode");
		exchangeTitle = intent.getStringExtra("title");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_pmed_exchange:
			// 立即兑换
			phone = ed_pmed_phone.getText().toString();
			// An empty field only gets a toast asking for the number first. A non-empty value
			// moves on to the format check.
			if (phone == null || phone.length() == 0) {
				showToast("请先输入手机号");
			} else {
				// The confirm dialog opens only after both checks pass. The phone field keeps this
				// value for startExchangeByHere.
				if (!CommonValidation.isMobileNO(phone)) {
					showToast("手机号格式不正确");
				} else {
					// 显示兑换确认对话框
					showExchangeConfirmDialog();
				}

			}
			break;

		default:
			break;
		}

	}

	/**
	 * 从here兑换
	 */
	private void startExchangeByHere() {

		// A failure while building or sending the request is only logged, and the user gets no
		// toast.
		try {
			userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String trsidssdssotoken = userInfoPref.getString("sdToken", "");
			// The body is built by string concatenation. For example, token t1, code P9 and phone
			// 13800000000 give
			// {"trsidssdssotoken":"t1","quanyibianma":"P9","mobile":"13800000000"}.
			String sJsonParams = "{\"trsidssdssotoken\":\"" + trsidssdssotoken
					+ "\",\"quanyibianma\":\"" + pcode + "\",\"mobile\":\""
					+ phone + "\"}";
			// Wraps the JSON with the operation name doYanAndMallExchange and the service name
			// vipappService to form the posted parameters.
			RequestParams params = getParams(
					"doYanAndMallExchange", sJsonParams, "vipappService");
			YBHttpClient.post("http://here.portal.example/here/services/access.do", params,
					new AsyncHttpResponseHandler() {

						// Hides the loading dialog here as well as in onFinish, so a failed
						// request never leaves it on screen.
						@Override
						public void onFailure(Throwable error, String content) {
							error.printStackTrace();
							super.onFailure(error);
							showToast("网络连接超时，请稍后尝试");
							dismissLoadingDialog();
						}

						@Override
						public void onStart() {
							// The loading dialog shown here stays up until onFinish or onFailure
							// hides it.
							showLoadingDialog();
							super.onStart();
						}

						@Override
						public void onSuccess(String response) {
							Log.e("response", (response));

							try {
								// The response must hold a boolean isSuccess and a string
								// resultMsg. If either key is missing, getBoolean or getString
								// throws, and the catch below shows the failure toast.
								JSONObject jsonObject = new JSONObject(response);
								if (jsonObject != null) {
									boolean isSuccess = jsonObject
											.getBoolean("isSuccess");
									String resultMsg = jsonObject
											.getString("resultMsg");
									// The success screen gets the title under the key
									// exchangeTitle. This screen is not finished, so it stays on
									// the back stack.
									if (isSuccess) {
										//兑换成功。
										Intent intent = new Intent(
												PMESEditPhoneNoActivity.this,
												PMESSuccessActivity.class);
										intent.putExtra("exchangeTitle",
												exchangeTitle);
										startActivity(intent);
									} else {
										showToast("兑换失败");
									}

								} else {
									showToast("兑换失败");
								}
							} catch (Exception e) {
								Log.e("PMChoiceDeviceActivity-startExchange",
										(e.getCause() + " " + e.getMessage()));
								showToast("兑换失败");
							}
						}

						@Override
						public void onFinish() {
							dismissLoadingDialog();
							super.onFinish();
						}
					});

		} catch (Exception e) {
			Log.e("PMESEditPhoneNoActivity-startExchangeByHere",
					(e.getCause() + " " + e.getMessage()));
		}

	}

	/**
	 * 开始兑换
	 */
	private void startExchange() {

		try {
			SharedPreferences userInfoPref = getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			String sdToken = userInfoPref.getString("sdToken", "");
			String coSessionId = userInfoPref.getString("coSessionId", "");
			String appName = "YOUR_APP_NAME";
			Log.e("appName", (appName));
			if (!"".equals(sdToken) && !"".equals(coSessionId)) {
				String returnUrl = "http://www.portal.example/PortalFramework/portal/appuser/doExchange.do";
				if (!isLogin()) {
					showToast("您还没有登录，请先登录");
				} else {

					RequestParams params = new RequestParams();

					returnUrl += "?mobile=" + phone + "&quanyibianma=" + pcode;
					String url = "http://user.portal.example/ids/userLoginByAPP.jsp?sdToken="
							+ sdToken
							+ "&coSessionId="
							+ coSessionId
							+ "&appName="
							+ appName
							+ "&returnUrl="
							+ URLEncoder.encode(returnUrl, "UTF-8");
					YBHttpClient.post(url, params, true,
							new AsyncHttpResponseHandler() {

								@Override
								public void onFailure(Throwable error,
										String content) {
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
									Log.e("response", (response));

									try {
										JSONObject jsonObject = new JSONObject(
												response);
										if (jsonObject != null) {
											boolean isSuccess = jsonObject
													.getBoolean("isSuccess");
											String resultMsg = jsonObject
													.getString("resultMsg");
											if (isSuccess) {
												// 跳转到兑换成功页面。
												Intent intent = new Intent(
														PMESEditPhoneNoActivity.this,
														PMESSuccessActivity.class);
												intent.putExtra(
														"exchangeTitle",
														exchangeTitle);
												startActivity(intent);
											} else {
												showToast("兑换失败");
											}

										} else {
											showToast("兑换失败");
										}
									} catch (Exception e) {
										Log.e("PMChoiceDeviceActivity-startExchange",
												(e.getCause() + " " + e
														.getMessage()));
									}
								}

								@Override
								public void onFinish() {
									dismissLoadingDialog();
									super.onFinish();
								}
							});

				}
			} else {
				// sdToken和coSessionId获取不到
				Log.e("ERROR", "缺少参数");
				showToast("您还没有登录，请先登录");
			}
		} catch (Exception e) {
			Log.e("PMChoiceDeviceActivity-startExchange",
					(e.getCause() + " " + e.getMessage()));
		}

	}

	/** 显示兑换确认对话框 **/
	private void showExchangeConfirmDialog() {

		final CustomDialog dialog = new CustomDialog(this, 3);
		dialog.show();
		// For example, title X and haibeiNum 200 show "兑换X您将消耗" and "200海贝，确认兑换？".
		dialog.setContent1("兑换" + exchangeTitle + "您将消耗");
		dialog.setContent2((haibeiNum) + "海贝，确认兑换？");
		dialog.setTitle("确认兑换");
		// Tapping outside the dialog closes it without sending a request.
		dialog.setCanceledOnTouchOutside(true);
		// The button labelled 确认 is registered as the negative button. It sends the exchange
		// request first and then closes the dialog.
		dialog.setNegativeButton("确认", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开始兑换券
				startExchangeByHere();
				dialog.cancel();
			}
		});
		// The button labelled 取消 is registered as the positive button and only closes the dialog.
		dialog.setPositiveButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

}
