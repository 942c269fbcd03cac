/*
 * Publishes a question with a title, a description, a category and a credit reward. transmitData
 * starts separate requests for the reward options and for the user's credit balance, plus one for
 * categories when the application has none cached. Their results fill rewards, haibei and the
 * application's category array and map. A chosen reward is accepted only if it does not exceed
 * haibei. publish checks the fields, sends the category's id looked up in the application's map,
 * and finishes on success.
 */
package com.galdarix.portal.activity.smartliving;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 提问：标题、内容、分类和悬赏海贝（按悬赏规则，不超过用户的海贝）
 */
public class LifeQuestionPublishActivity extends YBActivity implements View.OnClickListener {
	private EditText ed_lq_submit_brief;
	private EditText ed_lq_submit_comment;
	private TextView tv_lq_submit_category;
	private TextView tv_lq_submit_haibei;
	private String userName;
	/**
	 * Empty until the rule request succeeds, so the reward dialog lists nothing before then.
	 */
	private String[] rewards = new String[0];
	/**
	 * Stays 0 until the balance arrives, so every positive reward is refused before then.
	 */
	private int haibei;
	private String category;
	/**
	 * Sent as the reward when the user picks none.
	 */
	private String reward = "0";

	@Override
	protected int setLayoutID() {
		return R.layout.activity_life_question_publish;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "我要提问", "1", R.drawable.icon_lc_submit);
		ed_lq_submit_brief = getView(R.id.ed_lq_submit_brief);
		ed_lq_submit_comment = getView(R.id.ed_lq_submit_comment);
		tv_lq_submit_category = getView(R.id.tv_lq_submit_category);
		tv_lq_submit_haibei = getView(R.id.tv_lq_submit_haibei);
		getView(R.id.ll_lq_submit_category).setOnClickListener(this);
		tv_lq_submit_haibei.setOnClickListener(this);
		// The top bar's right button acts as the publish button.
		ll_top_right.setOnClickListener(this);
		userName = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userName", "");
		transmitData();
	}

	/** 悬赏规则与用户的海贝；从我的问问进入时还没有分类，也在这里取 */
	@Override
	protected void transmitData() {
		if (YBApplication.getInstance().fwtproductsCategorys == null) {
			queryCategories();
		}
		YBHttpClient.get(DataProvider.REWARDRULE, new RequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONArray data = new JSONObject(response).getJSONArray("data");
					rewards = new String[data.length()];
					for (int i = 0; i < data.length(); i++) {
						rewards[i] = data.getString(i);
					}
				} catch (Exception e) {
					// A failure before the array is created leaves rewards as it was.
					showToast("获取悬赏规则失败");
				}
			}
		});
		try {
			RequestParams params = new RequestParams();
			params.put("username", URLEncoder.encode(userName, "UTF-8"));
			YBHttpClient.post(DataProvider.GETHAIBEI, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					try {
						// haibeiNum arrives as a string; a missing or non-numeric value leaves the
						// balance at 0.
						haibei = Integer.parseInt(new JSONObject(response).getString("haibeiNum"));
					} catch (Exception e) {
						haibei = 0;
					}
				}
			});
		} catch (Exception e) {
			// This catch exists for URLEncoder's checked exception.
			showToast("获取海贝失败");
		}
	}

	/** 与生活问问相同：服务条目分类，"所有类别"在前 */
	private void queryCategories() {
		YBHttpClient.get("http://bbs.portal.example/json/product.json", new RequestParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONArray array = new JSONObject(response).getJSONArray("data").getJSONObject(0)
									.getJSONArray("fwtproduct");
							// names has one extra slot: index 0 is the catch-all entry mapped to
							// an empty id, and the server's categories follow in order. Example: 4
							// categories give 5 names.
							String[] names = new String[array.length() + 1];
							HashMap<String, String> map = new HashMap<String, String>();
							names[0] = "所有类别";
							map.put(names[0], "");
							for (int i = 0; i < array.length(); i++) {
								names[i + 1] = array.getJSONObject(i).getString("name");
								map.put(names[i + 1], array.getJSONObject(i).getString("id"));
							}
							// The map is stored before the names array. onClick treats a non-null
							// array as "loaded", so the map is already in place by then.
							YBApplication.getInstance().setFwtproductsMap(map);
							YBApplication.getInstance().fwtproductsCategorys = names;
						} catch (Exception e) {
							showToast("获取分类失败");
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_lq_submit_category:
			final String[] categories = YBApplication.getInstance().fwtproductsCategorys;
			// Until categories have loaded, the tap does nothing.
			if (categories == null) {
				return;
			}
			new AlertDialog.Builder(this).setItems(categories, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					category = categories[which];
					tv_lq_submit_category.setText(category);
				}
			}).show();
			break;
		case R.id.tv_lq_submit_haibei:
			new AlertDialog.Builder(this).setAdapter(new ArrayAdapter<String>(this,
					R.layout.item_life_question_publish_haibei, R.id.tv_life_question_publish_haibei_num, rewards),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Reward strings are parsed as integers. Example: with rewards 5, 10
							// and 20 and a balance of 8, choosing 10 is refused and the earlier
							// reward stays.
							if (Integer.parseInt(rewards[which]) > haibei) {
								showToast("您的海贝不足");
							} else {
								reward = rewards[which];
								tv_lq_submit_haibei.setText(reward);
							}
						}
					}).show();
			break;
		case R.id.ll_top_right:
			publish();
			break;
		default:
			break;
		}
	}

	private void publish() {
		String title = ed_lq_submit_brief.getText().toString().trim();
		String content = ed_lq_submit_comment.getText().toString().trim();
		if (title.length() == 0 || content.length() == 0) {
			showToast("请填写问题和描述");
			return;
		}
		// category stays null until one is picked. Picking the catch-all entry counts as a choice
		// and sends an empty productid.
		if (category == null) {
			showToast("请选择分类");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("username", userName);
		params.put("title", title);
		params.put("content", content);
		// The id is looked up by display name; if two categories shared a name, the map would hold
		// the later one's id.
		params.put("productid", YBApplication.getInstance().fwtproductsMap.get(category));
		params.put("reward", reward);
		YBHttpClient.post(DataProvider.ADDQUESTION, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadingDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The dialog is not closed here because onFinish closes it for both outcomes.
				showToast("网络连接超时，请稍后尝试");
			}

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getBoolean throws when isSuccess is missing, and that ends in the generic
					// failure toast.
					if (jsonObject.getBoolean("isSuccess")) {
						showToast("提问成功");
						finish();
					} else {
						showToast(jsonObject.optString("resultMsg", "提问失败"));
					}
				} catch (Exception e) {
					showToast("提问失败");
				}
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
			}
		});
	}
}
