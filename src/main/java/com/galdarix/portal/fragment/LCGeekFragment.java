/*
 * Shows a paged list of forum posts filtered by a category that the user picks from a drop-down
 * popup. The category names and their ids live in the shared YBApplication instance; init
 * downloads them first if they are absent, then transmitData loads page 1 for the first category.
 * Pull-to-refresh and load-more reuse the stored category and city and only move pageIndex, which
 * is rolled back when a later page fails. Tapping a post opens its detail page in a web activity.
 * The host activity must implement LCApplianceFragment.ApplianceListener, which supplies the
 * loading indicator and the top offset used to size the popup.
 */
package com.galdarix.portal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.activity.smartliving.LCPostActivity;
import com.galdarix.portal.adapter.LCApplianceCategoryAdapter;
import com.galdarix.portal.adapter.LCApplianceFragmentAdapter;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.base.YBFragment;
import com.galdarix.portal.entity.LCPost;
import com.galdarix.portal.entity.LCPostEntity;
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

/**
 * 极客专区
 * 
 */
public class LCGeekFragment extends YBFragment implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	// 常量
	private final String TAG = "LCGeekFragment";

	// View
	private View viewContainer;
	private RelativeLayout rl_geek_category; // 分类布局
	private TextView tv_geek_category; // 分类
	private ImageView iv_geek_submit; // 发帖
	private XListView lv_geek_post; // 帖子列表
	private View categoryView;
	private ListView categoryListView;
	private PopupWindow mPopupWindow;

	// 变量
	private LayoutInflater inflater = null;
	/**
	 * Static, so every instance shares these pixel sizes; init sets them and initPopuWindow uses
	 * them for the popup size.
	 */
	private static int screen_w = 0;
	private static int screen_h = 0;
	/**
	 * Slides the category list down from 700 px above its place to its final spot (Y delta 0,
	 * since location is never filled) over 500 ms.
	 */
	private TranslateAnimation animation;
	/**
	 * showCategoryPop rebuilds the popup views and window whenever this reads false.
	 */
	private Boolean isCategoryListView = false;// 用来记录是否已经创建了PopupWindow,如果创建了就不必再创建
	private LCApplianceCategoryAdapter categoryListAdapter = null;
	/**
	 * The page number is 1-based. onLoadMore raises it before the request, and failures or a page
	 * past the end lower it again.
	 */
	private int pageIndex = 1; // 页码
	private LCApplianceFragmentAdapter mAdapter;
	/**
	 * The list that the adapter shows; on page 1 it is replaced by the response's own list, and
	 * later pages are appended to it.
	 */
	private List<LCPost> posts = new ArrayList<LCPost>();// 帖子列表
	/**
	 * Holds the last query so that refresh and load-more can repeat it with a different page.
	 */
	private String currentCategory = ""; // 当前查询的品类
	private String currentCity = ""; // 当前查询的城市
	/**
	 * The index of the chosen category, highlighted in the popup's adapter when the popup is
	 * built.
	 */
	private int categoryPos = 0; // 点击的品类
	/**
	 * The category names shown in the popup; index 0 is the default query.
	 */
	private String[] categoryStrings;

	// 事件回调接口
	private LCApplianceFragment.ApplianceListener geekListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// UI层与宿主相互传递数据
		geekListener = (LCApplianceFragment.ApplianceListener) activity;
	}

	@Override
	protected View setLayoutID(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewContainer = inflater.inflate(R.layout.fragment_lc_geek, null);
		return viewContainer;
	}

	@Override
	protected void init() {
		// 初始化
		rl_geek_category = (RelativeLayout) viewContainer
				.findViewById(R.id.rl_geek_category);
		tv_geek_category = (TextView) viewContainer
				.findViewById(R.id.tv_geek_category);
		iv_geek_submit = (ImageView) viewContainer
				.findViewById(R.id.iv_geek_submit);
		lv_geek_post = (XListView) viewContainer
				.findViewById(R.id.lv_geek_post);
		// Turns on both pull directions; the list then calls onRefresh and onLoadMore on this
		// fragment.
		lv_geek_post.setPullLoadEnable(true);
		lv_geek_post.setPullRefreshEnable(true);
		lv_geek_post.setXListViewListener(this);

		inflater = (LayoutInflater) getActivity().getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rl_geek_category.setOnClickListener(this);
		iv_geek_submit.setOnClickListener(this);
		lv_geek_post.setOnItemClickListener(this);

		rl_geek_category.getTop();
		Log.e("rl_appliance_category top:",
				rl_geek_category.getTop() + "");
		// Screen size in physical pixels, used to give the popup the full width and most of the
		// height.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;

		int[] location = new int[2];
		animation = new TranslateAnimation(0, 0, -700, location[1]);
		animation.setDuration(500);

		Log.e("YBApplication.getInstance().jkproductsCategorys",
				"" + YBApplication.getInstance().getJkproductsCategorys());
		// 品类属性列表赋值
		if (YBApplication.getInstance().getJkproductsCategorys() == null
				|| YBApplication.getInstance().getJkproductsCategorys().length == 0) {
			// 请求品类属性
			queryProductCategory();
		} else {
			// This branch runs only when the cached array is non-null and non-empty, so index 0
			// exists.
			categoryStrings = YBApplication.getInstance()
					.getJkproductsCategorys();
			tv_geek_category.setText(categoryStrings[0]);
			Log.e("YBApplication.getInstance().jkproductsCategorys",
					"" + YBApplication.getInstance().getJkproductsCategorys());
			transmitData(); // 默认查询第一条品类属性
		}
	}

	/**
	 * Needs categoryStrings to hold at least one name; an empty city makes the query filter by
	 * category only.
	 */
	@Override
	protected void transmitData() {
		// 进入页面时默认请求第一个品类的帖子
		queryPostByCategoryOrCity(categoryStrings[0], "");
	}

	/**
	 * 请求产品品类属性
	 */
	private void queryProductCategory() {
		// Expects a body shaped like data[0] holding a "product" array and a "jkproduct" array of
		// objects, each with "name" and "id".
		RequestParams params = new RequestParams();
		YBHttpClient.get("http://bbs.portal.example/json/product.json", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						// 设置正在请求等待动画
						geekListener.showLoading(true);
						super.onStart();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						super.onFailure(error);
						showToast("网络连接超时，请稍后尝试");
					}

					@Override
					public void onSuccess(String content) {

						Log.e("ProductCategory", content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							JSONArray array = jsonObject.getJSONArray("data");
							JSONObject object = (JSONObject) array.get(0);
							JSONArray productsArray = object
									.getJSONArray("product");
							JSONArray jkproductsArray = object
									.getJSONArray("jkproduct");
							HashMap<String, String> productsMap = new HashMap<String, String>();
							HashMap<String, String> jkproductsMap = new HashMap<String, String>();

							insertData(productsArray, productsMap, "1");
							insertData(jkproductsArray, jkproductsMap, "2");

							// 存储
							YBApplication.getInstance().setProductsMap(productsMap);
							YBApplication.getInstance().setJkproductsMap(jkproductsMap);

							categoryStrings = YBApplication.getInstance()
									.getJkproductsCategorys();
							tv_geek_category.setText(categoryStrings[0]);
							transmitData(); // 默认查询第一条品类属性
						} catch (JSONException e) {
							Log.e("ERROR", e.getMessage() + "");
							e.printStackTrace();
						}
					}

					// Runs after both success and failure, so the loading indicator is always
					// hidden.
					@Override
					public void onFinish() {
						geekListener.showLoading(false);
						super.onFinish();
					}
				});
	}

	/**
	 * 保存查询的品类数据
	 */
	private void insertData(JSONArray productsArray,
			HashMap<String, String> productsMap, String type)
			throws JSONException {
		// Type "1" fills productsCategorys and any other type fills jkproductsCategorys. Each name
		// is written at the same index as in the JSON, and a repeated name keeps only its last id
		// in the map.
		if ("1".equals(type)) {
			categoryStrings = new String[productsArray.length()];
			YBApplication.getInstance().productsCategorys = new String[productsArray
					.length()];
		} else {
			categoryStrings = new String[productsArray.length()];
			YBApplication.getInstance().jkproductsCategorys = new String[productsArray
					.length()];
		}
		for (int i = 0; i < productsArray.length(); i++) {
			JSONObject productObject = (JSONObject) productsArray.get(i);
			String name = productObject.getString("name");
			if ("1".equals(type)) {
				YBApplication.getInstance().productsCategorys[i] = name;
			} else {
				YBApplication.getInstance().jkproductsCategorys[i] = name;
			}
			String id = productObject.getString("id");
			productsMap.put(name, id);
			Log.e("Map", id + "," + name);
		}
	}

	/**
	 * 按品类或城市查询对应的帖子列表
	 */
	private void queryPostByCategoryOrCity(final String category,
			final String city) {
		// Guards against a page number below 1, so the query always asks for page 1 or higher.
		if (pageIndex < 1) {
			pageIndex = 1;
		}
		try {
			// 记录当前查询的品类，滑动加载需要用到
			currentCategory = category;
			currentCity = city;
			// Looks up the id by its display name, so category must match a name stored in
			// jkproductsMap.
			String productId = YBApplication.getInstance().jkproductsMap.get(category);
			RequestParams params = new RequestParams();
			// Requests pages of 10 posts.
			params.put("curPage", pageIndex + ""); // 页码
			params.put("pageSize", "10"); // 条数
			// The category takes precedence; the city is sent, URL-encoded as UTF-8, only when the
			// category is empty.
			if (!"".equals(category)) {
				params.put("productId", productId);
			} else if (!"".equals(city)) {
				params.put("city", URLEncoder.encode(city, "UTF-8"));
			}
			YBHttpClient
					.get("http://bbs.portal.example/PortalBBS/appUserWebService/threadbypid.do",
							params, new AsyncHttpResponseHandler() {

								@Override
								public void onStart() {
									// 设置正在请求等待动画
									geekListener.showLoading(true);
									super.onStart();
								}

								@Override
								public void onSuccess(String content) {
									Log.e("ERROR", content);
									try {
										LCPostEntity postEntity = JSON
												.parseObject(content, LCPostEntity.class);
										// Detects a request past the last page. For example, with
										// totalPage "3", load-more moves pageIndex to 4; since 3 <
										// 4 and the page is not 1, it drops back to 3 and shows
										// the toast. A totalPage that is not a number throws and
										// lands in the catch below.
										if (postEntity != null&&Integer.parseInt(postEntity.getTotalPage())<LCGeekFragment.this.pageIndex&&LCGeekFragment.this.pageIndex!=1) {
											LCGeekFragment.this.pageIndex--;
											showToast("已经是最后一页了");
										}else if (postEntity != null
												&& postEntity.getIsSuccess()
												&& postEntity.getData().size() != 0) {
											// The first successful load creates and attaches the
											// adapter; later loads reuse it and notify it of
											// changes.
											if (mAdapter == null) {
												if (pageIndex > 1) {
													posts.addAll(postEntity.getData());
												} else if (pageIndex == 1) {
													posts = postEntity.getData();
												}

												mAdapter = new LCApplianceFragmentAdapter(
														getActivity(), posts);
												lv_geek_post.setAdapter(mAdapter);
											} else {
												if (pageIndex > 1) {
													posts.addAll(postEntity.getData());
												} else if (pageIndex == 1) {
													posts = postEntity.getData();
												}

												mAdapter.setData(posts);
												mAdapter.notifyDataSetChanged();
											}
										}else {
											// Reached when the response is unsuccessful or has no
											// rows. The list is cleared only on page 1, so rows
											// already loaded stay when a later page is empty.
											showToast("暂无相关数据");
											if (mAdapter == null) {
												mAdapter = new LCApplianceFragmentAdapter(
														getActivity(), null);
												lv_geek_post.setAdapter(mAdapter);
											} else if (pageIndex == 1) {
												mAdapter.setData(null);
												mAdapter.notifyDataSetChanged();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										// Parsing errors undo the load-more increment, so the next
										// attempt requests the same page again.
										if (LCGeekFragment.this.pageIndex > 1) {
											LCGeekFragment.this.pageIndex--;
										}
										showToast("数据加载失败，请稍后尝试");
									}
								}

								@Override
								public void onFinish() {
									// 停止刷新
									lv_geek_post.onHeaderRefreshComplete();
									geekListener.showLoading(false);
									super.onFinish();
								}

								@Override
								public void onFailure(Throwable error,
										String content) {
									// A network failure undoes the page increment made by
									// onLoadMore.
									if (LCGeekFragment.this.pageIndex > 1) {
										LCGeekFragment.this.pageIndex--;
									}
									error.printStackTrace();
									super.onFailure(error);
									showToast("网络连接超时，请稍后尝试");
								}
							});
		} catch (Exception e) {
			// Catches errors raised while building the request, such as from URLEncoder.
			Log.e(TAG, "按分类或城市查询帖子列表接口出错");
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.rl_geek_category:
				showCategoryPop();
				break;
			case R.id.iv_geek_submit:
				// The post editor opens only for a logged-in user; the "type" extra tells it which
				// section the post belongs to.
				if (!isLogin()) {
					showToast("您还没有登录，请先登录");
					return;
				}

				Intent submitIntent = new Intent(getActivity(),
						LCPostActivity.class);
				submitIntent.putExtra("type", "极客专区");
				startActivity(submitIntent);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getCause() + "|" + e.getMessage());
		}
	}

	/**
	 * 品类选择布局
	 */
	private void showCategoryPop() {
		if (!isCategoryListView) {// 如果没有弹出listView,创建
			// The list adapter is built from the current categoryStrings, so this needs the
			// categories to be loaded already.
			categoryView = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_lc_category, null);
			categoryListAdapter = new LCApplianceCategoryAdapter(
					getActivity(), categoryStrings);
			categoryListView = (ListView) categoryView
					.findViewById(R.id.categoryListView);
			categoryListAdapter.setSelectedPosition(categoryPos);
			categoryListView.setAdapter(categoryListAdapter);

			initPopuWindow(categoryView);
		}

		// 动画效果
		categoryView.setAnimation(animation);
		categoryView.startAnimation(animation);
		// 为40dp指定像素值
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = getActivity().getResources().getDisplayMetrics().density;
		// Converts 40 dp to pixels with rounding. For example, at density 2.0 this gives (int)(80
		// + 0.5) = 80 px, so the popup opens 80 px higher, over the category bar, and 5 px to the
		// left.
		int pix = (int) (40 * scale + 0.5f);
		mPopupWindow.showAsDropDown(rl_geek_category, -5, -pix);
		// 单击选中
		categoryListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mPopupWindow.dismiss();
						categoryPos = position;
						tv_geek_category.setText(categoryStrings[position]);
						pageIndex = 1;
						queryPostByCategoryOrCity(categoryStrings[position], "");
					}

				});

	}

	public void initPopuWindow(final View view) {
		// The height is the screen height minus the host's getTop value, so the popup fills the
		// space below that offset.
		mPopupWindow = new PopupWindow(view, screen_w, screen_h-geekListener.getTop());

		// 设置允许在外点击消失
		mPopupWindow.setBackgroundDrawable(null);

		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true); // 设置PopupWindow可触摸

		// Focus lets the popup receive the back key handled below.
		mPopupWindow.setFocusable(true); // 设置PopupWindow可获取焦点

		// 点击其他地方消失
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The coordinates are relative to the popup's content view, so any value outside
				// 0..width or 0..height counts as a touch outside the popup.
				int x = (int) event.getX();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& (x < 0 || x >= mPopupWindow.getWidth() || y < 0 || y >= mPopupWindow
								.getHeight())) {
					// 如果点击的是外部
					mPopupWindow.dismiss();
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
				} else {
					// Touches inside the popup go to the view's own handling, so list taps still
					// reach the list.
					return view.onTouchEvent(event);
				}
				return true;

			}
		});
		// 点击物理返回键
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					return true;
				} else
					return false;
			}
		});
		// Without this the content view could not take focus in touch mode and would not receive
		// the back-key events handled above.
		view.setFocusableInTouchMode(true);
	}

	@Override
	public void onRefresh() {
		// 刷新,页数重置为1
		pageIndex = 1;
		queryPostByCategoryOrCity(currentCategory, currentCity);
	}

	@Override
	public void onLoadMore() {
		// 加载更多，页数自增
		pageIndex++;
		queryPostByCategoryOrCity(currentCategory, currentCity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (posts != null && posts.size() > 0) {
			// List positions are one ahead of the indexes in posts, so position 1 opens posts[0].
			if (posts.get(position - 1) != null) {
				// 帖子详情
				Intent intent = new Intent(getActivity(),
						CommonWebActivity.class);
				// The detail page is found only by the post's thread id, passed in the query
				// string.
				String url = "http://m.portal.example/bbs/forum/detail.shtml?tid=" + posts.get(position - 1).getThreadId();
				Log.e("url", url);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
	}
}
