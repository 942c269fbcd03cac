/*
 * Lets a signed-in user pick one of their registered products to spend points on a benefit. On
 * start, transmitData reads the benefit code, point cost and title from the Intent and checks the
 * tokens stored in the user_info preferences. It then requests the user's eligible products
 * through a login-redirect URL, and the reply either fills the list or shows the empty text.
 * Tapping a row sets the static chooseItemPos and enables the choose button. Pressing that button
 * copies the row's registration id into regproid and opens a confirm dialog, whose confirm action
 * posts the exchange and, on success, opens the success screen.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.appliance.WCProductRegistrationAcitivty;
import com.galdarix.portal.adapter.PMChoiceDeviceAdapter;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.entity.MyProductEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 积分商城—选择设备
 * 
 */
public class PMChoiceDeviceActivity extends YBActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Index of the selected row, or -1 for none. It is static, so it outlives this instance;
	 * onDestroy resets it so a later visit does not start with a stale selection.
	 */
	public static int chooseItemPos = -1;

	/** 左上UI **/
	private LinearLayout ll_top_left;
	/** 右上UI **/
	private LinearLayout ll_top_right;
	/** 暂无设备 **/
	private TextView tv_pmcd_no_device;
	/** 文本提示UI **/
	private TextView tv_pmcd_head;
	/** 选择UI **/
	private LinearLayout ll_pmcd_choose;
	/** 产品列表UI **/
	private ListView lv_pmcd_product;

	private SharedPreferences userInfoPref;
	private int pageIndex = 1;
	private PMChoiceDeviceAdapter mAdapter;
	private List<MyProductEntity> parseArray = new ArrayList<MyProductEntity>();
	/**
	 * Point cost from the "haibeiNo" extra; it is shown in the confirm dialog and must be
	 * non-empty before that dialog opens.
	 */
	private String haibeiNum = "";
	/**
	 * Benefit code from the "pcode" extra, sent as quanyibianma in both the product query and the
	 * exchange request.
	 */
	private String pcode = "";
	/**
	 * Registration id of the chosen product, set in onClick just before the dialog opens and read
	 * later by startExchangeByHere.
	 */
	private String regproid;
	private String title;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_choice_device;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		chooseItemPos = -1;
	}

	@Override
	protected void init() {
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		tv_pmcd_no_device = (TextView) getView(R.id.tv_pmcd_no_device);
		tv_pmcd_head = (TextView) getView(R.id.tv_pmcd_head);
		ll_pmcd_choose = (LinearLayout) getView(R.id.ll_pmcd_choose);
		lv_pmcd_product = (ListView) findViewById(R.id.lv_pmcd_product);

		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		ll_pmcd_choose.setOnClickListener(this);
		lv_pmcd_product.setOnItemClickListener(this);

		// The list stays hidden until a non-empty product reply arrives.
		lv_pmcd_product.setVisibility(View.GONE);

		// The choose button starts disabled because no row is selected yet.
		setChooseEnable(false);
		transmitData();
	}

	/**
	 * 页面跳转数据传输
	 */
	@Override
	protected void transmitData() {
		try {
			Intent intent = getIntent();
			haibeiNum = intent.getStringExtra("haibeiNo");
			pcode = intent.getStringExtra("pcode");
			title = intent.getStringExtra("title");

			if (pageIndex < 1) {
				pageIndex = 1;
			}
			userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String sdToken = userInfoPref.getString("sdToken", "");
			String coSessionId = userInfoPref.getString("coSessionId", "");
			String appName = "YOUR_APP_NAME";
			Log.e("appName", appName);
			// If either token is empty, no request is sent and the list stays hidden.
			if ("".equals(sdToken) || "".equals(coSessionId)) {
				Log.e("ERROR", "缺少参数");
				showToast("您还没有登录，请先登录");
				return;
			}
			String returnUrl = "http://www.vendor.example/PortalFramework/vipcontactus/getUserQuanYiProducts.do";
			
			if(!isLogin()) {				
				showToast("您还没有登录，请先登录");
				return;
			}

			RequestParams params = new RequestParams();
			// The target query is built first and then percent-encoded as a whole, so its ? and &
			// stay inside the returnUrl parameter instead of splitting the outer query.
			String encode = returnUrl + "?quanyileibie=1" + "&quanyibianma=" + pcode;
			try {
				String url = "http://user.vendor.example/ids/userLoginByAPP.jsp?sdToken=" + sdToken + "&coSessionId=" + coSessionId + "&appName=" + appName
						+ "&returnUrl=" + URLEncoder.encode(encode, "UTF-8");
				YBHttpClient.post(url, params, true, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						super.onFailure(error);

						tv_pmcd_no_device.setVisibility(View.VISIBLE);
						showToast("网络连接超时，请稍后尝试");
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
							boolean isSuccess = jsonObject.getBoolean("isSuccess");
							if (isSuccess) {
								String map = jsonObject.getString("map");
								// The "map" field holds a JSON array string, which fastjson parses
								// into entities; this replaces parseArray, which onClick and
								// onItemClick later index by chooseItemPos.
								parseArray = com.alibaba.fastjson.JSONObject.parseArray(map, MyProductEntity.class);
								if (parseArray != null && parseArray.size() != 0) {
									tv_pmcd_no_device.setVisibility(View.GONE);
									lv_pmcd_product.setVisibility(View.VISIBLE);
									mAdapter = new PMChoiceDeviceAdapter(PMChoiceDeviceActivity.this, parseArray);
									lv_pmcd_product.setAdapter(mAdapter);
								} else {
									// An empty or null list, a false isSuccess and a parse error
									// all end in the same empty state.
									tv_pmcd_no_device.setVisibility(View.VISIBLE);
									lv_pmcd_product.setVisibility(View.GONE);
								}
							} else {
								tv_pmcd_no_device.setVisibility(View.VISIBLE);
								lv_pmcd_product.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							Log.e("PMChoiceDeviceActivity-transmitData", e.getCause() + "|" + e.getMessage());
							tv_pmcd_no_device.setVisibility(View.VISIBLE);
							lv_pmcd_product.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFinish() {
						dismissLoadingDialog();
						super.onFinish();
					}
				});
			} catch (UnsupportedEncodingException e) {
				tv_pmcd_no_device.setVisibility(View.VISIBLE);
				lv_pmcd_product.setVisibility(View.GONE);
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("PMChoiceDeviceActivity-transmitData", e.getCause() + "|" + e.getMessage());
		}
	}

	/**
	 * Swaps the background and the enabled flag together, so the button's look always matches
	 * whether it accepts clicks.
	 */
	private void setChooseEnable(boolean bool) {
		if (bool) {
			ll_pmcd_choose.setBackgroundResource(R.drawable.btn_pe_details_click);
			ll_pmcd_choose.setEnabled(true);
		} else {
			ll_pmcd_choose.setBackgroundResource(R.drawable.btn_common_right);
			ll_pmcd_choose.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_top_left:
				finish();
				break;
			case R.id.ll_top_right:
				Intent intent = new Intent(PMChoiceDeviceActivity.this, WCProductRegistrationAcitivty.class);
				startActivity(intent);
				break;
			case R.id.ll_pmcd_choose:
				if (chooseItemPos == -1) {
					showToast("您还没有选择设备");
					return;
				} else if (parseArray != null && parseArray.size() != 0) {
					// The id is copied into the field now because the dialog's confirm callback
					// runs later and reads it from there.
					regproid = parseArray.get(chooseItemPos).getRegistProductInfoId();
					// All three values must be present; otherwise only a log line is written and
					// no dialog appears.
					if (!"".equals(haibeiNum) && !"".equals(pcode) && regproid != null) {
						showChooseDeviceDialog();
					} else {
						Log.e("PMChoiceDeviceActivity-onClick:", "haibeiNum、pcode、regproid不全");
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("PMChoiceDeviceActivity-onClick:", e.getCause() + "|" + e.getMessage());
		}
	}

	/**
	 * 显示选择设备Dialog
	 */
	private void showChooseDeviceDialog() {
		final CustomDialog dialog = new CustomDialog(this, 3);
		dialog.show();
		dialog.setContent1("兑换" + title + "您将消耗");
		dialog.setContent2(haibeiNum + "海贝，确认兑换？");
		dialog.setTitle("确认兑换");
		dialog.setCanceledOnTouchOutside(true);

		// The button set as negative carries the confirm label and starts the exchange, while the
		// one set as positive only closes the dialog.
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

	/** 调用here接口提交 */
	private void startExchangeByHere() {
		try {
			String sMethodName = "doClearExchange";
			userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String trsidssdssotoken = userInfoPref.getString("sdToken", "");
			// The body carries the stored token, the benefit code and the chosen registration id;
			// getParams receives it together with the method and service names.
			String sJsonParams = "{\"trsidssdssotoken\":\"" + trsidssdssotoken + "\",\"quanyibianma\":\"" + pcode + "\",\"regproid\":\""+ regproid +"\"}";

			RequestParams params = getParams(sMethodName, sJsonParams,"vipappService");
			YBHttpClient.post("http://here.vendor.example/here/services/access.do", params, new AsyncHttpResponseHandler() {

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
						if (jsonObject != null) {
							boolean isSuccess = jsonObject.getBoolean("isSuccess");
							jsonObject.getString("resultMsg");
							// resultMsg must be present: a missing key makes getString throw, and
							// the catch reports the exchange as failed.
							if (isSuccess) {
								Intent intent = new Intent(PMChoiceDeviceActivity.this, PMChoiceDeviceSuccessActivity.class);
								// The title is forwarded so the success screen can name what was
								// exchanged.
								intent.putExtra("title", title);
								startActivity(intent);
							} else {
								showToast("兑换失败");
							}
						} else {
							showToast("暂无相关数据");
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
		} catch (Exception e1) {
			System.out.println("请求服务获取信息/编码失败");
		}
	}

	/** 调用积分商城提交 */
	private void startExchange() {
		try {
			userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String sdToken = userInfoPref.getString("sdToken", "");
			String coSessionId = userInfoPref.getString("coSessionId", "");
			String appName = "YOUR_APP_NAME";
			Log.e("appName", appName);
			if ("".equals(sdToken) || "".equals(coSessionId)) {
				Log.e("ERROR", "缺少参数");
				showLoginDialog();
				return;
			}
			String returnUrl = "http://www.vendor.example/PortalFramework/portal/appuser/saveRightRedempt.do";

			if (!isLogin()) {
				showLoginDialog();
				return;
			}
			RequestParams params = new RequestParams();
			String encode = returnUrl + "?pcode=" + pcode + "&regproid=" + regproid;
			Log.e("pcode", encode);
			String url = "http://user.vendor.example/ids/userLoginByAPP.jsp?sdToken=" + sdToken + "&coSessionId=" + coSessionId + "&appName=" + appName
					+ "&returnUrl=" + URLEncoder.encode(encode, "UTF-8");
			YBHttpClient.post(url, params, new AsyncHttpResponseHandler() {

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
						if (jsonObject != null) {
							boolean isSuccess = jsonObject.getBoolean("isSuccess");
							jsonObject.getString("resultMsg");
							if (isSuccess) {
								Intent intent = new Intent(PMChoiceDeviceActivity.this, PMChoiceDeviceSuccessActivity.class);
								intent.putExtra("title", title);
								startActivity(intent);
							} else {
								showToast("兑换失败");
							}
						} else {
							showToast("暂无相关数据");
						}
					} catch (Exception e) {
						Log.e("PMChoiceDeviceActivity-startExchange", e.getCause() + " " + e.getMessage());
					}
				}

				@Override
				public void onFinish() {
					dismissLoadingDialog();
					super.onFinish();
				}
			});
		} catch (Exception e1) {
			Log.e("PMChoiceDeviceActivity-startExchange", e1.getCause() + " " + e1.getMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (parseArray != null && parseArray.size() > 0) {
				// Tapping the selected row again clears the choice. With chooseItemPos at 2,
				// tapping row 2 sets it to -1 and disables the button, while tapping row 4 selects
				// 4 and enables it.
				if (chooseItemPos == position) {
					chooseItemPos = -1;
					setChooseEnable(false);
				} else {
					chooseItemPos = position;
					setChooseEnable(true);
				}
				// The adapter is refreshed after every change to the selection.
				mAdapter.notifyDataSetChanged();
			} else {
				// Taps that arrive before any product list has loaded keep the button disabled.
				setChooseEnable(false);
			}
		} catch (Exception e) {
			Log.e("PMChoiceDeviceActivity-onItemClick", e.getCause() + " " + e.getMessage());
		}
	}
}
