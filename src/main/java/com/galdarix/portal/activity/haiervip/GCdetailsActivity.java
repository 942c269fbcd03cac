/*
 * Shows the details of one gift coupon passed in through the launching Intent, and lets the user
 * exchange, rate or favorite it, call the shop, or get a driving route to the shop. init binds the
 * views, sets options on the application's shared location client, then calls transmitData, which
 * fills the views from the serialized entity and sets up the square picture gallery. Each network
 * action reads "sdToken" from the "user_info" preferences, builds a JSON string, and posts it
 * through YBHttpClient with a handler that shows a loading dialog on start and dismisses it on
 * finish. Routing is asynchronous: tapping the address icon starts the location client, and the
 * application calls getWeather on whichever InitCity is registered. onResume registers this
 * activity as that receiver, and onDestroy stops the client only if this activity is still the one
 * registered.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.MainActivity;
import com.galdarix.portal.adapter.NoticeAdapter;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.entity.GiftCouponActivityEntity;
import com.galdarix.portal.entity.GiftCouponActivityPicEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.ActionItem;
import com.galdarix.portal.widget.ActionSheet;
import com.galdarix.portal.widget.CustomDialog;
import com.galdarix.portal.widget.NoticeGallery;
import com.galdarix.portal.widget.SelectionView;
import com.galdarix.portal.widget.TitlePopup;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvitro.develop.utils.DimenUtil;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 礼品兑换的详情
 * 
 */
public class GCdetailsActivity extends YBFragmentActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, ActionSheet.ActionSheetListener, YBApplication.InitCity,
		TitlePopup.OnItemOnClickListener {
	private final String TAG = GCdetailsActivity.class.getSimpleName();

	private LinearLayout ll_top_left;
	private LinearLayout ll_gcd_qr;
	private LinearLayout ll_top_right;
	private LinearLayout ll_gcd_score;
	private LinearLayout ll_gcd_exchange;// 兑换按钮

	private ImageView iv_gcd_qr;
	private ImageView iv_gcd_img;// 礼品卡图片
	private ImageView iv_gcd_shop_address;
	private ImageView iv_gcd_shop_phone;
	private TextView tv_gcd_content1;// 礼品卡介绍1
	private TextView tv_gcd_content2;// 礼品卡介绍2
	private TextView tv_gcd_content4;// 结束日期
	private ImageView iv_gcd_star1;
	private ImageView iv_gcd_star2;
	private ImageView iv_gcd_star3;
	private ImageView iv_gcd_star4;
	private ImageView iv_gcd_star5;
	private TextView tv_gcd_details;// 细节描述
	private TextView tv_gcd_has_got;// 已兑换
	private TextView tv_gcd_consume_points;// 消耗的海贝值
	private TextView tv_gcd_points_remain;// 剩余礼品数
	private TextView tv_gcd_shop_title;// 店名
	private TextView tv_gcd_shop_time;// 营业时间
	private TextView tv_gcd_shop_address;// 地址
	private TextView tv_gcd_shop_phone;// 电话

	/**
	 * Coupon entity taken from the "data" extra. transmitData reads it to fill the views, and a
	 * successful exchange reads its title again.
	 */
	private GiftCouponActivityEntity data;

	private SharedPreferences userInfoPref;

	/**
	 * Taken from the entity's telephone. It is the only option button in the action sheet and the
	 * number dialed from it.
	 */
	private String PHONENO = "";// 电话号码
	/**
	 * Holds "-1" until transmitData replaces it with the entity's use-integral value. In this
	 * class it is only displayed.
	 */
	private String needHaibeiNo = "-1";// 要兑换要消耗多少海贝

	private SelectionView selection_view;
	private NoticeGallery gl_gc_detail;
	private FrameLayout fl_gc_detail;
	/**
	 * Set to the same activity id as activityId. collect sends it as the favorite's proCode.
	 */
	private String pcode = "";// 要收藏的ID
	private NoticeAdapter mNoticeAdapter;

	private TitlePopup titlePopup;

	/**
	 * Shared client owned by the application. InitLocation replaces its options, onClick starts it
	 * and onDestroy may stop it.
	 */
	public LocationClient mLocationClient = null;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";

	/* 1.数据 ****************************************************************/
	private String address;// 商家地址
	/**
	 * Route destination. Longitude comes from getLongitude, and the latitude below comes from
	 * getDimension.
	 */
	private String shopLongitud;// 商家经度
	private String shopLatitude;// 商家纬度
	/**
	 * Sent as "proCode" in the exchange and rating requests.
	 */
	private String activityId = null;// 此礼品粗话的ID

	@Override
	protected int setLayoutID() {
		return R.layout.activity_gift_coupon_detail;

	}

	@Override
	protected void init() {
		// These views come from findViewById, while the rest come from the base class's getView.
		gl_gc_detail = (NoticeGallery) findViewById(R.id.gl_gc_detail);
		fl_gc_detail = (FrameLayout) findViewById(R.id.fl_gc_detail);
		selection_view = (SelectionView) findViewById(R.id.selection_view);

		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		iv_gcd_img = (ImageView) getView(R.id.iv_gcd_img);
		tv_gcd_content1 = (TextView) getView(R.id.tv_gcd_content1);
		tv_gcd_content2 = (TextView) getView(R.id.tv_gcd_content2);
		tv_gcd_content4 = (TextView) getView(R.id.tv_gcd_content4);
		iv_gcd_star1 = (ImageView) getView(R.id.iv_gcd_star1);
		iv_gcd_star2 = (ImageView) getView(R.id.iv_gcd_star2);
		iv_gcd_star3 = (ImageView) getView(R.id.iv_gcd_star3);
		iv_gcd_star4 = (ImageView) getView(R.id.iv_gcd_star4);
		iv_gcd_star5 = (ImageView) getView(R.id.iv_gcd_star5);
		ll_gcd_score = (LinearLayout) getView(R.id.ll_gcd_score);
		tv_gcd_details = (TextView) getView(R.id.tv_gcd_details);
		iv_gcd_qr = (ImageView) getView(R.id.iv_gcd_qr);
		ll_gcd_qr = (LinearLayout) getView(R.id.ll_gcd_qr);
		tv_gcd_has_got = (TextView) getView(R.id.tv_gcd_has_got);
		tv_gcd_consume_points = (TextView) getView(R.id.tv_gcd_consume_points);
		tv_gcd_points_remain = (TextView) getView(R.id.tv_gcd_points_remain);
		tv_gcd_shop_title = (TextView) getView(R.id.tv_gcd_shop_title);
		tv_gcd_shop_time = (TextView) getView(R.id.tv_gcd_shop_time);
		tv_gcd_shop_address = (TextView) getView(R.id.tv_gcd_shop_address);
		iv_gcd_shop_address = (ImageView) getView(R.id.iv_gcd_shop_address);
		tv_gcd_shop_phone = (TextView) getView(R.id.tv_gcd_shop_phone);
		iv_gcd_shop_phone = (ImageView) getView(R.id.iv_gcd_shop_phone);
		ll_gcd_exchange = (LinearLayout) getView(R.id.ll_gcd_exchange);

		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		gl_gc_detail.setOnItemSelectedListener(this);
		ll_gcd_score.setOnClickListener(this);
		iv_gcd_shop_address.setOnClickListener(this);
		iv_gcd_shop_phone.setOnClickListener(this);
		ll_gcd_exchange.setOnClickListener(this);

		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new ActionItem(this, "收藏", R.drawable.icon_title_popup_collect));
		titlePopup.addAction(new ActionItem(this, "回到首页", R.drawable.icon_title_popup_back));
		titlePopup.setItemOnClickListener(this);

		// Must be assigned before InitLocation, which calls setLocOption on it.
		mLocationClient = ((YBApplication) getApplication()).mLocationClient;
		InitLocation();

		// Runs last because it writes into every view bound above.
		transmitData();
	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置返回的坐标类型
		// A 1000 ms scan span asks for repeated fixes while the client is started, not a single
		// one.
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的时间间隔为1000ms
		// Asks for address information with each fix, along with the coordinates.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void transmitData() {
		try {
			Intent intent = getIntent();

			/* 1.接收数据 *************************************************************/
			boolean isMyCoupon = intent.getBooleanExtra("isMyCoupon", false);
			data = (GiftCouponActivityEntity) intent.getSerializableExtra("data");

			// Without an entity, none of the detail views are filled. Their layout defaults stay
			// on screen.
			if (null != data) {
				// 是否是我的礼品卡简单判断
				if (isMyCoupon) {
					ll_gcd_qr.setVisibility(View.VISIBLE);
					String codeImg = DataProvider.PE_ROOT + data.getCodeImg();
					YBApplication.imageLoader.displayImage(codeImg, iv_gcd_qr, YBApplication.displayOptions);
					ll_gcd_exchange.setVisibility(View.GONE);
				} else {
					ll_gcd_qr.setVisibility(View.GONE);
					ll_gcd_exchange.setVisibility(View.VISIBLE);
				}

				PHONENO = data.getTelPhone();
				activityId = data.getActivityid();
				shopLongitud = data.getLongitude();
				shopLatitude = data.getDimension();
				address = data.getAddress();
				pcode = data.getActivityid();

				// 显示数据
				YBApplication.getInstance();
				YBApplication.imageLoader.displayImage(data.getPic(), iv_gcd_img,
						YBApplication.displayOptions);
				tv_gcd_content1.setText(data.getTitle() + "");
				tv_gcd_content2.setText("分类：" + data.getClassify());
				tv_gcd_content4.setText(data.getEndTime() + "到期");
				tv_gcd_has_got.setText(data.getCounts() + "");
				String vipConponNum = data.getVipConponNum();
				// 如果为"不限量"
				if ("".equals(vipConponNum)) {
					tv_gcd_points_remain.setText("不限量");
				} else {
					// Remaining equals limit minus exchanged, floored at zero. For example, 100
					// and 30 show "70", while 20 and 25 show "0". If either value fails to parse,
					// the view keeps its previous text.
					try {
						int couponCount = Integer.parseInt(vipConponNum);
						int hasGot = Integer.parseInt(data.getCounts());
						if (couponCount > hasGot) {
							tv_gcd_points_remain.setText((couponCount - hasGot) + "");
						} else {
							tv_gcd_points_remain.setText("0");
						}
					} catch (NumberFormatException e) {
						Log.e(TAG + "-transmitData:", e.getCause() + "|" + e.getMessage());
					}
				}
				needHaibeiNo = data.getUseIntegral();
				tv_gcd_consume_points.setText(needHaibeiNo + "");
				tv_gcd_shop_title.setText(data.getName() + "");
				tv_gcd_shop_time.setText(data.getJobTime() + "");
				tv_gcd_shop_address.setText(data.getAddress() + "");
				tv_gcd_shop_phone.setText(data.getTelPhone() + "");
				tv_gcd_details.setText(data.getVipDesc() + "");
				// A level that is null or non-numeric is only logged, and the stars keep their
				// layout images.
				try {
					setStars(Double.parseDouble(data.getLevel()));
				} catch (Exception e) {
					Log.e(TAG + "-transmitData:", e.getCause() + "|" + e.getMessage());
				}
			}

			/* 3.设置轮播管地宽高 *******************************************************/
			DimenUtil dimenUtil = DimenUtil.from(GCdetailsActivity.this);
			int noticeWidth = dimenUtil.getWidthPx();
			// The height equals the screen width, so the gallery is square. For example, a 1080 px
			// wide screen gives a height of 1080.
			int noticeHeight = noticeWidth * 1 / 1;
			// The cast requires the frame's parent to be a LinearLayout. Otherwise the outer catch
			// logs the failure and the gallery is never given an adapter.
			LinearLayout.LayoutParams gl_gc_detail_params = (LinearLayout.LayoutParams) fl_gc_detail.getLayoutParams();
			gl_gc_detail_params.height = noticeHeight;
			fl_gc_detail.setLayoutParams(gl_gc_detail_params);

			/* 2.细节 4.1准备数据 *****************************************************/
			List<GiftCouponActivityPicEntity> actyPicList = data.getActyPicList();
			ArrayList<String> imageList = new ArrayList<String>();
			// When there are no pictures, a single "" entry is used, so the adapter always
			// receives at least one item.
			if (actyPicList == null || actyPicList.size() == 0) {
				imageList.add("");
			} else {
				for (GiftCouponActivityPicEntity entity : actyPicList) {
					imageList.add(entity.getActyPic());
				}
			}

			// Each gallery item is sized to the same square as the frame.
			mNoticeAdapter = new NoticeAdapter(this, imageList, noticeWidth, noticeHeight);
			gl_gc_detail.setAdapter(mNoticeAdapter);
		} catch (Exception e) {
			Log.e(TAG + "-transmitData:", e.getCause() + "|" + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception from a click handler is logged and swallowed, so a failing action does
		// nothing visible.
		try {
			switch (v.getId()) {
			case R.id.ll_top_left:// 左上角
				finish();
				break;
			case R.id.ll_top_right:
				titlePopup.show(v);
				break;
			// Rating opens the star dialog only for a logged-in user. Otherwise the login dialog
			// is shown.
			case R.id.ll_gcd_score:// 评分
				if (isLogin()) {
					giveAMark();
				} else {
					showLoginDialog();
				}
				break;
			case R.id.iv_gcd_shop_address:// 看地图
				// The loading dialog stays up until makePath runs from the location callback.
				showLoadingDialog();// 等待百度返回结果
				mLocationClient.start();
				break;
			case R.id.iv_gcd_shop_phone:// 打电话
				showActionSheet();
				break;
			case R.id.ll_gcd_exchange:// 点击兑换按钮
				if (isLogin()) {
					// The check is on the displayed text, so only an exact "0" blocks the request.
					// "不限量" or text left over from a parse failure lets it through.
					String remain = tv_gcd_points_remain.getText().toString();
					if ("0".equals(remain)) {
						showToast("礼券已经被兑换完了");
					} else {
						startExchangeByHere();
					}
				} else {
					showLoginDialog();
				}
				break;
			}
		} catch (Exception e) {
			Log.e(TAG + "-onClick:", e.getCause() + "|" + e.getMessage());
		}
	}

	private void giveAMark() {
		// The 7 selects the dialog's variant inside CustomDialog. Its meaning is not shown here.
		final CustomDialog dialog = new CustomDialog(this, 7);
		dialog.show();
		dialog.setTitle("评分");
		dialog.setCanceledOnTouchOutside(true);
		// The confirm action is wired to the negative button and cancel to the positive one,
		// matching the labels passed in.
		dialog.setNegativeButton("确认", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast drops any fraction, so a rating of 3.5 is sent as "3".
				int stars = (int) dialog.getStars();
				startStars(stars + "");
				dialog.cancel();
			}
		});
		dialog.setPositiveButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 在后台兑换
	 */
	private void startExchangeByHere() {
		try {
			// Stores the preferences in the shared field, which startStars and collect also
			// overwrite.
			userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String trsidssdssotoken = userInfoPref.getString("sdToken", "");

			// An empty token means the user is not logged in. In that case only a toast is shown
			// and no request is made.
			if (null != trsidssdssotoken && trsidssdssotoken.length() != 0) {
				// The token and proCode are concatenated into the JSON text as they are.
				String sJsonParams = "{\"trsidssdssotoken\":\"" + trsidssdssotoken + "\",\"proCode\":\""
						+ activityId + "\"}";

				// getParams comes from the base class. It wraps the method name "doExchangeGift",
				// the JSON and the service name into the request parameters.
				RequestParams params = getParams("doExchangeGift", sJsonParams, "vipappService");

				YBHttpClient.post("http://gateway.example/services/access.do", params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						// onFailure dismisses the dialog here, and onFinish dismisses it again
						// afterward.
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
					public void onSuccess(String response) {
						Log.e(TAG, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// If the "isSuccess" key is missing or the response is not JSON,
							// getBoolean throws. The catch below then shows the same failure
							// toast.
							boolean isSuccess = jsonObject.getBoolean("isSuccess");
							if (isSuccess) {
								Intent intent = new Intent(GCdetailsActivity.this, GCSuccessActivity.class);
								// Only the title is passed on to the success screen.
								intent.putExtra("exchangeTitle", data.getTitle());
								startActivity(intent);
							} else {
								showToast("兑换失败");
								String message = jsonObject.getString("resultMsg");
								Log.e(TAG, message + "");
							}
						} catch (Exception e) {
							Log.e(TAG,
									e.getCause() + "|" + e.getMessage());
							showToast("兑换失败");
						}
					}

					@Override
					public void onFinish() {
						dismissLoadingDialog();
						super.onFinish();
					}
				});
			} else {
				showToast("您还没有登录，请先登录");
			}
		} catch (Exception e) {
			Log.e("MyPointFragment-getMyGiftCard", e.getCause() + " " + e.getMessage());
		}
	}

	/**
	 * 通过会员登录接口兑换礼品
	 */
	private void startExchange() {
		// Nothing happens at all when activityId is null.
		if (activityId != null) {
			SharedPreferences userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String sdToken = userInfoPref.getString("sdToken", "");
			String coSessionId = userInfoPref.getString("coSessionId", "");
			String appName = "YOUR_APP_NAME";
			// Both the SSO token and the session id must be present before the login-redirect URL
			// is built.
			if ("".equals(sdToken) || ("".equals(coSessionId))) {
				Log.e("ERROR", "缺少参数");
				showToast("您还没有登录，请先登录");
			} else {
				String returnUrl = "http://www.portal.example/Framework/memberApp/doExchangeGift.do";
				if (isLogin()) {
					RequestParams params = new RequestParams();
					// The return URL carries proCode as its own query, so it is URL-encoded as a
					// whole. That turns "?" into %3F and "=" into %3D, so it survives as a single
					// returnUrl parameter.
					String encode = returnUrl + "?proCode=" + activityId;
					try {
						String url = "http://user.portal.example/ids/userLoginByAPP.jsp?sdToken=" + sdToken
								+ "&coSessionId=" + coSessionId + "&appName=" + appName + "&returnUrl="
								+ URLEncoder.encode(encode, "UTF-8");

						// This post passes an extra true flag, unlike the other requests. The
						// flag's meaning lies in YBHttpClient.
						YBHttpClient.post(url, params, true, new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(Throwable error, String content) {
								error.printStackTrace();
								super.onFailure(error);
								showToast("网络连接超时，请稍后尝试");
							}

							@Override
							public void onStart() {
								showLoadingDialog();// 显示对话框
								super.onStart();
							}

							@Override
							public void onSuccess(String response) {
								Log.e(TAG, response);
								try {
									JSONObject jsonObject = new JSONObject(response);
									boolean isSuccess = jsonObject.getBoolean("isSuccess");
									if (isSuccess) {
										// Unlike startExchangeByHere, this success path opens the
										// success screen without a title extra.
										Intent intent = new Intent(GCdetailsActivity.this, GCSuccessActivity.class);
										startActivity(intent);
									} else {
										showToast("兑换失败");
										String message = jsonObject.getString("resultMsg");
										Log.e(TAG, message + "");
									}
								} catch (Exception e) {
									Log.e(TAG,
											e.getCause() + "|" + e.getMessage());
								}
							}

							@Override
							public void onFinish() {
								dismissLoadingDialog();// 关闭对话框
								super.onFinish();
							}
						});
					} catch (Exception e) {
						Log.e(TAG,
								e.getCause() + "|" + e.getMessage());
					}
				} else {
					showToast("您还没有登录，请先登录");
				}
			}
		}
	}

	private void startStars(String level) {
		try {
			// Uses the same token check as the exchange, but here a missing token opens the login
			// dialog instead of showing a toast.
			userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String trsidssdssotoken = userInfoPref.getString("sdToken", "");
			if (null != trsidssdssotoken && trsidssdssotoken.length() != 0) {
				// "operationFlag":"grade" makes this a rating call on the same gradeOrFavorite
				// method that collect uses with "favorites".
				String sJsonParams = "{\"trsidssdssotoken\":\"" + trsidssdssotoken + "\",\"proCode\":\""
						+ activityId + "\",\"level\":\"" + level + "\",\"operationFlag\":\"grade\"}";
				RequestParams params = getParams("gradeOrFavorite", sJsonParams, "vipappService");
				YBHttpClient.post("http://gateway.example/services/access.do", params, new AsyncHttpResponseHandler() {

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
					public void onSuccess(String response) {
						Log.e(TAG, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							boolean isSuccess = jsonObject.getBoolean("isSuccess");
							if (isSuccess) {
								showToast("评分成功");
							} else {
								String message = jsonObject.getString("resultMsg");
								// A rejection is told apart by the server message text. If the
								// message contains the already-rated phrase, a specific toast is
								// shown; any other failure shows a generic one.
								if (message.contains("您已经给该产品评分")) {
									showToast("您已经给该产品评分了");
								} else {
									showToast("评分失败");
								}
							}
						} catch (Exception e) {
							Log.e(TAG,
									e.getCause() + "|" + e.getMessage());
						}
					}

					@Override
					public void onFinish() {
						dismissLoadingDialog();
						super.onFinish();
					}
				});
			} else {
				showLoginDialog();
			}
		} catch (Exception e) {
			Log.e(TAG + "-collect", e.getCause() + " " + e.getMessage());
		}
	}

	public void showActionSheet() {
		// The theme is set before the sheet is built, so the sheet picks up this style.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
				.setOtherButtonTitles(PHONENO).setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		if (null != PHONENO) {
			// ACTION_CALL dials right away and needs the CALL_PHONE permission. Without it,
			// startActivity throws.
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + PHONENO));
			startActivity(intent);
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	public Bitmap create2DCode(String content) throws WriterException {
		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		/**
		 * 图像数据转换，使用了矩阵转换
		 */
		// 缺省是黑白
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 设置二维码内容的编码
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		final float scale = dm.density;

		// Converts 200 dp to pixels and rounds. For example, at density 3.0, 200 × 3 + 0.5 =
		// 600.5, which truncates to 600.
		int mWidth = (int) (200 * scale + 0.5f);

		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, mWidth, // 二维码的宽度
				mWidth, // 二维码的高度
				hints); // 生成二维码时的一些配置,此项可选

		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// New int arrays are zero-filled, and zero is fully transparent in ARGB. Unset modules
		// therefore stay transparent rather than white.
		int[] pixels = new int[width * height];
		/**
		 * 下面这里按照二维码的算法，逐个生成二维码的图片， 两个for循环是图片横列扫描的结果
		 */
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Pixels are stored row by row: the index is y × width + x. Set modules become
					// opaque black.
					pixels[y * width + x] = 0xff000000;
				}

			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		/**
		 * 设置图片的颜色值
		 */
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 动态设置星星个数
	 * 
	 * @param star
	 */
	private void setStars(double star) {
		// Each whole number n from 0 to 5 gives n full stars. A value strictly between n and n+1
		// gives n full stars and one half star. For example, 3.6 gives three full stars with the
		// fourth half. Values below 0 or above 5 match no branch and leave the stars unchanged.
		if (star == 0) {
			iv_gcd_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		} else if (star > 0 && star < 1) {
			iv_gcd_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
			iv_gcd_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		} else if (star == 1) {
			iv_gcd_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		} else if (star > 1 && star < 2) {
			iv_gcd_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
			iv_gcd_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		} else if (star == 2) {
			iv_gcd_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		} else if (star > 2 && star < 3) {
			iv_gcd_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
			iv_gcd_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		} else if (star == 3) {
			iv_gcd_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			iv_gcd_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		} else if (star > 3 && star < 4) {
			iv_gcd_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
			iv_gcd_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		} else if (star == 4) {
			iv_gcd_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		} else if (star > 4 && star < 5) {
			iv_gcd_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
		} else if (star == 5) {
			iv_gcd_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			iv_gcd_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
		}
	}

	/**
	 * Makes sure the first selection event only positions the gallery once.
	 */
	private boolean hasInitSelected = false;

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if (!hasInitSelected) {
			hasInitSelected = true;
			// Jumps to the middle of the adapter's range, rounded down to a multiple of the real
			// image count. The gallery can then scroll both ways and starts on the first image.
			// For example, a count of 1000 with 3 real images gives 500 − (500 % 3) = 498.
			int initP = mNoticeAdapter.getCount() / 2;
			initP -= initP % mNoticeAdapter.getRealCount();
			gl_gc_detail.setSelection(initP);

			// The indicator gets one dot per real image. Positions are mapped through
			// getListPosition before being marked.
			selection_view.initSelectionView(mNoticeAdapter.getRealCount());
			selection_view.setSelectedPosition(mNoticeAdapter.getListPosition(position));
		} else {
			selection_view.setSelectedPosition(mNoticeAdapter.getListPosition(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * The origin is the device location and address from the location callback. The destination is
	 * the shop's stored coordinates and address.
	 */
	private void makePath(double latitude, double longitud, String cAddress) {
		try {
			Intent intent = null;
			StringBuffer sbs = new StringBuffer();
			// First tries an intent URI aimed at the map app's package, asking for a driving route
			// within the current city.
			sbs.append("intent://map/direction?").append("origin=latlng:").append(latitude).append(",")
					.append(longitud).append("|").append("name:").append(cAddress)

					.append("&destination=latlng:").append(shopLatitude).append(",").append(shopLongitud)
					.append("|").append("name:").append(address)

					.append("&mode=driving&").append("region=")
					.append(YBApplication.cityName)

					.append("&referer=com.menu|menu#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

			try {
				// If the URI fails to parse, intent stays null and startActivity throws. Control
				// then falls to the web fallback below.
				intent = Intent.getIntent(sbs.toString());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			// If the map app is not installed, this throws ActivityNotFoundException and the same
			// fallback runs.
			startActivity(intent);
		} catch (Exception e) {
			StringBuffer sb = new StringBuffer();
			// The fallback builds the same origin, destination, mode and region as a web direction
			// URL and opens it with ACTION_VIEW.
			sb.append("http://api.map.baidu.com/direction?").append("origin=latlng:").append(latitude)
					.append(",").append(longitud).append("|").append("name:").append(cAddress)

					.append("&destination=latlng:").append(shopLatitude).append(",").append(shopLongitud)
					.append("|").append("name:").append(address)

					.append("&mode=driving&").append("region=")
					.append(YBApplication.cityName)

					.append("&output=html");
			Uri uri = Uri.parse(sb.toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		// Dismisses the loading dialog shown by the address click, whichever path was taken.
		dismissLoadingDialog();
	}

	@Override
	public void getWeather(String cityName, double latitude, double longitud, String address) {
		// Called back once a location is obtained. Here it only passes the fix on to makePath.
		makePath(latitude, longitud, address);
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		// Positions follow the order the two actions were added in init.
		switch (position) {
		case 0: { // "收藏"
			try {
				if (isLogin()) {
					collect(pcode);
				} else {
					showLoginDialog();
				}
			} catch (Exception e) {
				Log.e("PMGiftExchangeActivity-onItemClick",
						e.getCause() + "|" + e.getMessage());
			}
			break;
		}
		case 1: { // "回到首页"
			try {
				Intent intent = new Intent(this, MainActivity.class);
				// With CLEAR_TOP, an existing MainActivity instance is brought forward and the
				// activities above it, including this one, are finished.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} catch (Exception e) {
				Log.e("PMGiftExchangeActivity-onItemClick",
						e.getCause() + "|" + e.getMessage());
			}
			break;
		}
		}
	}

	public void collect(String pcode) {
		try {

			userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String trsidssdssotoken = userInfoPref.getString("sdToken", "");
			// Without a token, the login dialog is shown and no request is made.
			if (null != trsidssdssotoken && trsidssdssotoken.length() != 0) {
				// Marks this as a "favorites" operation on a "GiftCard" item, sent to the same
				// method that startStars uses for ratings.
				String sJsonParams = "{\"trsidssdssotoken\":\"" + trsidssdssotoken + "\",\"proCode\":\""
						+ pcode + "\",\"type\":\"GiftCard\",\"operationFlag\":\"favorites\"}";
				RequestParams params = getParams("gradeOrFavorite", sJsonParams, "vipappService");
				YBHttpClient.post("http://gateway.example/services/access.do", params, new AsyncHttpResponseHandler() {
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
					public void onSuccess(String response) {
						Log.e("response", response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (null != jsonObject) {
								boolean isSuccess = jsonObject.getBoolean("isSuccess");
								// resultMsg is read before isSuccess is checked. A response
								// without it throws, and that response is only logged.
								String message = jsonObject.getString("resultMsg");
								if (isSuccess) {
									showToast("收藏成功");
								} else {
									// An earlier favorite is told apart by its message text and
									// gets its own toast.
									if (message.contains("已经收藏过该产品")) {
										showToast("您已经收藏过该产品");
									} else {
										showToast("收藏失败");
									}
								}
							} else {
								showToast("收藏失败");
							}
						} catch (Exception e) {
							Log.e("YBActivity-collect",
									e.getCause() + " " + e.getMessage());
						}
					}

					@Override
					public void onFinish() {
						dismissLoadingDialog();
						super.onFinish();
					}
				});
			} else {
				showLoginDialog();
			}
		} catch (Exception e) {
			Log.e(TAG + "-collect", e.getCause() + " " + e.getMessage());
		}
	}

	@Override
	public void setLocationFailed() {
		// Called when locating fails. It only shows a toast.
		showToast("定位失败，请稍后尝试");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static field holds a single receiver, so the most recently resumed activity gets
		// location results.
		YBApplication.initCity = this;
	}

	@Override
	protected void onDestroy() {
		// The client is stopped only if this activity is still the registered receiver, so a later
		// activity's location request is not cut off.
		if (YBApplication.initCity == this) {
			mLocationClient.stop();
			YBApplication.initCity = null;
		}
		super.onDestroy();
	}
}
