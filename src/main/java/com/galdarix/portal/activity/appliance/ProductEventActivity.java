/*
 * Shows a list of marketing events for the current city and lets the user narrow it by business
 * area through a drop-down popup. init wires the views and calls transmitData, which fetches
 * per-province city data, keys it by province name, finds the entry for the current city, puts a
 * synthetic "全部" area at the front of its area list and loads events from that entry's URL through
 * getProductEventList. In the popup, picking a left-list area posts message 20 to handler, which
 * fills the right list with that area's activities and records leftPosition; picking a right-list
 * row reloads the events from that activity's URL. isAnalysisData blocks both popups while the
 * city request runs, and tapping an event opens its detail screen.
 */
package com.galdarix.portal.activity.appliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galdarix.portal.R;
import com.galdarix.portal.adapter.ProductEventLeftListAdapter;
import com.galdarix.portal.adapter.ProductEventListAdapter;
import com.galdarix.portal.adapter.ProductEventRightListAdapter;
import com.galdarix.portal.adapter.ProductEventSortListAdapter;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.ActivityList;
import com.galdarix.portal.entity.CityArea;
import com.galdarix.portal.entity.CityDataEntity;
import com.galdarix.portal.entity.CityEntity;
import com.galdarix.portal.entity.ProductEventList;
import com.galdarix.portal.entity.ProductEventListEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductEventActivity extends YBActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout ll_product_event_sort;
	private ListView lv_product_event;
	private TextView tv_nearby_business;
	private LinearLayout ll_nearby_business;
	private ProductEventListAdapter productEventListAdapter;// 列表适配器
	private JSONArray cityArray; // 城市数据
	private List<ProductEventList> list;
	/**
	 * Screen size in pixels, read once in init; the width sizes both popups and the height sizes
	 * the area popup.
	 */
	private static int screen_w = 0;
	private static int screen_h = 0;
	private TranslateAnimation animation;
	/**
	 * Area list of the current city with the synthetic "全部" entry at index 0; left-list positions
	 * index straight into it.
	 */
	private List<CityArea> currentCityArea = new ArrayList<CityArea>();
	/**
	 * Area index last handled by message 20; stays -1 until then, and while -1 a right-list click
	 * loads nothing.
	 */
	private int leftPosition = -1;
	/**
	 * Last area the user confirmed by choosing a right-list row; used to highlight the left list
	 * when the area popup is built.
	 */
	private int cityPos = 0;
	private int cityBusinessPos = 0;
	/**
	 * Rebuilt on each successful city response, keyed by province string; a repeated province
	 * keeps the later entry because put replaces it.
	 */
	HashMap<String, CityDataEntity> cityHashMap;
	/**
	 * Overwritten in init from YBApplication.cityName before transmitData runs, so the lookup in
	 * onSuccess uses the app's city.
	 */
	private String currentCity = "上海市";// 当前城市;
	private boolean isAnalysisData = false;// 判断城市数据是否还在解析中，如果在解析中，则不允许弹出

	@Override
	protected int setLayoutID() {
		return R.layout.activity_product_event;
	}

	@Override
	protected void init() {
		ll_nearby_business = (LinearLayout) findViewById(R.id.ll_nearby_business);
		ll_product_event_sort = (LinearLayout) findViewById(R.id.ll_product_event_sort);
		lv_product_event = (ListView) findViewById(R.id.lv_product_event);
		tv_nearby_business = (TextView) findViewById(R.id.tv_nearby_business);

		// Display metrics give the pixel size used by initPopuWindow, e.g. a 1920-pixel-high
		// screen yields a 960-pixel area popup.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int[] location = new int[2];
		ll_nearby_business.getLocationOnScreen(location);
		location = new int[2];
		ll_product_event_sort.getLocationOnScreen(location);
		ll_nearby_business.setOnClickListener(this);
		ll_product_event_sort.setOnClickListener(this);
		lv_product_event.setOnItemClickListener(this);

		// Slides content down from 700 pixels above to the vertical offset read into location for
		// the sort bar, over 500 ms; the same instance animates both popups.
		animation = new TranslateAnimation(0, 0, -700, location[1]);
		animation.setDuration(500);
		initTopBar("1", 0, "营销活动", "0", 0);
		// Must be set before transmitData, because the response handler looks this name up in
		// cityHashMap.
		currentCity = YBApplication.cityName;
		transmitData();
	}

	@Override
	protected void transmitData() {
		RequestParams params = new RequestParams();
		YBHttpClient.get(DataProvider.ACTIVITYCITY, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						super.onFailure(error);
						showToast("网络连接超时，请稍后尝试");
					}

					@Override
					public void onStart() {
						// The flag is raised at request start and cleared in onFinish, so onClick
						// refuses both popups while the city data is pending.
						showLoadingDialog();
						isAnalysisData = true;
						super.onStart();
					}

					@Override
					public void onSuccess(String response) {
						Log.e("response", response);
						try {
							// Any parse error or null along this path falls into the catch, which
							// only logs; leftStrings then stays empty and the area popup shows the
							// no-data toast.
							CityEntity cityEntity = JSON.parseObject(response,
									CityEntity.class);
							List<CityDataEntity> cityArray = cityEntity
									.getData();
							cityHashMap = new HashMap<String, CityDataEntity>();
							for (int i = 0; i < cityArray.size(); i++) {
								CityDataEntity cityDataEntity = cityArray
										.get(i);// 用省份，作为key值存入hash表中
								String name = cityDataEntity.getProvince();
								cityHashMap.put(name, cityDataEntity);
							}
							CityDataEntity currentCityData = cityHashMap
									.get(currentCity);
							// Example: if currentCity is "上海" but the key is "上海市", the first
							// lookup misses and the retry with "市" appended finds it.
							if (currentCityData == null) {
								currentCityData = cityHashMap.get(currentCity
										+ "市");// 如果查找不出城市，就在后面加"市"重新查找一遍
							}
							if (currentCityData != null) {
								// A null city URL becomes "", which is still passed on to the
								// event request.
								String url = currentCityData.getUrl() == null ? ""
										: currentCityData.getUrl();// 获取当前城市的营销活动url
								// The synthetic area holds one activity carrying the city-wide
								// URL, so choosing "全部" then its single row reloads the whole-city
								// list.
								ActivityList mActivity = new ActivityList();
								mActivity.setId("400001");
								mActivity.setActivity("全部商圈");
								mActivity.setActivtyURL(url);
								List<ActivityList> mList = new ArrayList<ActivityList>();
								mList.add(mActivity);
								CityArea area = new CityArea();
								area.setCity("全部");
								area.setId("400000");
								area.setActivityList(mList);
								currentCityArea = currentCityData.getArea();// 获取当前城市的地区列表
								// Inserting at index 0 shifts every server area up by one, keeping
								// left-list positions aligned with currentCityArea.
								currentCityArea.add(0, area);
								// leftStrings and currentCityArea now refer to the same list,
								// which the left adapter, handler and right-list click all index
								// by position.
								leftStrings = currentCityArea;
								// The first load always uses index 0, i.e. the city-wide URL.
								getProductEventList(currentCityArea.get(0)
										.getActivityList().get(0)
										.getActivtyURL());
							}
						} catch (Exception e) {
							Log.e("ERROR", "解析失败");
						}
					}

					@Override
					public void onFinish() {
						// onFinish follows both success and failure, so the loading dialog closes
						// and the flag clears either way.
						dismissLoadingDialog();
						isAnalysisData = false;
						super.onFinish();
					}
				});
	}

	/**
	 * Rows currently shown; replaced on each successful event response and read by onItemClick at
	 * the tapped position.
	 */
	List<ProductEventList> productEventLists;

	/**
	 * 获取营销活动列表
	 */
	private void getProductEventList(String URL) {
		RequestParams params = new RequestParams();
		// The URL comes from an ActivityList entry and may be "" when the city had none.
		YBHttpClient.get(URL, params, new AsyncHttpResponseHandler() {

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
			public void onSuccess(String response) {
				Log.e("response", response);
				try {
					ProductEventListEntity productEventListEntity = JSON
							.parseObject(response,
									ProductEventListEntity.class);
					// Starting from an empty list makes a null parsed entity still reach size 0
					// and the no-data toast; a null data field makes size() throw, which lands in
					// the catch with the same toast.
					productEventLists = new ArrayList<ProductEventList>();
					if (productEventListEntity != null) {
						productEventLists = productEventListEntity.getData();
					}
					if (productEventLists.size() == 0) {
						showToast("暂无相关数据");
					}
					// A new adapter is built per response, so the list view always shows only the
					// latest rows.
					productEventListAdapter = new ProductEventListAdapter(
							ProductEventActivity.this, productEventLists);// Adapter初始化
					lv_product_event.setAdapter(productEventListAdapter);
					productEventListAdapter.setDatas(productEventLists);
					productEventListAdapter.notifyDataSetChanged();// 通知Adapter数据更新
				} catch (Exception e) {
					Log.e("ERROR", "解析失败");
					showToast("暂无相关数据");
				}
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
				super.onFinish();
			}
		});
	}

	/* ---------------------------附近商圈---------------------------------- */
	private LayoutInflater inflater = null;

	private boolean isInitListView = false;
	private boolean isInitSortListView = false;
	View view = null;// 获取筛选的view
	View sortView = null;// 获取排序的view
	ListView leftListView = null;// 筛选商圈的左视图
	ListView rightListView = null;// 筛选商圈的右视图
	ListView sortListView = null;// 排序的view
	ProductEventSortListAdapter sortListAdapter = null;// 筛选排序的ListView适配器
	ProductEventLeftListAdapter leftListAdapter = null;// 左视图依赖的适配器
	ProductEventRightListAdapter rightListAdapter = null;// 右视图依赖的适配器

	/**
	 * One field serves both popups; the touch, key and row handlers dismiss whichever was built
	 * last.
	 */
	private PopupWindow mPopupWindow = null;

	/**
	 * column 1 makes a full-width popup half the screen high; column 2 makes it exactly as high as
	 * the measured sort rows; any other value leaves mPopupWindow as it was.
	 */
	public void initPopuWindow(View view, int column) {
		if (column == 1) {
			mPopupWindow = new PopupWindow(view, screen_w, screen_h * 5 / 10);
		} else if (column == 2) {
			int num = getTotalListHeight(sortListView);
			mPopupWindow = new PopupWindow(view, screen_w, num);
		}

		mPopupWindow.setBackgroundDrawable(null);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		// Focusable lets the content view receive the back key handled by the key listener below.
		mPopupWindow.setFocusable(true);
		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int x = (int) event.getX();
				int y = (int) event.getY();

				// Coordinates are relative to the content view, so a press outside the popup's own
				// size counts as outside, e.g. x = 1100 on a 1080-wide popup; both bars return to
				// the normal background and the popup closes.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& (x < 0 || x >= mPopupWindow.getWidth() || y < 0 || y >= mPopupWindow
								.getHeight())) {
					ll_product_event_sort
							.setBackgroundResource(R.drawable.bg_pe_top);
					ll_nearby_business
							.setBackgroundResource(R.drawable.bg_pe_top);
					mPopupWindow.dismiss();
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					ll_product_event_sort
							.setBackgroundResource(R.drawable.bg_pe_top);
					ll_nearby_business
							.setBackgroundResource(R.drawable.bg_pe_top);
					mPopupWindow.dismiss();
					return true;
				}

				// Touches inside the popup go on to the view's own handling.
				return view.onTouchEvent(event);
			}
		});

		// Back while showing resets both bar backgrounds and closes the popup; other keys are not
		// consumed.
		view.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& mPopupWindow.isShowing()) {
					ll_product_event_sort
							.setBackgroundResource(R.drawable.bg_pe_top);
					ll_nearby_business
							.setBackgroundResource(R.drawable.bg_pe_top);
					mPopupWindow.dismiss();

					return true;

				}

				return false;
			}
		});

		// Without this the view cannot take focus in touch mode and would not get the back key.
		view.setFocusableInTouchMode(true);

	}

	/**
	 * 功能：计算list.view的 高
	 */
	private int getTotalListHeight(ListView myListView) {
		ListAdapter mAdapter = myListView.getAdapter(); // 得到ListView对应的adapter
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, myListView);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight(); // 统计所有子项的总高度
			Log.w("HEIGHT" + i, String.valueOf(totalHeight));
		}
		return totalHeight;
	}

	private List<CityArea> leftStrings = new ArrayList<CityArea>();// 地区视图
	/**
	 * Labels for the sort popup; picking one only shows a toast and does not reorder the list.
	 */
	private String[] sortStrings = { "最新", "最热" };
	LinearLayout ll_arrow_down;

	/**
	 * i is the id of the tapped bar; each branch builds its view when the matching init flag is
	 * false, shows mPopupWindow just below that bar shifted 5 pixels left, and attaches its row
	 * listeners again on every call.
	 */
	private void showQuyuPop(int i) {
		if (i == R.id.ll_nearby_business) {
			if (!isInitListView) {
				view = (View) LayoutInflater.from(this).inflate(
						R.layout.layout_product_event_choose_view, null);
				leftListView = (ListView) view.findViewById(R.id.listView1);
				ll_arrow_down = (LinearLayout) view
						.findViewById(R.id.ll_arrow_down);
				rightListView = (ListView) view.findViewById(R.id.listView2);
				// Returning here means no popup is built or shown when no city areas were loaded.
				if (leftStrings.size() == 0) {
					showToast("暂无相关数据");
					return;
				}
				leftListAdapter = new ProductEventLeftListAdapter(this,
						leftStrings);// 左视图
				leftListView.setAdapter(leftListAdapter);
				// Re-highlights the last confirmed area, not the last one merely browsed.
				leftListAdapter.setSelectedPosition(cityPos);
				if (rightListAdapter == null) {
					rightListAdapter = new ProductEventRightListAdapter(this);// 右视图
																				// Adapter
					rightListView.setAdapter(rightListAdapter);
				}

				// Fills the right list with the highlighted area, cityPos, and sets leftPosition to
				// it.
				Message msg = new Message();
				msg.what = 20;
				msg.arg1 = cityPos;
				// Delivered later on the main thread, so the right list fills after this method
				// has built and shown the popup.
				handler.sendMessage(msg);

				initPopuWindow(view, 1);
			}
			// Restarting the shared animation replays the slide each time the popup opens.
			view.setAnimation(animation);
			view.startAnimation(animation);

			mPopupWindow.showAsDropDown(ll_nearby_business, -5, 0);

			leftListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							try {
								// Only the highlight changes here; cityPos is kept until a
								// right-list row is chosen, so closing the popup keeps the earlier
								// choice.
								leftListAdapter.setSelectedPosition(position);// 设置View高亮

								if (rightListAdapter == null) {
									rightListAdapter = new ProductEventRightListAdapter(
											ProductEventActivity.this);// 右视图
																		// Adapter
									rightListView.setAdapter(rightListAdapter);
								}

								Message msg = new Message();
								msg.what = 20;
								msg.arg1 = position;
								// Same message as on opening: handler swaps in this area's
								// activities and sets leftPosition to position.
								handler.sendMessage(msg);
							} catch (Exception e) {
								Log.e("ProductEventActivity-setOnItemClickListener",
										e.getCause() + "|" + e.getMessage());
							}
						}
					});

			ll_arrow_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						float touchDensity = getResources()
								.getDisplayMetrics().density;
						// Converts 41 density-independent pixels to pixels with rounding, e.g.
						// density 3.0 gives 41 * 3 + 0.5 = 123.5, truncated to 123.
						int gogogo = (int) (41.0f * touchDensity + 0.5f);
						// Each arrow tap moves the left list by that many pixels.
						scrollVertical(leftListView,
								ProductEventActivity.this, gogogo);
					} catch (Exception e) {
						Log.e("ProductEventActivity",
								e.getCause() + "|" + e.getMessage());
					}
				}
			});

			rightListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							try {
								ll_product_event_sort
										.setBackgroundResource(R.drawable.bg_pe_top);
								ll_nearby_business
										.setBackgroundResource(R.drawable.bg_pe_top);

								// Commits the browsed area: stores it in cityPos, shows its name
								// in the bar and loads the chosen activity's URL; e.g. area 0, row
								// 0 reloads the city-wide list.
								if (leftPosition != -1) {
									cityPos = leftPosition;
									String city = leftStrings.get(
											leftPosition).getCity();
									tv_nearby_business.setText(city);
									getProductEventList(currentCityArea
											.get(leftPosition)
											.getActivityList().get(position)
											.getActivtyURL());
								}
							} catch (Exception e) {
								Log.e("ProductEventActivity-setOnItemClickListener",
										e.getCause() + "|" + e.getMessage());
							}
							// Outside the try so the popup closes even if indexing threw.
							mPopupWindow.dismiss();
						}
					});

		}

		if (i == R.id.ll_product_event_sort) {
			if (!isInitSortListView) {
				sortView = (View) LayoutInflater.from(this).inflate(
						R.layout.layout_product_event_choose_sort_view, null);
				sortListAdapter = new ProductEventSortListAdapter(this,
						sortStrings);// 排序Adapter
				sortListView = (ListView) sortView
						.findViewById(R.id.sortListView);
				sortListView.setAdapter(sortListAdapter);
				// The adapter is set just above, which getTotalListHeight needs to measure the
				// rows.
				initPopuWindow(sortView, 2);

			}
			sortView.setAnimation(animation);
			sortView.startAnimation(animation);
			mPopupWindow.showAsDropDown(ll_product_event_sort, -5, 0);

			sortListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							ll_product_event_sort
									.setBackgroundResource(R.drawable.bg_pe_top);
							ll_nearby_business
									.setBackgroundResource(R.drawable.bg_pe_top);

							mPopupWindow.dismiss();
							// Sorting is not applied; the popup closes with a notice only.
							showToast("功能暂未开放，敬请期待");
						}
					});
		}

	}

	/* ---------------------------附近商圈---------------------------------- */
	Handler handler = new Handler() {
		// Message 20 carries an area index in arg1; a new right adapter is built from that area's
		// activity list each time.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20: {
				leftPosition = msg.arg1;
				rightListAdapter = new ProductEventRightListAdapter(
						ProductEventActivity.this, currentCityArea.get(
								msg.arg1).getActivityList());// 右视图 Adapter
				rightListView.setAdapter(rightListAdapter);
				rightListAdapter.setDatas(currentCityArea.get(msg.arg1)
						.getActivityList());
				rightListAdapter.notifyDataSetChanged();
				// Redraws the left list so its highlight matches the selection.
				leftListAdapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_nearby_business:
				if (isAnalysisData) {
					showToast("正在解析城市数据，请稍等...");
				} else {
					ll_product_event_sort
							.setBackgroundResource(R.drawable.bg_pe_top);
					ll_nearby_business
							.setBackgroundResource(R.drawable.bg_pe_top_pressed);
					showQuyuPop(R.id.ll_nearby_business);
				}
				break;
			case R.id.ll_product_event_sort:
				if (isAnalysisData) {
					showToast("正在解析城市数据，请稍等...");
				} else {
					ll_nearby_business
							.setBackgroundResource(R.drawable.bg_pe_top);
					ll_product_event_sort
							.setBackgroundResource(R.drawable.bg_pe_top_pressed);
					showQuyuPop(R.id.ll_product_event_sort);
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Log.e("ProductEventActivity", e.getCause() + "|" + e.getMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Intent intent = new Intent(this, ProductEventDetailsActivity.class);
			intent.putExtra("id", productEventLists.get(position).getId());
			intent.putExtra("url", productEventLists.get(position).getURL());
			intent.putExtra("showCollect", true);
			startActivity(intent);
		} catch (Exception e) {
			Log.e("ProductEventActivity", e.getCause() + "|" + e.getMessage());
		}
	}

	/**
	 * 通过反射调用ListView的trackMotionScroll方法实现纵向滚动。
	 */
	public void scrollVertical(final ListView listView, Activity activity,
			final int y) {

		if (listView != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					invokeMethod(listView, "trackMotionScroll",
							new Object[] { -y, -y }, new Class[] {
									int.class, int.class });
				}
			});
		}
	}

	/**
	 * 反射得到方法并执行
	 */
	public Object invokeMethod(Object object, String methodName,
			Object[] params, Class[] types) {
		// Walks from the object's runtime class up to but not including Object and takes the first
		// class that declares a method with exactly this name and parameter types, so a method
		// declared in a superclass is still found.
		if (object != null) {
			Class owner = object.getClass();
			Method method = null;
			Object result = null;
			for (Class superClass = owner; superClass != Object.class; superClass = superClass
					.getSuperclass()) {
				try {
					method = superClass.getDeclaredMethod(methodName, types);
					break;
				} catch (NoSuchMethodException e) {
				} catch (SecurityException e) {
				}
			}

			if (method != null) {
				// Needed because the method found may be non-public.
				method.setAccessible(true);
				try {
					// Invocation errors are printed and leave result null; a null object or a
					// method not found also yields null.
					result = method.invoke(object, params);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			return result;
		}
		return null;
	}

}
