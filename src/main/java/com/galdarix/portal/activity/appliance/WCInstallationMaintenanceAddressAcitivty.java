/*
 * Shows the signed-in user's saved installation and repair addresses, lets the user pick, add,
 * edit or delete one, and submits a service request with the chosen address. On every resume,
 * registerOnServer posts the stored session values to a login endpoint, saves the login time and
 * then calls transmitData, which fetches the address list and rebuilds the adapter. The static
 * select_item holds the chosen row index, with -1 meaning none. Order details arrive as intent
 * extras in init and are only read back in commitInstallationMaintenance, which sends them with a
 * signature built from token, timestamp and nonce.
 */
package com.galdarix.portal.activity.appliance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.adapter.WCInstallationMaintenanceAddressAdapter;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.entity.ProvinceCity;
import com.galdarix.portal.entity.WCInstallationMaintenanceAddressEntity;
import com.galdarix.portal.utils.CacheDataBase;
import com.galdarix.portal.utils.Sha1Util;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *<安装维修地址>
 */
public class WCInstallationMaintenanceAddressAcitivty extends YBActivity
		implements AdapterView.OnItemClickListener, WCInstallationMaintenanceAddressAdapter.IWCInstallationMaintenance {


	private TextView tv_im_address_info;
	private WCInstallationMaintenanceAddressAdapter imAdapter;
	private ListView lv_im_address;
	/**
	 * Null until the first successful load. deleteAddress removes entries from it in place, so it
	 * can change between a load and a later click.
	 */
	List<WCInstallationMaintenanceAddressEntity> installationMaintenanceAddressEntity;

	private List<ProvinceCity> provinceCitys;
	/**
	 * Static, so a choice outlives this activity instance. After each reload it is kept only if it
	 * still indexes into the new list.
	 */
	public static int select_item = -1;//选中的地址

	private SharedPreferences userInfoPref;
	private CacheDataBase cdb;

	/**
	 * The order fields below come from the launching intent in init. Any extra that is absent
	 * stays null and is still put into the submit request.
	 */
	private String tabStat;
	private String mainCategory;
	private String subCategory;
	private String proId;
	private String date;
	private String time;
	private String content;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_wc_installation_maintenance_address;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "联系地址", "0", 0);// 初始化顶部ActionBar
		lv_im_address = (ListView) getView(R.id.lv_im_address);
		tv_im_address_info = (TextView) getView(R.id.tv_im_address_info);
		lv_im_address.setOnItemClickListener(this);
		cdb = new CacheDataBase(this);
		userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		
		Intent intent = getIntent();
		tabStat = intent.getStringExtra("tabStat");
		mainCategory = intent.getStringExtra("mainCategory");
		subCategory = intent.getStringExtra("subCategory");
		proId = intent.getStringExtra("proId");
		date = intent.getStringExtra("date");
		time = intent.getStringExtra("time");
		content = intent.getStringExtra("content");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs the session request and then the list load on every resume, so edits and additions
		// made on the edit screen appear on return.
		registerOnServer();
	}
	
	@Override
	protected void transmitData() {
		// Without a login it only shows a toast and leaves the list unchanged.
		if(!isLogin()){
			showToast("您还没有登录，请先登录");
		}else{
			String userName = userInfoPref.getString("userName", "");
			RequestParams params = new RequestParams();
			params.put("loginusername", userName);
			Log.e("查询用户地址", DataProvider.QUERYSERVICEADDRESSBYUSER + "?"
					+ "loginusername" + userName);
			YBHttpClient.post(DataProvider.QUERYSERVICEADDRESSBYUSER, params,
					new AsyncHttpResponseHandler() {

						// Only shows a toast here; the loading dialog is closed in onFinish.
						public void onFailure(Throwable error, String content) {
							error.printStackTrace();
							super.onFailure(error);
							showToast("网络连接超时，请返回上级重试");
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						public void onSuccess(String content) {
							Log.e("response" , content);
							try {
								JSONObject jsonObject = new JSONObject(content);
								Boolean isSuccess = jsonObject
										.getBoolean("isSuccess");
								if (isSuccess) {
									tv_im_address_info.setVisibility(View.VISIBLE);
									String addressList = jsonObject
											.getString("addressList");
									if (addressList == null) {
										addressList = "[]";
									}
									installationMaintenanceAddressEntity = JSON
											.parseArray(
													addressList,
													WCInstallationMaintenanceAddressEntity.class);
									// Keeps select_item when it is in range and otherwise resets
									// it. For example, a list of 2 with select_item 3 resets it to
									// 0, a list of 2 with select_item 1 keeps 1, and an empty list
									// gives -1.
									if( installationMaintenanceAddressEntity != null
											&& installationMaintenanceAddressEntity.size() > 0
											&& (select_item == -1 || select_item >= installationMaintenanceAddressEntity.size())){
										select_item = 0;
									} else if (installationMaintenanceAddressEntity == null
											|| installationMaintenanceAddressEntity.size() == 0) {
										select_item = -1;
									}
									// Builds a fresh adapter on each load instead of refreshing
									// the old one.
									imAdapter = new WCInstallationMaintenanceAddressAdapter(
											WCInstallationMaintenanceAddressAcitivty.this,installationMaintenanceAddressEntity);
									lv_im_address.setAdapter(imAdapter);
								} else {
									// When the server reports failure, shows an empty list with no
									// selection.
									installationMaintenanceAddressEntity = new ArrayList<WCInstallationMaintenanceAddressEntity>();
									select_item = -1;
									imAdapter = new WCInstallationMaintenanceAddressAdapter(
											WCInstallationMaintenanceAddressAcitivty.this,installationMaintenanceAddressEntity);
									lv_im_address.setAdapter(imAdapter);
									showToast("暂无相关数据");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							// Closes the loading dialog opened in registerOnServer's onStart, so
							// one dialog covers both chained requests.
							dismissLoadingDialog();
							super.onFinish();
						}

					});
		}
		
	}
	
	private void registerOnServer() {
		userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String sdToken = userInfoPref.getString("sdToken", "");
		String coSessionId = userInfoPref.getString("coSessionId", "");
		String appName = "YOUR_APP_NAME";
		Log.e("appName", appName);
		// If either value is empty, no request is sent and transmitData never runs, so the list is
		// not loaded on that resume.
		if ("".equals(sdToken) || "".equals(coSessionId)) {
			Log.e("ERROR", "缺少参数");
			return;
		}

		RequestParams params = new RequestParams();
		String url = "http://sso.example/ids/userLoginByAPP.jsp?sdToken="
				+ sdToken
				+ "&coSessionId="
				+ coSessionId
				+ "&appName="
				+ appName
				+ "&returnUrl=http://www.example/Framework/index.jsp";
		YBHttpClient.post(url, params, true, new AsyncHttpResponseHandler() {

			public void onFailure(Throwable error, String content) {
				error.printStackTrace();
				// Closes the dialog here because the follow-up list request will not run, and this
				// handler's onFinish does not close it.
				dismissLoadingDialog();
				super.onFailure(error);
				showToast("网络连接超时，请返回上级重试");
			}

			@Override
			public void onStart() {
				showLoadingDialog();
				super.onStart();
			}

			// The response body is not examined. Any successful reply records the time and goes on
			// to load the list.
			public void onSuccess(String content) {
				Log.e("response", content);
				try {
					Date d = new Date();
					long longtime = d.getTime();
					Log.e("Date", String.valueOf(longtime));
					// Stores the current time as epoch milliseconds in text form; commit writes it
					// synchronously.
					userInfoPref.edit()
							.putString("loginTime", String.valueOf(longtime))
							.commit();
					transmitData();
				} catch (Exception e) {
					showToast("网络连接超时，请返回上级重试");
					dismissLoadingDialog();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores a tap at a position equal to the list size (one past the last entry), as well as
		// any tap before the list has loaded.
		if( installationMaintenanceAddressEntity == null
				|| installationMaintenanceAddressEntity.size() == position){
			return;
		}
		
		// Tapping the selected row again clears the selection. With select_item 2, tapping row 2
		// gives -1 and tapping row 0 gives 0.
		if(select_item == position){
			select_item = -1;
		}else{
			select_item = position;
		}
		Log.e("select_item", String.valueOf(select_item));
		imAdapter.notifyDataSetChanged();
	}
	
	/*
	 * <提示语句>
	 */
	@Override
	public void showThostOnActivity(String message) {
		showToast(message);
	}
	
	/*
	 * <删除地址>
	 */
	@Override
	public void deleteAddress(final int pos) {
		if(!isLogin()){
			showToast("您还没有登录，请先登录");
		}else{
			// The button labelled delete, set as the negative button, performs the removal, and
			// the cancel-labelled positive button only closes the dialog.
			final CustomDialog dialog = new CustomDialog(this,1);
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			dialog.setNegativeButton("删除", new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						String userName = userInfoPref.getString("userName", "");
						RequestParams params = new RequestParams();
						params.put("loginusername", userName);
						// Reads the entry at pos when the button is pressed, not when the dialog
						// was opened.
						params.put("addId", installationMaintenanceAddressEntity.get(pos).getAddId());
						YBHttpClient.post(DataProvider.DELETESERVICEADDRESS, params, new AsyncHttpResponseHandler(){
								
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
								public void onSuccess(String content) {
									Log.e("response" , content);
									try {
										JSONObject jsonObject = new JSONObject(content);
										Boolean isSuccess = jsonObject.getBoolean("isSuccess");
										if( isSuccess ){
											showToast("删除成功");
											// The local list changes only after the server
											// confirms the delete; no reload follows.
											installationMaintenanceAddressEntity.remove(pos);
											// Selection moves to the first entry instead of
											// tracking the earlier choice. With 3 entries and
											// select_item 2, deleting row 0 leaves select_item 0.
											if( installationMaintenanceAddressEntity != null
												&& installationMaintenanceAddressEntity.size() > 0){
												select_item = 0;
											}else{
												select_item = -1;
											}
											imAdapter.notifyDataSetChanged();
										}else{
											showToast("删除失败");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
					
								@Override
								public void onFinish() {
									dismissLoadingDialog();
									super.onFinish();
								}
					
							});
						// Closes the dialog as soon as the request is sent, before any reply
						// arrives.
						dialog.cancel();
					} catch (Exception e) {
						// Catches errors raised while building the request, such as a pos no
						// longer inside the list.
						Log.e("WCInstallationMaintenanceAddressAcitivty", e.getCause() + "|" + e.getMessage());
					}
				}
			});
			dialog.setPositiveButton("取消", new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});	
		}
		
		
		
	}

	/*
	 * <编辑地址>
	 */
	@Override
	public void editAddress(int pos) {
		// Copies every field of the chosen entry to the edit screen. Mode "edit" tells it to
		// update the entry identified by addId, while addAddress sends mode "add".
		Intent intent = new Intent(WCInstallationMaintenanceAddressAcitivty.this,
				WCInstallationMaintenanceAddressEditAcitivty.class);
		intent.putExtra("isDefaultAddress", installationMaintenanceAddressEntity.get(pos).isDefaultAddress());
		intent.putExtra("contact", installationMaintenanceAddressEntity.get(pos).getRealName());
		intent.putExtra("phone", installationMaintenanceAddressEntity.get(pos).getMobile());
		intent.putExtra("province", installationMaintenanceAddressEntity.get(pos).getProvince());
		intent.putExtra("city", installationMaintenanceAddressEntity.get(pos).getCity());
		intent.putExtra("area", installationMaintenanceAddressEntity.get(pos).getRegion());
		intent.putExtra("address", installationMaintenanceAddressEntity.get(pos).getAddress());
		intent.putExtra("addId", installationMaintenanceAddressEntity.get(pos).getAddId());
		intent.putExtra("mode", "edit");
		startActivity(intent);
	}

	/*
	 * <添加地址>
	 */
	@Override
	public void addAddress() {
		Intent intent = new Intent(WCInstallationMaintenanceAddressAcitivty.this,
				WCInstallationMaintenanceAddressEditAcitivty.class);
		intent.putExtra("mode", "add");
		startActivity(intent);
	}

	/*
	 * <提交>
	 */
	@Override
	public void commitInstallationMaintenance() {
		// Refuses to submit when nothing is selected, the list has not loaded, or the index is
		// stale after a reload.
		if(select_item == -1 || installationMaintenanceAddressEntity == null
				|| select_item >= installationMaintenanceAddressEntity.size()){
			showToast("您还没有选择地址");
		}else{
			String linkman = installationMaintenanceAddressEntity.get(select_item).getRealName();
			String phone = installationMaintenanceAddressEntity.get(select_item).getMobile();
			String currentProvince = installationMaintenanceAddressEntity.get(select_item).getProvince();
			String currentCity = installationMaintenanceAddressEntity.get(select_item).getCity();
			String currentArea = installationMaintenanceAddressEntity.get(select_item).getRegion();
			String address = installationMaintenanceAddressEntity.get(select_item).getAddress();
			String regionId = installationMaintenanceAddressEntity.get(select_item).getRegionId();
			String areaCode = installationMaintenanceAddressEntity.get(select_item).getAreaCode();
			
			// The token, the timestamp and the nonce are all sent next to the signature, so the
			// receiver has every input used to compute it.
			String token = "YOUR_SERVICE_TOKEN";
			// Converts to whole seconds; for example, 1234567890123 ms becomes 1234567890.
			long nowtime =System.currentTimeMillis()/1000;
			String nonce = "1381575716";
			String signature = Sha1Util.getSignature(token, String.valueOf(nowtime), nonce);
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("timestamp", String.valueOf(nowtime));
			params.put("nonce", nonce);
			params.put("signature", signature);
			params.put("realName", linkman);
			params.put("mobile", phone);
			params.put("province", currentProvince);
			params.put("city", currentCity);
			params.put("region", currentArea);
			params.put("address", address);
			params.put("regionId", regionId);
			params.put("areaCode", areaCode);
			// A tabStat of "0" maps to datatype "1", and any other value, including null, maps to
			// "2".
			params.put("datatype", "0".equals(tabStat)?"1":"2");
			params.put("prodtype", mainCategory);
			params.put("proid", proId);
			params.put("serviceDate", date);
			params.put("serviceTime", time);
			// The purchase time is always sent empty.
			params.put("buytime", "");
			params.put("servicedesc", content);
			
			Log.e("timestamp", String.valueOf(nowtime));
			Log.e("nonce", nonce);
			Log.e("signature", signature);
			Log.e("realName", linkman);
			Log.e("mobile", phone);
			Log.e("province", currentProvince);
			Log.e("city", currentCity);
			Log.e("region", currentArea);
			Log.e("address", address);
			Log.e("regionId", regionId);
			Log.e("areaCode", areaCode);
			Log.e("datatype", "0".equals(tabStat)?"1":"2");
			Log.e("prodtype", subCategory);
			Log.e("proid", proId);
			Log.e("serviceDate", date);
			Log.e("serviceTime", time);
			Log.e("servicedesc", content);
					
			YBHttpClient.post(DataProvider.SAVESERVICEINSTALL, params, new AsyncHttpResponseHandler(){
					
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
					public void onSuccess(String content) {
						Log.e("response" , content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							Boolean isSuccess = jsonObject.getBoolean("isSuccess");
							// Opens the success screen without finishing this one, so Back returns
							// to the address list.
							if( isSuccess ){
								Intent intent = new Intent(
										WCInstallationMaintenanceAddressAcitivty.this,
										WCInstallationMaintenanceSuccessAcitivty.class
										);
								WCInstallationMaintenanceAddressAcitivty.this.startActivity(intent);
							}else{
								// Looks for the invalid-phone message in the raw body to give a
								// specific toast; any other failure shows a generic one.
								if( content.contains("手机号不合法") ){
									showToast("手机号不合法");
								}else{
									showToast("提交失败");
								}
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("提交失败");
						}
					}
		
					@Override
					public void onFinish() {
						// Closes the dialog opened in onStart, whether the request succeeded or
						// failed.
						dismissLoadingDialog();
						super.onFinish();
					}
		
				});
		}

	}

}
