/*
 * Collects an appliance installation or repair request: product category and subcategory, service
 * date and hour slot, and a text description. It passes these as Intent extras to an address
 * screen. init wires the click handlers and reads the incoming extras. It then loads the
 * product-type list from a SharedPreferences cache, or from the server through queryProductType
 * when the cache is empty or older than seven days. getMainCategory rebuilds two lookup maps, one
 * keyed by description and one by id, that setSubCategory, onActivityResult and nexstep read, so
 * those lookups only succeed after the list is parsed. List dialogs answer through
 * onListItemSelected, routed by whichDialog, and the date picker answers through
 * onPositiveButtonClicked.
 */
package com.galdarix.portal.activity.appliance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.personalcenter.MyRegisterProduct;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.entity.ProductType;
import com.galdarix.portal.utils.Sha1Util;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.dialog.DatePickerDialogFragment;
import com.galdarix.portal.widget.dialog.IDateDialogListener;
import com.galdarix.portal.widget.dialog.IListDialogListener;
import com.galdarix.portal.widget.dialog.ListDialogFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 家电安装维修
 *
 */
public class WCInstallationMaintenanceAcitivty extends YBFragmentActivity implements
		AdapterView.OnItemSelectedListener, IDateDialogListener,
		IListDialogListener, View.OnClickListener {
	private TextView tv_im_mainCategory, tv_im_subCategory, tv_im_date, tv_im_time;
	private EditText ed_im_content;
	private TextView tv_im_choose_products, tv_im_nextstep;
	private RelativeLayout rl_im_date;
	private LinearLayout ll_im_installation, ll_im_maintenance;
	/**
	 * Twelve one-hour slots from 8:00 to 20:00; getTodayTimeArray takes a suffix of this list by
	 * index, so slot i starts at hour 8 + i.
	 */
	private static final String[] FULL_TIME_ARRAY = {"8:00~9:00", "9:00~10:00", "10:00~11:00",
			"11:00~12:00", "12:00~13:00", "13:00~14:00", "14:00~15:00",
			"15:00~16:00", "16:00~17:00", "17:00~18:00", "18:00~19:00",
			"19:00~20:00"};
	/**
	 * Slots offered by the time dialog; replaced by a shorter suffix when today is picked and
	 * restored to the full list when a later date is picked.
	 */
	private String[] timeArray = FULL_TIME_ARRAY;
	/**
	 * 0 means installation and 1 means maintenance; it is forwarded as the string extra "tabStat".
	 */
	private int tabStat = 0;
	/**
	 * Results of the three-argument isAfterToday, switched on by onPositiveButtonClicked.
	 */
	private static final int BEFORE_TODAY = 0;
	private static final int TODAY = 1;
	private static final int AFTER_TODAY = 2;
	private List<ProductType> productTypes;
	private String[] mainCategorys;
	private String[] subCategorys;
	private ProductType productType;
	private ArrayAdapter<String> productTypeAdapter;
	private ArrayAdapter<String> subProductTypeAdapter;
	private ArrayAdapter<String> timeAdapter;
	/**
	 * Keyed by description text, so when two types share a description the one seen last wins.
	 */
	private HashMap<String, ProductType> productTypeMap;
	/**
	 * Keyed by product id and used to find a type's parent from its parent id.
	 */
	private HashMap<String, ProductType> productTypeIdMap;
	private SharedPreferences userInfoPref;
	private SharedPreferences productTypePref;
	/**
	 * Holds the view id whose list dialog is open, so onListItemSelected knows which field the
	 * chosen value fills; the date picker does not use it.
	 */
	private int whichDialog;
	private boolean isFromMyProject = false;
	/**
	 * Product description given by the caller or returned from MyRegisterProduct, looked up by
	 * text in productTypeMap.
	 */
	private String fmpType = "";
	private boolean isGettingDataBack = false;
	private String purchaseDate;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_wc_installation_maintenance;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "安装维修", "0", 0);
		setTheme(R.style.DefaultLightTheme);
		ll_im_installation = (LinearLayout) getView(R.id.ll_im_installation);
		ll_im_maintenance = (LinearLayout) getView(R.id.ll_im_maintenance);
		tv_im_mainCategory = (TextView) getView(R.id.tv_im_mainCategory);
		tv_im_subCategory = (TextView) getView(R.id.tv_im_subCategory);
		tv_im_time = (TextView) getView(R.id.tv_im_time);
		tv_im_choose_products = (TextView) getView(R.id.tv_im_choose_products);
		rl_im_date = (RelativeLayout) getView(R.id.rl_im_date);
		tv_im_date = (TextView) getView(R.id.tv_im_date);
		ed_im_content = (EditText) getView(R.id.ed_im_content);
		tv_im_nextstep = (TextView) getView(R.id.tv_im_nextstep);
		// Shows the first full-day slot until a date is chosen.
		tv_im_time.setText(timeArray[0]);
		tv_im_mainCategory.setOnClickListener(WCInstallationMaintenanceAcitivty.this);
		tv_im_subCategory.setOnClickListener(WCInstallationMaintenanceAcitivty.this);
		tv_im_time.setOnClickListener(WCInstallationMaintenanceAcitivty.this);
		rl_im_date.setOnClickListener(WCInstallationMaintenanceAcitivty.this);
		tv_im_nextstep.setOnClickListener(WCInstallationMaintenanceAcitivty.this);
		ll_im_installation.setOnClickListener(WCInstallationMaintenanceAcitivty.this);
		ll_im_maintenance.setOnClickListener(WCInstallationMaintenanceAcitivty.this);
		userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		Intent intent = getIntent();
		if (intent != null) {
			isFromMyProject = intent.getBooleanExtra("isFromMyProject", false);
			fmpType = intent.getStringExtra("type");
			purchaseDate = intent.getStringExtra("purchaseDate");
		}
		// The product chooser is shown only to a logged-in user who did not arrive with a product
		// already given.
		if (!isLogin()) {
			tv_im_choose_products.setVisibility(View.GONE);
		} else if (isFromMyProject) {
			tv_im_choose_products.setVisibility(View.GONE);
		} else {
			tv_im_choose_products.setOnClickListener(WCInstallationMaintenanceAcitivty.this);
			tv_im_choose_products.setVisibility(View.VISIBLE);
		}

		productTypePref = getSharedPreferences("product_type", MODE_PRIVATE);
		String productTypeList = productTypePref.getString("productTypeList", "");

		if (productTypeList != null && productTypeList.length() > 0) {
			// Seconds since the epoch, the same unit queryProductType stores; 60*60*24*7 = 604800
			// seconds, and a missing timestamp defaults to 0, so such a cache is always refetched.
			long curremtTime = System.currentTimeMillis()/1000;
			long lastUpdateTime = productTypePref.getLong("lastUpdateTime", 0l);
			if (curremtTime - lastUpdateTime > (60*60*24*7)) { //7天
				queryProductType();
			} else {
				productTypes = JSON.parseArray(productTypeList, ProductType.class);
				if (productTypes != null) {
					mainCategorys = getMainCategory(productTypes);
					// Preselects the first top-level type and fills its subcategory list.
					setSubCategory(mainCategorys[0]);
					tv_im_mainCategory.setText(mainCategorys[0]);
				}
			}
		} else {
			queryProductType();
		}
		// The maps exist here only if the cached list was parsed above; a network fetch completes
		// in a later callback, so in that case this preselection block does not run.
		if (intent != null && productTypeMap != null && productTypeIdMap != null) {
			productType = productTypeMap.get(fmpType);
			if (fmpType != null && fmpType.length() > 0) {
				// The passed-in description fills the content field even if it matches no known
				// type.
				ed_im_content.setText(fmpType);
			}
			if (productType != null) {
				isGettingDataBack = true;
				// Parent is found by id; a top-level type has no loaded parent and serves as its
				// own main type.
				ProductType parenctPt = productTypeIdMap.get(productType.getParentPrdID());
				if (parenctPt == null) parenctPt = productType;
				// setSubCategory resets the subcategory text to its first child, so the specific
				// type's text must be set after it.
				setSubCategory(parenctPt.getPrdDes());
				tv_im_subCategory.setText(productType.getPrdDes());
				tv_im_mainCategory.setText(parenctPt.getPrdDes());
			}
		}
	}
	private void setCurrentTheme(int theme) {
		Intent i = new Intent(this, WCInstallationMaintenanceAcitivty.class);
		i.putExtra("theme", theme);
		startActivity(i);
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void transmitData() {

	}
	
	private void queryProductType() {
		// Token, timestamp and nonce are sent alongside a SHA-1 signature computed from those same
		// three values.
		String token = "YOUR_SERVICE_TOKEN";
		long nowtime = System.currentTimeMillis()/1000;
		String nonce = "1381575716";
		String signature = Sha1Util.getSignature(token, nowtime + "", nonce);
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("timestamp", nowtime + "");
		params.put("nonce", nonce);
		params.put("signature", signature);
		YBHttpClient.post(DataProvider.QUERYPRODUCTTYPE, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				error.printStackTrace();
				// The loading dialog opened in onStart is closed in onFinish, which runs after
				// failure as well as success.
				super.onFailure(error);
				showToast("网络连接超时，请稍后尝试");
			}
			
			@Override
			public void onStart() {
				showLoadingDialog();
				super.onStart();
			}
			
			@Override
			public void onSuccess(String response) {
				// Caches the raw "data" JSON text and the fetch time that init uses for its
				// seven-day check, then parses and preselects as init does; any exception is
				// printed and leaves the fields unchanged.
				Log.e("response", response);
				try {
					JSONObject object = new JSONObject(response);
					String dataStr = object.get("data").toString();
					productTypePref.edit().putString("productTypeList", dataStr).commit();

					long nowtime = System.currentTimeMillis()/1000;
					productTypePref.edit().putLong("lastUpdateTime", nowtime).commit();

					productTypes = JSON.parseArray(dataStr, ProductType.class);
					if (productTypes != null) {
						mainCategorys = getMainCategory(productTypes);
						tv_im_mainCategory.setText(mainCategorys[0]);
						setSubCategory(mainCategorys[0]);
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
	}
	
	/**
	 * A type is top-level when its parent id is "0". Both maps are rebuilt from scratch over every
	 * type, while only top-level descriptions are returned, in list order. For example, types
	 * A(parent "0"), B(parent A's id) return ["A"] but map both A and B.
	 */
	private String[] getMainCategory(List<ProductType> types) {
		List<String> strings = new ArrayList<String>();
		productTypeMap = new HashMap<String, ProductType>();
		productTypeIdMap = new HashMap<String, ProductType>();
		for (ProductType type : types) {
			if ("0".equals(type.getParentPrdID())) {
				strings.add(type.getPrdDes());
			}
			productTypeMap.put(type.getPrdDes(), type);
			productTypeIdMap.put(type.getProId(), type);
		}
		return strings.toArray(new String[strings.size()]);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_im_installation:
				tabStat = 0;
				ll_im_maintenance.setBackgroundResource(R.drawable.bg_pe_top);
				ll_im_installation.setBackgroundResource(R.drawable.bg_pe_top_pressed);
				break;
			case R.id.ll_im_maintenance:
				tabStat = 1;
				ll_im_maintenance.setBackgroundResource(R.drawable.bg_pe_top_pressed);
				ll_im_installation.setBackgroundResource(R.drawable.bg_pe_top);
				break;
			case R.id.tv_im_mainCategory:
				whichDialog = R.id.tv_im_mainCategory;
				if (productTypes != null) {
					// The list and maps are rebuilt each time the dialog opens.
					mainCategorys = getMainCategory(productTypes);
					ListDialogFragment.createBuilder(this, getSupportFragmentManager())
					.setTitle("选择产品类型")
					.setItems(mainCategorys)
					.show();
				}
				break;
			case R.id.tv_im_subCategory:
				whichDialog = R.id.tv_im_subCategory;
				// Offers the children computed by the most recent successful setSubCategory call.
				ListDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setTitle("选择产品类型")
				.setItems(subCategorys)
				.show();
				break;
			case R.id.tv_im_choose_products:
				Intent intent = new Intent(WCInstallationMaintenanceAcitivty.this, MyRegisterProduct.class);
				intent.putExtra("isGettingData", true);
				// Request code 6 is matched in onActivityResult to read the chosen product.
				startActivityForResult(intent, 6);
				break;
			case R.id.rl_im_date:
				// This dialog leaves whichDialog unchanged because its answer arrives through
				// onPositiveButtonClicked, not onListItemSelected.
				DatePickerDialogFragment.SimpleDialogBuilder builder = (DatePickerDialogFragment.SimpleDialogBuilder) DatePickerDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setDate(new Date())
				.set24hour(true)
				.setTitle("选择服务日期")
				.setPositiveButtonText(android.R.string.ok)
				.setNegativeButtonText(android.R.string.cancel)
				.setRequestCode(12);
				builder.show();
				break;
			case R.id.tv_im_time:
				whichDialog = R.id.tv_im_time;
				ListDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setTitle("选择服务时间段")
				.setItems(timeArray)
				.show();
				break;
			case R.id.tv_im_nextstep:
				nexstep();
				break;
			}
		} catch (Exception e) {
			// Any exception raised while handling a click is logged here and not rethrown.
			Log.e("WCInstallationMaintenanceAcitivty", e.getCause() + "|" +e.getMessage());
		}
	}

	@Override
	public void onListItemSelected(String value, int number) {
		switch (whichDialog) {
		case R.id.tv_im_mainCategory:
			tv_im_mainCategory.setText(value);
			// Choosing a main category recomputes the subcategories and resets the subcategory
			// text to the first one.
			setSubCategory(value);
			break;
		case R.id.tv_im_subCategory:
			tv_im_subCategory.setText(value);
			break;
		case R.id.tv_im_time:
			tv_im_time.setText(value);
			break;
		}
	}

	@Override
	public void onPositiveButtonClicked(int resultCode, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is zero-based, so it is made one-based to match the one-based month
		// isAfterToday builds from Calendar.
		switch (isAfterToday(year, monthOfYear + 1, dayOfMonth)) {
		case BEFORE_TODAY:
			showToast("选择的时间不能早过今天");
			break;
		case TODAY:
			String[] todayTimeArray = getTodayTimeArray();
			// When no slot is left today, timeArray and the time text keep their previous values.
			if (todayTimeArray == null) {
				tv_im_date.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth + 1));
			} else {
				tv_im_date.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));
				timeArray = todayTimeArray;
				tv_im_time.setText(timeArray[0]);
			}
			break;
		case AFTER_TODAY:
			tv_im_date.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));
			// Restores the full list in case an earlier pick of today had trimmed it.
			timeArray = FULL_TIME_ARRAY;
			tv_im_time.setText(timeArray[0]);
			break;
		}
	}
	
	@Override
	public void onNegativeButtonClicked(int resultCode, int year, int monthOfYear,
			int dayOfMonth) {

	}

	/**
	 * Finds the main type by its description and collects the descriptions of all types whose
	 * parent id equals its id. A type with no children lists itself, so the result is never empty:
	 * a leaf "X" gives ["X"]. An unknown description or unloaded maps throw inside the try, which
	 * logs the error and leaves subCategorys and the text unchanged.
	 */
	private void setSubCategory(String value) {
		try {
			String mainCategory = value;
			ProductType currentType = productTypeMap.get(mainCategory);
			List<String> strings = new ArrayList<String>();
			for (ProductType type : productTypes) {
				if (currentType.getProId().equals(type.getParentPrdID())) {
					strings.add(type.getPrdDes());
				}
			}
			if (strings.size() == 0) {
				strings.add(currentType.getPrdDes());
			}
			subCategorys = strings.toArray(new String[strings.size()]);
			tv_im_subCategory.setText(subCategorys[0]);
		} catch (Exception e) {
			Log.e("ERROR", "获取产品的子类出错啦");
		}
	}
	

	/**
	 * 选择当前时间时，需要大于当前时间
	 * @return 返回今天剩余的时间数组
	 */
	private String[] getTodayTimeArray() {
		List<String> remainTimeArrayList = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// difVal is the index of the first slot starting at least three hours from now. At hour 10
		// it is 5, which gives "13:00~14:00" onward. At hour 16 it is 11, which leaves only
		// "19:00~20:00". Before 5:00 it is negative and the full list is returned. From 17:00 it
		// is 12 or more and null is returned.
		int difVal = hour - 8 +3;//至少提前3个小时
		if (difVal < 0) {
			return FULL_TIME_ARRAY;
		} else if (0 <= difVal && difVal < FULL_TIME_ARRAY.length) {
			// Offsets are taken from the full list, which always begins at "8:00~9:00".
			for (int i = 0; i < FULL_TIME_ARRAY.length; i++) {
				if (i >= difVal) {
					remainTimeArrayList.add(FULL_TIME_ARRAY[i]);
				}
			}
			return remainTimeArrayList.toArray(new String[remainTimeArrayList.size()]);
		}
		return null;
	}
	
	/**
	 * Compares year, then one-based month, then day against the device clock, so the first field
	 * that differs decides the result.
	 */
	private int isAfterToday(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH) + 1;
		int mDay = cal.get(Calendar.DAY_OF_MONTH);
		if (year > mYear) {
			return AFTER_TODAY;
		} else if (year < mYear) {
			return BEFORE_TODAY;
		} else if (month > mMonth) {
			return AFTER_TODAY;
		} else if (month < mMonth) {
			return BEFORE_TODAY;
		} else if (day > mDay) {
			return AFTER_TODAY;
		} else if (day < mDay) {
			return BEFORE_TODAY;
		}
		return TODAY;
	}

	/**
	 * Each check runs in order and only the first failure shows a toast. The date field's
	 * placeholder text counts as no date chosen.
	 */
	private void nexstep() {
		String mainCategory = tv_im_mainCategory.getText().toString();
		String subCategory = tv_im_subCategory.getText().toString();
		// The lookup runs before any validation; a subcategory text not in the map leaves proId
		// null, which the checks below report.
		ProductType subPt = productTypeMap == null ? null : productTypeMap.get(subCategory);
		String proId = subPt == null ? null : subPt.getProId();
		String date = tv_im_date.getText().toString();
		String time = tv_im_time.getText().toString();
		String content = ed_im_content.getText().toString();
		if (mainCategory == null || mainCategory.length() == 0) {
			showToast("您还没有选择产品类型");
		} else if (subCategory == null || subCategory.length() == 0 || proId == null) {
			showToast("您还没有选择产品类型");
		} else if (date == null || date.length() == 0 || "要求服务日期".equals(date)) { 
			showToast("您还没有选择服务日期");
		} else if (time == null || time.length() == 0) {
			showToast("您还没有选择服务时间段");
		} else if (!isAfterToday(date, time)) {
			showToast("选择的时间不能早过今天");
		} else if (content == null || content.length() == 0) {
			showToast("您还没有输入服务描述");
		} else if (content != null && content.trim().length() == 0) {
			showToast("服务描述不能为空");
		} else {
			Intent intent = null;
			// Logged-in users go to the address list with the purchase date. Others go to the
			// address editor in "write" mode.
			if (isLogin()) {
				intent = new Intent(WCInstallationMaintenanceAcitivty.this, WCInstallationMaintenanceAddressAcitivty.class);
				intent.putExtra("isLogin", true);
				intent.putExtra("purchaseDate", purchaseDate);
			} else {
				intent = new Intent(WCInstallationMaintenanceAcitivty.this, WCInstallationMaintenanceAddressEditAcitivty.class);
				intent.putExtra("mode", "write");
				intent.putExtra("isLogin", false);
			}
			intent.putExtra("tabStat", tabStat + "");
			intent.putExtra("mainCategory", mainCategory);
			intent.putExtra("subCategory", subCategory);
			intent.putExtra("proId", proId);
			intent.putExtra("date", date);
			intent.putExtra("time", time);
			intent.putExtra("content", content);
			startActivity(intent);
		}
	}
	/**
	 * Joins the date text with the slot's end time, so date plus "13:00~14:00" becomes date + "
	 * 14:00:00". The unpadded month and day written by onPositiveButtonClicked still parse because
	 * "-" separates the fields. A parse failure returns false, so nexstep rejects the request.
	 */
	private boolean isAfterToday(String date, String time) {
		SimpleDateFormat sdf = null;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String[] times = time.split("~");
		String endTime = times[1];
		String selectTime = date + " " + endTime + ":00";
		try {
			Date selectDate = sdf.parse(selectTime);
			Date currentDate = new Date();
			if (selectDate.after(currentDate)) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored. For request 6 the returned product preselects the main
		// category and subcategory in the same order init uses, and only if the maps are already
		// loaded.
		if (data != null) {
			switch (requestCode) {
			case 6:
				fmpType = data.getStringExtra("type");
				purchaseDate = data.getStringExtra("purchaseDate");
				Log.e("ERROR", "获取的产品类型：" + fmpType+ "，够买时间：" + purchaseDate);
				if (productTypeMap != null
						&& productTypeIdMap != null) {
					productType = productTypeMap.get(fmpType);
					if (productType != null) {
						isGettingDataBack = true;
						ProductType parenctPt = productTypeIdMap.get(productType.getParentPrdID());
						if (parenctPt == null) parenctPt = productType;
						setSubCategory(parenctPt.getPrdDes());
						tv_im_subCategory.setText(productType.getPrdDes());
						tv_im_mainCategory.setText(parenctPt.getPrdDes());
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
}
