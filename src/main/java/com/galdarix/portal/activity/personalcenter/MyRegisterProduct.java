/*
 * Shows the user's registered products in a pull-to-refresh list that loads five rows per page.
 * transmitData builds the query URL for the current pageIndex and sends it through a login
 * endpoint as the encoded returnUrl, using the stored sdToken and coSessionId. The response
 * handler replaces the shown rows for page 1 and appends them for later pages. onRefresh resets
 * pageIndex to 1 and onLoadMore increments it before calling transmitData, and every failure path
 * steps pageIndex back so the next pull asks for the same page again. pageIndex, results and the
 * adapter are shared state across these calls.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.appliance.WCProductRegistrationAcitivty;
import com.galdarix.portal.adapter.MyRegisterProductListAdapter;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.download.DownloadUtil;
import com.galdarix.portal.entity.MyRegisterProductEntity;
import com.galdarix.portal.entity.MyRegisterProductList;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的注册产品
 * 
 */
public class MyRegisterProduct extends YBActivity implements View.OnClickListener,
		XListView.IXListViewListener {


	private XListView lv_my_register_product;

	private LinearLayout ll_top_left, ll_top_right;

	private List<MyRegisterProductList> myRegisterProductList;

	private MyRegisterProductListAdapter myRegisterProductListAdapter;

	/**
	 * 1-based number of the page last requested; onLoadMore raises it before the request and the
	 * handler lowers it again when the load fails or runs past the last page.
	 */
	private int pageIndex = 1;

	private SharedPreferences userInfoPref;

	private int totalPage;

	/**
	 * Static, so it is shared by every instance; init sets it from the "isGettingData" intent
	 * extra.
	 */
	public static boolean isGettingData = false;

	/**
	 * Rows currently given to the adapter: a page-1 response replaces it and a later page appends
	 * to it.
	 */
	private List<MyRegisterProductList> results = new ArrayList<MyRegisterProductList>();

	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_register_products;
	}

	@Override
	protected void init() {
		lv_my_register_product = (XListView) getView(R.id.lv_my_register_product);
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);

		// Both pull gestures are enabled; they call onRefresh and onLoadMore of this activity.
		lv_my_register_product.setPullLoadEnable(true);
		lv_my_register_product.setPullRefreshEnable(true);
		lv_my_register_product.setXListViewListener(this);

		myRegisterProductList = new ArrayList<MyRegisterProductList>();

		isGettingData = getIntent().getBooleanExtra("isGettingData", false);

		transmitData();

		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the task through DownloadUtil when the screen is destroyed.
		DownloadUtil.cancelDwonloadTask();

	}

	@Override
	protected void transmitData() {
		// Keeps pageIndex at 1 or above before it goes into the query.
		if (pageIndex < 1) {
			pageIndex = 1;
		}
		userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		String sdToken = userInfoPref.getString("sdToken", "");
		String coSessionId = userInfoPref.getString("coSessionId", "");
		String appName = "YOUR_APP_NAME";

		Log.e("appName", appName);

		// Both sdToken and coSessionId must be present; if either is blank only a login toast is
		// shown.
		if ("".equals(sdToken) || "".equals(coSessionId)) {
			Log.e("ERROR", "缺少参数");
			showToast("您还没有登录，请先登录");
		} else {
			String returnUrl = DataProvider.QUERYMYPRODUCTREGIST;

			// The isLogin check from the base class must also pass before anything is sent.
			if (!isLogin()) {
				showToast("您还没有登录，请先登录");
			} else {
				RequestParams params = new RequestParams();
				// With pageIndex 3 this appends "?pageSize=5&pageIndex=3" to the query URL.
				returnUrl += "?pageSize=" + 5 + "&pageIndex=" + pageIndex;

				try {
					// The query URL is encoded as UTF-8 so its own ? and & stay inside the
					// returnUrl value instead of splitting the outer query string.
					String url = "http://login.example/ids/userLoginByAPP.jsp?sdToken="
							+ sdToken + "&coSessionId=" + coSessionId
							+ "&appName=" + appName + "&returnUrl="
							+ URLEncoder.encode(returnUrl, "UTF-8");

					YBHttpClient.get(url, params, true,
							new AsyncHttpResponseHandler() {

								@Override
								public void onFailure(Throwable error,
										String content) {
									error.printStackTrace();
									super.onFailure(error);
									// Rolls back a load-more so the next pull asks for the same
									// page; page 1 is never lowered.
									if (pageIndex > 1) {
										pageIndex--;
									}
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
										MyRegisterProductEntity myRegisterProductEntity = JSON
												.parseObject(
														response,
														MyRegisterProductEntity.class);

										// 判断entity是否有数据
										if (myRegisterProductEntity != null) {
											// 判断是否返回了paged数据
											if (myRegisterProductEntity
													.isSuccess()
													&& myRegisterProductEntity
															.getPaged() != null
													&& myRegisterProductEntity
															.getPaged()
															.getResults() != null) {
												// For example, with pageCount 2 a third load-more
												// leaves pageIndex at 3, so it drops back to 2, the
												// last-page toast is shown and the list stays
												// unchanged; page 1 is excluded so an empty first
												// page reaches the next branch.
												if (myRegisterProductEntity
														.getPaged()
														.getPageCount() < pageIndex
														&& pageIndex != 1) {
													pageIndex--;
													showToast("已经是最后一页了");
												} else if (myRegisterProductEntity
														.getPaged()
														.getResults().size() == 0
														&& pageIndex == 1) { // 返回size为0，代表暂无数据
													// An empty page 1 means the user has no registered
													// products, so the adapter is created with or
													// cleared to null.
													showToast("暂无注册产品,请先注册");
													if (myRegisterProductListAdapter == null) {
														myRegisterProductListAdapter = new MyRegisterProductListAdapter(
																MyRegisterProduct.this,
																null);
														lv_my_register_product
																.setAdapter(myRegisterProductListAdapter);
													} else {
														myRegisterProductListAdapter
																.setData(null);
														myRegisterProductListAdapter
																.notifyDataSetChanged();
													}
												} else { // 正常拿取数据
													// The first successful response creates the adapter
													// with results; later ones call setData and
													// notifyDataSetChanged on the existing one.
													if (myRegisterProductListAdapter == null) {
														if (pageIndex > 1) { // 加载或者第几页
															results.addAll(myRegisterProductEntity
																	.getPaged()
																	.getResults());
														} else {
															// Page 1 takes the parsed list object itself rather
															// than a copy, so later appends go into that same
															// list.
															results = myRegisterProductEntity
																	.getPaged()
																	.getResults();
														}

														myRegisterProductListAdapter = new MyRegisterProductListAdapter(
																MyRegisterProduct.this,
																results);
														lv_my_register_product
																.setAdapter(myRegisterProductListAdapter);
													} else {
														if (pageIndex > 1) { // 加载或者第几页
															results.addAll(myRegisterProductEntity
																	.getPaged()
																	.getResults());
														} else if (pageIndex == 1) { // 第一次进入或者刷新
															results = myRegisterProductEntity
																	.getPaged()
																	.getResults();
														}
														myRegisterProductListAdapter
																.setData(results);
														myRegisterProductListAdapter
																.notifyDataSetChanged();
													}
												}

											} else { // 返回数据有误
												// A failed flag or missing paged data also undoes
												// the page step before the no-data toast.
												if (pageIndex > 1) {
													pageIndex--;
												}
												showToast("暂无相关数据");
											}
										} else { // 网络返回数据有误
											if (pageIndex > 1) {
												pageIndex--;
											}
											showToast("暂无相关数据");
										}
									} catch (Exception e) {
										Log.e("ERROR", "解析失败");
										// A parse exception is handled the same way: page rolled
										// back and a no-data toast shown.
										if (pageIndex > 1) {
											pageIndex--;
										}
										showToast("暂无相关数据");
									}

								}

								@Override
								public void onFinish() {
									dismissLoadingDialog();
									super.onFinish();
								}

							});
				} catch (UnsupportedEncodingException e) {
					// Encoding failure only prints the trace, so no request is sent and pageIndex
					// keeps any change already made.
					e.printStackTrace();
				}

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left top-bar button closes the screen; the right one opens product registration.
		case R.id.ll_top_left:
			finish();
			break;
		case R.id.ll_top_right:
			Intent intent = new Intent(this,
					WCProductRegistrationAcitivty.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Page 1 makes the next response replace results instead of appending.
		pageIndex = 1;
		transmitData();
		// The header refresh indicator is stopped after a fixed 1000 ms, whether or not the
		// request has finished.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				lv_my_register_product.onHeaderRefreshComplete();

			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; the response handler undoes it on failure or when past
		// the last page.
		pageIndex++;
		transmitData();
		// Runs the same delayed 1000 ms call as onRefresh.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				lv_my_register_product.onHeaderRefreshComplete();

			}
		}, 1000);
	}
}
