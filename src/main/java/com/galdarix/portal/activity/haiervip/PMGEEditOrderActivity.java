/*
 * Shows an order form for exchanging one points-mall item for haibei points: it reads the item's
 * details from the launching Intent, shows a delivery address, and submits the exchange. onResume
 * fills the item views through insertData2View. Unless the Intent says isBack, registerOnServer
 * posts the stored sdToken and coSessionId, saves a loginTime stamp and then calls transmitData,
 * which fetches the user's addresses into YBApplication's shared addresses list and shows the
 * first one. A chooseItem index in the Intent picks from that shared list instead, and a return
 * from the add-address screen fetches the list again. The exchange button checks login and
 * credits, asks for confirmation, then startExchangeByHere sends the item code and currentAddress.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.WCInstallationMaintenanceAddressEntity;
import com.galdarix.portal.utils.Base64Util;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PMGEEditOrderActivity extends YBActivity implements View.OnClickListener {

	private RelativeLayout rl_pmeo_address;
	private LinearLayout ll_pmeo_add_address;
	private TextView tv_pmeo_name;
	private TextView tv_pmeo_phone;
	private TextView tv_pmeo_address;

	private ImageView iv_points_mall_img;
	private TextView tv_points_mall_content1;
	private TextView tv_points_mall_content2;
	private TextView tv_points_mall_content3;
	private TextView tv_points_mall_content4;
	private LinearLayout ll_points_mall_exchange;
	/**
	 * Last address list parsed in transmitData; the same list object is stored in YBApplication's
	 * addresses, so a chooseItem index handled in onResume points into it.
	 */
	private List<WCInstallationMaintenanceAddressEntity> installationMaintenanceAddressEntity;
	
	/**
	 * The item fields below are replaced by getStringExtra in insertData2View on each onResume, so
	 * their "" start values only hold until the first resume.
	 */
	private String haibeiNum = "";
	private String exchangeTitle = "";
	private String image = "";
	private String category = "";
	private String hasExchange = "";
	private String pcode = "";
	private SharedPreferences userInfoPref;
	/**
	 * Address the exchange is sent with: the chosen or first fetched entry, or null until one
	 * exists, and startExchangeByHere refuses to proceed while it is null.
	 */
	private WCInstallationMaintenanceAddressEntity currentAddress;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_edit_order;
	}

	@Override
	protected void init() {

		// 初始化顶部
		initTopBar("1", 0, "填写订单", "0", 0);
		rl_pmeo_address = (RelativeLayout) getView(R.id.rl_pmeo_address);
		tv_pmeo_name = (TextView) getView(R.id.tv_pmeo_name);
		tv_pmeo_phone = (TextView) getView(R.id.tv_pmeo_phone);
		tv_pmeo_address = (TextView) getView(R.id.tv_pmeo_address);
		iv_points_mall_img = (ImageView) getView(R.id.iv_points_mall_img);
		ll_pmeo_add_address = (LinearLayout) getView(R.id.ll_pmeo_add_address);
		tv_points_mall_content1 = (TextView) getView(R.id.tv_points_mall_content1);
		tv_points_mall_content2 = (TextView) getView(R.id.tv_points_mall_content2);
		tv_points_mall_content3 = (TextView) getView(R.id.tv_points_mall_content3);
		tv_points_mall_content4 = (TextView) getView(R.id.tv_points_mall_content4);
		ll_points_mall_exchange = (LinearLayout) getView(R.id.ll_points_mall_exchange);
		// Same "user_info" file that holds userName, sdToken, coSessionId and loginTime, read and
		// written elsewhere in this class.
		userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		rl_pmeo_address.setOnClickListener(this);
		ll_pmeo_add_address.setOnClickListener(this);
		ll_points_mall_exchange.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			
			Intent intent = getIntent();
			insertData2View(intent);
			// -1 is the default when no chooseItem extra is present, meaning no address was picked
			// and the views are left to transmitData.
			int chooseItem = intent.getIntExtra("chooseItem", -1);
			if(chooseItem!=-1){
				// A null shared list or an index past its end throws here; the catch below only
				// logs it, so the address views keep their previous state.
				WCInstallationMaintenanceAddressEntity data = YBApplication.getInstance().addresses.get(chooseItem);
				currentAddress = data;
				if (data != null) {
					ll_pmeo_add_address.setVisibility(View.GONE);
					rl_pmeo_address.setVisibility(View.VISIBLE);
					tv_pmeo_name.setText(data.getRealName());
					tv_pmeo_phone.setText(data.getMobile());
					// Parts are joined with no separator, e.g. province "P", city "C", region "R",
					// address "7 Rd" gives "PCR7 Rd".
					tv_pmeo_address.setText(data.getProvince() + data.getCity()
							+ data.getRegion() + data.getAddress());
				}
			}
		} catch (Exception e) {
			Log.e("PMGEEditOrderActivity-onResume", e.getCause() + " "
					+ e.getMessage());
		}

	}

	/**
	 * 刷新界面
	 * 
	 * @param intent
	 */
	private void insertData2View(Intent intent) {
		// 界面填充
		// 商品信息
		boolean isBack = intent.getBooleanExtra("isBack", false);
		haibeiNum = intent.getStringExtra("haibeiNo");
		exchangeTitle = intent.getStringExtra("title");
		pcode = intent.getStringExtra("pcode");
		image = intent.getStringExtra("image");
		category = intent.getStringExtra("category");
		hasExchange = intent.getStringExtra("hasExchange");
		// Concatenating with "" turns a missing image extra into the text "null" rather than
		// passing null to the loader.
		YBApplication.imageLoader.displayImage(image + "", iv_points_mall_img,
				YBApplication.displayOptions);
		tv_points_mall_content1.setText(exchangeTitle + "");
		tv_points_mall_content2.setText("分类：" + category);
		tv_points_mall_content3.setText("海贝：" + haibeiNum);
		tv_points_mall_content4.setText("已兑换：" + hasExchange);

		// Only this branch starts the registerOnServer → transmitData chain that loads addresses.
		if(!isBack){
			registerOnServer();
		}
	}

	@Override
	protected void transmitData() {
		// Reached from registerOnServer's success handler and from onActivityResult for request
		// 17; without a login it only shows a toast and the address views stay as they are.
		if (!isLogin()) {
			showToast("您还没有登录，请先登录");
		}else{
			String userName = userInfoPref.getString("userName", "");
			RequestParams params = new RequestParams();
			params.put("loginusername", userName);
			Log.e("查询用户地址",
					DataProvider.QUERYSERVICEADDRESSBYUSER + "?"
							+ "loginusername" + userName);
			YBHttpClient.post(DataProvider.QUERYSERVICEADDRESSBYUSER, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							error.printStackTrace();
							super.onFailure(error);
							showToast("网络连接超时，请返回上级重试");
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
								boolean isSuccess = jsonObject
										.getBoolean("isSuccess");
								if (isSuccess) {
									String addressList = jsonObject
											.getString("addressList");
									// An address list that comes back null is replaced by an empty
									// JSON array so parseArray gets valid input.
									if (addressList == null) {
										addressList = "[]";
									}
									installationMaintenanceAddressEntity = JSON
											.parseArray(
													addressList,
													WCInstallationMaintenanceAddressEntity.class);
									// A non-empty list makes its first entry the default address
									// and switches from the add-address prompt to the address
									// card.
									if (installationMaintenanceAddressEntity != null
											&& installationMaintenanceAddressEntity
													.size() != 0) {
										
										YBApplication.getInstance().addresses = installationMaintenanceAddressEntity;
										
										WCInstallationMaintenanceAddressEntity data = installationMaintenanceAddressEntity
												.get(0);
										currentAddress = data;
										ll_pmeo_add_address
												.setVisibility(View.GONE);
										rl_pmeo_address
												.setVisibility(View.VISIBLE);
										tv_pmeo_name.setText(data.getRealName()
												+ "");
										tv_pmeo_phone.setText(data.getMobile()
												+ "");
										tv_pmeo_address.setText(data
												.getProvince()
												+ data.getCity()
												+ data.getRegion()
												+ data.getAddress());
									} else {
										// The empty or null result is still published to the
										// shared list, so a later chooseItem lookup sees the
										// current state, and the add-address prompt is shown
										// instead of the card.
										YBApplication.getInstance().addresses = installationMaintenanceAddressEntity;
										ll_pmeo_add_address
												.setVisibility(View.VISIBLE);
										rl_pmeo_address
												.setVisibility(View.GONE);
									}
								} else {
									showToast("暂无相关数据");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							dismissLoadingDialog();
							super.onFinish();
						}
					});
		}
		
		
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent;
			switch (v.getId()) {
			// 选择地址
			case R.id.rl_pmeo_address:
				intent = new Intent(PMGEEditOrderActivity.this,
						PMGEChooseAddressActivity.class);
				intent.putExtra("haibeiNo", haibeiNum);
				intent.putExtra("title", exchangeTitle);
				intent.putExtra("pcode", pcode);
				intent.putExtra("image", image);
				intent.putExtra("category", category);
				intent.putExtra("hasExchange", hasExchange);
				startActivity(intent);
				break;
			case R.id.ll_pmeo_add_address:
				intent = new Intent(PMGEEditOrderActivity.this,
						PMGEAddingAddressActivity.class);
				// Request code 17 is matched in onActivityResult, which refetches addresses
				// whatever the resultCode, so backing out of the add screen also triggers a fetch.
				startActivityForResult(intent,17);
				break;
			// 确认兑换
			case R.id.ll_points_mall_exchange:
				// Exchange needs both the price and the product code; if either is empty, only a
				// log line is written.
				if (!"".equals(haibeiNum) && !"".equals(pcode)) {
					if (!isLogin()) {
						showLoginDialog();
					} else {
						// getCredits comes from the base class and reports the user's current
						// score through the callback.
						getCredits(new MyCallInterface() {
							
							@Override
							public void getCreditSuccess(int scores) {
								Log.e("PMWashMaintainActivity",
										scores + "");
								try {
									// A non-numeric price throws here and is only logged, so
									// neither dialog appears.
									int haibeiNo = Integer.parseInt(haibeiNum);
									// Strictly greater: with 100 points and a price of 100 the
									// not-enough-haibei dialog is shown, not the confirmation.
									if (scores > haibeiNo) {
										showExchangeConfirmDialog();
									} else {
										showNoHaibeiDialog(PMGEEditOrderActivity.this);
									}
								} catch (Exception e) {
									Log.e("YBActivity-getCredits:", e.getCause()+"|"+e.getMessage());
								}
								
							}
						});
					}

				} else {
					Log.e("PMChoiceDeviceActivity-onClick:", "haibeiNum、pcode不全");
				}

				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("PMGEEditOrderActivity", e.getCause()+"|"+e.getMessage());
		}
	}
	
	@Override
	public void showNoHaibeiDialog(final Context context){
		// Dialog type 5 offers one button that opens the points task screen; tapping outside also
		// closes it.
		final CustomDialog dialog = new CustomDialog(PMGEEditOrderActivity.this,
				5);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setNegativeButton("参与会员任务", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PointsTaskActivity.class);
				PMGEEditOrderActivity.this.startActivity(intent);
				dialog.cancel();
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 17 (add address) is handled; the address list is reloaded so a new address
		// can become the default.
		switch (requestCode) {
		case 17:
			transmitData();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
     * 确认兑换对话框
     */
	private void showExchangeConfirmDialog() {

		// Here the negative button carries the "confirm" label and starts the exchange, and the
		// positive button carries "cancel"; swapping them would swap the actions.
		final CustomDialog dialog = new CustomDialog(PMGEEditOrderActivity.this,
				3);
		dialog.show();
		dialog.setContent1("兑换" + exchangeTitle + "您将消耗");
		dialog.setContent2(haibeiNum + "海贝，确认兑换？");
		dialog.setTitle("确认兑换");
		dialog.setCanceledOnTouchOutside(true);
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
	
	/**
	 * Sends the exchange request; recipient name and phone come from the displayed TextViews,
	 * while province, city and detail come from currentAddress, and region is not sent.
	 */
	private void startExchangeByHere() {
		if (currentAddress == null) {
			showToast("请先添加收货地址");
			return;
		}
		try {
				// The product code is Base64-encoded before it goes into the quanyibianma field.
				String sendStr = Base64Util.encode(pcode);
				String userName = tv_pmeo_name.getText().toString();
				String mobile = tv_pmeo_phone.getText().toString();
				String ad_province = currentAddress.getProvince();
				String ad_city = currentAddress.getCity();
				String ad_detail = currentAddress.getAddress();
				// The preferences are loaded again here, and an sdToken that is not stored is sent
				// as "".
				userInfoPref = getSharedPreferences("user_info", 0);
				String trsidssdssotoken = userInfoPref.getString("sdToken", "");
				// 用 JSONObject 组装，保证字段中的引号等字符被正确转义
				JSONObject jsonParams = new JSONObject();
				jsonParams.put("trsidssdssotoken", trsidssdssotoken);
				// String.valueOf turns a null value into the text "null" instead of leaving the
				// field out.
				jsonParams.put("quanyibianma", String.valueOf(sendStr));
				jsonParams.put("mobile", mobile);
				jsonParams.put("username", userName);
				jsonParams.put("ad_province", String.valueOf(ad_province));
				jsonParams.put("ad_city", String.valueOf(ad_city));
				jsonParams.put("ad_detail", String.valueOf(ad_detail));
				String sJsonParams = jsonParams.toString();
				// The method name, the JSON string and the service name are handed to the base
				// class getParams to build the request.
				RequestParams params = getParams(
						"doYanAndMallExchange", sJsonParams, "vipappService");
				YBHttpClient.post("http://service.portal.example/here/services/access.do", params,
						new AsyncHttpResponseHandler() {
							public void onFailure(Throwable error, String content) {
								error.printStackTrace();
								super.onFailure(error);
								showToast("网络连接超时，请稍后尝试");
								// The loading dialog is dismissed here and again in onFinish.
								dismissLoadingDialog();
							}

							public void onStart() {
								showLoadingDialog();
								super.onStart();
							}

							public void onSuccess(String response) {
								Log.e("response", response);
								try {
									JSONObject jsonObject = new JSONObject(response);
									if (jsonObject != null) {
										
										boolean isSuccess = jsonObject
												.getBoolean("isSuccess");
										String resultMsg = jsonObject
												.getString("resultMsg");
										// On success the success screen is opened with the item
										// details and this screen is left in place; on failure the
										// server's resultMsg is shown.
										if(isSuccess){
											Intent intent = new Intent(
													PMGEEditOrderActivity.this,
													PMGESuccessActivity.class);
											intent.putExtra("exchangeTitle", exchangeTitle);
											intent.putExtra("img", image);
											intent.putExtra("category", category);
											intent.putExtra("haibei", haibeiNum);
											intent.putExtra("hasExchange", hasExchange);
											startActivity(intent);
											
										}else{
											showToast(resultMsg+"");
										}
									} else {
										showToast("暂无相关数据");
									}

								} catch (Exception e) {
									Log.e("PMChoiceDeviceActivity-startExchange",
											e.getCause() + " " + e.getMessage());
									// A reply without isSuccess or resultMsg throws JSONException
									// and lands here as "兑换失败".
									showToast("兑换失败");
								}
							}

							public void onFinish() {
								dismissLoadingDialog();
								super.onFinish();
							}
						});
		} catch (Exception e) {
			Log.e("PMGEEditOrderActivity-startExchangeByHere", e.getCause()+" "+e.getMessage());
		}
	}

	/**
	 * 确认兑换
	 */
	private void startExchange() {
		try {
			String sendStr = Base64Util.encode(pcode);
			String userName = tv_pmeo_name.getText().toString();
			String mobile = tv_pmeo_phone.getText().toString();
			String ad_province = currentAddress.getProvince();
			String ad_city = currentAddress.getCity();
			String ad_detail = currentAddress.getAddress();
			
			RequestParams params = new RequestParams();
			params.put("sendStr", sendStr);
			params.put("username", userName);
			params.put("mobile", mobile);
			params.put("ad_province", ad_province);
			params.put("ad_city", ad_city);
			params.put("ad_detail", ad_detail);
			YBHttpClient.post(
					"http://www.portal.example/PortalFramework/portal/appuser/dochange.do", params,
					new AsyncHttpResponseHandler() {
						public void onFailure(Throwable error, String content) {
							error.printStackTrace();
							super.onFailure(error);
							showToast("网络连接超时，请稍后尝试");
							dismissLoadingDialog();
						}

						public void onStart() {
							showLoadingDialog();
							super.onStart();
						}

						public void onSuccess(String response) {
							Log.e("response", response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								// On success it opens the same success screen with the same extras
								// as startExchangeByHere.
								if (jsonObject != null) {
									
									boolean isSuccess = jsonObject
											.getBoolean("isSuccess");
									String resultMsg = jsonObject
											.getString("resultMsg");
									if(isSuccess){
										Intent intent = new Intent(
												PMGEEditOrderActivity.this,
												PMGESuccessActivity.class);
										intent.putExtra("exchangeTitle", exchangeTitle);
										intent.putExtra("img", image);
										intent.putExtra("category", category);
										intent.putExtra("haibei", haibeiNum);
										intent.putExtra("hasExchange", hasExchange);
										startActivity(intent);
										
									}else{
										showToast(resultMsg+"");
									}
								} else {
									showToast("暂无相关数据");
								}

							} catch (Exception e) {
								Log.e("PMChoiceDeviceActivity-startExchange",
										e.getCause() + " " + e.getMessage());
							}
						}

						public void onFinish() {
							dismissLoadingDialog();
							super.onFinish();
						}
					});
		} catch (Exception e) {
			Log.e("PMGEEditOrderActivity-startExchange", e.getCause()+" "+e.getMessage());
		}

	}
	
	/**
	 * Signs in on the server with the stored sdToken and coSessionId; if either is empty it only
	 * logs, so no addresses are fetched on this pass.
	 */
	private void registerOnServer() {
		userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String sdToken = userInfoPref.getString("sdToken", "");
		String coSessionId = userInfoPref.getString("coSessionId", "");
		String appName = "YOUR_APP_NAME";
		Log.e("appName", appName);
		if (!"".equals(sdToken) && !"".equals(coSessionId)) {
			RequestParams params = new RequestParams();
			// The token, session id and app name are appended to the query string as they are,
			// without encoding.
			String url = "http://user.portal.example/ids/userLoginByAPP.jsp" + "?sdToken="
					+ sdToken + "&coSessionId=" + coSessionId + "&appName="
					+ appName
					+ "&returnUrl=http://www.portal.example/PortalFramework/index.jsp";
			YBHttpClient.post(url, params, true, new AsyncHttpResponseHandler() {
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					dismissLoadingDialog();
					super.onFailure(error);
					showToast("网络连接超时，请返回上级重试");
				}

				public void onStart() {
					showLoadingDialog();
					super.onStart();
				}

				public void onSuccess(String response) {
					Log.e("response", response);
					try {
						// loginTime is stored as epoch milliseconds in string form, e.g.
						// "1700000000000".
						Date d = new Date();
						long longtime = d.getTime();
						Log.e("Date", longtime + "");
						userInfoPref
								.edit()
								.putString("loginTime",
										longtime + "").commit();
						
						// The address fetch starts only after the server login succeeds, which
						// gives the two requests their order.
						transmitData();
					} catch (Exception e) {
						showToast("网络连接超时，请返回上级重试");
						dismissLoadingDialog();
					}
				}

				// Unlike the other handlers, this onFinish does not dismiss the loading dialog;
				// transmitData's own handler dismisses it when its request ends.
				public void onFinish() {
					super.onFinish();
					
				}
			});
		} else {
			Log.e("ERROR", "缺少参数");
		}
	}

}
