/*
 * Lets the user edit a saved delivery address. init fills the form from intent extras and loads
 * the province list from CacheDataBase, and the three picker TextViews open list dialogs.
 * onListItemSelected cascades each choice downward, so a new province resets city and area to the
 * first entries of their lists. The current* fields and provinceCity are shared state that the
 * picker chain keeps in step, and editAddress reads them when it posts the validated form through
 * YBHttpClient.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Context;
import android.content.Intent;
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
 * @Description:  编辑地址页
 */
public class PMGEEditingAddressActivity extends YBFragmentActivity implements View.OnClickListener,
IListDialogListener{
	
	private TextView tv_add_info;
	private EditText ed_add_contact,ed_add_phone;
	private TextView tv_add_province,tv_add_city,tv_add_area;
	private EditText ed_add_address;
	private TextView tv_add_commit,tv_add_cancle;
	
	/**
	 * Holds the view id of the picker whose dialog is open. onClick sets it before showing the
	 * list, so that onListItemSelected, which receives only the chosen string, knows which field
	 * to update.
	 */
	private int whichDialog;
	private String selectedProvince,selectedCity,selectedArea;
	/**
	 * The province, city and area that will be submitted. The selected* fields keep the values
	 * passed in, while these change with each pick.
	 */
	private String currentProvince,currentCity,currentArea;
	private String addId;
	private CacheDataBase cdb;
	/**
	 * Option lists for the three dialogs; citys and areas are reloaded each time the level above
	 * them changes.
	 */
	private String[] provinces,citys,areas;
	/**
	 * Database row matching the current province, city and area; it supplies regionId and areaCode
	 * to the request and is refreshed by setProvinceCity after any change.
	 */
	private ProvinceCity provinceCity;
	private SharedPreferences userInfoPref;


	@Override
	protected int setLayoutID() {
		return R.layout.activity_editing_address;
	}


	@Override
	protected void init() {
		initTopBar("1", 0, "编辑地址", "0", 0);
		setTheme(R.style.DefaultLightTheme);
		tv_add_info = (TextView) getView(R.id.tv_add_info);
		ed_add_contact = (EditText) getView(R.id.ed_add_contact);
		ed_add_phone = (EditText) getView(R.id.ed_add_phone);
		tv_add_province = (TextView) getView(R.id.tv_add_province);
		tv_add_city = (TextView) getView(R.id.tv_add_city);
		tv_add_area = (TextView) getView(R.id.tv_add_area);
		ed_add_address = (EditText) getView(R.id.ed_add_address);
		tv_add_commit = (TextView) getView(R.id.tv_add_commit);
		tv_add_cancle = (TextView) getView(R.id.tv_add_cancle);
		tv_add_commit.setOnClickListener(this);
		tv_add_cancle.setOnClickListener(this);
		tv_add_province.setOnClickListener(this);
		tv_add_city.setOnClickListener(this);
		tv_add_area.setOnClickListener(this);
		cdb = new CacheDataBase(this);
		provinces = cdb.getProvinces();
		userInfoPref = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		tv_add_info.setText("编辑地址");
		Intent intent = getIntent();
		ed_add_contact.setText(intent.getStringExtra("contact"));
		ed_add_phone.setText(intent.getStringExtra("phone"));
		selectedProvince = intent.getStringExtra("province");
		selectedCity = intent.getStringExtra("city");
		selectedArea = intent.getStringExtra("area");
		addId = intent.getStringExtra("addId");
		ed_add_address.setText(intent.getStringExtra("address"));
		tv_add_province.setText(selectedProvince);
		currentProvince = selectedProvince;
		// setCityByProvince defaults currentCity and currentArea to the first entries of the
		// loaded lists. So the passed-in city is written back after it and the areas are reloaded
		// for that city; then the passed area is restored and provinceCity is recomputed for it.
		setCityByProvince(currentProvince);
		currentCity = selectedCity;
		tv_add_city.setText(currentCity);
		setAreaByCity(currentCity);
		currentArea = selectedArea;
		setProvinceCity();
		tv_add_area.setText(currentArea);
	}


	@Override
	protected void transmitData() {
		String contact = ed_add_contact.getText().toString();
		String phone = ed_add_phone.getText().toString();
		String address = ed_add_address.getText().toString();
		
		// Checks run in order and only the first failure shows a toast; nothing is sent until all
		// of them pass. For example, a contact of three spaces passes the length-zero test but
		// fails the trimmed one, and "A" fails the 2 to 16 length check.
		if(contact.length() == 0){
			showToast("您还没有输入联系人");
		}else if(contact.trim().length() == 0){
			showToast("联系人不能为空");
		}else if(contact.length() < 2 || contact.length() > 16){
			showToast("请输入2~16位字符串联系人");
		}else if(phone.length() == 0){
			showToast("您还没有输入手机号码");
		}else if(phone.trim().length() == 0){
			showToast("手机号码不能为空");
		}else if(!CommonValidation.isMobileNO(phone)){
			showToast("手机号码格式不对");
		}else if(currentProvince == null || currentProvince.length() == 0){
			showToast("您还没有选择省份");
		}else if(currentCity == null || currentCity.length() == 0){
			showToast("您还没有选择城市");
		}else if(currentArea == null || currentArea.length() == 0){
			showToast("您还没有选择区县");
		}else if(address == null || address.length() == 0){
			showToast("您还没有输入详细地址");
		}else if(address.trim().length() == 0){
			showToast("详细地址不能为空");
		}else{
			editAddress(contact, phone, address);
		}
	}
	
	/**
	* @Title: editAddress
	* @Description: 修改地址接口
	* @param @param contact
	* @param @param phone
	* @param @param address
	* @return void
	* @throws
	*/
	private void editAddress(String contact, String phone, String address) {
		// A stored login name is required; without one, only a toast is shown and no request is
		// made.
		String username = userInfoPref.getString("userName", "");
		if("".equals(username)){
			showToast("您还没有登录，请先登录");
		}else{
			RequestParams params = new RequestParams();
			params.put("loginusername", username);
			params.put("realName", contact);
			params.put("mobile", phone);
			params.put("province", currentProvince);
			params.put("city", currentCity);
			params.put("region", currentArea);
			params.put("address", address);
			params.put("addId", addId);
			// provinceCity comes from the last setProvinceCity call, so it matches the province,
			// city and area currently chosen through the pickers.
			params.put("regionId", provinceCity.getRow_id());
			params.put("areaCode", provinceCity.getArea_code());
			YBHttpClient.post(DataProvider.UPDATESERVICEADDRESS, params, new AsyncHttpResponseHandler() {
				
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					showToast("网络连接超时，请稍后尝试");
				};
				
				// The loading dialog opens in onStart and closes here, so it is dismissed after
				// both success and failure.
				public void onFinish() {
					dismissLoadingDialog();
					super.onFinish();
				}
				
				public void onStart() {
					showLoadingDialog();
					super.onStart();
				}
				
				// Success closes the page. A server-reported failure, unparseable JSON or a missing
				// isSuccess shows a failure message, and the page stays open.
				public void onSuccess(String response) {
					Log.e("response", response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						boolean isSuccess = jsonObject.getBoolean("isSuccess");
						if(isSuccess){
							showToast("修改地址成功");
							finish();
						}else{
							showToast("修改地址失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("修改地址失败");
					}
				}
			});
		}
	}


	@Override
	public void onClick(View v) {
		// Any exception while handling a click, such as one from building a list dialog, is logged
		// and swallowed, and the click then does nothing.
		try {
			switch (v.getId()) {
			case R.id.tv_add_province:
				// 调出省份列表
				whichDialog = R.id.tv_add_province;
				ListDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setTitle("选择省份")
				.setItems(provinces)
				.show();
				break;
			case R.id.tv_add_city:
				// 调出城市列表
				whichDialog = R.id.tv_add_city;
				ListDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setTitle("选择城市")
				.setItems(citys)
				.show();
				break;
			case R.id.tv_add_area:
				// 调出区县列表
				whichDialog = R.id.tv_add_area;
				ListDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setTitle("选择区县")
				.setItems(areas)
				.show();
				break;
			case R.id.tv_add_commit:
				transmitData();
				break;
			case R.id.tv_add_cancle:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("PMGEEditingAddressActivity", e.getCause()+"|"+e.getMessage());
		}
	}


	@Override
	public void onListItemSelected(String item, int data) {
		switch (whichDialog) {
		// Choosing a province reloads the cities, which in turn reloads the areas and recomputes
		// provinceCity, so the lower fields never keep values from another province.
		case R.id.tv_add_province:
			tv_add_province.setText(item);
			currentProvince = item;
			setCityByProvince(item);
			break;
		case R.id.tv_add_city:
			tv_add_city.setText(item);
			currentCity = item;
			setAreaByCity(item);
			break;
		case R.id.tv_add_area:
			tv_add_area.setText(item);
			currentArea = item;
			setProvinceCity();
			break;
		default:
			break;
		}
	}
	
	/**
	* @Title: setCityByProvince
	* @Description: 通过省份的名字获取该省份下的城市
	* @param @param province
	* @return void
	* @throws
	*/	
	private void setCityByProvince(String province){
		citys = cdb.getCitysByProvinces(province);
		// The first city becomes the default; the lookup must return at least one city because
		// index 0 is read.
		currentCity = citys[0];
		tv_add_city.setText(currentCity);
		setAreaByCity(currentCity);
	}
	
	/**
	* @Title: setAreaByCity
	* @Description: 通过城市名字获取该城市下的区县
	* @param @param city
	* @return void
	* @throws
	*/
	private void setAreaByCity(String city){
		// Uses currentProvince, so the province must be set before the areas of a city are looked
		// up. The first area becomes the default and provinceCity is refreshed to match.
		areas = cdb.getRegionsByCity(currentProvince, city);
		currentArea = areas[0];
		tv_add_area.setText(currentArea);
		setProvinceCity();
	}
	
	/**
	* @Title: setProvinceCity
	* @Description: 通过省份、城市、地区获取ProvinceCity，提交地址所需要用到
	* @return void 
	* @throws
	*/
	private void setProvinceCity(){
		provinceCity = cdb.getProvinceCity(currentProvince, currentCity, currentArea);
	}

}
