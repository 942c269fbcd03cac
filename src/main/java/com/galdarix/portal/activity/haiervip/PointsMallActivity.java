/*
 * Shows a points mall list for one of four categories and lets the user switch category, open an
 * item, or call a support number. transmitData picks a JSON URL by matching the header text and
 * parses the reply into pointsMallList. On the first successful load, gainExchageCounts fills
 * hashMap with per-gift exchange counts. setExchangeCounts then copies those counts onto each item
 * and binds the list to the adapter. The category popup changes the header text and calls
 * transmitData again, and later loads reuse the counts already in hashMap.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.portal.R;
import com.galdarix.portal.adapter.PointsMallAdapter;
import com.galdarix.portal.adapter.PointsMallCategoryAdapter;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.entity.ExchageCountEntity;
import com.galdarix.portal.entity.PointsMallEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.ActionSheet;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

/**
 * 积分商城
 */
public class PointsMallActivity extends YBFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,ActionSheet.ActionSheetListener{

	/**
	 * Index into categoryStrings. It is handed to the popup adapter as the highlighted row and is
	 * updated when a popup row is chosen.
	 */
	private int categoryPos = 0;// 导航条目记录位置
	private LinearLayout ll_top_left, ll_top_right, ll_pointsmall_category;// 头部导航栏，客服电话按钮
	private ListView lv_pointsmall;// 条目列表
	private TextView tv_pointsmall_category;// 导航文字
	private PointsMallAdapter mAdapter;
	private List<PointsMallEntity> pointsMallList;
	private RelativeLayout rl_top;
	private final String PHONENO = "400-000-0000";
	/**
	 * Filled only from the count response. Because transmitData requests counts only while this
	 * map is empty, later category switches reuse the first counts. If that response yields no
	 * entries, the request repeats on every load.
	 */
	private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();//兑换商品，记录规则<商品唯一编号，兑换次数> 

	/**
	 * While this is false, each showCategoryPop call inflates a new popup view and builds a new
	 * PopupWindow.
	 */
	private Boolean isCategoryListView = false;// 为 false 时每次重新创建导航弹窗
	private LayoutInflater inflater = null;
	private View categoryView = null;
	private TranslateAnimation animation;
	private String[] categoryStrings = { "清洗保养", "礼品兑换", "海贝兑换延保", "商城代金券" };// 导航内容
	private ListView categoryListView = null;
	private PointsMallCategoryAdapter categoryListAdapter = null;
	private PopupWindow mPopupWindow = null;
	/**
	 * Static screen size, set in init. initPopuWindow uses the width to size the popup.
	 */
	private static int screen_w = 0, screen_h = 0;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall;
	}

	@Override
	protected void init() {
		rl_top = (RelativeLayout) getView(R.id.rl_top);// 头部总布局
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);// 左边返回按钮
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);// 右边客服电话按钮
		ll_pointsmall_category = (LinearLayout) getView(R.id.ll_pointsmall_category);// 导航布局
		tv_pointsmall_category = (TextView) getView(R.id.tv_pointsmall_category);// 导航文字
		lv_pointsmall = (ListView) findViewById(R.id.lv_pointsmall);
		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		ll_pointsmall_category.setOnClickListener(this);
		lv_pointsmall.setOnItemClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();// 初始化屏幕宽高
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int location[] = new int[2];
		// location is a fresh array, so location[1] is 0. The popup content slides from 700 px
		// above down to its resting place over 500 ms.
		animation = new TranslateAnimation(0, 0, -700, location[1]); // 导航弹出动画
		animation.setDuration(500);
		// The first load uses whatever text the layout gives the header. If it matches none of the
		// four names, no request is made.
		transmitData();
	}

	@Override
	protected void transmitData() {
		
		//首先向服务器抓去不同分类积分商城的数据
		String category = tv_pointsmall_category.getText().toString();
		String URL = "";
		if ("清洗保养".equals(category)) {
			URL = "http://www.vendor.example/cn/vip_user/member_benefits/clear.json";
		}
		if ("礼品兑换".equals(category)) {
			URL = "http://www.vendor.example/cn/vip_user/member_benefits/zengzhi.json";
		}
		if ("海贝兑换延保".equals(category)) {
			URL = "http://www.vendor.example/cn/vip_user/member_benefits/yanbao.json";
		}
		if ("商城代金券".equals(category)) {
			URL = "http://www.vendor.example/cn/vip_user/member_benefits/daijinjuan.json";
		}
		// An empty URL means the header text is unknown: nothing is requested and the current list
		// stays as it is.
		if(!"".equals(URL))
		{
			RequestParams params = new RequestParams();
			// onStart shows the loading dialog, so every outcome must dismiss it. In the count
			// branch below, gainExchageCounts dismisses it in its onFinish.
			YBHttpClient.get(URL, params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					showToast("网络连接超时，请稍后尝试");
					dismissLoadingDialog();
				};
	
				@Override
				public void onStart() {
					showLoadingDialog();
					super.onStart();
				}
	
				@Override
				public void onSuccess(String response) {
					Log.e("response", response);
					try {
						// The parsed list replaces the shared pointsMallList that
						// setExchangeCounts and onItemClick read.
						pointsMallList = JSONObject.parseArray(response,
								PointsMallEntity.class);
						if (pointsMallList != null) {
							
							// An empty map triggers the count request, and binding waits for its
							// reply. Otherwise the cached counts are applied right away.
							if(hashMap.isEmpty()){
								//来获取兑换商品的次数
								gainExchageCounts();
							}else {
								setExchangeCounts();
								dismissLoadingDialog();
							}
							
						} else {
							showToast("暂无相关数据");
							// The adapter is created lazily. With null data it shows an empty
							// list; after that only its data is swapped.
							if (mAdapter == null) {
								mAdapter = new PointsMallAdapter(PointsMallActivity.this, null);
								lv_pointsmall.setAdapter(mAdapter);
							} else {
								mAdapter.setData(null);
								mAdapter.notifyDataSetChanged();
							}
							dismissLoadingDialog();
						}
					} catch (Exception e) {
						// A parse failure gets the same empty state as a null list.
						dismissLoadingDialog();
						showToast("暂无相关数据");
						if (mAdapter == null) {
							mAdapter = new PointsMallAdapter(PointsMallActivity.this, null);
							lv_pointsmall.setAdapter(mAdapter);
						} else {
							mAdapter.setData(null);
							mAdapter.notifyDataSetChanged();
						}
						Log.e("PointsMallActivity-get", e.getCause() + " " + e.getMessage());
					}
				}
	
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}
	}
	/**
	 * Called only from transmitData's success path, after pointsMallList has been set, so
	 * setExchangeCounts can run in either reply branch.
	 */
	private void gainExchageCounts()//来获取兑换商品的次数
	{
		RequestParams params = new RequestParams();

		YBHttpClient.get("http://www.vendor.example/Framework/uExchange/getExchangeCount2.do",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						super.onFailure(error);
						showToast("网络连接超时，请稍后尝试");
						dismissLoadingDialog();
					};

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String response) {
						Log.e("response", response);
						try {
							// The reply is an object whose resultList field holds an array.
							// org.json takes that field as text, then fastjson parses it into
							// entities.
							org.json.JSONObject mJsonObject = new org.json.JSONObject(
									response);
							String resultList = mJsonObject
									.getString("resultList");
							List<ExchageCountEntity> mList = JSONObject
									.parseArray(resultList,
											ExchageCountEntity.class);
							// Each gift code maps to its count. If a code repeats, the later entry
							// overwrites the earlier one.
							for (int i = 0; i < mList.size(); i++) {
								hashMap.put(mList.get(i).getGiftCode(), mList
										.get(i).getCounts());
							}
							setExchangeCounts();
						} catch (Exception e) {
							Log.e("PointsMallActivity-get",
									e.getCause() + " " + e.getMessage());
							// Even when the counts cannot be parsed, the list is still bound:
							// every item whose code is missing from the map gets 0.
							if (pointsMallList != null) {
								setExchangeCounts();
							}
						}
					}

					@Override
					public void onFinish() {
						// The loading dialog shown by transmitData is dismissed here on both
						// success and failure.
						dismissLoadingDialog();
						super.onFinish();
					}
				});
		
	}
	
	
	
	/**
	 * Requires pointsMallList to be non-null. For example, with map {A:3} and items whose pcode
	 * values are A and B, the items receive counts "3" and "0", stored as strings.
	 */
	private void setExchangeCounts(){
		for (int j = 0; j < pointsMallList.size(); j++) {
			PointsMallEntity entity = pointsMallList.get(j);
			String code = entity.getPcode();
			// Item pcode values are looked up against the giftCode keys taken from the count
			// reply.
			int count = (hashMap.get(code) == null) ? 0 : hashMap.get(code);	
			pointsMallList.get(j).setCounts(count+"");		
		}
		if (mAdapter == null) {
			mAdapter = new PointsMallAdapter(PointsMallActivity.this, pointsMallList);
			lv_pointsmall.setAdapter(mAdapter);
		} else {
			mAdapter.setData(pointsMallList);
			mAdapter.notifyDataSetChanged();
		}		
	}
	
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		try {
			String category = tv_pointsmall_category.getText().toString();
			// Each category opens its own detail screen, passing the tapped item as the
			// serializable extra "data". A position past the list end throws, and the catch below
			// logs it.
			if ("清洗保养".equals(category)&&pointsMallList!=null&&pointsMallList.get(pos)!=null) {
				Intent intent = new Intent(PointsMallActivity.this,
						PMWashMaintainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", pointsMallList.get(pos));
				intent.putExtras(bundle);
				startActivity(intent);
			}
			if ("礼品兑换".equals(category)&&pointsMallList!=null&&pointsMallList.get(pos)!=null) {
				Intent intent = new Intent(PointsMallActivity.this,
						PMGiftExchangeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", pointsMallList.get(pos));
				intent.putExtras(bundle);
				startActivity(intent);
			}

			if ("海贝兑换延保".equals(category)&&pointsMallList!=null&&pointsMallList.get(pos)!=null) {
				Intent intent = new Intent(PointsMallActivity.this,
						PMExtendedServiceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", pointsMallList.get(pos));
				intent.putExtras(bundle);
				startActivity(intent);
			}

			if ("商城代金券".equals(category)&&pointsMallList!=null&&pointsMallList.get(pos)!=null) {
				Intent intent = new Intent(PointsMallActivity.this,
						PMCashCouponActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", pointsMallList.get(pos));
				intent.putExtras(bundle);
				startActivity(intent);
			}

		} catch (Exception e) {
			Log.e("PointsMallActivity-onItemClick",e.getCause()+e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_top_left:
				// Left header button closes the screen, the right one opens the call sheet, and
				// the category bar opens the popup.
				PointsMallActivity.this.finish();
				break;
			case R.id.ll_top_right:
				showActionSheet();
				break;
			case R.id.ll_pointsmall_category:
				showCategoryPop();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("PointsMallActivity", e.getCause() + "|" + e.getMessage());
		}
	}

	// 显示导航
	private void showCategoryPop() {
		if (!isCategoryListView) {
			categoryView = LayoutInflater.from(PointsMallActivity.this)
					.inflate(R.layout.layout_lc_category, null);
			categoryListAdapter = new PointsMallCategoryAdapter(
					PointsMallActivity.this, categoryStrings);
			categoryListAdapter.setSelectedPosition(categoryPos);
			categoryListView = (ListView) categoryView
					.findViewById(R.id.categoryListView);
			categoryListView.setAdapter(categoryListAdapter);
			initPopuWindow(categoryView);
		}
		// The slide-down animation is replayed on every show.
		categoryView.setAnimation(animation);
		categoryView.startAnimation(animation);
		mPopupWindow.showAsDropDown(ll_pointsmall_category, 0, 0);// 显示在导航布局下方
		// The listener is reattached on each show. A choice stores the index, rewrites the header
		// text and reloads through transmitData; hashMap is not cleared, so existing counts carry
		// over.
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPopupWindow.dismiss();
				categoryPos = position;
				tv_pointsmall_category.setText((categoryStrings[position]));
				transmitData();
			}

		});
	}

	/**
	 * 初始化弹窗列表
	 * 
	 * @param view
	 */
	public void initPopuWindow(View view) {
		int location[] = new int[2];
		ll_pointsmall_category.getLocationOnScreen(location);// 返回控件的位置坐标
		// The popup height is the sum of all measured row heights, so every category fits without
		// scrolling. The list must already have its adapter, which showCategoryPop sets before
		// calling this.
		int height = getTotalListHeight(categoryListView);
		float density = getResources().getDisplayMetrics().density;
		// The width leaves 40 dp of the screen uncovered. For example, 1080 px at density 3 gives
		// 1080 − 120 = 960 px.
		int width = (int) (screen_w - (40 * density));
		mPopupWindow = new PopupWindow(view, width, height);
		mPopupWindow.setBackgroundDrawable(null);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		// 触摸弹窗以外area时关闭
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// A press outside the content bounds, or an ACTION_OUTSIDE event, closes the
				// popup. Any other event goes to the view's normal handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& (x < 0 || x >= mPopupWindow.getWidth() || y < 0 || y >= mPopupWindow
								.getHeight())) {
					mPopupWindow.dismiss();
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return true;
				} else {
					return view.onTouchEvent(event);
				}
			}

		});
		// 按下手机后退键，关闭弹窗
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The back key closes the popup only while it is showing. Otherwise the key is not
				// consumed and reaches the activity.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						return true;
					}
				}
				return false;
			}

		});
		// Lets the popup view take focus in touch mode, so the key listener above can receive the
		// back key.
		view.setFocusableInTouchMode(true);
	}

	/**
	 * 计算listview的列表总高度（弹窗高度）
	 * 
	 * @param myListView
	 * @return 列表总高度
	 */
	private int getTotalListHeight(ListView myListView) {
		ListAdapter mAdapter = myListView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Each row is built without a recycled view and measured with unspecified size, giving
			// its natural height.
			View mView = mAdapter.getView(i, null, myListView);
			mView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			mView.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
			Log.w("HEIGHT" + i, String.valueOf(totalHeight));
		}
		return totalHeight;
	}
	/**
	 * 客服电话拨打弹窗
	 * */
    public void showActionSheet() {
        // The theme is applied before the builder creates the sheet, so the sheet uses that style.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
       .setCancelButtonTitle("取消")
           .setOtherButtonTitles(PHONENO)
           .setCancelableOnTouchOutside(true)
           .setListener(this).show();
    }
   /**
    * 对客服电话拨打对象的监听
    * */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		if(PHONENO!=null)
		{
			// ACTION_CALL starts the call directly rather than opening the dialer, which on
			// Android needs the CALL_PHONE permission.
			Intent phone = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + PHONENO));
			startActivity(phone);
		}
	}
	/**
	 * Nothing happens when the sheet closes, whether or not it was cancelled.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}
	
}
