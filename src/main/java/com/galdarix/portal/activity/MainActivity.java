/*
 * The home screen: a paged 3x3 grid of pinned modules, location with weather, the user's credit
 * count and the personal centre entry. The activity is its own adapter for PagedDragDropGrid and
 * serves every page from the items list. A long press switches to editing a copy of that list,
 * where drags swap entries, move them across pages or remove them. "Complete" writes the list to
 * the application and to the pin_info preferences that transmitData reads back. locate starts the
 * application's location client, which answers through the InitCity callbacks getWeather or
 * setLocationFailed, registered in onResume.
 */
package com.galdarix.portal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClientOption;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.appliance.MonopolyNetworkActivity;
import com.galdarix.portal.activity.appliance.ProductEventActivity;
import com.galdarix.portal.activity.appliance.ProductExperienceActivity;
import com.galdarix.portal.activity.appliance.WarrantyCardAcitivty;
import com.galdarix.portal.activity.haiervip.GiftCouponActivity;
import com.galdarix.portal.activity.haiervip.PointsMallActivity;
import com.galdarix.portal.activity.haiervip.PointsTaskActivity;
import com.galdarix.portal.activity.personalcenter.MyCreditActivity;
import com.galdarix.portal.activity.personalcenter.PersonalCenterActivity;
import com.galdarix.portal.activity.personalcenter.PersonalCenterUnLoginActivity;
import com.galdarix.portal.activity.setting.SettingBackgroudActivity;
import com.galdarix.portal.activity.smartliving.HaierApplication;
import com.galdarix.portal.activity.smartliving.LifeCircleActivity;
import com.galdarix.portal.activity.smartliving.LifeQuestionActivity;
import com.galdarix.portal.base.Constant;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.MainPinDotView;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.dragdropgrid.Item;
import com.galdarix.portal.widget.dragdropgrid.OnPageChangedListener;
import com.galdarix.portal.widget.dragdropgrid.PagedDragDropGrid;
import com.galdarix.portal.widget.dragdropgrid.PagedDragDropGridAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 首页：置顶模块（分页，长按拖动排序、移除）、定位与天气、海贝、个人中心入口
 */
public class MainActivity extends YBActivity implements View.OnClickListener, YBApplication.InitCity,
		PagedDragDropGridAdapter, OnPageChangedListener {
	/**
	 * PAGE_SIZE (9) is the stride that turns a page and an in-page index into a position in items,
	 * e.g. page 1, index 2 is position 11.
	 */
	private static final int ROWS = 3;
	private static final int COLUMNS = 3;
	private static final int PAGE_SIZE = ROWS * COLUMNS;

	private YBApplication app;
	private PagedDragDropGrid gridview;
	private LinearLayout tv_main_dots, ll_main_loading;
	private ImageView iv_main_img;
	private TextView tv_main_position, tv_main_weather, tv_main_temperature, tv_main_wind, tv_main_seashell_num,
			tv_main_tooltip, tv_main_complete;
	/**
	 * All adapter methods read this list; while editing it is replaced by a copy.
	 */
	private ArrayList<Item> items;// 首页显示的置顶模块
	/**
	 * While true, taps on modules do not open them and onResume leaves items untouched.
	 */
	private boolean isEditing = false;// 是否处于编辑状态

	@Override
	protected int setLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	protected void init() {
		app = YBApplication.getInstance();
		// 同意条款后的首次启动中，YBApplication.onCreate 尚未初始化
		if (app.getWholeItems() == null) {
			// transmitData below reads getWholeItems, so the application has to be set up before
			// it runs.
			app.initApplication();
		}
		gridview = getView(R.id.gridview);
		tv_main_dots = getView(R.id.tv_main_dots);
		ll_main_loading = getView(R.id.ll_main_loading);
		iv_main_img = getView(R.id.iv_main_img);
		tv_main_position = getView(R.id.tv_main_position);
		tv_main_weather = getView(R.id.tv_main_weather);
		tv_main_temperature = getView(R.id.tv_main_temperature);
		tv_main_wind = getView(R.id.tv_main_wind);
		tv_main_seashell_num = getView(R.id.tv_main_seashell_num);
		tv_main_tooltip = getView(R.id.tv_main_tooltip);
		tv_main_complete = getView(R.id.tv_main_complete);
		getView(R.id.ll_main_img).setOnClickListener(this);
		getView(R.id.ll_main_position).setOnClickListener(this);
		getView(R.id.ll_main_seashell).setOnClickListener(this);
		tv_main_complete.setOnClickListener(this);
		// The grid reports taps on module views here; onClick tells them apart from the header
		// views by their Item tag.
		gridview.setClickListener(this);
		gridview.setOnPageChangedListener(this);
		// 长按模块开始编辑：编辑的是副本，点"完成"才保存
		gridview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!isEditing) {
					isEditing = true;
					// A repeated long press while already editing makes no new copy, so earlier
					// drags in the session are kept.
					items = new ArrayList<Item>(items);
					tv_main_tooltip.setVisibility(View.VISIBLE);
					tv_main_complete.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
		// items must be filled before setAdapter, because the grid asks the adapter for page
		// counts and views straight away.
		transmitData();
		gridview.setAdapter(this);
		locate();
	}

	/**
	 * 读取置顶模块（pin_info，由 MainHaierApps 和编辑完成时写入；没有时为全部模块）
	 */
	@Override
	protected void transmitData() {
		SharedPreferences pinPreferences = getSharedPreferences("pin_info", MODE_PRIVATE);
		ArrayList<Item> pinItems = new ArrayList<Item>();
		// For each saved slot in order, the full module list is scanned for the matching id, so
		// the pinned order follows pin_info. Saved ids that no module has are skipped. Example:
		// item_size 2 with ids 5 and 3 gives [module 5, module 3].
		for (int i = 0; i < pinPreferences.getInt("item_size", 0); i++) {
			for (Item item : app.getWholeItems()) {
				if (item.getId() == pinPreferences.getInt("item_id_" + i, 0)) {
					pinItems.add(item);
				}
			}
		}
		// This fallback covers both an empty pin_info and one whose saved ids all fail to match.
		if (pinItems.isEmpty()) {
			pinItems.addAll(app.getWholeItems());
		}
		app.setPinItems(pinItems);
		items = pinItems;
	}

	@Override
	public void onResume() {
		super.onResume();
		YBApplication.initCity = this;
		// 设置中选择的首页背景
		if (SettingBackgroudActivity.selectItem >= 0) {
			findViewById(R.id.mainRelLayout).setBackgroundResource(
					SettingBackgroudActivity.BACKGROUNDS[SettingBackgroudActivity.selectItem]);
		}
		// MainHaierApps 可能已更换置顶模块
		if (!isEditing) {
			items = app.getPinItems();
			gridview.notifyDataSetChanged();
			// The page dots are redrawn because the reloaded list may have a different page count.
			onPageChanged(gridview, gridview.currentPage());
		}
		if (isLogin()) {
			YBApplication.imageLoader.displayImage(getSharedPreferences("user_info", MODE_PRIVATE)
					.getString("userPortrait", ""), iv_main_img, YBApplication.optionsO);
			// While logged in, the credit count is requested again on every resume.
			getCredits(new MyCallInterface() {
				@Override
				public void getCreditSuccess(int credits) {
					tv_main_seashell_num.setText(String.valueOf(credits));
				}
			});
		} else {
			iv_main_img.setImageResource(R.drawable.icon_main_img);
			// When logged out, the default avatar and a blank count replace any earlier user's
			// values.
			tv_main_seashell_num.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// Module views carry their Item as a tag (set in view), so this check comes before the id
		// switch. While editing, the tap is swallowed so that a drag does not also open a module.
		if (v.getTag() instanceof Item) {
			if (!isEditing) {
				openModule(((Item) v.getTag()).getId());
			}
			return;
		}
		switch (v.getId()) {
		case R.id.ll_main_img:
			startActivity(new Intent(this,
					isLogin() ? PersonalCenterActivity.class : PersonalCenterUnLoginActivity.class));
			break;
		case R.id.ll_main_seashell:
			if (isLogin()) {
				showMyCredit();
			} else {
				showLoginDialog();
			}
			break;
		case R.id.ll_main_position:
			locate();
			break;
		case R.id.tv_main_complete:
			completeEdit();
			break;
		default:
			break;
		}
	}

	/**
	 * 打开模块对应的页面（人人创客没有页面）
	 */
	private void openModule(int id) {
		// Maps a pinned-module id constant to its screen. Any id not listed returns without
		// starting anything.
		Class<?> screen;
		switch (id) {
		case Constant.PIN_CHANPINTIYAN:
			screen = ProductExperienceActivity.class;
			break;
		case Constant.PIN_SHANGQUANHUODONG:
			screen = ProductEventActivity.class;
			break;
		case Constant.PIN_ZHUANMAIWANGDIAN:
			screen = MonopolyNetworkActivity.class;
			break;
		case Constant.PIN_DIANZIBAOXIUKA:
			screen = WarrantyCardAcitivty.class;
			break;
		case Constant.PIN_SHENGHUOQUAN:
			screen = LifeCircleActivity.class;
			break;
		case Constant.PIN_SHENGHUOWENWEN:
			screen = LifeQuestionActivity.class;
			break;
		case Constant.PIN_HAIERYINGYONG:
			screen = HaierApplication.class;
			break;
		case Constant.PIN_JIFENSHANGCHENG:
			screen = PointsMallActivity.class;
			break;
		case Constant.PIN_HUIYUANQUANYI:
			screen = GiftCouponActivity.class;
			break;
		case Constant.PIN_JIFENRENWU:
			screen = PointsTaskActivity.class;
			break;
		case Constant.PIN_ADDMORE:
			screen = MainHaierApps.class;
			break;
		default:
			return;
		}
		startActivity(new Intent(this, screen));
	}

	/**
	 * 我的海贝：余额、今日获得、今日消费
	 */
	private void showMyCredit() {
		RequestParams params = new RequestParams();
		params.put("trsidssdssotoken", getSharedPreferences("user_info", MODE_PRIVATE).getString("sdToken", ""));
		YBHttpClient.post(DataProvider.GETSCORES, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				showToast("网络连接超时，请稍后尝试");
			}

			@Override
			public void onSuccess(String response) {
				JSONObject json = JSON.parseObject(response);
				// When the service reports failure, its resultMsg is shown and no screen opens.
				if (!json.getBooleanValue("isSuccess")) {
					showToast(json.getString("resultMsg"));
					return;
				}
				Intent intent = new Intent(MainActivity.this, MyCreditActivity.class);
				// Balance, today's gain and today's spend are passed on as the strings received,
				// without parsing.
				intent.putExtra("HaibeiRemain", json.getString("scores"));
				intent.putExtra("HaibeiAdd", json.getString("todayAdd"));
				intent.putExtra("HaibeiConsume", json.getString("todayConsume"));
				startActivity(intent);
			}
		});
	}

	/**
	 * 完成编辑：与 MainHaierApps 相同，保存到 pin_info 和 YBApplication
	 */
	private void completeEdit() {
		isEditing = false;
		tv_main_tooltip.setVisibility(View.GONE);
		tv_main_complete.setVisibility(View.GONE);
		app.setPinItems(items);
		SharedPreferences.Editor mEdit = getSharedPreferences("pin_info", MODE_PRIVATE).edit();
		// The editor is cleared first so that item_id_ and item_type_ keys from a longer earlier
		// list do not linger past the new item_size. Example: going from 10 saved items to 8 drops
		// slots 8 and 9.
		mEdit.clear();
		mEdit.putInt("item_size", items.size());
		for (int i = 0; i < items.size(); i++) {
			mEdit.putInt("item_id_" + i, items.get(i).getId());
			mEdit.putInt("item_type_" + i, items.get(i).getType());
		}
		// commit writes synchronously, so pin_info is up to date before the next transmitData
		// reads it.
		mEdit.commit();
	}

	private void locate() {
		// The loading indicator stays until getWeather or setLocationFailed hides it.
		ll_main_loading.setVisibility(View.VISIBLE);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// The address is requested with the fix so that the result can carry a city name for
		// getWeather.
		option.setIsNeedAddress(true);
		app.mLocationClient.setLocOption(option);
		app.mLocationClient.start();
	}

	@Override
	public void getWeather(String city, double latitude, double longitude, String locationDesc) {
		// The city is stored both in the static cityName and in the application's current city.
		YBApplication.cityName = city;
		app.setCurrentCity(city);
		ll_main_loading.setVisibility(View.GONE);
		tv_main_position.setText(city);
		RequestParams params = new RequestParams();
		params.put("location", city);
		params.put("output", "json");
		params.put("ak", "YOUR_BAIDU_AK");
		YBHttpClient.get(DataProvider.WEATHER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				showToast("网络连接超时，请稍后尝试");
			}

			@Override
			public void onSuccess(String response) {
				JSONObject json = JSON.parseObject(response);
				// A nonzero error code means there is no weather for the city; the fields are
				// cleared so the previous city's values do not remain.
				if (json.getIntValue("error") != 0) {
					showToast("暂无该城市的天气");
					clearWeather();
					return;
				}
				// The first day of the first result's weather_data is taken as today.
				JSONObject today = json.getJSONArray("results").getJSONObject(0).getJSONArray("weather_data")
						.getJSONObject(0);
				tv_main_weather.setText(today.getString("weather"));
				tv_main_temperature.setText(today.getString("temperature"));
				tv_main_wind.setText(today.getString("wind"));
			}
		});
	}

	/** 没有当前城市的天气时不留上一个城市的 */
	private void clearWeather() {
		tv_main_weather.setText("");
		tv_main_temperature.setText("");
		tv_main_wind.setText("");
	}

	@Override
	public void setLocationFailed() {
		ll_main_loading.setVisibility(View.GONE);
		tv_main_position.setText("定位失败");
		clearWeather();
		showToast("定位失败，点击城市重新定位");
	}

	@Override
	public void onPageChanged(PagedDragDropGrid parent, int newPage) {
		// The dots are rebuilt from scratch with one per page, and only the current page's dot
		// gets the pressed image. Example: 10 items give 2 dots.
		tv_main_dots.removeAllViews();
		for (int i = 0; i < pageCount(); i++) {
			MainPinDotView dot = new MainPinDotView(this);
			if (i == newPage) {
				dot.setImageResource(R.drawable.icon_home_pin_dot_pressed);
			}
			dot.setPadding(6, 0, 6, 0);
			tv_main_dots.addView(dot);
		}
	}

	@Override
	public int pageCount() {
		// Ceiling division: 9 items give 1 page, 10 give 2, and 0 give 0.
		return (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public int rowCount() {
		return ROWS;
	}

	@Override
	public int columnCount() {
		return COLUMNS;
	}

	@Override
	public int itemCountInPage(int page) {
		// The last page holds the remainder. Example: with 10 items, page 1 gets min(9, 10 - 9) =
		// 1.
		return Math.min(PAGE_SIZE, items.size() - page * PAGE_SIZE);
	}

	@Override
	public int getPageWidth(int page) {
		return 0;
	}

	@Override
	public Object getItemAt(int page, int index) {
		return items.get(page * PAGE_SIZE + index);
	}

	@Override
	public View view(int page, int index) {
		Item item = (Item) getItemAt(page, index);
		ImageView view = new ImageView(this);
		view.setImageResource(item.getDrawable());
		view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The tag lets onClick recognise a module view and find its id.
		view.setTag(item);
		return view;
	}

	@Override
	public int deleteDropZoneLocation() {
		return TOP;
	}

	@Override
	public boolean showRemoveDropZone() {
		return true;
	}

	/** "更多"始终在最后 */
	@Override
	public void swapItems(int page, int index1, int index2) {
		// Positions are page-relative indexes plus the page offset. If either entry is of type 2,
		// nothing is swapped, so type 2 entries never change place by swapping.
		int from = page * PAGE_SIZE + index1, to = page * PAGE_SIZE + index2;
		if (items.get(from).getType() != 2 && items.get(to).getType() != 2) {
			Collections.swap(items, from, to);
		}
	}

	@Override
	public void moveItemToPreviousPage(int page, int index) {
		// The target is the last slot of the previous page. Example: from page 1 the target is
		// position 8.
		moveItem(page * PAGE_SIZE + index, page * PAGE_SIZE - 1);
	}

	@Override
	public void moveItemToNextPage(int page, int index) {
		// The target is the first slot of the next page. Example: from page 0 the target is
		// position 9.
		moveItem(page * PAGE_SIZE + index, (page + 1) * PAGE_SIZE);
	}

	private void moveItem(int from, int to) {
		if (items.get(from).getType() != 2) {
			// Math.min is evaluated before remove, using the original size n. After the removal
			// the list has n - 1 entries, so an index of at most n - 2 inserts before the final
			// entry, which keeps it last. Example: n = 12 and to = 18 give index 10. After removal
			// 11 entries remain, and the moved item lands at 10 with the old last entry at 11.
			items.add(Math.min(to, items.size() - 2), items.remove(from));
		}
	}

	/** 固定模块和"更多"不能移除 */
	@Override
	public void deleteItem(int page, int index) {
		// Only type 1 entries are removed; a drop of any other type leaves the list unchanged.
		if (((Item) getItemAt(page, index)).getType() == 1) {
			items.remove(page * PAGE_SIZE + index);
		}
	}

	@Override
	public void printLayout() {
	}

	@Override
	public boolean disableZoomAnimationsOnChangePage() {
		return true;
	}
}
