/*
 * Registers a product in two requests. transmitData checks the entered product code, and when the
 * server returns a model, register builds the registration address from the form and sends it
 * through the single-sign-on address. Channel and city come from string-array dialogs and the
 * purchase date from a date picker, starting at today. Submitting needs a login and a non-blank
 * code. The loading dialog opened when the check starts stays up across both requests; it closes
 * on a check failure or when the registration request finishes.
 */
package com.galdarix.portal.activity.appliance;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.entity.ProductRegisterModel;
import com.galdarix.portal.entity.ProductRegisterModelEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.Calendar;

/**
 * 产品注册：校验成品编码，填写购买信息后提交注册
 */
public class WCProductRegistrationAcitivty extends YBActivity implements View.OnClickListener {

	private EditText ed_product_registeration_code, ed_product_registeration_price;
	private TextView tv_product_registeration_code, tv_product_registeration_channel,
			tv_product_registeration_city, tv_product_registeration_purchasing_date;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_product_registration;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "产品注册", "0", 0);
		ed_product_registeration_code = getView(R.id.ed_product_registeration_code);
		ed_product_registeration_price = getView(R.id.ed_product_registeration_price);
		tv_product_registeration_code = getView(R.id.tv_product_registeration_code);
		tv_product_registeration_channel = getView(R.id.tv_product_registeration_channel);
		tv_product_registeration_city = getView(R.id.tv_product_registeration_city);
		tv_product_registeration_purchasing_date = getView(R.id.tv_product_registeration_purchasing_date);
		Calendar c = Calendar.getInstance();
		setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		tv_product_registeration_channel.setOnClickListener(this);
		tv_product_registeration_city.setOnClickListener(this);
		tv_product_registeration_purchasing_date.setOnClickListener(this);
		getView(R.id.tv_product_registeration_submit).setOnClickListener(this);
	}

	private void setDate(int year, int month, int day) {
		// Calendar and DatePicker months are zero-based, hence month + 1. Example: month 0, day 5
		// print as "-01-05" after the year.
		tv_product_registeration_purchasing_date.setText(String.format("%d-%02d-%02d", year, month + 1, day));
	}

	/** 从数组中选择一项填入 */
	private void choose(final TextView tv, String title, int arrayId) {
		// which is an index into this same array, so the chosen text is written into the given
		// view.
		final String[] items = getResources().getStringArray(arrayId);
		new AlertDialog.Builder(this).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv.setText(items[which]);
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_product_registeration_channel:
			choose(tv_product_registeration_channel, "选择购买渠道", R.array.channel);
			break;
		case R.id.tv_product_registeration_city:
			choose(tv_product_registeration_city, "选择购买城市", R.array.city);
			break;
		case R.id.tv_product_registeration_purchasing_date:
			Calendar c = Calendar.getInstance();
			// The picker opens at today, not at the date currently shown.
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					setDate(year, month, day);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.tv_product_registeration_submit:
			// Rapid repeat taps are ignored so that one press does not start two checks.
			if (isFastDoubleClick()) {
				return;
			}
			if (!isLogin()) {
				showLoginDialog();
			} else if (ed_product_registeration_code.getText().toString().trim().length() == 0) {
				showToast("请输入成品编码");
			} else {
				transmitData();
			}
			break;
		default:
			break;
		}
	}

	/** 校验成品编码，通过后提交注册 */
	@Override
	protected void transmitData() {
		RequestParams params = new RequestParams();
		params.put("productcode", ed_product_registeration_code.getText().toString().trim());
		YBHttpClient.get(DataProvider.CHECKPRODUCTCODENOMODEL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadingDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dismissLoadingDialog();
				showToast("网络连接超时，请稍后尝试");
			}

			@Override
			public void onSuccess(String response) {
				ProductRegisterModelEntity entity;
				try {
					entity = JSON.parseObject(response, ProductRegisterModelEntity.class);
				} catch (Exception e) {
					// A response that cannot be parsed becomes a failed entity with a fixed
					// message, so the else branch below still has something to show.
					entity = new ProductRegisterModelEntity("提交失败", null, false);
				}
				// Boolean.TRUE.equals treats a null isSuccess as failure; a model is also
				// required.
				if (Boolean.TRUE.equals(entity.getIsSuccess()) && entity.getMapinfo() != null) {
					ProductRegisterModel model = entity.getMapinfo();
					// Shows brand, product group and model number joined by spaces, then registers
					// with that model number.
					tv_product_registeration_code.setText(model.getBrand() + " " + model.getProductGroup() + " "
							+ model.getModelNo());
					tv_product_registeration_code.setVisibility(View.VISIBLE);
					// The loading dialog is left open here; it is closed by register's onFinish or
					// its catch.
					register(model);
				} else {
					dismissLoadingDialog();
					showToast(entity.getResultMsg());
				}
			}
		});
	}

	/** 提交注册（经单点登录跳转，身份随会话） */
	private void register(ProductRegisterModel model) {
		SharedPreferences userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		try {
			// Each free-text field is URL-encoded, while the date goes in raw, because setDate
			// writes only digits and hyphens.
			String returnUrl = DataProvider.ADDREGISTBYMODELNO + "?productcode="
					+ URLEncoder.encode(ed_product_registeration_code.getText().toString().trim(), "UTF-8")
					+ "&modelno=" + URLEncoder.encode(model.getModelNo(), "UTF-8")
					+ "&buyprice=" + URLEncoder.encode(ed_product_registeration_price.getText().toString(), "UTF-8")
					+ "&buychannel=" + URLEncoder.encode(tv_product_registeration_channel.getText().toString(), "UTF-8")
					+ "&city=" + URLEncoder.encode(tv_product_registeration_city.getText().toString(), "UTF-8")
					+ "&buytime=" + tv_product_registeration_purchasing_date.getText();
			String url = "http://login.example/ids/userLoginByAPP.jsp?sdToken="
					+ userInfoPref.getString("sdToken", "") + "&coSessionId="
					+ userInfoPref.getString("coSessionId", "") + "&appName=YOUR_APP_NAME&returnUrl="
					+ URLEncoder.encode(returnUrl, "UTF-8");
			YBHttpClient.get(url, new RequestParams(), true, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					showToast("网络连接超时，请稍后尝试");
				}

				@Override
				public void onSuccess(String response) {
					com.alibaba.fastjson.JSONObject result;
					try {
						result = JSON.parseObject(response);
					} catch (Exception e) {
						// A response that cannot be parsed is handled like a null one and gets the
						// generic failure toast.
						result = null;
					}
					if (result == null) {
						showToast("提交失败");
					} else if (result.getBooleanValue("isSuccess")) {
						startActivity(new Intent(WCProductRegistrationAcitivty.this,
								WCProductRegistrationSuccessAcitivty.class));
						finish();
					} else {
						showToast(result.getString("resultMsg"));
					}
				}

				@Override
				public void onFinish() {
					// Runs after success or failure and closes the dialog opened by the code
					// check.
					dismissLoadingDialog();
				}
			});
		} catch (Exception e) {
			// Any exception while building the address or starting the request only closes the
			// dialog; no message is shown.
			dismissLoadingDialog();
		}
	}
}
