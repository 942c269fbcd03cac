/*
 * Shows a paged, pull-to-refresh list of questions fetched from a server, filtered by question
 * status, service category and a typed title. The filters live in shared fields (pageIndex,
 * currentStatus, currentCategory, currentTitle, isSearch), and each handler that changes one
 * resets pageIndex to 1 and calls transmitData, which sends the request and fills the adapter.
 * Category names come from the application cache or, if absent, from queryProductCategory, which
 * fills that cache and then makes the first list request. One PopupWindow field serves both the
 * status dropdown and the category list, and showCategory and isMiddlePopWinOpen record which one
 * is open.
 */
package com.galdarix.portal.activity.smartliving;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.adapter.LCApplianceCategoryAdapter;
import com.galdarix.portal.adapter.LifeQuestionAdapter;
import com.galdarix.portal.adapter.ProductEventSortListAdapter;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.LifeQuestion;
import com.galdarix.portal.entity.LifeQuestionEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 智慧生活-生活问答
public class LifeQuestionActivity extends YBActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	private static final String TAG = "LifeQuestionActivity";
	private XListView lv_life_question;
	private RelativeLayout rl_top;
	private LinearLayout ll_top_left;
	private LinearLayout ll_top_middle;
	private ImageView iv_top_middle;
	private TextView tv_top_middle;
	private LinearLayout ll_top_right;
	private TextView tv_top_right;
	private LinearLayout ll_life_question_search;
	private EditText ed_life_question_search;
	private ImageView iv_life_question_search;
	private ImageView iv_life_question_submit;
	private View questionStatusView = null;          // 设置问题状态列表View
	private LayoutInflater inflater = null;
	private PopupWindow mPopupWindow = null;
	/**
	 * Labels shown in the status dropdown; transformStatus maps each label to the status value the
	 * server expects.
	 */
	private String[] questionStatusStrings = {"全部问题", "已解决问题", "待解决问题", "已过期问题"};
	private ProductEventSortListAdapter questionStatusListAdapter;
	private ListView questionStatusListView;
	/**
	 * Built once in init and reused by both popups each time they open.
	 */
	private TranslateAnimation animation;
	private View categoryView = null;          // 分类列表View
	private ListView categoryListView = null;
	private LCApplianceCategoryAdapter categoryListAdapter = null;
	/**
	 * Service category names; after insertData type 3, index 0 is the all-categories entry with an
	 * empty id, and categoryPos indexes into this array.
	 */
	private String [] categoryStrings;
	
	private LifeQuestionAdapter mAdapter;
	
	/**
	 * One-based page number; onLoadMore raises it before the request, and the response handlers
	 * lower it again when the page is past the end or the request fails.
	 */
	private int pageIndex = 1;
	private String currentStatus = "";                 // 默认是全部问题
	/**
	 * Key into the application's service category map; an empty value sends no product filter.
	 */
	private String currentCategory = "";
	private String currentTitle = "";
	
	/**
	 * Rows shared with the adapter: replaced when page 1 loads, appended to when a later page
	 * loads.
	 */
	private List<LifeQuestion> lifeQuestions = new ArrayList<LifeQuestion>();
	private boolean showCategory = false;              // 是否正在显示分类列表 默认是false
	/**
	 * While false, transmitData clears currentTitle and the search box, so choosing a status or
	 * category drops any earlier search text.
	 */
	private boolean isSearch = false;
	private int categoryPos = 0;
	/**
	 * Together with showCategory, tells which popup currently owns mPopupWindow, so the right one
	 * is dismissed and the top bar is restored.
	 */
	private boolean isMiddlePopWinOpen = false;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_life_question;
	}

	/**
	 * Finds the views and registers listeners, then loads data either directly from cached
	 * categories or after fetching them.
	 */
	@Override
	protected void init() {
		lv_life_question = (XListView) findViewById(R.id.lv_life_question);
		rl_top = (RelativeLayout) getView(R.id.rl_top);
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_middle = (LinearLayout) getView(R.id.ll_top_middle);
		iv_top_middle = (ImageView) getView(R.id.iv_top_middle);
		tv_top_middle = (TextView) getView(R.id.tv_top_middle);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		tv_top_right = (TextView) getView(R.id.tv_top_right);
		
		ll_life_question_search = (LinearLayout) getView(R.id.ll_life_question_search);
		ed_life_question_search = (EditText) getView(R.id.ed_life_question_search);
		iv_life_question_search = (ImageView) getView(R.id.iv_life_question_search);
		iv_life_question_submit = (ImageView) getView(R.id.iv_life_question_submit);
		
		// 注册监听事件
		ll_top_left.setOnClickListener(this);
		ll_top_middle.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		iv_life_question_search.setOnClickListener(this);
		iv_life_question_submit.setOnClickListener(this);
		
		ed_life_question_search.setOnEditorActionListener(this);
		
		lv_life_question.setOnItemClickListener(this);
		lv_life_question.setPullLoadEnable(true);
		lv_life_question.setPullRefreshEnable(true);
		lv_life_question.setXListViewListener(this);
		
		// 初始化界面及数据
		inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		int[] location = new int[2];
		// The animation slides vertically from 700 pixels above to the top bar's on-screen y
		// offset, over 500 ms.
		rl_top.getLocationOnScreen(location);
		animation = new TranslateAnimation(0, 0, -700, location[1]);
    	animation.setDuration(500);
		
		// 查询分类 针对服务条目分类
		if(YBApplication.getInstance().fwtproductsCategorys != null && YBApplication.getInstance().fwtproductsCategorys.length != 0) {
			categoryStrings = YBApplication.getInstance().fwtproductsCategorys;
			transmitData();
			
		} else {
			queryProductCategory();
		}
		
	}


	/**
	 * 为获取个人问答界面数据
	 * status: 0待解决, 1已解决, 2已过期, 空为全部问题
	 */
	@Override
	protected void transmitData() {
		
		// Guards against a zero page so the server is never asked for page 0.
		if(pageIndex == 0) {
			pageIndex = 1;
		}
		
		try {
			// 当不是用户搜索时 重置title为""
			if(!isSearch) {
				currentTitle = "";
				ed_life_question_search.setText("");
			}
			
			RequestParams params = new RequestParams();
			params.put("curPage", "" + pageIndex);
			params.put("pageSize", "10");
			params.put("username", ""); 
			params.put("status", currentStatus);  
			// The title is URL-encoded as UTF-8 before being added to the params; an encoding
			// exception is caught by the outer catch and only logged.
			params.put("title", URLEncoder.encode(currentTitle, "UTF-8"));
			// 默认是地3分类  若切换了，则要判断是哪个
			String categoryId = YBApplication.getInstance().fwtproductsMap.get(currentCategory);
			if(!"".equals(currentCategory)) { // 选择了分类时传入分类ID
				params.put("productid", categoryId);
			} else {
				params.put("productid", "");
			}
			// 调试信息
			Log.e(TAG, "http://bbs.portal.example/PortalBBS/appUserWebService/questionList.do?curPage=" + pageIndex + "&pageSize=12&status=" + currentStatus + "&productId=" + categoryId);
			// Callbacks run in the order onStart (loading dialog), then onSuccess or onFailure,
			// then onFinish, which ends the pull-refresh header.
			YBHttpClient.post("http://bbs.portal.example/PortalBBS/appUserWebService/questionList.do", params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					Log.e("ERROR", response);
					try {
						LifeQuestionEntity lifeQuestionEntity = JSON.parseObject(response, LifeQuestionEntity.class);
						// Example: totalPage "3" and a load-more raising pageIndex to 4 sets
						// pageIndex back to 3, shows the last-page toast and leaves the list
						// unchanged. A non-numeric totalPage throws and is handled by the catch
						// below.
						if(lifeQuestionEntity != null && Integer.parseInt(lifeQuestionEntity.getTotalPage()) < pageIndex && pageIndex != 1) {
							pageIndex = pageIndex - 1;
							showToast("已经是最后一页了");
						} else if(lifeQuestionEntity != null && lifeQuestionEntity.getIsSuccess() && lifeQuestionEntity.getData().size() != 0) {
							// The first successful load creates the adapter; later loads give it
							// the updated list and notify it.
							if(mAdapter==null){
								// 执行缓存转换
								if(pageIndex > 1) { // 翻页时追加数据
									lifeQuestions.addAll(lifeQuestionEntity.getData());
								} else if(pageIndex == 1){
									// Page 1 takes the returned list object itself, so later pages
									// are appended to that same list.
									lifeQuestions = lifeQuestionEntity.getData();
								}
								mAdapter = new LifeQuestionAdapter(LifeQuestionActivity.this, lifeQuestions);
								lv_life_question.setAdapter(mAdapter);
							}else{
								// 执行缓存转换
								if(pageIndex > 1) { // 翻页时追加数据
									lifeQuestions.addAll(lifeQuestionEntity.getData());
								} else if(pageIndex == 1){
									lifeQuestions = lifeQuestionEntity.getData();
								}
								// 缓存结束
								mAdapter.setData(lifeQuestions);
								mAdapter.notifyDataSetChanged();
							}
						}else {
							showToast("暂无相关数据");
							if(mAdapter==null){
								mAdapter = new LifeQuestionAdapter(LifeQuestionActivity.this, null);
								lv_life_question.setAdapter(mAdapter);
							}else{
								mAdapter.setData(null);
								mAdapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						dismissLoadingDialog();
						e.printStackTrace();
						if(pageIndex > 1) {
							pageIndex = pageIndex - 1;
						}
						showToast("数据加载失败，请稍后尝试");
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					dismissLoadingDialog();
					if(pageIndex > 1) {
						pageIndex = pageIndex - 1;
					}
					showToast("网络连接超时，请稍后尝试");
				}
				@Override
				public void onStart() {
					showLoadingDialog(); // 开始调用网络数据，显示loading框
					super.onStart();
				}
				
				@Override
				public void onFinish() {
					// Ends the pull-refresh header whether the request succeeded or failed.
					lv_life_question.onHeaderRefreshComplete();
					dismissLoadingDialog(); // 结束访问网络
					super.onFinish();
				}
				
			});
		} catch (Exception e) {
			Log.e(TAG, "查询问问出错");
		}
		
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_top_left:
				finish();
				break;
			case R.id.ll_top_middle:
				if(isMiddlePopWinOpen) {
					showMiddlePopWin(false);
				} else {
					showMiddlePopWin(true);
				}
				break;
			// The status dropdown is closed first because both popups share mPopupWindow, and
			// opening the category list replaces that reference.
			case R.id.ll_top_right:
				// 先关闭中间的弹出列表
				if(isMiddlePopWinOpen) {
					showMiddlePopWin(false);
				}
				if (!showCategory) {
					// While the category list is open, the left and middle controls are hidden and
					// the right label becomes a cancel button.
					ll_top_left.setVisibility(LinearLayout.INVISIBLE);
					ll_top_middle.setVisibility(LinearLayout.INVISIBLE);
					tv_top_right.setText("取消");
					showCategory = true;
					showPop(R.id.ll_top_right);
				} else {
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
						ll_top_left.setVisibility(LinearLayout.VISIBLE);
						ll_top_middle.setVisibility(LinearLayout.VISIBLE);
						tv_top_right.setText("类别");
						showCategory = false;
					}
				}
				break;
			// Blank or whitespace-only input is refused; otherwise isSearch is set so transmitData
			// keeps the title instead of clearing it.
			case R.id.iv_life_question_search:
				changeInputMethod(); // 开启或关闭键盘
				String title = ed_life_question_search.getText().toString();
				if(title == null || title.length() == 0 || title.trim().length() == 0) {
					showToast("请先输入关键词进行搜索");
				} else {
					// 设置当前问题标题  并重置pageIndex为1
					currentTitle = title;
					isSearch = true; // 若选择搜索了 则表示在搜索模式中
					pageIndex = 1;
					transmitData();
				}
				break;
			// Publishing a question needs a login; otherwise the login dialog is shown.
			case R.id.iv_life_question_submit:
				if (isLogin()) {
					// 若已经登录 直接跳转
					Intent intent = new Intent(LifeQuestionActivity.this,LifeQuestionPublishActivity.class);
					startActivity(intent);
				} else {
					showLoginDialog();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getCause() + "|" + e.getMessage());
		}
	}
	
	/**
	 * 控制中间栏PopwWindow的显示和隐藏
	 * @param flag 当前是显示还是隐藏
	 */
	private void showMiddlePopWin(boolean flag) {
		// Dismissing calls mPopupWindow directly, so callers only pass false while the status
		// popup is known to be open.
		if(!flag) {
			iv_top_middle.setBackgroundResource(R.drawable.icon_arrow_down);
			mPopupWindow.dismiss();
			isMiddlePopWinOpen = false;
		} else {
			iv_top_middle.setBackgroundResource(R.drawable.icon_arrow_down2);
			showPop(R.id.ll_top_middle);
			isMiddlePopWinOpen = true;
		}
	}
	
	/**
	 * 点击按钮显示popWindow映射
	 * @param id 被点击的顶部控件ID
	 */
	private void showPop(int id) {
		// 弹出顶部中间popWindow
		if(id == R.id.ll_top_middle) {
			// Each call inflates a new view and builds a new PopupWindow through initPopuWindow,
			// replacing mPopupWindow.
			questionStatusView = LayoutInflater.from(this).inflate(R.layout.layout_product_event_choose_sort_view, null);
			questionStatusListAdapter = new ProductEventSortListAdapter(this, questionStatusStrings);
			questionStatusListView = (ListView) questionStatusView.findViewById(R.id.sortListView);
			questionStatusListView.setAdapter(questionStatusListAdapter);
			// The adapter must be set before this call, because type 2 measures
			// questionStatusListView's items to size the popup.
			initPopuWindow(questionStatusView, 2); // 初始化mPopuWindow
			// 动画加载
			questionStatusView.setAnimation(animation);
			questionStatusView.startAnimation(animation);
			// Shown just below the top bar, shifted 5 pixels left.
			mPopupWindow.showAsDropDown(rl_top, -5, 0);
			
			// 响应事件 
	    	questionStatusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The status list has no header, so position indexes the labels directly.
					String questionStatus = questionStatusStrings[position];
					if(questionStatus == null || questionStatus == "") {
						return;
					} else {
						// 首先修改基本参数
						currentStatus = transformStatus(questionStatus); // 转换类型
						tv_top_middle.setText(questionStatus);
						pageIndex = 1;
						showMiddlePopWin(false);
						isSearch = false;
						transmitData();
					}
				}
	        });
		}
		// 弹出右上角模拟下拉列表
		if(id == R.id.ll_top_right) {

			categoryView = LayoutInflater.from(this).inflate(R.layout.layout_lc_category, null);
			categoryListView = (ListView) categoryView.findViewById(R.id.categoryListView);
			categoryListAdapter = new LCApplianceCategoryAdapter(this, categoryStrings);
			categoryListView.setAdapter(categoryListAdapter);
			initPopuWindow(categoryView, 1); // 初始化mPopuWindow
			// Highlights the category chosen last time.
			categoryListAdapter.setSelectedPosition(categoryPos);
			// 动画加载
			categoryView.setAnimation(animation);
			categoryView.startAnimation(animation);
			mPopupWindow.showAsDropDown(rl_top, -5, 0);
			
			// 响应事件 
			categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String category = categoryStrings[position];
					if (category == null || category == "") {
						mPopupWindow.dismiss();
						return;
					} else {
						// 首先修改基本参数
						currentCategory = category;
						pageIndex = 1;
						categoryPos = position;
						// 重置状态（即隐藏选择列表）
						mPopupWindow.dismiss();
						ll_top_left.setVisibility(LinearLayout.VISIBLE);
						ll_top_middle.setVisibility(LinearLayout.VISIBLE);
						tv_top_right.setText("类别");
						showCategory = false;
						isSearch = false;
						transmitData();
					}
				}
			});
		}
	}
	
	/**
	 * 根据用户选择的问题状态获取后台数据
	 * @param questionStatus 问题状态
	 * @return 要获取的后台数据
	 */
	private String transformStatus(String questionStatus) {
		// Example: the resolved label gives "1", the pending label gives "0", the all-questions
		// label gives an empty value, and any other label, including the expired one, gives "2".
		return "全部问题".equals(questionStatus) ? "" : 
			   "已解决问题".equals(questionStatus) ? "1" :
			   "待解决问题".equals(questionStatus) ? "0" :
				   "2";
	}
	
	/**
	 * 灵活的PopuWindow
	 * 
	 * @param layout 要设置的View
	 * @param type 表示类别 1为右上角 2为中间的下拉列表
	 */
	public void initPopuWindow(View layout, int type) {
		// Type 1 makes the popup as tall as the screen minus the search bar's y offset; for
		// example, a 1920-pixel screen with the bar at 300 gives 1620. Type 2 uses the summed item
		// heights. Any other type leaves mPopupWindow as it was.
		int screen_w = YBApplication.getInstance().getScreenWidth(
				LifeQuestionActivity.this);
		int screen_h = YBApplication.getInstance().getScreenHeight(
				LifeQuestionActivity.this);
		if (type == 1) {
			int[] location = new int[2];
			ll_life_question_search.getLocationOnScreen(location); // 获取搜索栏位置信息
			mPopupWindow = new PopupWindow(layout, screen_w, screen_h - location[1]);
		} else if (type == 2) { // 当为状态选择列表时
			int height = getTotalListHeight(questionStatusListView);
			mPopupWindow = new PopupWindow(layout, screen_w, height);
		}
		mPopupWindow.setBackgroundDrawable(null);
		mPopupWindow.setOutsideTouchable(true);
		// 激活pop
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		// A touch-down outside the popup bounds, or an ACTION_OUTSIDE event, closes the open popup
		// through showPopWin; other touches go to the layout.
		layout.setOnTouchListener(new View.OnTouchListener() { // 如果pop触摸时
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						boolean ret = true;
						int x = (int) event.getX();
						int y = (int) event.getY();
						if ((event.getAction() == MotionEvent.ACTION_DOWN)
								&& ((x < 0) || (x >= mPopupWindow.getWidth())
										|| (y < 0) || (y >= mPopupWindow
										.getHeight()))) {
							showPopWin();
						} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							showPopWin();
						} else {
							ret = layout.onTouchEvent(event);
						}
						return ret;
					}
				});

		// Back closes the showing popup and consumes the key; other keys pass through.
		layout.setOnKeyListener(new View.OnKeyListener() { // 如果pop焦点落在pop上时

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean ret = false;
						if ((keyCode == KeyEvent.KEYCODE_BACK)
								&& mPopupWindow.isShowing()) {
							showPopWin();
							ret = true;
						}
						return ret;
					}
				});

		// Lets the layout take focus so the key listener receives the back key.
		layout.setFocusableInTouchMode(true);
	}
	
	/**
	 * 动态计算ListView的高度
	 * 
	 * @param myListView  传入的ListView
	 * @return 所有列表项高度之和
	 */
	private int getTotalListHeight(ListView myListView) {
		// Builds each item view with no parent reuse and measures it with unspecified size limits,
		// then adds up the heights; for example, four items of 120 pixels give 480.
		ListAdapter mAdapter = myListView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, myListView);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
			// getMeasuredHeight是实际高度，与，measure方式及手机有关，并不是准确高度
			Log.w("HEIGHT" + i, String.valueOf(totalHeight));
		}
		return totalHeight;
	}
	
	/**
	 * 访问网络获取产品分类
	 */
	private void queryProductCategory() {
		// The first element of the response's "data" array holds three arrays, "product",
		// "jkproduct" and "fwtproduct". Each is turned into a name-to-id map and a name array in
		// the application cache.
		RequestParams params = new RequestParams();
		YBHttpClient.get("http://bbs.portal.example/json/product.json", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.e("ProductCategory", response);
						try {
							// 因为返回的是数组字典 所以直接取该字典就可以
							JSONObject object = (JSONObject) new JSONObject(response).getJSONArray("data").get(0);
							// 骏捷直接对应数组  服务条目为字典
							// 请求大家电 然后确定分类并记录分类
							JSONArray productsArray = object.getJSONArray("product");
							// 请求骏捷 然后确定分类及分类ID
							JSONArray jkproductsArray = object.getJSONArray("jkproduct");
							// 请求服务条目 然后确定其分类及其分类ID
							JSONArray fwtproductArray = object.getJSONArray("fwtproduct");
							// 初始化数据mapper并放置入缓存
							HashMap<String, String> productsMap = new HashMap<String, String>();
							HashMap<String, String> jkproductsMap = new HashMap<String, String>();
							HashMap<String, String> fwtproductMap = new HashMap<String, String>();
							
							// Type 3 is the service list; it alone gets the leading all-categories
							// entry.
							insertData(productsArray, productsMap, "1");
							insertData(jkproductsArray, jkproductsMap, "2");
							insertData(fwtproductArray, fwtproductMap, "3");
							YBApplication.getInstance().setProductsMap(productsMap);
							YBApplication.getInstance().setJkproductsMap(jkproductsMap);
							YBApplication.getInstance().setFwtproductsMap(fwtproductMap);
							
							// 将服务条目的分类提交给窗体
							categoryStrings = YBApplication.getInstance().fwtproductsCategorys;
							isSearch = false;
							transmitData(); // 执行数据请求
						} catch (JSONException e) {
							Log.e("ERROR", "" + e.getMessage());
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						showLoadingDialog();
						super.onStart();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						super.onFailure(error);
						showToast("网络连接超时，请稍后尝试");
					}

					@Override
					public void onFinish() {
						dismissLoadingDialog();
						super.onFinish();
					}
				});
	}
	
	/**
	 * 将获取到的目录信息及其对应的产品信息插入缓存表中
	 * 
	 * @param array  获取到的JSONArray
	 * @param map  指定要将信息放入的HashMap
	 * @param type 请求数据的类型
	 * @throws JSONException 抛出异常
	 */
	private void insertData(JSONArray array, HashMap<String, String> map, String type) throws JSONException {
		// Allocates the name arrays; type 3 gets one extra slot for the all-categories entry at
		// index 0.
		if ("1".equals(type)) {
			categoryStrings = new String[array.length()];
			YBApplication.getInstance().productsCategorys = new String[array.length()];
		} else if ("2".equals(type)) {
			categoryStrings = new String[array.length()];
			YBApplication.getInstance().jkproductsCategorys = new String[array.length()];
		} else {
			categoryStrings = new String[array.length() + 1];
			YBApplication.getInstance().fwtproductsCategorys = new String[array.length() + 1];
		}
		if ("3".equals(type)) { // 如果是服务条目 将其拆分
			// Example: 5 service categories give an array of 6, where index 0 is all categories
			// with an empty id and indexes 1 to 5 hold JSON items 0 to 4.
			for(int i = 0; i <= array.length(); i++) {
				// 对所有产品重写
				if(i == 0) {
					String name = "所有类别";
					YBApplication.getInstance().fwtproductsCategorys[i] = name;
					String id = "";
					map.put(name, id);
					Log.e("Map", "" + id + "," + name);
				} else {
					JSONObject object = (JSONObject) array.get(i - 1);
					String name = object.getString("name");
					YBApplication.getInstance().fwtproductsCategorys[i] = name;
					String id = object.getString("id");
					map.put(name, id);
					Log.e("Map", "" + id + "," + name);
				}
			}

		} else {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.get(i);
				String name = object.getString("name");
				if ("1".equals(type)) {
					YBApplication.getInstance().productsCategorys[i] = name;
				} else if ("2".equals(type)) {
					YBApplication.getInstance().jkproductsCategorys[i] = name;
				}
				String id = object.getString("id");
				// If two items share a name, the later id overwrites the earlier one in the map,
				// but both names stay in the array.
				map.put(name, id);
				Log.e("Map", "" + id + "," + name);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(lifeQuestions != null && lifeQuestions.size() > 0) {
			// 这里出现这种要减去1的缘由必须为在setAdapter前也setHeader，这样会占去第一个下标的位置
			LifeQuestion lifeQuestion = lifeQuestions.get(position-1);
			if(lifeQuestion != null && lifeQuestion.getQuestionId() != null) {
				// Opens the question's detail page in the shared web activity, passing a URL built
				// from the question id.
				String url = "http://m.portal.example/bbs/service/q_detail.shtml?questionId=" + lifeQuestion.getQuestionId();
				Intent intent = new Intent(LifeQuestionActivity.this, CommonWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down always reloads from the first page with the current filters.
		pageIndex = 1;
		transmitData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request. If it turns out to be past the end, or the
		// request fails, the response handler steps it back.
		pageIndex ++;
		transmitData();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action triggers a search; returning false leaves default
		// editor handling in place.
		if(actionId == EditorInfo.IME_ACTION_SEARCH) {
			changeInputMethod(); // 开启或关闭键盘
			String title = ed_life_question_search.getText().toString();
			if(title == null || title.length() == 0 || title.trim().length() == 0) {
				showToast("请先输入关键词进行搜索");
			} else {
				// 设置当前问题标题  并重置pageIndex为1
				currentTitle = title;
				isSearch = true; // 若选择搜索了 则表示在搜索模式中
				pageIndex = 1;
				transmitData();
			}
		}
		return false;
	}
	
	/**
	 * 开启或关闭输入法
	 */
	private void changeInputMethod() {
		InputMethodManager mInputMethodManager = 
				(InputMethodManager)this.getSystemService(this.INPUT_METHOD_SERVICE);
		// Toggles the keyboard: it is shown if hidden and hidden if shown.
		mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 让popwindow消失
	 */
	private void showPopWin() {
		// Closes whichever popup is open; closing the category list also restores the top bar and
		// its label.
		if (showCategory) {
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				ll_top_left.setVisibility(LinearLayout.VISIBLE);
				ll_top_middle.setVisibility(LinearLayout.VISIBLE);
				tv_top_right.setText("类别");
				showCategory = false;
			}
		} else {
			if(isMiddlePopWinOpen) {
				if(mPopupWindow != null) {
					showMiddlePopWin(false);
				}
			}
		}
	}
	
}
