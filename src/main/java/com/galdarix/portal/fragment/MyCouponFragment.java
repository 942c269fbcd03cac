/*
 * Shows the signed-in user's items in one list, which switches between coupons and exchanged
 * rewards (海贝兑换). init wires the views, reads the launching intent's "tab" extra and loads one
 * mode. The category row opens a dropdown popup; a choice there sets categoryPos and reloads
 * through switchExchangeCategory. Each load reads sdToken from the "user_info" preferences, posts
 * through YBHttpClient and, on the response, installs a fresh adapter on lv_my_coupon. The fields
 * activityList and pointsMalls are shared with onItemClick, which uses the current adapter type to
 * pick the list that the tapped position indexes and the screen to open.
 */
package com.galdarix.portal.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.haiervip.GCdetailsActivity;
import com.galdarix.portal.activity.haiervip.PMCCSuccessActivity;
import com.galdarix.portal.activity.haiervip.PMChoiceDeviceSuccessActivity;
import com.galdarix.portal.activity.haiervip.PMESSuccessActivity;
import com.galdarix.portal.activity.haiervip.PMGESuccessActivity;
import com.galdarix.portal.activity.personalcenter.MyGiftExchangeActivity;
import com.galdarix.portal.adapter.MyCouponAdapter;
import com.galdarix.portal.adapter.MyPointsMallAdapter;
import com.galdarix.portal.adapter.PointsMallCategoryAdapter;
import com.galdarix.portal.base.YBFragment;
import com.galdarix.portal.entity.GiftCouponActivityEntity;
import com.galdarix.portal.entity.GiftCouponAreaEntity;
import com.galdarix.portal.entity.GiftCouponCityEntity;
import com.galdarix.portal.entity.MyPointsMallEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的优惠券Fragment
 */
public class MyCouponFragment extends YBFragment
		implements AdapterView.OnItemClickListener, View.OnClickListener {

	private View viewContainer;
	private ListView lv_my_coupon;
	public LinearLayout ll_my_coupon_category;
	public TextView tv_my_coupon_category;
	private List<GiftCouponActivityEntity> giftCoupons;
	/**
	 * Set by getMyGiftCard and transmitPointDataByHere; transmitData and transmitPointData use a
	 * local variable of the same name instead.
	 */
	private SharedPreferences userInfoPref;
	/**
	 * Flattened coupon activities from the last successful coupon load. onItemClick indexes this
	 * list by row position, so its order must match the list handed to MyCouponAdapter.
	 */
	private List<GiftCouponActivityEntity> activityList;
	private MyCouponAdapter mAdapter;
	/**
	 * Exchange records from the last points load, indexed by row position in onItemClick while the
	 * list shows a MyPointsMallAdapter.
	 */
	private List<MyPointsMallEntity> pointsMalls;
	private MyPointsMallAdapter myPointsMallAdapter;
	/**
	 * Static, so the width measured in init is shared by every instance; initPopuWindow reads it
	 * later to size the popup.
	 */
	private static int screen_w = 0, screen_h = 0;
	private final String TAG = "MyCouponFragment";
	/**
	 * Selected index into categoryStrings: 0 loads coupons and 1 loads exchange records. It also
	 * marks the highlighted row when the popup is built.
	 */
	private int categoryPos = 0;
	/**
	 * Only read in showCategoryPop and never set to true in this class, so the popup content,
	 * adapter and window are rebuilt on every open.
	 */
	private Boolean isCategoryListView = false;
	private LayoutInflater inflater = null;
	private View categoryView = null;
	/**
	 * Popup rows; the position order must stay in step with the cases in switchExchangeCategory.
	 */
	private String[] categoryStrings = { "优惠券", "海贝兑换" };
	private ListView categoryListView = null;
	private PointsMallCategoryAdapter categoryListAdapter = null;
	private PopupWindow mPopupWindow = null;
	/**
	 * Slide-in for the popup content, built once in init and reused on each open.
	 */
	private TranslateAnimation animation;

	@Override
	protected View setLayoutID(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewContainer = inflater.inflate(R.layout.fragment_my_coupon, null);
		return viewContainer;
	}

	@Override
	protected void init() {
		lv_my_coupon = (ListView) viewContainer.findViewById(R.id.lv_my_coupon);
		ll_my_coupon_category = (LinearLayout) viewContainer
				.findViewById(R.id.ll_my_coupon_category);
		tv_my_coupon_category = (TextView) viewContainer
				.findViewById(R.id.tv_my_coupon_category);
		lv_my_coupon.setOnItemClickListener(this);
		ll_my_coupon_category.setOnClickListener(this);
		// Screen size in pixels; screen_w is later used to size the popup width.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
		inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// location is a fresh array, so location[1] is 0 and the animation moves the view from 700
		// px above its place down to its place over 500 ms.
		int[] location = new int[2];
		animation = new TranslateAnimation(0.0f, 0.0f, -700.0f, location[1]);
		animation.setDuration(500);
		try {
			// A "tab" extra of 2 opens straight in exchange mode, with the label and categoryPos
			// set so that the popup marks row 1. Any other value, or a missing extra (-1), loads
			// coupons.
			int tab = getActivity().getIntent().getIntExtra("tab", -1);
			if (2 == tab) {
				tv_my_coupon_category.setText("海贝兑换");
				categoryPos = 1;
				transmitPointDataByHere();
			} else {
				getMyGiftCard();
			}

		} catch (Exception e) {
			// A failure during the first load is only logged, and the list stays empty.
			Log.e(TAG, e.getCause() + "|" + e.getMessage());
		}
	}

	/**
	 * Reloads the list for the current categoryPos; positions other than 0 and 1 do nothing.
	 */
	private void switchExchangeCategory() {
		switch (categoryPos) {
		case 0:
			getMyGiftCard();
			break;

		case 1:
			transmitPointDataByHere();
			break;
		}
	}

	/**
	 * Builds the popup content, adapter and window, then shows the popup below the category row.
	 * The adapter must be attached to categoryListView before initPopuWindow, because the popup
	 * height is measured from that adapter's rows.
	 */
	private void showCategoryPop() {
		if (!isCategoryListView) {
			categoryView = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_lc_category, null);
			categoryListAdapter = new PointsMallCategoryAdapter(getActivity(),
					categoryStrings);
			categoryListAdapter.setSelectedPosition(categoryPos);
			categoryListView = (ListView) categoryView
					.findViewById(R.id.categoryListView);
			categoryListView.setAdapter(categoryListAdapter);
			initPopuWindow(categoryView);

		}

		// The slide-in runs on each open, on the newly inflated content view.
		categoryView.setAnimation(animation);
		categoryView.startAnimation(animation);
		// Anchored directly under ll_my_coupon_category with no offset.
		mPopupWindow.showAsDropDown(ll_my_coupon_category, 0, 0);
		// Choosing a row closes the popup, stores the position, updates the label and reloads.
		// Choosing the category already shown reloads it as well.
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPopupWindow.dismiss();
				categoryPos = position;
				tv_my_coupon_category.setText(categoryStrings[position]);
				switchExchangeCategory();
			}
		});

	}

	/**
	 * Sizes the popup to the full measured height of all category rows and to the screen width
	 * less 40 dp. For example, 1080 px at density 3.0 gives 1080 - 120 = 960 px. The view passed
	 * in must already hold categoryListView with its adapter set.
	 */
	public void initPopuWindow(View view) {
		int[] location = new int[2];
		ll_my_coupon_category.getLocationOnScreen(location);
		int height = getTotalListHeight(categoryListView);
		float scale = getResources().getDisplayMetrics().density;
		int width = (int) (screen_w - 40.0f * scale);
		mPopupWindow = new PopupWindow(view, width, height);
		mPopupWindow.setBackgroundDrawable(null);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		// Focusable, so key events such as back reach the popup's content view instead of the
		// activity underneath.
		mPopupWindow.setFocusable(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches outside the popup close it
				boolean handled = true;
				// Event coordinates are relative to the content view, so anything outside
				// 0..width-1 or 0..height-1 of the window lies outside the popup.
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& (x < 0 || x >= mPopupWindow.getWidth() || y < 0 || y >= mPopupWindow
								.getHeight())) {
					mPopupWindow.dismiss();
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
				} else {
					// Any other touch is handed to the content view's own touch handling.
					handled = view.onTouchEvent(event);
				}

				return handled;
			}
		});
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean hidden = false;
				// Back closes an open popup and consumes the key; otherwise the key passes on.
				if (keyCode == KeyEvent.KEYCODE_BACK && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					hidden = true;
				}
				return hidden;
			}
		});
		// Lets the content view take focus, so it can receive the key events that the listener
		// above handles.
		view.setFocusableInTouchMode(true);
	}

	/**
	 * Sums the heights of every adapter row measured with no size limit; an empty adapter gives 0.
	 * For example, two category rows of 48 px each give 96 px. Each row is created fresh with
	 * getView(i, null, ...), so no view is recycled, and gets WRAP_CONTENT params before it is
	 * measured.
	 */
	private int getTotalListHeight(ListView listView) {
		ListAdapter mListAdapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < mListAdapter.getCount(); i++) {
			View mView = mListAdapter.getView(i, null, listView);
			mView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mView.measure(
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
			Log.w("HEIGHT" + i, String.valueOf(totalHeight));
		}
		return totalHeight;
	}

	/**
	 * Loads coupons through a login bridge: the stored sdToken and coSessionId go into the query
	 * of a login URL whose returnUrl names the coupon endpoint. Both values must be non-empty and
	 * isLogin() must hold; otherwise only a toast is shown and nothing is sent.
	 */
	@Override
	protected void transmitData() {
		// 在这里传递数据
		try {
			SharedPreferences userInfoPref = getActivity()
					.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String sdToken = userInfoPref.getString("sdToken", "");
			String coSessionId = userInfoPref.getString("coSessionId", "");
			String appName = "YOUR_APP_NAME";
			Log.e("appName", appName);
			if ("".equals(sdToken) || "".equals(coSessionId)) {
				Log.e("ERROR", "缺少参数");
				showToast("您还没有登录，请先登录");
			} else {
				String returnUrl = "http://www.portal.example/AppFramework/memberApp/getMyGiftCard.do";
				if (!isLogin()) {
					showToast("您还没有登录，请先登录");
					return;
				}
				RequestParams params = new RequestParams();
				// returnUrl is URL-encoded so that its own ':' and '/' characters stay inside the
				// single returnUrl parameter of the outer query.
				String url = "http://user.portal.example/ids/userLoginByAPP.jsp?sdToken="
						+ sdToken
						+ "&coSessionId="
						+ coSessionId
						+ "&appName="
						+ appName
						+ "&returnUrl="
						+ URLEncoder.encode(returnUrl, "UTF-8");
				YBHttpClient.post(url, params, true,
						new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(Throwable error, String content) {
								error.printStackTrace();
								super.onFailure(error);
								showToast("网络连接超时，请稍后尝试");
								dismissLoadingDialog();
							}

							@Override
							public void onStart() {
								// The loading dialog shown here is dismissed in onFinish and also
								// in onFailure.
								showLoadingDialog();
								super.onStart();
							}

							@Override
							public void onFinish() {
								dismissLoadingDialog();
								super.onFinish();
							}

							@Override
							public void onSuccess(String response) {
								Log.e("response", response);
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									boolean isSuccess = jsonObject
											.getBoolean("isSuccess");
									// Expected shape: a boolean isSuccess and a string data
									// holding a JSON array of cities, each with an areaList, each
									// area with an activityList. A missing key or bad JSON throws
									// and lands in the catch below, which shows the empty state.
									if (isSuccess) {
										String data = jsonObject
												.getString("data");
										// An empty data string installs an adapter with a null
										// list, so rows left over from the other mode are cleared.
										if(null == data || data.length() <= 0){
											mAdapter = new MyCouponAdapter(
													getActivity(), null);
											lv_my_coupon.setAdapter(mAdapter);
											showToast("暂无相关数据");
											return;
										}
										List<GiftCouponCityEntity> giftCouponCitys = com.alibaba.fastjson.JSONObject
												.parseArray(
														data,
														GiftCouponCityEntity.class);
										// Flattens city, then area, then activity in response
										// order, skipping a null or empty areaList and a null
										// activityList. For example, two cities, where the first
										// has areas with 2 and 0 activities and the second has no
										// areaList, yield 2 rows.
										activityList = new ArrayList<GiftCouponActivityEntity>();
										for (GiftCouponCityEntity giftCouponCityEntity : giftCouponCitys) {
											List<GiftCouponAreaEntity> areaList = giftCouponCityEntity
													.getAreaList();
											if (null != areaList
													&& areaList.size() > 0) {
												for (GiftCouponAreaEntity giftCouponAreaEntity : areaList) {
													List<GiftCouponActivityEntity> activityList2 = giftCouponAreaEntity.getActivityList();
													if(null != activityList2){
														activityList.addAll(activityList2);
													}
												}
											}

										}
										// activityList is replaced before the adapter is set, so
										// onItemClick indexes the same list the rows show.
										mAdapter = new MyCouponAdapter(
												getActivity(), activityList);
										lv_my_coupon.setAdapter(mAdapter);
									} else {
										mAdapter = new MyCouponAdapter(
												getActivity(), null);
										lv_my_coupon.setAdapter(mAdapter);
										showToast("暂无相关数据");
									}
								} catch (Exception e) {
									mAdapter = new MyCouponAdapter(
											getActivity(), null);
									lv_my_coupon.setAdapter(mAdapter);
									showToast("暂无相关数据");
									Log.e("MyCollectFragment-transmitData",
											e.getCause() + " " + e.getMessage());
								}
							}

						});
			}
		} catch (Exception e) {
			Log.e("MyCollectFragment-transmitData",
					e.getCause() + " " + e.getMessage());
		}
	}

	/**
	 * Loads coupons directly from the service endpoint. The stored sdToken is wrapped in a
	 * one-field JSON object and passed to getParams with the method name getMyGiftCard and the
	 * service vipappService. A missing token shows the login toast and sends nothing.
	 */
	private void getMyGiftCard() {
		try {
			userInfoPref = getActivity().getSharedPreferences(
					"user_info", Context.MODE_PRIVATE);
			String trsidssdssotoken = userInfoPref.getString(
					"sdToken", "");
			if (trsidssdssotoken == null || trsidssdssotoken.length() == 0) {
				showToast("您还没有登录，请先登录");
				return;
			}
			String sJsonParams = "{\"trsidssdssotoken\":\""
					+ trsidssdssotoken + "\"}";
			RequestParams params = getParams("getMyGiftCard", sJsonParams,
					"vipappService");
			YBHttpClient.post("http://services.portal.example/here/services/access.do", params,
					new AsyncHttpResponseHandler() {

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
						public void onFinish() {
							dismissLoadingDialog();
							super.onFinish();
						}

						@Override
						public void onSuccess(String response) {
							Log.e("response", response);
							try {
								JSONObject jsonObject = new JSONObject(
										response);
								boolean isSuccess = jsonObject
										.getBoolean("isSuccess");
								// Same response shape, empty-data handling and city, area and
								// activity flattening as in transmitData.
								if (isSuccess) {
									String data = jsonObject.getString("data");
									if(null == data || data.length() <= 0){
										mAdapter = new MyCouponAdapter(
												getActivity(), null);
										lv_my_coupon.setAdapter(mAdapter);
										showToast("暂无相关数据");
										return;
									}
									List<GiftCouponCityEntity> giftCouponCitys = com.alibaba.fastjson.JSONObject
											.parseArray(data,
													GiftCouponCityEntity.class);
									activityList = new ArrayList<GiftCouponActivityEntity>();
									for (GiftCouponCityEntity giftCouponCityEntity : giftCouponCitys) {
										List<GiftCouponAreaEntity> areaList = giftCouponCityEntity
												.getAreaList();
										if (null != areaList
												&& areaList.size() > 0) {
											for (GiftCouponAreaEntity giftCouponAreaEntity : areaList) {
												List<GiftCouponActivityEntity> activityList2 = giftCouponAreaEntity.getActivityList();
												if(null != activityList2){
													activityList.addAll(activityList2);
												}
											}
										}

									}
									mAdapter = new MyCouponAdapter(
											getActivity(), activityList);
									lv_my_coupon.setAdapter(mAdapter);
								} else {
									mAdapter = new MyCouponAdapter(
											getActivity(), null);
									lv_my_coupon.setAdapter(mAdapter);
									showToast("暂无相关数据");
								}
							} catch (Exception e) {
								mAdapter = new MyCouponAdapter(getActivity(),
										null);
								lv_my_coupon.setAdapter(mAdapter);
								showToast("暂无相关数据");
								Log.e("MyCollectFragment-transmitData",
										e.getCause() + " " + e.getMessage());
							}
						}

					});

		} catch (Exception e) {
			Log.e("MyPointFragment-getMyGiftCard",
					e.getCause() + " " + e.getMessage());
		}
	}

	/**
	 * Loads exchange records the same way as getMyGiftCard, but with the method getMyRight. The
	 * data array is parsed straight into MyPointsMallEntity items and kept in pointsMalls for
	 * onItemClick. There is no separate empty-string check; any exception while reading or parsing
	 * installs an adapter with a null list and shows the no-data toast.
	 */
	public void transmitPointDataByHere() {
		try {
			userInfoPref = getActivity().getSharedPreferences(
					"user_info", Context.MODE_PRIVATE);
			String trsidssdssotoken = userInfoPref.getString(
					"sdToken", "");
			if (trsidssdssotoken == null || trsidssdssotoken.length() == 0) {
				showToast("您还没有登录，请先登录");
				return;
			}
			String sJsonParams = "{\"trsidssdssotoken\":\""
					+ trsidssdssotoken + "\"}";
			RequestParams params = getParams("getMyRight", sJsonParams,
					"vipappService");
			YBHttpClient.post("http://services.portal.example/here/services/access.do", params,
					new AsyncHttpResponseHandler() {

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
						public void onFinish() {
							dismissLoadingDialog();
							super.onFinish();
						}

						@Override
						public void onSuccess(String response) {
							Log.e("response", response);
							try {
								JSONObject jsonObject = new JSONObject(
										response);
								boolean isSuccess = jsonObject
										.getBoolean("isSuccess");
								if (isSuccess) {
									String data = jsonObject.getString("data");
									// pointsMalls is assigned before the adapter is set, so row
									// positions and the indexes used in onItemClick match.
									pointsMalls = com.alibaba.fastjson.JSONObject
											.parseArray(data,
													MyPointsMallEntity.class);
									myPointsMallAdapter = new MyPointsMallAdapter(
											getActivity(), pointsMalls);
									lv_my_coupon.setAdapter(myPointsMallAdapter);
								} else {
									showToast("暂无相关数据");
									myPointsMallAdapter = new MyPointsMallAdapter(
											getActivity(), null);
									lv_my_coupon.setAdapter(myPointsMallAdapter);
								}
							} catch (Exception e) {
								showToast("暂无相关数据");
								myPointsMallAdapter = new MyPointsMallAdapter(
										getActivity(), null);
								lv_my_coupon.setAdapter(myPointsMallAdapter);
								Log.e("MyPointFragment-transmitData",
										e.getCause() + " " + e.getMessage());
							}
						}

					});

		} catch (Exception e) {
			Log.e("MyPointFragment-getMyGiftCard",
					e.getCause() + " " + e.getMessage());
		}
	}

	/**
	 * Exchange-record version of transmitData: the same login-bridge request, with returnUrl
	 * naming the getMyRight endpoint and the response handled as in transmitPointDataByHere.
	 */
	public void transmitPointData() {
		// 在这里传递数据
		try {
			SharedPreferences userInfoPref = getActivity()
					.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String sdToken = userInfoPref.getString("sdToken", "");
			String coSessionId = userInfoPref.getString("coSessionId", "");
			String appName = "YOUR_APP_NAME";
			Log.e("appName", appName);
			if ("".equals(sdToken) || "".equals(coSessionId)) {
				Log.e("ERROR", "缺少参数");
				showToast("您还没有登录，请先登录");
			} else {
				String returnUrl = "http://www.portal.example/AppFramework/memberApp/getMyRight.do";
				if (!isLogin()) {
					showToast("您还没有登录，请先登录");
					return;
				}
				RequestParams params = new RequestParams();
				String url = "http://user.portal.example/ids/userLoginByAPP.jsp?sdToken="
						+ sdToken
						+ "&coSessionId="
						+ coSessionId
						+ "&appName="
						+ appName
						+ "&returnUrl="
						+ URLEncoder.encode(returnUrl, "UTF-8");
				YBHttpClient.post(url, params, true,
						new AsyncHttpResponseHandler() {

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
							public void onFinish() {
								dismissLoadingDialog();
								super.onFinish();
							}

							@Override
							public void onSuccess(String response) {
								Log.e("response", response);
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									boolean isSuccess = jsonObject
											.getBoolean("isSuccess");
									if (isSuccess) {
										String data = jsonObject
												.getString("data");
										pointsMalls = com.alibaba.fastjson.JSONObject
												.parseArray(data,
														MyPointsMallEntity.class);
										myPointsMallAdapter = new MyPointsMallAdapter(
												getActivity(), pointsMalls);
										lv_my_coupon.setAdapter(myPointsMallAdapter);
									} else {
										showToast("暂无相关数据");
										myPointsMallAdapter = new MyPointsMallAdapter(
												getActivity(), null);
										lv_my_coupon.setAdapter(myPointsMallAdapter);
									}
								} catch (Exception e) {
									showToast("暂无相关数据");
									myPointsMallAdapter = new MyPointsMallAdapter(
											getActivity(), null);
									lv_my_coupon.setAdapter(myPointsMallAdapter);
									Log.e("MyPointFragment-transmitData",
											e.getCause() + " " + e.getMessage());
								}
							}

						});
			}
		} catch (Exception e) {
			Log.e("MyPointFragment-transmitData",
					e.getCause() + " " + e.getMessage());
		}
	}

	/**
	 * The adapter type on the list shows which mode is active: MyCouponAdapter means the rows come
	 * from activityList, and anything else means pointsMalls. The tapped position indexes that
	 * list directly, so the list must have been replaced together with the adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (parent.getAdapter() instanceof MyCouponAdapter) {
			if (null != activityList && activityList.size() > 0
					&& activityList.get(pos) != null) {
				Intent intent = new Intent(getActivity(),
						GCdetailsActivity.class);
				Bundle bundle = new Bundle();
				// The whole activity entity goes in as a Serializable extra under "data", along
				// with isMyCoupon set to true.
				bundle.putSerializable("data", activityList.get(pos));
				intent.putExtras(bundle);
				intent.putExtra("isMyCoupon", true);
				startActivity(intent);
			}
		} else {
			if (null != pointsMalls && pointsMalls.get(pos) != null) {
				// stype picks the target screen. The checks below are separate ifs, but the tested
				// values differ, so at most one matches: "1" opens PMChoiceDeviceSuccessActivity;
				// "0", "2" or "3" opens PMESSuccessActivity; "4" depends on exchangeFlag; "20",
				// "50" or "100" opens PMCCSuccessActivity; any other stype, including null, opens
				// nothing.
				String stype = pointsMalls.get(pos).getStype();
				String title = pointsMalls.get(pos).getTitle();
				String image = pointsMalls.get(pos).getPic180();
				String category = pointsMalls.get(pos).getType();
				String haibeiNum = pointsMalls.get(pos).getPoint();
				String hasExchange = pointsMalls.get(pos).getCounts();
				// 按类型跳转到对应页面
				if ("1".equals(stype)) {
					Intent intent = new Intent(getActivity(),
							PMChoiceDeviceSuccessActivity.class);
					intent.putExtra("title", title);
					startActivity(intent);
				}
				if ("0".equals(stype) || "2".equals(stype) || "3".equals(stype)) {
					Intent intent = new Intent(getActivity(),
							PMESSuccessActivity.class);
					intent.putExtra("exchangeTitle", title);
					startActivity(intent);
				}
				if ("4".equals(stype)) {
					String flag = pointsMalls.get(pos).getExchangeFlag();
					String reqId = pointsMalls.get(pos).getReqId();
					String pcode = pointsMalls.get(pos).getPcode();
					// An exchangeFlag of "0" opens the exchange screen with reqId and pcode added.
					// Any other flag, including null, opens the success screen without them; for
					// example, stype "4" with flag "1" goes to PMGESuccessActivity.
					if ("0".equals(flag)) {
						Intent intent = new Intent(getActivity(),
								MyGiftExchangeActivity.class);
						intent.putExtra("exchangeTitle", title);
						intent.putExtra("img", image);
						intent.putExtra("category", category);
						intent.putExtra("reqId", reqId);
						intent.putExtra("pcode", pcode);
						intent.putExtra("haibei", haibeiNum);
						intent.putExtra("hasExchange", hasExchange);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								PMGESuccessActivity.class);
						intent.putExtra("exchangeTitle", title);
						intent.putExtra("img", image);
						intent.putExtra("category", category);
						intent.putExtra("haibei", haibeiNum);
						intent.putExtra("hasExchange", hasExchange);
						startActivity(intent);
					}
				}
				if ("20".equals(stype) || "50".equals(stype)
						|| "100".equals(stype)) {
					Intent intent = new Intent(getActivity(),
							PMCCSuccessActivity.class);
					intent.putExtra("exchangeTitle", title);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Only the category row is handled: it opens the category popup, and any exception while
	 * building the popup is logged.
	 */
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.ll_my_coupon_category:
				showCategoryPop();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("MyCollectFragment", e.getCause() + "|" + e.getMessage());
		}
	}


}
