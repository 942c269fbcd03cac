/*
 * Shows a paged list of forum posts filtered by product category, loaded from a web service, with
 * pull-to-refresh and load-more. On setup it uses category names cached on the application object.
 * If none are cached, it downloads the category JSON, stores name-to-id maps and name arrays on
 * the application, then loads page 1 of the first category. Tapping the header opens a popup
 * category list, and picking an entry resets to page 1 and reloads. The hosting activity must
 * implement ApplianceListener, which shows the loading indicator and gives a top offset for the
 * popup height.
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
 * 家电专区
 *
 */
public class LCApplianceFragment extends YBFragment implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private final String TAG = "LCApplianceFragment";

	private RelativeLayout rl_appliance_category;
	private TextView tv_appliance_category;
	private ImageView iv_appliance_submit;
	private XListView lv_appliance_post;
	private LCApplianceFragmentAdapter mAdapter;
	/**
	 * One-based page number shared by refresh, load-more and the response handlers; handlers step
	 * it back when a request fails or asks past the last page.
	 */
	private int pageIndex = 1;
	/**
	 * Page 1 replaces this with the server's list object and later pages append to it; onItemClick
	 * reads it at the clicked position minus one.
	 */
	private List<LCPost> posts = new ArrayList<LCPost>();
	/**
	 * Last category and city queried, reused by onRefresh and onLoadMore so paging keeps the same
	 * filter.
	 */
	private String currentCategory = "";
	private String currentCity = "";

	private String[] categoryStrings;
	/**
	 * Index of the chosen category, handed to the popup adapter as the selected row when the popup
	 * is built.
	 */
	private int categoryPos = 0;
	/**
	 * showCategoryPop builds a new popup view and window whenever this is false.
	 */
	private Boolean isCategoryListView = false;

	private LayoutInflater inflater = null;

	private View categoryView = null;
	private ListView categoryListView = null;
	private LCApplianceCategoryAdapter categoryListAdapter = null;

	private PopupWindow mPopupWindow = null;
	private TranslateAnimation animation;
	
	private View viewContainer;
	
	private ApplianceListener applianceListener;
	
	/**
	 * Screen size in pixels, set in init and used as the popup's width and as the base of its
	 * height.
	 */
	private static int screen_w = 0, screen_h = 0;
	
	/**
	 * 当所在的 Activity 与Fragment 绑定时回调此方法
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement ApplianceListener.
		applianceListener = (ApplianceListener) activity;
	}
	
	@Override
	protected View setLayoutID(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because init looks up all child views through it.
		viewContainer = inflater.inflate(R.layout.fragment_lc_appliance,null);
		return viewContainer;
	}

	@Override
	protected void init() {
		rl_appliance_category = (RelativeLayout) viewContainer.findViewById(R.id.rl_appliance_category);
		tv_appliance_category = (TextView) viewContainer.findViewById(R.id.tv_appliance_category);
		iv_appliance_submit = (ImageView) viewContainer.findViewById(R.id.iv_appliance_submit);
		lv_appliance_post = (XListView) viewContainer.findViewById(R.id.lv_appliance_post);
		// Pulling down calls onRefresh and pulling up calls onLoadMore through the listener set
		// next.
		lv_appliance_post.setPullLoadEnable(true);
		lv_appliance_post.setPullRefreshEnable(true);
		lv_appliance_post.setXListViewListener(this);
		inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rl_appliance_category.setOnClickListener(this);
		iv_appliance_submit.setOnClickListener(this);
		lv_appliance_post.setOnItemClickListener(this);
		rl_appliance_category.getTop();
		Log.e("rl_appliance_category top:", rl_appliance_category.getTop() + "");
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
			
		int[] location = new int[2];
		
		// location is a fresh zeroed array, so location[1] is 0 and the popup content slides from
		// 700 px above into place over 500 ms.
		animation = new TranslateAnimation(0, 0, -700, location[1]);
		animation.setDuration(500);
		
		// With cached names the posts load now; otherwise queryProductCategory calls transmitData
		// from its success handler once names exist.
		if( YBApplication.getInstance().productsCategorys != null && YBApplication.getInstance().productsCategorys.length != 0 ){
			categoryStrings = YBApplication.getInstance().productsCategorys;
			tv_appliance_category.setText(categoryStrings[0]);
			transmitData();
		}else{
			queryProductCategory();
		}
		
	}

	@Override
	protected void transmitData() {
		// Needs a non-empty categoryStrings; loads the first category with no city filter.
		queryPostByCategoryOrCity(categoryStrings[0], "");
	}

	/**
	 * Category wins over city: if both are non-empty only productId is sent, and if both are empty
	 * neither is sent. The category name is turned into its id through productsMap, giving null
	 * for an unknown name.
	 */
	private void queryPostByCategoryOrCity(final String category , final String city){
		// Keeps the page number at least 1 for the curPage parameter.
		if (pageIndex == 0) {
			pageIndex = 1;
		}

		try {
			currentCategory = category;
			currentCity = city;
			String categoryId = YBApplication.getInstance().productsMap.get(category);
			
			RequestParams params = new RequestParams();
			params.put("curPage", pageIndex + "");
			params.put("pageSize", "10");
			if( !"".equals(category) ){
				params.put("productId", categoryId);
			}else if( !"".equals(city) ){
				// An encoding exception here falls to the outer catch, which only logs, so no
				// request is sent.
				params.put("city", URLEncoder.encode(city, "UTF-8"));
			}
			
			Log.e(TAG, "http://bbs.portal.example/bbs/appUserWebService/threadbypid.do?curPage=" + pageIndex + "&pageSize=6"
					+ "&productId=" + categoryId + "&city=" + city);
			YBHttpClient.get("http://bbs.portal.example/bbs/appUserWebService/threadbypid.do", params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					// Undoes the increment from onLoadMore: if moving from page 2 to 3 fails,
					// pageIndex returns to 2 and the next load-more asks for page 3 again. Page 1
					// is never lowered.
					if (pageIndex > 1) {
						pageIndex--;
					}
					showToast("网络连接超时，请稍后尝试");
				}

				@Override
				public void onStart() {
					applianceListener.showLoading(true);
					super.onStart();
				}

				@Override
				public void onSuccess(String response) {
					Log.e("ERROR", response);
					try {

						LCPostEntity postEntity = JSON.parseObject(response, LCPostEntity.class);

						// Asking past the end, e.g. totalPage "3" with pageIndex 4, rolls back to
						// 3 and shows a last-page toast. Page 1 is excluded so an empty first page
						// reaches the no-data branch. A non-numeric totalPage throws and is
						// handled by the catch below.
						if( postEntity != null && Integer.parseInt(postEntity.getTotalPage()) < pageIndex  && pageIndex != 1){
							pageIndex--;
							showToast("已经是最后一页了");
						}else if (postEntity != null && postEntity.getIsSuccess() && postEntity.getData().size() != 0) {
							// The first successful load creates and attaches the adapter; later
							// loads hand it the updated list and refresh the view.
							if (mAdapter == null) {
								if (pageIndex > 1) {
									posts.addAll(postEntity.getData());
								} else if (pageIndex == 1) {
									posts = postEntity.getData();
								}
									mAdapter = new LCApplianceFragmentAdapter(getActivity(), posts);
									lv_appliance_post.setAdapter(mAdapter);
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
							// A failed or empty first page gives the adapter null data; a later
							// page keeps the list. Either shows the no-data message.
							if( mAdapter == null ){
								mAdapter =  new LCApplianceFragmentAdapter(getActivity(), null);
								lv_appliance_post.setAdapter(mAdapter);
							}else if( pageIndex == 1 ){
								mAdapter.setData(null);
								mAdapter.notifyDataSetChanged();
							}
							showToast("暂无相关数据");
						}


					} catch (Exception e) {
						e.printStackTrace();
						// Same rollback as onFailure, for responses that fail to parse.
						if (pageIndex > 1) {
							pageIndex--;
						}
						showToast("数据加载失败，请稍后尝试");
					}
				}

				@Override
				public void onFinish() {
					 // Runs after success or failure, so the pull header and loading indicator
					 // always stop.
					 lv_appliance_post.onHeaderRefreshComplete();
					applianceListener.showLoading(false);
					super.onFinish();
				}


			});
		} catch (Exception e) {
			Log.e(TAG, "按分类或城市查询帖子列表接口出错");
		}
		
	}
	
	/**
	 * Reads the first object of "data" and its "product" and "jkproduct" arrays, each turned into
	 * a name-to-id map stored on the application.
	 */
	private void queryProductCategory() {

		RequestParams params = new RequestParams();
	
		YBHttpClient.get("http://bbs.portal.example/json/product.json", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				error.printStackTrace();
				super.onFailure(error);
				showToast("网络连接超时，请稍后尝试");
			}

			@Override
			public void onStart() {
				applianceListener.showLoading(true);
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {
				Log.e("ProductCategory", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject result = (JSONObject) jsonObject.getJSONArray("data").get(0);
					JSONArray productsArray = result.getJSONArray("product");
					JSONArray jkproductsArray = result.getJSONArray("jkproduct");
					HashMap<String,String> productsMap = new HashMap<String,String>();
					HashMap<String,String> jkproductsMap = new HashMap<String,String>();
					insertData(productsArray, productsMap ,"1");
					// This second call leaves categoryStrings as a fresh unfilled array sized for
					// the "jkproduct" list.
					insertData(jkproductsArray,jkproductsMap ,"2");
					YBApplication.getInstance().setProductsMap(productsMap);
					YBApplication.getInstance().setJkproductsMap(jkproductsMap);
					
					//首次进入界面后默认显示第一个产品分类的帖子
					categoryStrings = YBApplication.getInstance().productsCategorys;
					tv_appliance_category.setText(categoryStrings[0]);
					transmitData();
					
				} catch (JSONException e) {
					Log.e("ERROR", e.getMessage() + "");
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				applianceListener.showLoading(false);
				super.onFinish();
			}
		});

	}
	
	/**
	 * 填充分类数据
	 * @param keys
	 * @param map
	 * @param type
	 * @throws JSONException
	 */
	private void insertData(JSONArray keys, HashMap<String,String> map ,String type) throws JSONException{
		
		// Type "1" fills productsCategorys and any other type fills jkproductsCategorys, each
		// sized to the JSON array; categoryStrings gets a new array of the same length but no
		// entries.
		if( "1".equals(type) ){
			categoryStrings = new String[keys.length()];
			YBApplication.getInstance().productsCategorys = new String[keys.length()];
		}else{
			categoryStrings = new String[keys.length()];
			YBApplication.getInstance().jkproductsCategorys = new String[keys.length()];
		}
		
		for( int i = 0 ; i < keys.length() ; i++ ){
			JSONObject key = (JSONObject) keys.get(i);
			String name = key.getString("name");
			if( "1".equals(type) ){
				YBApplication.getInstance().productsCategorys[i] = name;
			}else{
				YBApplication.getInstance().jkproductsCategorys[i] = name;
			}
			String id = key.getString("id");
			// A repeated name keeps the later id in the map, while both copies stay in the name
			// array.
			map.put(name, id);
			Log.e("Map", id + "," + name);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.rl_appliance_category:
				showCategoryPop();
				break;

			case R.id.iv_appliance_submit:
				// Posting needs a signed-in user; the new screen gets the section name as its
				// "type" extra.
				if (isLogin()) {
					Intent intent = new Intent(getActivity(),
							LCPostActivity.class);
					intent.putExtra("type", "家电专区");
					startActivity(intent);
				} else {
					showToast("您还没有登录，请先登录");
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getCause() + "|" + e.getMessage());
		}

	}
	
	private void showCategoryPop(){

		if( !isCategoryListView ){
			categoryView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lc_category, null);
			categoryListAdapter = new LCApplianceCategoryAdapter(getActivity(), categoryStrings);
			categoryListView = (ListView) categoryView.findViewById(R.id.categoryListView);

			categoryListAdapter.setSelectedPosition(categoryPos);

			categoryListView.setAdapter(categoryListAdapter);
			
			initPopuWindow(categoryView);

		}
		// The slide-in animation is restarted on every show, not only when the view is first
		// built.
		categoryView.setAnimation(animation);
		categoryView.startAnimation(animation);

		int xoff = -5;
		float scale = getActivity().getResources().getDisplayMetrics().density;
		// 40 dp in pixels, rounded: at density 2.0 this is 80, so the popup opens 80 px above the
		// header's bottom edge, covering the header, and 5 px to the left.
		int yoff = (int) (40 * scale + 0.5f);
		mPopupWindow.showAsDropDown(rl_appliance_category, xoff, -yoff);
		// The listener is set again on each show. A pick dismisses the popup, remembers the index,
		// resets to page 1 and queries that category.
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPopupWindow.dismiss();
				categoryPos = position;
				tv_appliance_category.setText(categoryStrings[position]);
				pageIndex = 1;
				queryPostByCategoryOrCity(categoryStrings[position] , "");
			}
		});

	}
	
	public void initPopuWindow(View view) {
		// Full screen width, and height of the screen minus the host's top offset, so the popup
		// reaches the bottom of the screen.
		mPopupWindow = new PopupWindow(view, screen_w, screen_h - applianceListener.getTop());
		mPopupWindow.setBackgroundDrawable(null);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);

		// A down event outside the window bounds, or an outside touch, dismisses the popup and
		// consumes the event; other events go to the view's default handling.
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (x < 0 || x >= mPopupWindow.getWidth() || y < 0
							|| y >= mPopupWindow.getHeight()) {
						mPopupWindow.dismiss();
						return true;
					}
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					return true;
				}
				return view.onTouchEvent(event);
			}
		});

		// Back closes the popup; the view only gets key events because it is made focusable in
		// touch mode at the end.
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}

		});

		view.setFocusableInTouchMode(true);
	}

	@Override
	public void onRefresh() {
		// Refresh reloads page 1 with the last filter, replacing the list on success.
		pageIndex = 1;
		queryPostByCategoryOrCity(currentCategory, currentCity);
	}

	@Override
	public void onLoadMore() {
		// The page is increased before the request; response handlers roll it back if the page
		// fails or is past the end.
		pageIndex++;
		queryPostByCategoryOrCity(currentCategory, currentCity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The list row is mapped to posts at position minus one, and the thread id builds the
		// detail URL opened in the web activity.
		if( posts != null && posts.size() > 0 && posts.get(position - 1) != null ){
				Intent intent = new Intent(getActivity(), CommonWebActivity.class);
				String url =  "http://m.portal.example/bbs/forum/detail.shtml?tid=" + posts.get(position - 1).getThreadId();
				Log.e("url", url);
				intent.putExtra("url", url);
				startActivity(intent);
		}
		
	}
	
	/**
	 * Implemented by the host activity: getTop gives the offset taken from the popup height, and
	 * showLoading toggles a loading indicator around each request.
	 */
	public interface ApplianceListener {
		public int getTop();

		public void showLoading(boolean flag);
	}

	
}
