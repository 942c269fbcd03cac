/*
 * Lists downloadable apps in two tabs, newest and hottest, loaded from the JSON endpoint that
 * appSort chooses. init and each tab click set appSort and call transmitData, which sends an async
 * GET, shows a loading dialog when it starts and hides it when it finishes. The response is
 * parsed, entries without a download address are dropped, and a new adapter is set on the list on
 * each load. The active tab gets the pressed background and the other gets the plain one.
 */
package com.galdarix.portal.activity.smartliving;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.portal.R;
import com.galdarix.portal.adapter.HaierApplicationListAdapter;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.entity.HaierApplicationEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：海尔应用列表
 * </p>
 */
public class HaierApplication extends YBActivity implements View.OnClickListener{
	
	private static final String TAG = "HaierApplication";
	
	private LinearLayout ll_haier_app_new;
	private LinearLayout ll_haier_app_hot;
	private ListView lv_haier_app;
	private List<HaierApplicationEntity> haierApplications;
	private HaierApplicationListAdapter appAdapter;
	
	private int appSort = 0; // 0表示最新应用列表
	                         // 1表示最热应用列表

	@Override
	protected int setLayoutID() {
		return R.layout.activity_haier_application;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "海尔应用", "0", 0);
		ll_haier_app_new = (LinearLayout) getView(R.id.ll_haier_app_new);
		ll_haier_app_hot = (LinearLayout) getView(R.id.ll_haier_app_hot);
		lv_haier_app = (ListView) getView(R.id.lv_haier_app);
		
		ll_haier_app_new.setOnClickListener(this);
		ll_haier_app_hot.setOnClickListener(this);
		
		ll_haier_app_hot.setBackgroundResource(R.drawable.bg_pe_top);
		ll_haier_app_new.setBackgroundResource(R.drawable.bg_pe_top_pressed);
		
		// The first load uses appSort's initial 0, so the newest list shows first, matching the
		// pressed background just set.
		transmitData();
	}

	@Override
	protected void transmitData() {
		String url;
		if (appSort == 0) {
			url = "http://www.portal.example/cnmobile/application/appCenterNew.json";
		} else {
			url = "http://www.portal.example/cnmobile/application/appCenterHot.json";
		}
		RequestParams params = new RequestParams();
		YBHttpClient.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				// onFinish still runs after a failure, so the loading dialog is dismissed there
				// and not here.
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
				try {
					JSONObject jsonObject = (JSONObject) JSONObject.parse(response);
					// The body must be an object with an isSuccess flag and a data string holding
					// a JSON array; a missing flag reads as false, and a parse failure goes to the
					// catch below.
					boolean isSuccess = jsonObject.getBooleanValue("isSuccess");
					String data = jsonObject.getString("data");
					// Any two-character data, not only an empty array, counts as no data; an
					// unsuccessful or empty response leaves the previous adapter on the list.
					if (isSuccess && data != null && data.length() != 2) { // [],防止数据为空
						haierApplications = JSON.parseArray(data, HaierApplicationEntity.class); 
						List<HaierApplicationEntity> apps = new ArrayList<HaierApplicationEntity>();
						if (haierApplications != null && haierApplications.size() != 0) {
							// 只保留有下载地址的应用
							for (HaierApplicationEntity haierApplication : haierApplications) {
								// For example, three entries where one has a null download address
								// and one an empty one leave a list of one.
								if (haierApplication.getDownloadUrl() != null && haierApplication.getDownloadUrl().length() != 0) {
									apps.add(haierApplication);
								}
							}
							haierApplications = apps;
							appAdapter = new HaierApplicationListAdapter(HaierApplication.this, haierApplications);
						} else {
							// A null or empty parsed list is passed to the adapter as is, without
							// filtering.
							appAdapter = new HaierApplicationListAdapter(HaierApplication.this, haierApplications);
						}
						lv_haier_app.setAdapter(appAdapter);
					} else {
						showToast("暂无相关数据");
					}
				} catch(Exception e) {
					Log.e(TAG, e.getCause() + "|" + e.getMessage());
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
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_haier_app_new: // 最新应用
				// appSort must be set before transmitData, which reads it to choose the endpoint.
				appSort = 0;
				transmitData();
				ll_haier_app_hot.setBackgroundResource(R.drawable.bg_pe_top);
				ll_haier_app_new.setBackgroundResource(R.drawable.bg_pe_top_pressed);
				break;
			case R.id.ll_haier_app_hot: // 最热应用
				appSort = 1;
				transmitData();
				ll_haier_app_hot.setBackgroundResource(R.drawable.bg_pe_top_pressed);
				ll_haier_app_new.setBackgroundResource(R.drawable.bg_pe_top);
				break;
			default:
				break;
			}
		} catch(Exception e) {
			Log.e(TAG, e.getCause() + "|" + e.getMessage());
		}
	}
}
