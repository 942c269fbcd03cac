/*
 * Shows gift-coupon activities for the user's current city and lets the user filter them by
 * district and by category through two drop-down popups. init calls transmitData, which loads
 * every city, keeps the districts of the matching city in currentCityArea and puts a merged "全部"
 * entry at index 0. Each district or category choice passes that district's activities to
 * getStarAndCounts. That method fetches a level and a count for each activity, then calls
 * setData2Adapter, which filters by classify and fills the list. While the city request runs,
 * isAnalysisData blocks the filter buttons; the map screen and item clicks use the filtered
 * giftCouponList.
 */
package com.galdarix.portal.activity.haiervip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.portal.R;
import com.galdarix.portal.adapter.GiftCouponAdapter;
import com.galdarix.portal.adapter.GiftCouponCategoryAdapter;
import com.galdarix.portal.adapter.ProductEventRightListAdapter;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.GiftCouponActivityEntity;
import com.galdarix.portal.entity.GiftCouponAreaEntity;
import com.galdarix.portal.entity.GiftCouponCityEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own click listener for the header buttons and as the item listener of the coupon
 * list.
 */
public class GiftCouponActivity extends YBActivity implements OnClickListener, OnItemClickListener
{
	private LinearLayout ll_top_left;
	private LinearLayout ll_top_map;
	private LinearLayout ll_gc_address;
	private TextView tv_gc_address;
	private LinearLayout ll_gc_category;
	private TextView tv_gc_category;
	private ListView lv_gc_gift;
	private GiftCouponAdapter mAdapter;
	/**
	 * Holds the rows currently shown after category filtering; it is null until setData2Adapter
	 * first runs, and each later filter replaces it with a new list.
	 */
	private List<GiftCouponActivityEntity> giftCouponList;

	// 地区筛选.....
	private static int screen_w = 0, screen_h = 0;
	/**
	 * One slide-in animation, built once in init and shared by both popups.
	 */
	private TranslateAnimation animation;
	/**
	 * Keyed by the city name in the response; a later entry with the same name replaces an earlier
	 * one.
	 */
	HashMap<String, GiftCouponCityEntity> cityHashMap;
	/**
	 * District labels in the same order as currentCityArea, so one list position indexes both.
	 */
	private String[] regionStrings;
	// 全部列表
	View view = null;
	View sortView = null;
	ListView leftListView = null;
	ListView rightListView = null;
	ListView sortListView = null;
	private LayoutInflater inflater = null;
	private boolean isInitListView = false;
	private boolean isInitSortListView = false;
	GiftCouponCategoryAdapter sortListAdapter = null;
	GiftCouponCategoryAdapter leftListAdapter = null;
	ProductEventRightListAdapter rightListAdapter = null;
	/**
	 * Both drop-downs share this single reference, so the listeners always dismiss the popup built
	 * most recently.
	 */
	private PopupWindow mPopupWindow = null;

	/**
	 * setData2Adapter applies this filter: the value "全部" keeps every activity, and any other
	 * value must equal the activity's getClassify().
	 */
	private String classify = "全部";// 用于分地区和类别展示...

	/**
	 * A position in the category popup indexes this array, and index 0 is the value that turns
	 * filtering off.
	 */
	private String[] sortStrings = new String[] { "全部", "美食", "休闲", "旅游", "购物" };

	// 获取到所有城市的分类和城市信息..
	private String currentCity = "北京";
	private String area = "朝阳区";

	private boolean isAnalysisData = false;// 是否在解析网络数据...

	/**
	 * Indexes both regionStrings and currentCityArea; a category choice reuses it to reload the
	 * chosen district.
	 */
	private int cityPos = 0;// 城市列表点击位置...
	private int categoryPos = 0;// 分类列表点击位置...

	LinearLayout ll_arrow_down;

	/**
	 * Each district or category choice resets this to 1.
	 */
	protected int pageIndex = 1;

	/**
	 * 当前城市的地区
	 */
	private List<GiftCouponAreaEntity> currentCityArea = new ArrayList<GiftCouponAreaEntity>();

	@Override
	protected int setLayoutID()
	{
		return R.layout.activity_gift_coupon;
	}

	/**
	 * Looks up and wires the views, records the screen size that later sizes the district popup,
	 * builds the animation and only then starts the city request, because the response handlers
	 * write to these views.
	 */
	@Override
	protected void init()
	{
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_map = (LinearLayout) getView(R.id.ll_top_map);
		ll_gc_address = (LinearLayout) getView(R.id.ll_gc_address);
		tv_gc_address = (TextView) getView(R.id.tv_gc_address);
		ll_gc_category = (LinearLayout) getView(R.id.ll_gc_category);
		tv_gc_category = (TextView) getView(R.id.tv_gc_category);
		lv_gc_gift =  (ListView) findViewById(R.id.lv_gc_gift);
		lv_gc_gift.setOnItemClickListener(this);
		
		ll_top_left.setOnClickListener(this);
		ll_top_map.setOnClickListener(this);
		ll_gc_address.setOnClickListener(this);
		ll_gc_category.setOnClickListener(this);

		// 获取当前手机屏幕的宽和高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screen_w = dm.widthPixels;
		// initPopuWindow uses these values. For example, a 1080x1920 screen gives a district popup
		// of 1080x960.
		screen_h = dm.heightPixels;

		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 同样获取基准位置
		int[] location = new int[2];
		// Both calls write into the same array, so only the category bar's position survives, and
		// location[1] becomes the animation's end Y.
		ll_gc_address.getLocationOnScreen(location);
		ll_gc_category.getLocationOnScreen(location);

		currentCity = YBApplication.cityName;// 当前城市取应用中保存的城市
		// 平移动画准备动画
		animation = new TranslateAnimation(0.0f, 0.0f, -700f, location[1]);
		animation.setDuration(500);

		transmitData();

	}

	/**
	 * Requests all cities with their districts and activities. onStart shows the loading dialog
	 * and sets isAnalysisData, and onFinish clears both.
	 */
	@Override
	protected void transmitData()
	{
		RequestParams params = new RequestParams();
		YBHttpClient.get("http://api.example/portal/vipConpon/vipConponActivity.json", params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(Throwable error, String content)
			{
				error.printStackTrace();
				super.onFailure(error);
				GiftCouponActivity.this.showToast("网络连接超时，请稍后尝试");
			}

			@Override
			public void onStart()
			{
				GiftCouponActivity.this.showLoadingDialog();
				isAnalysisData = true;
				super.onStart();
			}

			@Override
			public void onSuccess(String response)
			{
				Log.e("response", response);
				
				try
				{
					// org.json reads the envelope, and fastjson maps the "data" string to
					// entities. getBoolean and getString throw when a key is missing, and the
					// catch below shows the same toast.
					org.json.JSONObject jsonObject = new org.json.JSONObject(response);
					if (jsonObject != null)
					{
						boolean isSuccess = jsonObject.getBoolean("isSuccess");
						if (isSuccess)
						{
							String data = jsonObject.getString("data");
							if (data != null && data.length() > 0)
							{
								cityHashMap = new HashMap<String, GiftCouponCityEntity>();
								List<GiftCouponCityEntity> coupons = JSONObject.parseArray(data, GiftCouponCityEntity.class);

								// 转存一下数组
								for (int i = 0; i < coupons.size(); i++)
								{
									GiftCouponCityEntity coupon = coupons.get(i);
									String cityName = coupon.getCityname();
									cityHashMap.put(cityName, coupon);
								}

								// Tries the exact name first and then the name with "市" appended,
								// so a stored "北京" can still match a key "北京市".
								GiftCouponCityEntity currentCouponCity = cityHashMap.get(currentCity);
								if (currentCouponCity == null)
								{
									currentCouponCity = cityHashMap.get(currentCity + "市");
								}

								// When neither name matches, currentCityArea keeps its earlier
								// contents, at first an empty list, and the screen shows only the
								// merged entry with no activities.
								if (currentCouponCity != null)
								{
									currentCityArea = currentCouponCity.getAreaList();
								}

								// 因为这个不好自己算,自己专门定义一个...获取当前城市的全部数据的集合..
								int count = currentCityArea.size();
								List<GiftCouponActivityEntity> allGiftCouponActivityList = new ArrayList<GiftCouponActivityEntity>();
								for (int i = 0; i < count; i++)
								{
									List<GiftCouponActivityEntity> mList = currentCityArea.get(i).getActivityList();
									if (mList != null && mList.size() > 0)
									{
										allGiftCouponActivityList.addAll(mList);
									}

								}

								// Inserted at index 0 so that the labels built below line up with
								// the positions in currentCityArea.
								GiftCouponAreaEntity newGiftCouponAreas = new GiftCouponAreaEntity();
								newGiftCouponAreas.setChnlid("00000");
								newGiftCouponAreas.setChnldesc("全部");
								newGiftCouponAreas.setActivityList(allGiftCouponActivityList);
								currentCityArea.add(0, newGiftCouponAreas);

								List<String> tempAreas = new ArrayList<String>();
								for (GiftCouponAreaEntity entity : currentCityArea)
								{
									tempAreas.add(entity.getChnldesc());
								}

								regionStrings = (String[]) tempAreas.toArray(new String[tempAreas.size()]);
								// The first label is always the merged entry, so the first load
								// shows every district's activities.
								area = regionStrings[0];
								tv_gc_address.setText(area);

								List<GiftCouponActivityEntity> giftCouponActivityList = currentCityArea.get(0).getActivityList();

								getStarAndCounts(giftCouponActivityList);

							}
							else
							{
								showToast("没有获得城市相关信息");
							}
						}
						else
						{
							showToast("没有获得城市相关信息");
						}
					}
					else
					{
						showToast("没有获得城市相关信息");
					}
				}
				catch (Exception e)
				{
					showToast("没有获得城市相关信息");
					Log.e("ERROR", "解析失败");
				}
			}

			@Override
			public void onFinish()
			{
				GiftCouponActivity.this.dismissLoadingDialog();
				isAnalysisData = false;
				super.onFinish();
			}
		});

	}

	/*
	 * 获得等级和数量...
	 */
	private void getStarAndCounts(final List<GiftCouponActivityEntity> giftCouponActivityList)
	{
		// Joins the activity ids with commas. For example, ids A1, B2 and C3 give "A1,B2,C3", and
		// an empty list gives "".
		String pcodes = "";
		int count = 0;
		for (GiftCouponActivityEntity giftCouponActivity : giftCouponActivityList)
		{
			if (count == 0)
			{
				pcodes = giftCouponActivity.getActivityid();
			}
			else
			{
				pcodes += ("," + giftCouponActivity.getActivityid());
			}
			count++;
		}
		 Log.e("GiftCouponActivity-getStarAndCounts",pcodes);

		RequestParams params = new RequestParams();
		params.put("proCode", pcodes);

		YBHttpClient.post("http://api.example/AppFramework/memberApp/getRightCountsAndGrad.do", params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(Throwable error, String content)
			{
				error.printStackTrace();
				super.onFailure(error);
				GiftCouponActivity.this.showToast("网络连接超时，请稍后尝试");
			}

			@Override
			public void onStart()
			{
				GiftCouponActivity.this.showLoadingDialog();
				super.onStart();
			}

			@Override
			public void onSuccess(String response)
			{
				Log.e("response", response);

				try
				{

					org.json.JSONObject jsonObject = new org.json.JSONObject(response);

					List<GiftCouponActivityEntity> couponList = new ArrayList<GiftCouponActivityEntity>();

					for (GiftCouponActivityEntity giftCouponActivity : giftCouponActivityList)
					{
						// The response is keyed by activity id, and each value holds level and
						// counts. If any id is absent, get throws, the catch only logs, and the
						// list keeps its previous rows.
						org.json.JSONObject levelAndCounts = (org.json.JSONObject) jsonObject.get(giftCouponActivity.getActivityid());
						String level = levelAndCounts.getString("level");
						String counts = levelAndCounts.getString("counts");

						// The entities are updated in place, so the values stay on the objects
						// held in currentCityArea.
						giftCouponActivity.setLevel(level);
						giftCouponActivity.setCounts(counts);
						couponList.add(giftCouponActivity);

					}

					setData2Adapter(couponList);

				}
				catch (Exception e)
				{
					Log.e("ERROR", "解析失败");
				}
			}

			@Override
			public void onFinish()
			{
				GiftCouponActivity.this.dismissLoadingDialog();
				// This clears the flag even though this request did not set it.
				isAnalysisData = false;
				super.onFinish();
			}
		});
		
		
	}

	/**
	 * Rebuilds giftCouponList from the given activities according to classify. An empty result
	 * still reaches the adapter, so the visible list is cleared along with the toast.
	 */
	private void setData2Adapter(List<GiftCouponActivityEntity> giftCouponActivityList)
	{
		try
		{
			giftCouponList = new ArrayList<GiftCouponActivityEntity>();

			for (GiftCouponActivityEntity coupon : giftCouponActivityList)
			{
				if ("全部".equals(classify))
				{
					giftCouponList.add(coupon);
				}
				else if (classify.equals(coupon.getClassify()))
				{
					giftCouponList.add(coupon);
				}
			}

			if(giftCouponList.size()==0){
				showToast("暂无相关数据");
			}
			// The adapter is created on the first call only; later calls swap its data and refresh
			// it.
			if (mAdapter == null)
			{
				mAdapter = new GiftCouponAdapter(this, giftCouponList);
				lv_gc_gift.setAdapter(mAdapter);
			}
			else
			{
				mAdapter.setData(giftCouponList);
				mAdapter.notifyDataSetChanged();
			}
		}
		 catch (Exception e)
		 {
		 showToast("暂无相关数据");
			Log.e("GiftCouponActivity", e.getCause() + "|" + e.getMessage());
		 }
		
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
			case R.id.ll_top_left:
				finish();
				break;
			case R.id.ll_top_map:
				Intent intent = new Intent(GiftCouponActivity.this, GCMapActivity.class);
				// The map screen reads the list from the application object, not from the intent,
				// and the list is null until a first load completes.
				YBApplication.getInstance().setGiftCouponList(giftCouponList);
				startActivity(intent);
				break;
			case R.id.ll_gc_address:
				// The filter popups stay closed while the city request runs, because regionStrings
				// and currentCityArea are not ready yet.
				if (isAnalysisData)
				{
					showToast("正在解析城市数据，请稍等...");
					break;
				}
				// Highlights the pressed tab and resets the other; every dismiss path below resets
				// both.
				ll_gc_category.setBackgroundResource(R.drawable.bg_pe_top);
				ll_gc_address.setBackgroundResource(R.drawable.bg_pe_top_pressed);
				showQuyuPop(R.id.ll_gc_address);
				break;
			case R.id.ll_gc_category:
				if (isAnalysisData)
				{
					showToast("正在解析城市数据，请稍等...");
					break;
				}
				ll_gc_address.setBackgroundResource(R.drawable.bg_pe_top);
				ll_gc_category.setBackgroundResource(R.drawable.bg_pe_top_pressed);
				showQuyuPop(R.id.ll_gc_category);
				break;
			default:
				break;
			}

		}
		 catch (Exception e)
		 {
		 Log.e("GiftCouponActivity-onClick:",e.getCause() +"|" + e.getMessage());
		 }
		
	}

	/*
	 * 设置地区下拉框的视图总体显示布局
	 */
	public void initPopuWindow(final View view, int type)
	{
		// Type 1 is the district popup at half the screen height, and type 2 is the category popup
		// sized to its rows. Any other type leaves mPopupWindow as it was.
		if (type == 1)
		{
			mPopupWindow = new PopupWindow(view, screen_w, screen_h * 5 / 10);
		}
		else if (type == 2)
		{
			int height = getTotalListHeight(sortListView);
			mPopupWindow = new PopupWindow(view, screen_w, height);
		}
		// With no background drawable, outside touches and the back key are handled by the
		// listeners set on the content view below.
		mPopupWindow.setBackgroundDrawable(null);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		// 设置允许在外点击消失
		mPopupWindow.setFocusable(true);

		// 点击其他地方消失
		view.setOnTouchListener(new OnTouchListener()
		{// 实现onTouchListener监听器
			public boolean onTouch(View v, MotionEvent event)
			{
				boolean result = true;
				int x = (int) event.getX(); // 取得座標x
				int y = (int) event.getY(); // 取得座標y
				// The coordinates are relative to the content view. A press outside the popup's
				// size, such as y = -10 or y equal to the height, dismisses it.
				if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= mPopupWindow.getWidth() || y < 0 || y >= mPopupWindow.getHeight()))
				{// 當pop顯示時在點擊屏幕時將pop關閉
					ll_gc_address.setBackgroundResource(R.drawable.bg_pe_top);
					ll_gc_category.setBackgroundResource(R.drawable.bg_pe_top);
					mPopupWindow.dismiss();
				}
				else if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					ll_gc_address.setBackgroundResource(R.drawable.bg_pe_top);
					ll_gc_category.setBackgroundResource(R.drawable.bg_pe_top);
					mPopupWindow.dismiss();
				}
				else
				{
					// Other events go to the view's own handler, so the list inside can still
					// scroll and take clicks.
					result = view.onTouchEvent(event);
				}
				return result;
			}
		});

		view.setOnKeyListener(new OnKeyListener()
		{// 实现onKeyListener监听器

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean result = false;

				if (keyCode == KeyEvent.KEYCODE_BACK && mPopupWindow.isShowing())
				{// 當pop顯示时在點擊返回按钮将pop关闭
					ll_gc_address.setBackgroundResource(R.drawable.bg_pe_top);
					ll_gc_category.setBackgroundResource(R.drawable.bg_pe_top);
					mPopupWindow.dismiss();
					result = true;
				}
				return result;
			}

		});

		// The content view needs focus in touch mode for the key listener above to get the back
		// key.
		view.setFocusableInTouchMode(true);
	}

	// 计算listview的总高度
	private int getTotalListHeight(ListView listView)
	{
		// Measures each row with no size limit and adds up the heights. For example, five rows of
		// 82 px give 410.
		ListAdapter mAdapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0, len = mAdapter.getCount(); i < len; i++)
		{
			View mView = mAdapter.getView(i, null, listView);
			mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
			Log.w("HEIGHT" + i, String.valueOf(totalHeight));

		}

		return totalHeight;
	}

	/*
	 * 设置地区下拉框
	 */
	private void showQuyuPop(int layoutId)
	{

		// Builds and shows the district popup for R.id.ll_gc_address, or the category popup for
		// R.id.ll_gc_category; any other id does nothing.
		if (layoutId == R.id.ll_gc_address)
		{
			if (!isInitListView)
			{
				view = LayoutInflater.from(this).inflate(R.layout.layout_gift_coupon_choose_view, null);

				leftListView = (ListView) view.findViewById(R.id.listView1);
				ll_arrow_down = (LinearLayout) view.findViewById(R.id.ll_arrow_down);

				// With no district data, it returns before any popup is built or shown.
				if (regionStrings == null || regionStrings.length == 0)
				{
					showToast("暂无相关数据");
					return;
				}

				leftListAdapter = new GiftCouponCategoryAdapter(this, regionStrings);
				leftListAdapter.setSelectedPosition(cityPos);
				leftListView.setAdapter(leftListAdapter);

				initPopuWindow(view, 1);
			}

			view.setAnimation(animation);
			view.startAnimation(animation);

			// Anchors the popup under the district tab, shifted 5 px to the left.
			mPopupWindow.showAsDropDown(ll_gc_address, -5, 0);

			// 设置地区点击事件
			leftListView.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					leftListAdapter.setSelectedPosition(position);
					mPopupWindow.dismiss();
					pageIndex = 1;
					cityPos = position;
					area = regionStrings[position];
					tv_gc_address.setText(area);
					ll_gc_category.setBackgroundResource(R.drawable.bg_pe_top);
					ll_gc_address.setBackgroundResource(R.drawable.bg_pe_top);
					// The position also indexes currentCityArea, because regionStrings was built
					// in the same order; position 0 reloads the merged activities.
					GiftCouponAreaEntity giftCouponAreaEntity = currentCityArea.get(position);

					getStarAndCounts(giftCouponAreaEntity.getActivityList());

				}

			});

			// 点击向下箭头时地区列表向下滚动一行
			ll_arrow_down.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						float scale = GiftCouponActivity.this.getResources().getDisplayMetrics().density;
						// Converts one 41 dp row to pixels with rounding. For example, density 2.0
						// gives (int)(82 + 0.5) = 82, and density 1.5 gives (int)(61.5 + 0.5) =
						// 62.
						int height = (int) (41 * scale + 0.5f);

						scrollVertical(leftListView, GiftCouponActivity.this, height);
					}
					 catch (Exception e)
					 {
					Log.e("GiftCouponActivity", e.getCause() + "|" + e.getMessage());
					 }

				}
			});

		}

		if (layoutId == R.id.ll_gc_category)
		{

			if (!isInitSortListView)
			{
				sortView = LayoutInflater.from(this).inflate(R.layout.layout_gift_coupon_category_view, null);
				sortListAdapter = new GiftCouponCategoryAdapter(this, sortStrings);
				sortListAdapter.setSelectedPosition(categoryPos);
				sortListView = (ListView) sortView.findViewById(R.id.sortListView);
				sortListView.setAdapter(sortListAdapter);

				initPopuWindow(sortView, 2);

			}
			sortView.setAnimation(animation);
			sortView.startAnimation(animation);

			mPopupWindow.showAsDropDown(ll_gc_category, -5, 0);

			// 给分类列表设置点击事件
			sortListView.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// 在此处发送请求....修改分类

					ll_gc_category.setBackgroundResource(R.drawable.bg_pe_top);
					ll_gc_address.setBackgroundResource(R.drawable.bg_pe_top);
					mPopupWindow.dismiss();
					pageIndex = 1;
					categoryPos = position;
					// The label picked here becomes the classify filter that setData2Adapter
					// applies.
					classify = sortStrings[position];

					tv_gc_category.setText(classify);

					// Reloads the district chosen earlier only while cityPos is still a valid
					// index into currentCityArea.
					if (cityPos < currentCityArea.size())
					{
						GiftCouponAreaEntity giftCouponAreaEntity = currentCityArea.get(cityPos);
						getStarAndCounts(giftCouponAreaEntity.getActivityList());
					}
					mPopupWindow.dismiss();
				}

			});
		}
	}

	/*
	 * 纵向滚动一定的距离,利用方法反射的方法滚动到指定的位置了...方法的名字和参数...
	 */
	public void scrollVertical(final ListView listView, Activity activity, final int y)
	{
		// Calls ListView's non-public trackMotionScroll with both deltas set to -y, which moves
		// the content up by y pixels; it runs on the UI thread because it changes the view.
		if (listView != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					invokeMethod(listView, "trackMotionScroll", new Object[] { -y, -y }, new Class[] { int.class, int.class });
				}
			});
		}
	}

	/**
	 * 实现类的任意方法的调用,不管方法所在的类处于哪一层,通过反射找到方法,同时设置为可访问.
	 */
	public Object invokeMethod(Object object, String methodName, Object[] params, Class[] paramTypes)
	{
		// Looks for the method from the object's runtime class up through its superclasses,
		// stopping before Object; the first declared match wins. It returns null when nothing
		// matches, when the call fails, or when the method returns void.
		Object returnObj = null;

		if (object != null)
		{
			Class cl = object.getClass();
			Method mthd = null;

			while (cl != Object.class)
			{
				try
				{
					mthd = cl.getDeclaredMethod(methodName, paramTypes);
				}
				catch (NoSuchMethodException e)
				{
					cl = cl.getSuperclass();
					continue;
				}
				catch (SecurityException e)
				{
					cl = cl.getSuperclass();
					continue;
				}
				break;
			}
			if (mthd != null)
			{
				// Allows a private or protected method to be called, such as the ListView method
				// used above.
				mthd.setAccessible(true);
				try
				{
					returnObj = mthd.invoke(object, params);
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
			}
		}
		return returnObj;
	}

	/**
	 * Opens the detail screen for the tapped activity and passes it as a Serializable under the
	 * key "data".
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3)
	{
		try
		{
			// pos indexes giftCouponList because the adapter was built from it; a position out of
			// range throws and is only logged.
			if(giftCouponList!=null&&giftCouponList.get(pos)!=null){
				Intent intent = new Intent(this, GCdetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", (GiftCouponActivityEntity)giftCouponList.get(pos));
				intent.putExtras(bundle);
				
				startActivity(intent);
			}
		}
		catch (Exception e)
		{
			Log.e("GiftCouponActivity-onItemClick", e.getCause()+e.getMessage());
		}
		
	}
}
