/*
 * Collects a contact address and saves it to the server. The province, city and district are
 * picked from lists read from the local CacheDataBase through one shared list dialog. whichDialog
 * records which field opened the dialog, so onListItemSelected knows which value to store.
 * Choosing a province or city cascades down, filling each lower level with its first entry and
 * refreshing provinceCity, whose row id and area code go into the request. Submitting runs the
 * checks in transmitData in a fixed order and shows only the first failure. On success addAddress
 * posts with the user name stored in preferences and closes the screen.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.entity.ProvinceCity;
import com.galdarix.portal.utils.CacheDataBase;
import com.galdarix.portal.utils.CommonValidation;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.dialog.IListDialogListener;
import com.galdarix.portal.widget.dialog.ListDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 联系地址添加界面
 * 
 */

public class PMGEAddingAddressActivity extends YBFragmentActivity implements View.OnClickListener, IListDialogListener {

	private TextView tv_add_info;
	private EditText ed_add_contact;
	private EditText ed_add_phone;
	private EditText ed_add_address;
	
	private TextView tv_add_province, tv_add_city, tv_add_area;
	private TextView tv_add_commit, tv_add_cancle;
	
	private SharedPreferences userInfoPref;
	
	private CacheDataBase cdb;
	private ProvinceCity provinceCity;
	private String currentProvince;
	private String currentCity;
	private String currentArea;
	/**
	 * Filled in init; citys and areas are filled only after a province or city is chosen.
	 */
	private String[] provinces;
	private String[] citys;
	private String[] areas;
	
	// 当前弹出的选择框对应的控件ID
	private int whichDialog;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_adding_address;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "联系地址", "0", 0);
		
		setTheme(R.style.DefaultLightTheme);
		
		tv_add_info = (TextView)getView(R.id.tv_add_info);
		ed_add_contact = (EditText)getView(R.id.ed_add_contact);
		ed_add_phone = (EditText)getView(R.id.ed_add_phone);
		tv_add_province = (TextView)getView(R.id.tv_add_province);
		tv_add_city = (TextView)getView(R.id.tv_add_city);
		tv_add_area = (TextView)getView(R.id.tv_add_area);
		ed_add_address = (EditText)getView(R.id.ed_add_address);
		tv_add_commit = (TextView)getView(R.id.tv_add_commit);
		tv_add_cancle = (TextView)getView(R.id.tv_add_cancle);
		
		tv_add_commit.setOnClickListener(this);
		tv_add_cancle.setOnClickListener(this);
		tv_add_province.setOnClickListener(this);
		tv_add_city.setOnClickListener(this);
		tv_add_area.setOnClickListener(this);
		
		// Holds the logged-in user name that addAddress reads.
		userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		
		cdb = new CacheDataBase(this);
		provinces = cdb.getProvinces();
	}

	@Override
	protected void transmitData() {
		String contact = ed_add_contact.getText().toString();
		String phone = ed_add_phone.getText().toString();
		String detailAddress = ed_add_address.getText().toString();
		
		// Each branch stops at the first failing check, so the user sees one message at a time.
		if (contact.length() == 0) {
			showToast("您还没有输入联系人");
		} else if(contact.trim().length() == 0) {
			showToast("联系人不能为空");
		} else if(contact.length() < 2 || contact.length() > 16) {
			showToast("请输入2~16位字符串联系人");
		} else if (phone.length() == 0) {
			showToast("您还没有输入手机号码");
		} else if(phone.trim().length() == 0) {
			showToast("手机号码不能为空");
		} else if(!CommonValidation.isMobileNO(phone)) {
			showToast("手机号码格式不对");
		} else if(currentProvince == null || currentProvince.length() == 0) {
			showToast("您还没有选择省份");
		} else if(currentCity == null || currentCity.length() == 0) {
			showToast("您还没有选择城市");
		} else if(currentArea == null || currentArea.length() == 0) {
			showToast("您还没有选择区县");
		} else if (detailAddress == null || detailAddress.length() == 0) {
			showToast("您还没有输入详细地址");
		} else if(detailAddress.trim().length() == 0) {
			showToast("详细地址不能为空");
		} else {
			addAddress(contact, phone, detailAddress);
		} 
	}

	private void addAddress(String contact, String phone, String detailAddress) {
		// An empty or missing name is treated as not logged in, and no request is sent.
		String userName = userInfoPref.getString("userName", "");
		if("".equals(userName)) {
			showToast("您还没有登录，请先登录");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("loginusername", userName);
		params.put("realName", contact);
		params.put("mobile", phone);
		params.put("province", currentProvince);
		params.put("city", currentCity);
		params.put("region", currentArea);
		params.put("address", detailAddress);
		
		// regionId and areaCode come from the last setProvinceCity lookup, which matches the
		// chosen province, city and district.
		params.put("regionId", provinceCity.getRow_id());
		params.put("areaCode", provinceCity.getArea_code());
		
		YBHttpClient.post(DataProvider.SAVESERVICEADDRESS, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				error.printStackTrace();
				super.onFailure(error);
				showToast("网络连接超时，请稍后尝试");
			}
			
			@Override
			public void onStart() {
				// The loading dialog opens here and is closed in onFinish.
				showLoadingDialog();
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				Log.e("response", content);
				try {
					JSONObject obj = new JSONObject(content);
					// A missing key or malformed JSON throws and is reported as a failure by the
					// catch below.
					boolean isSuccess = obj.getBoolean("isSuccess");
					if(isSuccess) {
						showToast("添加地址成功");
						PMGEAddingAddressActivity.this.finish();
					} else {
						showToast("添加地址失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("添加地址失败");
				}
			}
			
			@Override
			public void onFinish() {
				dismissLoadingDialog();
				super.onFinish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		try {
			switch(v.getId()) {
				case R.id.tv_add_province:
					whichDialog = R.id.tv_add_province;
					ListDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle("选择省份").setItems(provinces).show();
					break;
				case R.id.tv_add_city:
					whichDialog = R.id.tv_add_city; 
					ListDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle("选择城市").setItems(citys).show();
					break;
				case R.id.tv_add_area:
					whichDialog = R.id.tv_add_area;
					ListDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle("选择区县").setItems(areas).show();
					break;
					
				case R.id.tv_add_commit:
					transmitData();
					break;
				case R.id.tv_add_cancle:
					finish();
					break;
			}
		} catch(Exception e) {
			Log.e("PMGEAddingAddressActivity", e.getCause() + "|" + e.getMessage());
		}
	}

	@Override
	public void onListItemSelected(String value, int number) {
		// whichDialog was set in onClick just before the dialog opened, which tells this shared
		// callback which field the chosen value belongs to.
		switch (whichDialog) {
			case R.id.tv_add_province:
				tv_add_province.setText(value);
				currentProvince = value;
				// Selecting a province also resets city and district, e.g. picking a province sets
				// the city to its first listed city and the district to that city's first
				// district.
				setCityByProvince(value);
				break;
			case R.id.tv_add_city:
				tv_add_city.setText(value);
				currentCity = value;
				setAreaByCity(value);
				break;
			case R.id.tv_add_area:
				tv_add_area.setText(value);
				currentArea = value;
				// Only the district changed, so the lookup is refreshed without reloading the
				// lists.
				setProvinceCity();
				break;
			default:
				break;
		}
	}
	
	private void setCityByProvince(String province) {
		citys = cdb.getCitysByProvinces(province);
		// The first city becomes the default, so a valid city is set without opening the city
		// dialog.
		currentCity = citys[0];
		tv_add_city.setText(currentCity);
		setAreaByCity(currentCity);
	}
	
	private void setAreaByCity(String city) {
		areas = cdb.getRegionsByCity(currentProvince, city);
		// The first district becomes the default, and the lookup below keeps regionId and areaCode
		// in step with it.
		currentArea = areas[0];
		tv_add_area.setText(currentArea);
		setProvinceCity();
	}
	
	private void setProvinceCity() {
		provinceCity = cdb.getProvinceCity(currentProvince, currentCity, currentArea);
	}
}
