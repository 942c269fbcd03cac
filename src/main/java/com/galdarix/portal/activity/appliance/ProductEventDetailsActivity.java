/*
 * Shows one product event loaded from the "url" intent extra and lets the user sign up for it,
 * call its contact phone and, when the "showCollect" extra is true, bookmark it. init reads the
 * extras, sets up the top bar and click listeners, then calls transmitData. transmitData fetches
 * the URL, stores the first data item in productEventDetails and fills the views and the grid
 * adapter. Sign-up, bookmarking and calling all read that field, so before a successful load they
 * show a toast instead of sending anything. The phone flow hides the bottom bar and starts
 * BottomPopWindows for a result; onResume shows the bar again, and a result code of 2 places the
 * call.
 */
package com.galdarix.portal.activity.appliance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.portal.R;
import com.galdarix.portal.adapter.ProductEventDetailsAdapter;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.ProductEventDetails;
import com.galdarix.portal.entity.ProductEventDetailsEntity;
import com.galdarix.portal.entity.ProductEventDetailsList;
import com.galdarix.portal.entity.SignupEntity;
import com.galdarix.portal.utils.CommonValidation;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.BottomPopWindows;
import com.galdarix.portal.widget.CustomDialog;
import com.galdarix.portal.widget.GridViewForScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 商品活动详情
 *
 */
public class ProductEventDetailsActivity extends YBActivity implements View.OnClickListener {
	
	private ImageView iv_pe_details_img;					// 图片
	private TextView tv_pe_details_title;					// 标题
	private TextView tv_pe_details_time;					// 时间
	private TextView tv_pe_details_content;					// 内容
	private GridViewForScrollView gv_pe_details_intro;		// 介绍信息
	private LinearLayout ll_pe_details_sign_up;				// 报名
	private LinearLayout ll_pe_details_phone;				// 电话
	private LinearLayout ll_pe_details_bottom;				// 底部栏
	private ScrollView sv_pe_details;						// 滚动布局
	
	/**
	 * Assigned only in init when showCollect is true; startProductCollect reads it and is reached
	 * only through ll_top_right, whose listener is set in that same branch.
	 */
	private SharedPreferences userInfoPref;
	
	private String URL;
	private String activityId;
	private List<ProductEventDetailsList> list;
	private Boolean showCollect;	// 是否显示收藏按钮(true显示，false不显示)
	/**
	 * Stays null until transmitData parses a response; signUp, startProductCollect and the phone
	 * branch of onClick check it before use.
	 */
	private ProductEventDetails productEventDetails;
	private ProductEventDetailsAdapter adapter;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_product_event_details;
	}

	@Override
	protected void init() {
		sv_pe_details = (ScrollView) findViewById(R.id.sv_pe_details);
		iv_pe_details_img = (ImageView) findViewById(R.id.iv_pe_details_img);
		tv_pe_details_title = (TextView) findViewById(R.id.tv_pe_details_title);
		tv_pe_details_time = (TextView) findViewById(R.id.tv_pe_details_time);
		tv_pe_details_content = (TextView) findViewById(R.id.tv_pe_details_content);
		
		gv_pe_details_intro = (GridViewForScrollView) findViewById(R.id.gv_pe_details_intro);
		ll_pe_details_sign_up = (LinearLayout) findViewById(R.id.ll_pe_details_sign_up);
		ll_pe_details_phone = (LinearLayout) findViewById(R.id.ll_pe_details_phone);
		ll_pe_details_bottom = (LinearLayout) findViewById(R.id.ll_pe_details_bottom);
		
		Intent intent = getIntent();
		URL = intent.getStringExtra("url");
		// Concatenating with "" makes the logged text "null" when the extra is missing.
		Log.e("URL", URL + "");
		activityId = intent.getStringExtra("id");
		showCollect = intent.getBooleanExtra("showCollect", false);		// 默认不显示收藏
		// Only in this branch is the top-right click handled and the user preferences loaded.
		if (showCollect) {
			// 显示收藏
			initTopBar("1", 0, "活动详情", "2", R.drawable.icon_pe_details_collect);
			ll_top_right.setOnClickListener(this);
			userInfoPref = getSharedPreferences("user_info", 0);
		} else {
			initTopBar("1", 0, "活动详情", "0", 0);
		}
		
		ll_pe_details_sign_up.setOnClickListener(this);
		ll_pe_details_phone.setOnClickListener(this);
		
		sv_pe_details.smoothScrollTo(0, 0);
		
		transmitData();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Restores the bottom bar that the phone branch of onClick hides before starting
		// BottomPopWindows; onResume runs again when that screen returns.
		ll_pe_details_bottom.setVisibility(View.VISIBLE);
	}



	@Override
	protected void transmitData() {
		// A null or empty URL skips the request entirely and only shows a toast.
		if (URL != null && URL.length() != 0) {
			RequestParams params = new RequestParams();
			
			YBHttpClient.get(URL, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					
					showToast("网络连接超时，请稍后尝试");
				}

				@Override
				public void onStart() {
					// The loading dialog opens here and closes in onFinish, which the handler runs
					// after either success or failure.
					showLoadingDialog();
					super.onStart();
				}

				@Override
				public void onSuccess(String response) {
					Log.e("response", response);
					try {
						ProductEventDetailsEntity productEventDetailsEntity = JSON.parseObject(response, ProductEventDetailsEntity.class);
						if (productEventDetailsEntity != null) {
							// Only the first data entry is shown; an empty or missing data list
							// throws here and is caught below as the "no data" toast.
							productEventDetails = productEventDetailsEntity.getData().get(0);
							if (productEventDetails != null) {
								YBApplication.imageLoader.displayImage(productEventDetails.getImg(), iv_pe_details_img, YBApplication.displayOptionl);
								tv_pe_details_title.setText(productEventDetails.getName());
								String activityStartTime = productEventDetails.getActivityStartTime();
								String activityEndtTime = productEventDetails.getActivityEndtTime();
								// For example, a start of "2.1" and an end of "2.5" display as
								// "活动时间：2.1-2.5".
								tv_pe_details_time.setText("活动时间："+ activityStartTime + "-" + activityEndtTime);
								// Html.fromHtml turns the description's markup into styled text,
								// so tags are rendered rather than shown literally.
								tv_pe_details_content.setText(Html.fromHtml(productEventDetails.getDescription()));		// 把Html字符串转换成正常的HTML格式
								// 设置Adapter
								List<ProductEventDetailsList> productEventDetailsList = productEventDetails.getProductEventDetailsList();
								// The grid gets the event's nested list; a fresh adapter is built
								// on each successful load.
								adapter = new ProductEventDetailsAdapter(ProductEventDetailsActivity.this, productEventDetailsList);
								gv_pe_details_intro.setAdapter(adapter);
							}else {
								showToast("暂无相关数据");
							}
						}else {
							showToast("暂无相关数据");
						}
					} catch (Exception e) {
						Log.e("ERROR", "解析数据失败");
						showToast("暂无相关数据");						
					}
					
				}

				@Override
				public void onFinish() {
					dismissLoadingDialog();
					super.onFinish();
				}
				
			});
			
		} else {
			showToast("暂无详细信息");
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// This view has a listener only when showCollect was true in init.
			case R.id.ll_top_right:					// 右上角点击事件
				
				startProductCollect();
				
				break;
			case R.id.ll_pe_details_sign_up:		// 报名
				
				final CustomDialog dialog = new CustomDialog(this);
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);		// 设置点击Dialog外部可关闭此Dialog
				
				// Checks run in order: empty name, empty phone, then phone format. The dialog
				// closes only after all three pass and signUp starts, so a rejected entry stays
				// editable. For example, a name of "  " trims to "" and gives the name toast.
				dialog.setNegativeButton("提交", new View.OnClickListener() {
					public void onClick(View v) {
						try {
							String name = dialog.getName();
							String phoneNo = dialog.getPhoneNo();
							if ("".equals(name.trim())) {
								showToast("您还没有留下您的姓名");
							} else if ("".equals(phoneNo.trim())) {
								showToast("您还没有留下您的手机号");
							} else if(!CommonValidation.isMobileNO(phoneNo)) {
								showToast("手机号格式不正确");
							} else {
								signUp(name, phoneNo);
								dialog.cancel();
							}
						} catch (Exception e) {
							Log.e("ProductEventDetailsActivity", e.getCause() + "|" + e.getMessage());
						}
					}
				});
				// The button labelled cancel only closes the dialog without sending anything.
				dialog.setPositiveButton("取消", new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				
				break;
			case R.id.ll_pe_details_phone:		// 拨打联系电话
				// Null details or an empty phone both lead to the "no phone" toast.
				String phoneNo = productEventDetails == null ? null : productEventDetails.getSqphone();
				if (phoneNo != null && !"".equals(phoneNo)) {
					ll_pe_details_bottom.setVisibility(View.GONE);
					Intent intent = new Intent(this, BottomPopWindows.class);
					intent.putExtra("phoneNum", phoneNo);
					// Request code 1 is not checked in onActivityResult, which switches on the
					// result code only.
					startActivityForResult(intent, 1);
				}else {
					showToast("暂无相关电话");
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Log.e("ProductEventDetailsActivity", e.getCause() + "|" + e.getMessage());
		}
		
	}
	
	/**
	 * 产品活动收藏
	 */
	private void startProductCollect() {
		// An empty userId, which is also the default when none is stored, counts as logged out and
		// opens the login dialog.
		String userId = userInfoPref.getString("userId", "");
		if ("".equals(userId)) {
			// 跳转登录
			showLoginDialog();
		}else {
			// 空值验证
			if ( productEventDetails != null && URL != null) {
				RequestParams params = new RequestParams();
				params.put("userid", userId);
				params.put("activityId", activityId);
				params.put("activityName", productEventDetails.getName());
				// The time string uses the same "start-end" form as the displayed time.
				params.put("activityTime", productEventDetails.getActivityStartTime() + "-" + productEventDetails.getActivityEndtTime());
				params.put("activityUrl", URL);
				params.put("activityPic", productEventDetails.getImg());
				YBHttpClient.post(DataProvider.PRODUCTCOLLECT, params, new AsyncHttpResponseHandler(){
					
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
							JSONObject jsonObject = JSON.parseObject(response);
							// The server's message is matched exactly. Only that one text gets the
							// specific toast (shown without the final full-width mark); every
							// other failure, including a parse error, shows "收藏失败".
							if (jsonObject.getBoolean("isSuccess")) {
								showToast("收藏成功");
							}else {
								String resultMsg = jsonObject.getString("resultMsg");
								if ("您已经收藏该产品，请关注其它活动！".equals(resultMsg)) {
									showToast("您已经收藏该产品，请关注其它活动");
								} else {
									showToast("收藏失败");
								}
							}
						} catch (Exception e) {
							showToast("收藏失败");
						}
					}
						
					@Override
					public void onFinish() {
						dismissLoadingDialog();
						super.onFinish();
					}
					
				});
				
			} else {
				showToast("收藏失败");
			}
			
		}
	}
	
	/**
	 * 报名
	 */
	private void signUp(String name, String phoneNo) {
		// Without loaded details there is no event id to send, so the request is not made.
		if (productEventDetails == null) {
			showToast("报名失败");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("id", productEventDetails.getId());
		// The circle name is filled from the event city and the circle area from getActivty.
		params.put("circlename", productEventDetails.getCity());
		params.put("circlearea", productEventDetails.getActivty());
		params.put("title", productEventDetails.getName());
		params.put("username", name);
		params.put("telephone", phoneNo);
		
		YBHttpClient.get(DataProvider.SIGNUP, params, new AsyncHttpResponseHandler() {
			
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
					SignupEntity signupEntity = JSON.parseObject(response, SignupEntity.class);
					if (signupEntity != null) {
						// On failure the server's own resultMsg is shown as the toast.
						if (signupEntity.getIsSuccess()) {
							showToast("报名成功");
						} else {
							showToast(signupEntity.getResultMsg());
						}
					}else {
						showToast("报名失败");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					showToast("报名失败");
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
	 * 拨打电话
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 2 from BottomPopWindows dials the phone number of the loaded event.
		switch (resultCode) {
		case 2:
			Log.e("ERROR", productEventDetails.getSqphone());
			startCall(productEventDetails.getSqphone());
			break;
		}
	}
	
	/**
	 * @param phoneNo
	 */
	protected void startCall(String phoneNo) {
		// ACTION_CALL places the call directly instead of opening the dialer, which requires the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
		startActivity(intent);
	}

	
}
