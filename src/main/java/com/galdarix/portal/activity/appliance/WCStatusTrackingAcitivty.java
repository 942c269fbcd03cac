/*
 * Lists the logged-in user's installation and repair orders. transmitData posts the saved userName
 * and binds the returned serviceList to the list view through a SimpleAdapter, which maps six keys
 * onto six text views of item_status_track. The loading dialog opens on start and closes in
 * onFinish, whatever the outcome.
 */
package com.galdarix.portal.activity.appliance;

import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.portal.R;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

/**
 * 状态跟踪：当前用户的安装维修服务单
 */
public class WCStatusTrackingAcitivty extends YBActivity {

	private ListView lv_status_track;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_status_track;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "状态跟踪", "0", 0);
		lv_status_track = (ListView) getView(R.id.lv_status_track);
		transmitData();
	}

	@Override
	protected void transmitData() {
		RequestParams params = new RequestParams();
		// When no user name is stored, an empty string is posted.
		params.put("loginusername", getSharedPreferences("user_info", MODE_PRIVATE).getString("userName", ""));
		YBHttpClient.post(DataProvider.STATUSTRACKING, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadingDialog();
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				Log.e("response", content);
				try {
					JSONObject object = JSON.parseObject(content);
					// On a failure flag the server's message is shown and the list keeps whatever
					// it showed before.
					if (!object.getBooleanValue("isSuccess")) {
						showToast(object.getString("resultMsg"));
						return;
					}
					@SuppressWarnings({ "unchecked", "rawtypes" })
					List<Map<String, Object>> list = (List) object.getJSONArray("serviceList");
					// An empty list still gets an adapter below, which clears earlier rows after
					// the toast.
					if (list.isEmpty()) {
						showToast("暂无相关数据");
					}
					// The key array and the view-id array pair up by position, so their order must
					// match.
					lv_status_track.setAdapter(new SimpleAdapter(WCStatusTrackingAcitivty.this, list,
							R.layout.item_status_track,
							new String[] { "title", "time", "category", "model", "serviceType", "status" },
							new int[] { R.id.tv_status_track_title, R.id.tv_status_track_time,
									R.id.tv_status_track_category, R.id.tv_status_track_modal,
									R.id.tv_status_track_service_type, R.id.tv_status_track_status }));
				} catch (Exception e) {
					// Any parse or shape error, including a missing serviceList, ends here with
					// the generic load-failure toast.
					e.printStackTrace();
					showToast("数据加载失败，请稍后尝试");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast("网络连接超时，请稍后尝试");
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
				super.onFinish();
			}
		});
	}
}
