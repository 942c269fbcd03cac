/*
 * Loads the logged-in user's activity list from the server and shows it in a list, and tapping a
 * row opens that row's detail page. init wires the list and top bar, opens the "user_info"
 * preferences and then calls transmitData. transmitData sends a GET with the stored userId, and
 * the response handler parses the JSON and fills a single adapter, creating it on the first
 * response and refreshing it on later ones. onItemClick reads myProductEventList by row position,
 * so it relies on a successful response having filled that list.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.appliance.ProductEventDetailsActivity;
import com.galdarix.portal.adapter.MyProductEventListAdapter;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.entity.MyProductEventList;
import com.galdarix.portal.entity.MyProductEventListEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class MyProductEventActivity extends YBActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Its item clicks are routed to onItemClick of this activity.
	 */
	private ListView lv_my_product_event;

	/**
	 * Holds the list from the last successful response; onItemClick indexes into it by position,
	 * so it has to match what the adapter shows.
	 */
	private List<MyProductEventList> myProductEventList;

	/**
	 * Created on the first response and reused afterwards; later responses swap its data with
	 * setDatas and call notifyDataSetChanged instead of building a new adapter.
	 */
	private MyProductEventListAdapter productEventListAdapter;

	private SharedPreferences userInfoPref;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_product_event;
	}

	@Override
	protected void init() {
		lv_my_product_event = (ListView) findViewById(R.id.lv_my_product_event);
		lv_my_product_event.setOnItemClickListener(this);
		initTopBar("1", 0, "我的活动", "0", 0);
		// Must be opened before transmitData runs, because transmitData reads userId from it.
		userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		transmitData();
	}

	@Override
	protected void transmitData() {
		String userId = userInfoPref.getString("userId", "");
		// An absent or blank userId means no login, so no request is sent and the list keeps
		// whatever it already shows.
		if ("".equals(userId)) {
			showToast("您还没有登录，请先登录");
		} else {
			RequestParams params = new RequestParams();
			params.put("userid", userId);
			YBHttpClient.get(DataProvider.MYACTIVITY, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable error, String content) {
							// Only a timeout toast is shown here; the loading dialog is closed in
							// onFinish.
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
								MyProductEventListEntity myProductEventListEntity = JSON
										.parseObject(response,
												MyProductEventListEntity.class);

								// A null entity or a false success flag goes to the else branch,
								// which shows a no-data toast and clears the list.
								if (myProductEventListEntity != null
										&& myProductEventListEntity
												.getIsSuccess()) {
									myProductEventList = myProductEventListEntity
											.getBusinessList();
									// For an empty list the adapter is first given null, and
									// execution then continues into the block below, which hands
									// the same empty list to the adapter.
									if (myProductEventList.size() == 0) {
										showToast("暂无相关数据");
										if (productEventListAdapter == null) {
											productEventListAdapter = new MyProductEventListAdapter(
													MyProductEventActivity.this,
													null);
											lv_my_product_event
													.setAdapter(productEventListAdapter);
										} else {
											productEventListAdapter
													.setDatas(null);
											productEventListAdapter
													.notifyDataSetChanged();
										}
									}
									if (productEventListAdapter == null) {
										productEventListAdapter = new MyProductEventListAdapter(
												MyProductEventActivity.this,
												myProductEventList);
										lv_my_product_event
												.setAdapter(productEventListAdapter);
									} else {
										productEventListAdapter
												.setDatas(myProductEventList);
										productEventListAdapter
												.notifyDataSetChanged();
									}

								} else {
									showToast("暂无相关数据");
									if (productEventListAdapter == null) {
										productEventListAdapter = new MyProductEventListAdapter(
												MyProductEventActivity.this,
												null);
										lv_my_product_event
												.setAdapter(productEventListAdapter);
									} else {
										productEventListAdapter.setDatas(null);
										productEventListAdapter
												.notifyDataSetChanged();
									}
								}
							} catch (Exception e) {
								// Any exception while parsing or updating the list is handled like
								// an empty result: toast plus a cleared adapter.
								Log.e("ERROR", "解析失败");
								showToast("暂无相关数据");
								if (productEventListAdapter == null) {
									productEventListAdapter = new MyProductEventListAdapter(
											MyProductEventActivity.this, null);
									lv_my_product_event
											.setAdapter(productEventListAdapter);
								} else {
									productEventListAdapter.setDatas(null);
									productEventListAdapter
											.notifyDataSetChanged();
								}
							}

						}

						@Override
						public void onFinish() {
							// onFinish runs after either success or failure, closing the dialog
							// opened in onStart.
							dismissLoadingDialog();
							super.onFinish();
						}

					});

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// The clicked position indexes myProductEventList directly; a null or empty url shows a
		// toast instead of opening the detail page.
		String URL = myProductEventList.get(postion).getUrl();
		if (URL != null && !"".equals(URL)) {
			Intent intent = new Intent(MyProductEventActivity.this,
					ProductEventDetailsActivity.class);
			intent.putExtra("url", myProductEventList.get(postion).getUrl());
			// The detail activity also receives showCollect as false.
			intent.putExtra("showCollect", false);
			startActivity(intent);
		} else {
			showToast("暂无相关详情信息");
		}

	}

}
