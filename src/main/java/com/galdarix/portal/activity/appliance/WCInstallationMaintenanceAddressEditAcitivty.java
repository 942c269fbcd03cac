/*
 * Collects a contact name, mobile number, province/city/district and street address, then saves a
 * new address, updates an existing one, or submits an installation/maintenance request, depending
 * on the "mode" intent extra. The three area pickers cascade through the local CacheDataBase.
 * Picking a province reloads its cities and selects the first one. That reloads the city's
 * districts and selects the first one, which in turn looks up the ProvinceCity mapping whose row
 * id and area code go out with every request. whichDialog records which picker opened the shared
 * list dialog, so that onListItemSelected updates the right field. transmitData validates in a
 * fixed order, shows a toast for the first failing field, and only then dispatches to one of the
 * three senders.
 */
package com.galdarix.portal.activity.appliance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.entity.ProvinceCity;
import com.galdarix.portal.utils.CacheDataBase;
import com.galdarix.portal.utils.CommonValidation;
import com.galdarix.portal.utils.Sha1Util;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.dialog.IListDialogListener;
import com.galdarix.portal.widget.dialog.ListDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Acts as its own click listener for every tappable view and as the result listener of the list
 * dialogs it opens.
 */
public class WCInstallationMaintenanceAddressEditAcitivty extends YBFragmentActivity implements View.OnClickListener,
		IListDialogListener {
	
	private TextView tv_add_info;
	private RelativeLayout rl_add_radio;
	private ImageView iv_add_radio;
	private EditText ed_add_contact;
	private EditText ed_add_phone;
	private TextView tv_add_province;
	private TextView tv_add_city;
	private TextView tv_add_area;
	private EditText ed_add_address;
	private TextView tv_add_commit;
	private TextView tv_add_cancle;
	
	/**
	 * Flipped by the radio row and mirrored by its icon; in edit mode it starts from the
	 * isDefaultAddress extra.
	 */
	private boolean isDefaultAddress = false;
	
	/**
	 * One of "add", "edit" or "write"; init picks the layout from it and transmitData picks the
	 * request from it.
	 */
	private String mode;
	/**
	 * Filled only in write mode and passed through unchanged into the installation/maintenance
	 * request.
	 */
	private String tabStat;
	private String mainCategory;
	private String subCategory;
	private String proId;
	private String date;
	private String time;
	private String content;
	
	/**
	 * Filled only in edit mode from the intent and used to restore the saved area after the picker
	 * cascade.
	 */
	private String selectedProvince;
	private String selectedCity;
	private String selectedArea;

	/**
	 * Set only in edit mode and sent so the update targets the existing address.
	 */
	private String addId;
	
	//SharedPreferences
	private SharedPreferences userInfoPref;
	
	//数据库
	private CacheDataBase cdb;
	//地址
	private String[] provinces;
	/**
	 * Refilled whenever an upper level changes, so each list always belongs to the current
	 * province or city.
	 */
	private String[] citys;
	private String[] areas;
	private int whichDialog;//当前选择对话框对应的控件id
	//当前省市区
	private String currentProvince;
	private String currentCity;
	private String currentArea;
	//省市区对应的映射对象
	private ProvinceCity provinceCity;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_wc_installation_maintenance_address_edit;
	}

	@Override
	protected void init() {
		//设置全局主题颜色
        setTheme(R.style.DefaultLightTheme);
		
		tv_add_info = (TextView) getView(R.id.tv_add_info);
		rl_add_radio = (RelativeLayout) getView(R.id.rl_add_radio);
		iv_add_radio = (ImageView) getView(R.id.iv_add_radio);
		ed_add_contact = (EditText) getView(R.id.ed_add_contact);
		ed_add_phone = (EditText) getView(R.id.ed_add_phone);
		tv_add_province = (TextView) getView(R.id.tv_add_province);
		tv_add_city = (TextView) getView(R.id.tv_add_city);
		tv_add_area = (TextView) getView(R.id.tv_add_area);
		ed_add_address = (EditText) getView(R.id.ed_add_address);
		tv_add_commit = (TextView) getView(R.id.tv_add_commit);
		tv_add_cancle = (TextView) getView(R.id.tv_add_cancle);
		
		rl_add_radio.setOnClickListener(this);
		tv_add_commit.setOnClickListener(this);
		tv_add_cancle.setOnClickListener(this);
		tv_add_province.setOnClickListener(this);
		tv_add_city.setOnClickListener(this);
		tv_add_area.setOnClickListener(this);
		
		userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		//获取数据库实例
		cdb = new CacheDataBase(this);
		// The province list is loaded once; city and district lists are loaded on demand as
		// selections change.
		provinces = cdb.getProvinces();
		
		Intent intent = getIntent();
		//add:添加地址, edit:编辑地址, write:填写地址
		mode = intent.getStringExtra("mode");
		
		initTopBar("1", 0, "联系地址", "0", 0);//公共头
		
		// Order matters here because each cascade step resets the levels below it to their first
		// entries. setCityByProvince overwrites currentCity, so the saved city is reassigned
		// afterwards. setAreaByCity overwrites currentArea, so the saved district is reassigned
		// afterwards. setProvinceCity is then called again so the mapping matches the saved triple
		// rather than the defaults.
		if("edit".equals(mode)){//编辑地址界面
			tv_add_info.setText("编辑地址");
			rl_add_radio.setVisibility(View.VISIBLE);
			isDefaultAddress = intent.getBooleanExtra("isDefaultAddress", false);
			if(isDefaultAddress){
				iv_add_radio.setBackgroundResource(R.drawable.icon_im_address_radio_selected);
			}else{
				iv_add_radio.setBackgroundResource(R.drawable.icon_im_address_radio);
			}
			ed_add_contact.setText(intent.getStringExtra("contact"));
			ed_add_phone.setText(intent.getStringExtra("phone"));
			selectedProvince = intent.getStringExtra("province");
			selectedCity = intent.getStringExtra("city");
			selectedArea = intent.getStringExtra("area");
			addId = intent.getStringExtra("addId");
			ed_add_address.setText(intent.getStringExtra("address"));
			tv_add_province.setText(selectedProvince);
			currentProvince = selectedProvince;
			//根据省更新城市和区
			setCityByProvince(currentProvince);
			//显示当前城市
			currentCity = selectedCity;
			tv_add_city.setText(currentCity);
			//根据城市更新区
			setAreaByCity(currentCity);
			//显示当前区
			currentArea = selectedArea;
			//设置映射对象
			setProvinceCity();
			tv_add_area.setText(currentArea);
		}else if("write".equals(mode)){//填写地址界面
			tv_add_info.setText("填写地址");
			rl_add_radio.setVisibility(View.GONE);
			tabStat = intent.getStringExtra("tabStat");
			mainCategory = intent.getStringExtra("mainCategory");
			subCategory = intent.getStringExtra("subCategory");
			proId = intent.getStringExtra("proId");
			date = intent.getStringExtra("date");
			time = intent.getStringExtra("time");
			content = intent.getStringExtra("content");
		}else{//add 添加地址界面
			rl_add_radio.setVisibility(View.VISIBLE);
			tv_add_info.setText("添加地址");
		}

	}

	@Override
	protected void transmitData() {
		// Checks run top to bottom and stop at the first failure, so only one toast appears per
		// tap.
		String linkman = ed_add_contact.getText().toString();//联系人
		String phone = ed_add_phone.getText().toString();//手机号码
		String address = ed_add_address.getText().toString();//详细地址
		// An empty field and a whitespace-only field get different messages; the empty check runs
		// first.
		if(linkman.length() == 0){//未输入联系人
			showToast("您还没有输入联系人");
		}else if(linkman.trim().length() == 0){//空格
			showToast("联系人不能为空");
		}else if(linkman.length() < 2 || linkman.length() > 16){//字符串过短或者过长
			showToast("请输入2~16位字符串联系人");
		}else if(phone.length() == 0){//未输入手机号码
			showToast("您还没有输入手机号码");
		}else if(phone.trim().length() == 0){//空格
			showToast("手机号码不能为空");
		}else if(!CommonValidation.isMobileNO(phone)){
			showToast("手机号码格式不对");
		}else if(currentProvince == null || currentProvince.length() == 0){//未选择省
			showToast("您还没有选择省份");
		}else if(currentCity == null || currentCity.length() == 0){//未选择市
			showToast("您还没有选择城市");
		}else if(currentArea == null || currentArea.length() == 0){//未选择区
			showToast("您还没有选择区县");
		}else if((address == null || address.length() == 0)) {//未输入详细地址
			showToast("您还没有输入详细地址");
		}else if(address.trim().length() == 0){//空格
			showToast("详细地址不能为空");
		}else{
			// Each mode sends a different request; all three get the same validated name, phone
			// and street address.
			if("add".equals(mode)){
				addAddress(linkman,phone,address);
			}else if("edit".equals(mode)){
				editAddress(linkman,phone,address);
			}else if("write".equals(mode)){
				commitInstallationMaintenance(linkman,phone,address);
			}
		}
	}

	/**
	 * 添加地址
	 * @param linkman 联系人
	 * @param phone 手机号码
	 * @param address 详细地址
	 */
	private void addAddress(String linkman, String phone, String address) {
		// An empty stored user name is taken to mean no login, and no request is sent.
		String userName = userInfoPref.getString("userName", "");
		if ("".equals(userName)) {
			showToast("您还没有登录，请先登录");
			
		} else {
			RequestParams params = new RequestParams();
			params.put("loginusername", userName);//1.用户名
			params.put("realName", linkman);//2.联系人
			params.put("mobile", phone);//3.手机号
			params.put("province", currentProvince);//4.省份
			params.put("city", currentCity);//5.城市
			params.put("region", currentArea);//6.区县
			params.put("address", address);//7.详细地址
			// The row id and area code come from the mapping found for the current province, city
			// and district.
			params.put("regionId", provinceCity.getRow_id());//8.省城市区映射id
			params.put("areaCode", provinceCity.getArea_code());//9.城市代码
			// The request runs asynchronously; onStart shows the loading dialog and onFinish
			// dismisses it.
			YBHttpClient.post(DataProvider.SAVESERVICEADDRESS, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							Log.e("response", response);
							try {
								// The reply must be JSON carrying a boolean isSuccess; invalid
								// JSON or a missing key lands in the catch and counts as a
								// failure.
								JSONObject jsonObj = new JSONObject(response);
								boolean isSuccess = jsonObj.getBoolean("isSuccess");
								if(isSuccess){
									showToast("添加地址成功");
									//当添加地址成功，返回地址列表后，默认选中添加的地址
									WCInstallationMaintenanceAddressAcitivty.select_item = 0;
        							
									finish();
								}else{
									showToast("添加地址失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								showToast("添加地址失败");
							}
						}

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
						public void onFinish() {
							dismissLoadingDialog();
							super.onFinish();
						}
					});
		}
	}

	/**
	 * 编辑地址
	 * @param linkman 联系人
	 * @param phone 手机号码
	 * @param address 详细地址
	 */
	private void editAddress(String linkman, String phone, String address) {
		// Same login check as addAddress; without a stored user name nothing is sent.
		String userName = userInfoPref.getString("userName", "");
		if ("".equals(userName)) {
			showToast("您还没有登录，请先登录");
			
		} else {
			RequestParams params = new RequestParams();
			params.put("loginusername", userName);//1.用户名
			params.put("realName", linkman);//2.联系人
			params.put("mobile", phone);//3.手机号
			params.put("province", currentProvince);//4.省份
			params.put("city", currentCity);//5.城市
			params.put("region", currentArea);//6.区县
			params.put("address", address);//7.详细地址
			// Unlike addAddress, this request also carries the address id taken from the edit
			// intent.
			params.put("addId", addId);//8.地址id
			params.put("regionId", provinceCity.getRow_id());//9.省城市区映射id
			params.put("areaCode", provinceCity.getArea_code());//10.城市代码
			YBHttpClient.post(DataProvider.UPDATESERVICEADDRESS, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							Log.e("response", response);
							try {
								JSONObject jsonObj = new JSONObject(response);
								boolean isSuccess = jsonObj.getBoolean("isSuccess");
								if(isSuccess){
									//当编辑地址成功，返回地址列表后，默认选中编辑的地址
									WCInstallationMaintenanceAddressAcitivty.select_item = 0;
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
						public void onFinish() {
							dismissLoadingDialog();
							super.onFinish();
						}
					});
		}
	}

	/**
	 * 提交安装维修
	 * @param linkman 联系人
	 * @param phone 手机号码
	 * @param address 详细地址
	 */
	private void commitInstallationMaintenance(String linkman, String phone, String address) {
		// With no mapping row for the chosen triple, the request is skipped, since its row id and
		// area code would be missing.
		if(provinceCity == null){
			showToast("没有对应城市的相关数据");
		}else{
			String token = "YOUR_SERVICE_TOKEN";
			// The timestamp is in whole seconds, e.g. 1,700,000,000,123 ms becomes 1700000000.
			long nowtime = System.currentTimeMillis()/1000;
			// The nonce is a non-negative random int below Integer.MAX_VALUE, sent as decimal
			// text.
			String nonce =  String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE));
			// The timestamp text and nonce signed here are the same values put into the parameters
			// below, so neither may be regenerated between signing and sending.
			String signature = Sha1Util.getSignature(token, nowtime+"", nonce);
			RequestParams params = new RequestParams();
			params.put("token", token);//1.token
			params.put("timestamp", nowtime+"");//2.当前时间戳(秒)
			params.put("nonce", nonce);//3.随机数
			params.put("signature", signature);//4.签名
			params.put("realName", linkman);//5.联系人
			params.put("mobile", phone);//6.手机号码
			params.put("province", currentProvince);//7.省份
			params.put("city", currentCity);//8.城市
			params.put("region", currentArea);//9.区县
			params.put("address", address);//10.详细地址
			params.put("regionId", provinceCity.getRow_id());//11.省城市区映射id
			params.put("areaCode", provinceCity.getArea_code());//12.城市代码
			// tabStat "0" maps to datatype "1"; any other value, null included, maps to "2".
			params.put("datatype", "0".equals(tabStat)?"1":"2");//13.服务类型
			params.put("prodtype", mainCategory);//14.品类
			params.put("proid", proId);//15.产品id
			params.put("serviceDate", date);//16.服务日期
			params.put("serviceTime", time);//17.时间段
			params.put("buytime", "");//18.购买时间
			params.put("servicedesc", content);//19.服务描述
			Log.e("timestamp", nowtime+"");
			Log.e("nonce", nonce);
			Log.e("realName", linkman);
			Log.e("mobile", phone);
			Log.e("province", currentProvince);
			Log.e("city", currentCity);
			Log.e("region", currentArea);
			Log.e("address", address);
			Log.e("regionId", provinceCity.getRow_id());
			Log.e("areaCode", provinceCity.getArea_code());
			Log.e("datatype", "0".equals(tabStat)?"1":"2");
			Log.e("prodtype", subCategory);
			Log.e("proid", proId);
			Log.e("serviceDate", date);
			Log.e("serviceTime", time);
			Log.e("servicedesc", content);
			YBHttpClient.post(DataProvider.SAVESERVICEINSTALL, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							Log.e("response", response);
							try {
								JSONObject jsonObj = new JSONObject(response);
								boolean isSuccess = jsonObj.getBoolean("isSuccess");
								if(isSuccess){
									// On success the unlogged-in success screen opens; this screen
									// is not finished and stays on the back stack.
									Intent intent = new Intent(WCInstallationMaintenanceAddressEditAcitivty.this, 
											WCInstallationMaintenanceSuccessUnloginAcitivty.class);
									startActivity(intent);
								}else{
									showToast("提交失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("提交失败");
							}
						}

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
						public void onFinish() {
							dismissLoadingDialog();
							super.onFinish();
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception thrown while handling a tap is logged with its cause and message instead
		// of propagating.
		try {
			switch (v.getId()) {
			case R.id.tv_add_province:
				// whichDialog must be set before the dialog opens, because the selection callback
				// routes by it.
				whichDialog = R.id.tv_add_province;
				ListDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle("选择省份")
                .setItems(provinces).show();
				break;
			case R.id.tv_add_city:
				whichDialog = R.id.tv_add_city;
				ListDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle("选择城市")
                .setItems(citys)
                .show();
				break;
			case R.id.tv_add_area:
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
			// Each tap toggles the flag and swaps the icon, keeping the two in step.
			case R.id.rl_add_radio:
				if(isDefaultAddress){
					isDefaultAddress = false;
					iv_add_radio.setBackgroundResource(R.drawable.icon_im_address_radio);
				}else{
					isDefaultAddress = true;
					iv_add_radio.setBackgroundResource(R.drawable.icon_im_address_radio_selected);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("WCInstallationMaintenanceAddressEditAcitivty", e.getCause()+"|"+e.getMessage());
		}
	}

	@Override
	public void onListItemSelected(String value, int number) {
		// A province pick cascades through city and district, and a city pick cascades through
		// district. A district pick only refreshes the mapping. For example, choosing a new
		// province resets both city and district to the first entries of their new lists.
		switch (whichDialog) {
		case R.id.tv_add_province:
			tv_add_province.setText(value);
			currentProvince = value;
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
			setProvinceCity();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置城市
	 * @param province 当前省
	 */
	private void setCityByProvince(String province){
		// The first city is read unconditionally, so this relies on the database returning at
		// least one city for the province.
		citys = cdb.getCitysByProvinces(province);
		//城市默认显示该省第一个城市
		currentCity = citys[0];
		tv_add_city.setText(currentCity);
		//根据城市更新区
		setAreaByCity(currentCity);
	}
	
	/**
	 * 设置区
	 * @param city 当前市
	 */
	private void setAreaByCity(String city){
		// The province comes from currentProvince rather than a parameter, so callers must set it
		// first; both callers do.
		areas = cdb.getRegionsByCity(currentProvince, city);
		//区默认显示该市第一个区
		currentArea = areas[0];
		tv_add_area.setText(currentArea);
		//省市区确定，获取映射表Id
		setProvinceCity();
	}
	
	/**
	 * 获取省市区对应的映射表Id
	 */
	private void setProvinceCity(){
		// The result may be absent for an unknown triple; commitInstallationMaintenance checks it
		// for null before use.
		provinceCity = cdb.getProvinceCity(currentProvince, currentCity, currentArea);
	}
	
}
