/*
 * Collects a phone number for a mall voucher exchange, checks it, asks for confirmation, then
 * posts the exchange request and opens the success screen. init binds the views and reads the
 * point count, product code and title from the launching Intent through transmitData. onClick
 * checks the input and opens the confirmation dialog, and its confirm button calls
 * startExchangeByHere. Both exchange methods read stored session values from the user_info
 * preferences. On a JSON reply whose isSuccess is true they start PMCCSuccessActivity with the
 * exchange title. The phone, pcode, haibeiNum and exchangeTitle fields are shared state that must
 * be filled before a request is built.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.utils.CommonValidation;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;

import org.json.JSONObject;

/*********
 *积分商城->商城代金券->PMCCEditPhoneNoActivity
 * 编辑手机号界面 
 *********/

public class PMCCEditPhoneNoActivity extends YBActivity implements View.OnClickListener {

	private TextView tv_pmed_tooltip;
	private EditText ed_pmed_phone;
	private LinearLayout ll_pmed_exchange;
	private SharedPreferences userInfoPref;

	/**
	 * phone is taken from the input field on each exchange click. The other three come from Intent
	 * extras, so they do not keep these empty defaults once transmitData has run.
	 */
	private String haibeiNum = "", pcode = "",exchangeTitle = "",phone="";//传入数据的字段

	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_edit_phone_no;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "请输入手机号", "0", 0);
		tv_pmed_tooltip = (TextView) getView(R.id.tv_pmed_tooltip);
		ed_pmed_phone = (EditText) getView(R.id.ed_pmed_phone);
		ll_pmed_exchange = (LinearLayout) getView(R.id.ll_pmed_exchange);
		ll_pmed_exchange.setOnClickListener(this);
		tv_pmed_tooltip.setText("请输入手机号，商城代金券兑换码将以短信形式发送到您的手机上");
		transmitData();
	}

	@Override
	protected void transmitData() {
		Intent intent = getIntent();
		// getStringExtra returns null when a key is absent, so each of these fields can become
		// null rather than empty.
		haibeiNum = intent.getStringExtra("haibeiNo");
		pcode = intent.getStringExtra("pcode");
		exchangeTitle = intent.getStringExtra("title");
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_pmed_exchange:// 兑换
				// Extras are read again on every click, so the fields hold the Intent's values
				// before validation and before the dialog text is built.
				transmitData();
				phone = ed_pmed_phone.getText().toString();
				// The checks run in order: empty input gives one toast and a bad format gives
				// another. Each one leaves the switch with break before any dialog appears.
				if (phone == null || phone.length() == 0) {// 首先判断phone必须有值
					showToast("请先输入手机号");
					break;
				} else {
					// Which numbers are accepted is decided entirely by
					// CommonValidation.isMobileNO; a false result stops the exchange here.
					boolean ischeck = CommonValidation.isMobileNO(phone);
					if (ischeck == false) {// 再判断phone格式是否正确
						showToast("手机号格式不正确");
						break;
					}
				}
				// 获取参数并兑换
				if ("".equals(haibeiNum) || "".equals(pcode)) {
					Log.e("PMCCEditPhoneNoActivity-startExchange:", "haibeiNum、pcode不全");
					break;
				}
				// No request is sent from the click itself; sending waits for the user to confirm
				// in this dialog.
				showExchangeConfirmDialog();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any exception thrown while checking is logged and swallowed, so the tap then has no
			// visible effect.
			Log.e("PMCCEditPhoneNoActivity", e.getCause() + "|" + e.getMessage());
		}

	}
	
//	通过here后台接口兑换
	private void startExchangeByHere(){
		try {
			// 兑换连接
			String sMethodName = "doYanAndMallExchange";
			userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
				// The token defaults to an empty string when none is stored. It is sent as is,
				// with no login check on this path.
				String trsidssdssotoken = userInfoPref.getString("sdToken", "");
				JSONObject jsonParams = new JSONObject();
				jsonParams.put("trsidssdssotoken", trsidssdssotoken);
				// String.valueOf turns a null pcode or phone into the four-character text null,
				// which is then sent in the JSON body.
				jsonParams.put("quanyibianma", String.valueOf(pcode));
				jsonParams.put("mobile", String.valueOf(phone));
				String sJsonParams = jsonParams.toString();
				// The method name, the JSON text and the service name are handed to the inherited
				// getParams to build the posted parameters.
				RequestParams params = getParams(sMethodName, sJsonParams, "vipappService");// 调用services平台的方法名
				YBHttpClient.post("http://here.vipportal.example/here/services/access.do", params, new AsyncHttpResponseHandler(){
					// onStart shows the loading dialog, and both onFailure and onFinish dismiss
					// it.
					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						super.onFailure(error);
						showToast("网络连接超时，请稍后尝试");
						dismissLoadingDialog();
					};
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
							if(jsonObject != null){
								// getBoolean and getString throw JSONException when their key is
								// missing or has the wrong type. The catch below then shows the
								// failure toast, so a reply without resultMsg also counts as a
								// failure.
								boolean isSuccess = jsonObject.getBoolean("isSuccess");
								jsonObject.getString("resultMsg");
								if (isSuccess) {
									//跳转到成功界面
									Intent intent = new Intent(PMCCEditPhoneNoActivity.this,PMCCSuccessActivity.class);
									// Only the title is forwarded; the success screen builds its
									// congratulation text from it.
									intent.putExtra("exchangeTitle", exchangeTitle);
									startActivity(intent);
								}else {
									showToast("兑换失败");
								}
							}else {
								showToast("兑换失败");
							}
						} catch (Exception e) {
							Log.e("PMChoiceDeviceActivity-startExchange", e.getCause() + " " + e.getMessage());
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
			// Failures while building the request, such as a JSON put error, are only logged and
			// show nothing to the user.
			Log.e("PMChoiceDeviceActivity-startExchange", e.getCause() + " " + e.getMessage());
		}
	}

	// 兑换
	private void startExchange() {
		try {
			// 兑换连接
			SharedPreferences userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String sdToken = userInfoPref.getString("sdToken", "");
			String coSessionId = userInfoPref.getString("coSessionId", "");
			String appName = "YOUR_APP_NAME";
			Log.e("appName", appName);
			// This path needs both sdToken and coSessionId stored plus isLogin() true; otherwise
			// it asks the user to log in and sends nothing.
			if (!"".equals(sdToken) && !"".equals(coSessionId)) {
				String returnUrl = "http://www.portal.example/Framework/Integral/doIntegral.do";
				if (!isLogin()) {
					showToast("您还没有登录，请先登录");
				} else {
					RequestParams params = new RequestParams();
					// 请求地址
					// returnUrl必须urlEncode
					// 由于params 赋值会直接对url编码,所以分拆拼接url
					returnUrl += ("?mobile=" + phone + "&pointCode=" + pcode);
					String url = "http://user.portal.example/ids/userLoginByAPP.jsp?sdToken="+sdToken+
							"&coSessionId="+coSessionId+
							"&appName="+appName+
							"&returnUrl=" + URLEncoder.encode(returnUrl, "UTF-8");
					// The RequestParams stays empty, so all data for this call travels in the URL
					// itself.
					YBHttpClient.post(url, params,true, new AsyncHttpResponseHandler(){
						@Override
						public void onFailure(Throwable error, String content) {
							error.printStackTrace();
							super.onFailure(error);
							showToast("网络连接超时，请稍后尝试");
							dismissLoadingDialog();
						};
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
								if(jsonObject != null){
									boolean isSuccess = jsonObject.getBoolean("isSuccess");
									jsonObject.getString("resultMsg");
									if (isSuccess) {
										//跳转到成功界面
										Intent intent = new Intent(PMCCEditPhoneNoActivity.this,PMCCSuccessActivity.class);
										intent.putExtra("exchangeTitle", exchangeTitle);
										startActivity(intent);
									}else {
										showToast("兑换失败");
									}
								}else {
									showToast("兑换失败");
								}
							} catch (Exception e) {
								// Unlike startExchangeByHere, a parse error here is only logged
								// and no failure toast is shown.
								Log.e("PMChoiceDeviceActivity-startExchange", e.getCause() + " " + e.getMessage());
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
				Log.e("ERROR", "缺少参数");
				showToast("您还没有登录，请先登录");
			}
		} catch (Exception e) {
			Log.e("PMChoiceDeviceActivity-startExchange", e.getCause() + " " + e.getMessage());
		}
	}
	
	//确认兑换对话框
	private void showExchangeConfirmDialog(){
		final CustomDialog dialog = new CustomDialog(this, 3);
		dialog.show();
		// The prompt is split over two content lines, with the title in the first and the
		// haibeiNum point count in the second.
		dialog.setContent1("兑换"+exchangeTitle+"您将消耗");
		dialog.setContent2(haibeiNum+"海贝，确认兑换？");
		dialog.setTitle("确认兑换");
		dialog.setCanceledOnTouchOutside(true);
		// The button labelled confirm is attached through setNegativeButton and cancel through
		// setPositiveButton. Confirm starts the request and closes the dialog at once, so the
		// response callbacks run after the dialog is gone.
		dialog.setNegativeButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startExchangeByHere();
				dialog.cancel();
			}
		});
		dialog.setPositiveButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
	}
}
