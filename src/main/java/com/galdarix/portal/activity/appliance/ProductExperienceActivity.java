/*
 * Loads product categories from a server and shows thirteen category tiles in seven rows; tapping
 * a tile opens a drawer under its row with a horizontally scrolling product grid and page dots.
 * init looks up views, registers this activity as click listener and as presenter for each
 * DrawerHScrollView, then calls transmitData, which fills hashMap keyed by category type. onClick
 * rebuilds the single shared drawerItemList from hashMap, updates tile highlighting through
 * changeCategory, then calls expand or collapse. expand calls updateDrawerLayout for the tapped
 * row to size the grid, attach the adapter and draw the dots. Scroll views report page changes
 * through dispatchEvent, and handler then redraws the dots of the row in currentRow.
 */
package com.galdarix.portal.activity.appliance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.adapter.DrawerListAdapter;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.entity.DrawerItem;
import com.galdarix.portal.entity.PageItemImageView;
import com.galdarix.portal.entity.Product;
import com.galdarix.portal.entity.ProductCategory;
import com.galdarix.portal.entity.ProductCategoryEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.DrawerHScrollView;
import com.galdarix.portal.widget.IDrawerPresenter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductExperienceActivity extends YBActivity implements
		IDrawerPresenter,View.OnClickListener {
	/**
	 * Message code that dispatchEvent posts and handler checks before redrawing page dots.
	 */
	private static final int MSG_DRAWER_UPDATE_PAGE_LAYOUT = 0;
	/**
	 * Category keys looked up in hashMap; each must equal a getType value in the server response
	 * exactly, or that tile finds no data and shows the no-data toast.
	 */
	private final String REFRIGERATOR = "冰箱冷柜";
	private final String WASHER = "洗衣机";
	private final String AIRCONDITION = "空调";
	private final String COLOURTV = "彩电";
	private final String KITCHENAPPLIANCE = "厨房电器";
	private final String INTEGRATEDKITCHEN = "整体厨房";
	private final String CALORIFIER = "热水器";
	private final String HOMEAPPLIANCES = "生活家电";
	private final String COMPUTER = "电脑";
	private final String PHONE = "手机数码";
	private final String CLOUD = "智慧家电系列";
	private final String WIRELESSELECTRIC = "无线电器";
	private final String BIOMEDICAL = "生物医疗";
	/**
	 * Drawer height in dp; updateDrawerLayout converts it to pixels with the screen density.
	 */
	private final int DRAWERH_SCROLL_VIEW_HEIGHT = 180;
	/**
	 * All thirteen tiles, in layout order; changeCategory walks this list to set the highlight on
	 * one tile and clear it on the rest.
	 */
	private ArrayList<LinearLayout> categorys = new ArrayList<LinearLayout>();
	
	/**
	 * Page-dot containers, one per row; the number suffix is the row number that currentRow
	 * selects (no suffix is row 1).
	 */
	private LinearLayout layout_pagenumber, layout_pagenumber2,
			layout_pagenumber3, layout_pagenumber4, layout_pagenumber5,
			layout_pagenumber6, layout_pagenumber7;
	/**
	 * Horizontal scroll views, one per row, paired by suffix with the grids and page-dot
	 * containers.
	 */
	private DrawerHScrollView hscrollview, hscrollview2, hscrollview3,
			hscrollview4, hscrollview5, hscrollview6, hscrollview7;
	/**
	 * One product grid per row, paired by suffix with the scroll views.
	 */
	private GridView gridView, gridView2, gridView3, gridView4, gridView5,
			gridView6, gridView7;
	/**
	 * Single item list shared by every row; onClick clears and refills it on each tap, and the
	 * adapter and item click listener both read it.
	 */
	private ArrayList<DrawerItem> drawerItemList;
	/**
	 * Created while the activity is built on the main thread, so it runs on the main looper;
	 * dispatchEvent routes page updates through it so the dot views change on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DRAWER_UPDATE_PAGE_LAYOUT) {
				// currentRow picks which row's dots to redraw; while it is 0, before any tile tap,
				// no case matches and the message is dropped.
				switch (currentRow) {
				case 1:
					updateDrawerPageLayout(layout_pagenumber, msg.arg1,msg.arg2);
					break;
				case 2:
					updateDrawerPageLayout(layout_pagenumber2, msg.arg1,msg.arg2);
					break;
				case 3:
					updateDrawerPageLayout(layout_pagenumber3, msg.arg1,msg.arg2);
					break;
				case 4:
					updateDrawerPageLayout(layout_pagenumber4, msg.arg1,msg.arg2);
					break;
				case 5:
					updateDrawerPageLayout(layout_pagenumber5, msg.arg1,msg.arg2);
					break;
				case 6:
					updateDrawerPageLayout(layout_pagenumber6, msg.arg1,msg.arg2);
					break;
				case 7:
					updateDrawerPageLayout(layout_pagenumber7, msg.arg1,msg.arg2);
					break;
				}

			}

		}
	};
	/**
	 * Category tiles; each click is routed by view id in onClick.
	 */
	private LinearLayout ll_refrigerator, ll_washer, ll_aircondition,ll_colourtv,
			ll_kitchen_appliance, ll_integrated_kitchen, ll_calorifier,
			ll_home_appliances, ll_computer, ll_phone, ll_cloud,
			ll_wireless_electric, ll_biomedical;
	/**
	 * Row containers that expand and collapse. lastClickLayout is the tile from the last tap that
	 * opened or toggled a row, currentClickLayout the tile being handled now, and selectedLayout
	 * the tile that is highlighted, or null when none is.
	 */
	private LinearLayout ll_row_one, ll_row_two,ll_row_3,ll_row_4,ll_row_5,ll_row_6,ll_row_7,lastClickLayout= null,currentClickLayout = null,selectedLayout = null;
	
	/**
	 * Row (1 to 7) of the most recently tapped tile; both handler and expand switch on it.
	 */
	private int currentRow = 0;
	/**
	 * True from expand until collapse runs; onClick uses it to choose between opening, toggling or
	 * switching rows.
	 */
	private boolean mIsExpand = false;
	/**
	 * Set from request start to finish; while true, onClick only shows a wait toast.
	 */
	private boolean isLoading = false;
	private DrawerListAdapter adapter;
	private DrawerItemClickListener itemlistener;
	/**
	 * Category type to category, built in onSuccess; stays null until the first successful
	 * response is parsed.
	 */
	private HashMap<String,ProductCategory> hashMap;
	/**
	 * Row container that expand last opened; onClick hides or collapses it before opening another
	 * row.
	 */
	private LinearLayout expandLayout;
	private JSONArray categoryArray;
	@Override
	protected int setLayoutID() {
		return R.layout.activity_product;
	}

	/**
	 * Order matters: views are looked up before listeners and presenters are attached to them, and
	 * the network request starts last.
	 */
	@Override
	protected void init() {
		drawerItemList = new ArrayList<DrawerItem>();
		ll_refrigerator = (LinearLayout)findViewById(R.id.ll_refrigerator);
		ll_washer = (LinearLayout)findViewById(R.id.ll_washer);
		ll_aircondition = (LinearLayout)findViewById(R.id.ll_aircondition);
		ll_colourtv = (LinearLayout)findViewById(R.id.ll_colourtv);
		ll_kitchen_appliance = (LinearLayout)findViewById(R.id.ll_kitchen_appliance);
		ll_integrated_kitchen = (LinearLayout)findViewById(R.id.ll_integrated_kitchen);
		ll_calorifier = (LinearLayout)findViewById(R.id.ll_calorifier);
		ll_home_appliances = (LinearLayout)findViewById(R.id.ll_home_appliances);
		ll_computer = (LinearLayout)findViewById(R.id.ll_computer);
		ll_phone = (LinearLayout)findViewById(R.id.ll_phone);
		ll_cloud = (LinearLayout)findViewById(R.id.ll_cloud);
		ll_wireless_electric = (LinearLayout)findViewById(R.id.ll_wireless_electric);
		ll_biomedical = (LinearLayout)findViewById(R.id.ll_biomedical);
		
		categorys.add(ll_refrigerator);
		categorys.add(ll_washer);
		categorys.add(ll_aircondition);
		categorys.add(ll_colourtv);
		categorys.add(ll_kitchen_appliance);
		categorys.add(ll_integrated_kitchen);
		categorys.add(ll_calorifier);
		categorys.add(ll_home_appliances);
		categorys.add(ll_computer);
		categorys.add(ll_phone);
		categorys.add(ll_cloud);
		categorys.add(ll_wireless_electric);
		categorys.add(ll_biomedical);
		
		ll_row_one = (LinearLayout)findViewById(R.id.ll_row_one);
		ll_row_two = (LinearLayout)findViewById(R.id.ll_row_two);
		ll_row_3 = (LinearLayout)findViewById(R.id.ll_row_3);
		ll_row_4 = (LinearLayout)findViewById(R.id.ll_row_4);
		ll_row_5 = (LinearLayout)findViewById(R.id.ll_row_5);
		ll_row_6 = (LinearLayout)findViewById(R.id.ll_row_6);
		ll_row_7 = (LinearLayout)findViewById(R.id.ll_row_7);
		
		initTopBar("1", 0, "示例产品", "0", 0);
		
		ll_refrigerator.setOnClickListener(this);
		ll_washer.setOnClickListener(this);
		ll_aircondition.setOnClickListener(this);
		ll_colourtv.setOnClickListener(this);
		ll_kitchen_appliance.setOnClickListener(this);
		ll_integrated_kitchen.setOnClickListener(this);
		ll_calorifier.setOnClickListener(this);
		ll_home_appliances.setOnClickListener(this);
		ll_computer.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		ll_cloud.setOnClickListener(this);
		ll_wireless_electric.setOnClickListener(this);
		ll_biomedical.setOnClickListener(this);
		layout_pagenumber = (LinearLayout) findViewById(R.id.layout_pagenumber);
		layout_pagenumber2 = (LinearLayout) findViewById(R.id.layout_pagenumber2);
		layout_pagenumber3 = (LinearLayout) findViewById(R.id.layout_pagenumber3);
		layout_pagenumber4 = (LinearLayout) findViewById(R.id.layout_pagenumber4);
		layout_pagenumber5 = (LinearLayout) findViewById(R.id.layout_pagenumber5);
		layout_pagenumber6 = (LinearLayout) findViewById(R.id.layout_pagenumber6);
		layout_pagenumber7 = (LinearLayout) findViewById(R.id.layout_pagenumber7);
		
		hscrollview = (DrawerHScrollView) findViewById(R.id.hscrollview);
		hscrollview2 = (DrawerHScrollView) findViewById(R.id.hscrollview2);
		hscrollview3 = (DrawerHScrollView) findViewById(R.id.hscrollview3);
		hscrollview4 = (DrawerHScrollView) findViewById(R.id.hscrollview4);
		hscrollview5 = (DrawerHScrollView) findViewById(R.id.hscrollview5);
		hscrollview6 = (DrawerHScrollView) findViewById(R.id.hscrollview6);
		hscrollview7 = (DrawerHScrollView) findViewById(R.id.hscrollview7);
		
		// Registers this activity as presenter, so each scroll view can report its page changes
		// through dispatchEvent.
		hscrollview.setPresenter(getInstance());
		hscrollview2.setPresenter(getInstance());
		hscrollview3.setPresenter(getInstance());
		hscrollview4.setPresenter(getInstance());
		hscrollview5.setPresenter(getInstance());
		hscrollview6.setPresenter(getInstance());
		hscrollview7.setPresenter(getInstance());
		
		gridView = (GridView) findViewById(R.id.gridView);
		gridView2 = (GridView) findViewById(R.id.gridView2);
		gridView3 = (GridView) findViewById(R.id.gridView3);
		gridView4 = (GridView) findViewById(R.id.gridView4);
		gridView5 = (GridView) findViewById(R.id.gridView5);
		gridView6 = (GridView) findViewById(R.id.gridView6);
		gridView7 = (GridView) findViewById(R.id.gridView7);
		
		

		transmitData();

	}

	/**
	 * Fetches all categories with an empty parameter set; the handler callbacks drive the loading
	 * flag and the loading dialog.
	 */
	@Override
	protected void transmitData() {
		RequestParams params = new RequestParams();
		YBHttpClient.get(DataProvider.GETPRODUCTS, params,
				new AsyncHttpResponseHandler() {

					// On failure hashMap keeps its previous value, null on first load, so every
					// tile tap shows the no-data toast.
					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						super.onFailure(error);
						showToast("网络连接超时，请稍后尝试");
					}

					// Blocks tile taps via isLoading until onFinish clears it.
					@Override
					public void onStart() {
						isLoading = true;
						showLoadingDialog();
						super.onStart();
					}

					@Override
					public void onSuccess(String response) {
						Log.e("response", response);
						try {
							// Parsing replaces hashMap with a new map; if an exception is thrown
							// partway through the loop, the entries already put stay and the rest
							// are lost.
							ProductCategoryEntity productCategoryEntity = JSON.parseObject(response, ProductCategoryEntity.class);
							if(productCategoryEntity != null){
								List<ProductCategory> categoryArray = productCategoryEntity.getData();
								hashMap = new HashMap<String, ProductCategory>();
								// Every element but the last is stored without a check; a later
								// element with the same type overwrites an earlier one in the map.
								for(int i=0;i<categoryArray.size();i++){
									//如果是由"{}"构成的ProductCategory对象过滤掉不放入hashMap中
									if(i != categoryArray.size()-1){
										ProductCategory productCategory = categoryArray.get(i);
										hashMap.put(productCategory.getType(), productCategory);
									} else if(categoryArray.get(i).toString().length() != 2){
										ProductCategory productCategory = categoryArray.get(i);
										hashMap.put(productCategory.getType(), productCategory);
									}
									
								}
							}
						} catch (Exception e) {
							Log.e("ERROR", "解析出错");
							e.printStackTrace();
						}
					}

					// Clears the loading flag and dialog whether the request succeeded or failed.
					@Override
					public void onFinish() {
						isLoading = false;
						dismissLoadingDialog();
						super.onFinish();
					}

				});
	}

	/**
	 * Returns this activity; init passes it to every scroll view as its presenter.
	 */
	@Override
	public IDrawerPresenter getInstance() {
		return this;
	}

	/**
	 * Called with a page count and the zero-based current page; the values ride in arg1 and arg2
	 * for handler to pass to updateDrawerPageLayout.
	 */
	@Override
	public void dispatchEvent(int totalPages, int currentPage) {
		Log.v("tag", "~~~~dispatchEvent currentPage:" + currentPage);
		Message msg = Message.obtain();
		msg.what = MSG_DRAWER_UPDATE_PAGE_LAYOUT;
		msg.arg1 = totalPages;
		msg.arg2 = currentPage;
		handler.sendMessage(msg);
	}

	/**
	 * Rebuilds the page dots from scratch: one PageItemImageView per page, with only the selected
	 * one given the active bitmap. Example: total_pages 3 and sel_page 1 give three dots with the
	 * second active. Out-of-range input leaves the container empty, because removeAllViews has
	 * already run.
	 */
	public void updateDrawerPageLayout(LinearLayout layout_pagenumber,
			int total_pages, int sel_page) {
		Log.e("tag", "~~~updateBooksPageLayout" + " total_pages:"
				+ total_pages + ",sel_page:" + sel_page);
		layout_pagenumber.removeAllViews();
		if (total_pages > 0 && sel_page >= 0 && sel_page < total_pages) {
			for (int i = 0; i < total_pages; i++) {
				// The first dot gets no margin; every later dot gets a 5px left margin, so the
				// gaps fall only between dots.
				if (i != 0) {
					// 当不是第一个页卡时，添加页卡的视图并设置页卡设置layout的margin
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(5, 0, 0, 0);
					layout_pagenumber.addView(new PageItemImageView(this),
							params);
				} else {
					layout_pagenumber.addView(new PageItemImageView(this));
				}
			}

			// The child index equals the page index because the dots were added in page order just
			// above.
			PageItemImageView selItem = (PageItemImageView) layout_pagenumber
					.getChildAt(sel_page);
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.dot_active); // 通过图片资源文件来实例化Bitmap
			selItem.setImageBitmap(bitmap);
		} else {
			Log.e("tag", "total_pages or sel_page is outofrange.");
		}
	}

	/**
	 * Sizes the row's grid as one horizontal strip, one column per item, binds drawerItemList to
	 * it, and resets the scroll view and dots to page 0. It returns early when the list is empty,
	 * and any exception is logged and swallowed, leaving the grid as it was.
	 */
	public void updateDrawerLayout(GridView gridView,DrawerHScrollView hscrollview,LinearLayout layout_pagenumber) {
		try {
			if (drawerItemList == null || drawerItemList.size() == 0) {
				Log.d("tag", "itemList is null or empty");
				return;
			}

			DisplayMetrics metrics = new DisplayMetrics();
			int scrollWid = this.getResources().getDisplayMetrics().widthPixels;
			int scrollHei =0;
			float scale = this.getResources().getDisplayMetrics().density;
			// Converts the dp height to pixels with rounding. Example: 180 dp at density 3 gives
			// (int)(540.5) = 540 px.
			scrollHei = (int) (DRAWERH_SCROLL_VIEW_HEIGHT * scale + 0.5f);
			
			Log.e("scrollWid", "" + scrollWid);
			Log.e("scrollHei", "" + scrollHei);
			if (scrollWid > 0 && scrollHei > 0) {
				int spaceing = 10; // 间距
				// Three columns fit the screen width. Example: widthPixels 1080 gives colWid (1080
				// - 30) / 3 = 350, and colHei 540 - 10 = 530.
				int colWid = (scrollWid - 3 * spaceing) / 3; // 不包含间距的列宽
				int colHei = (scrollHei - spaceing); // 不包含间距的列高
				
				int numCols = drawerItemList.size();

				// 设置gridView的宽度
				int gridViewWid = numCols * colWid + (numCols + 1) * spaceing;
				// Pads a partly filled last page with the width of its empty columns. Example: 7 %
				// 3 = 1 adds 2*350 + 10, so 2530 becomes 3240, which equals three full screen
				// widths of 1080.
				if (numCols % 3 == 1) {
					gridViewWid += 2 * colWid + spaceing;
				} else if (numCols % 3 == 2) {
					gridViewWid += colWid + spaceing;
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWid, scrollHei);
				gridView.setLayoutParams(params);

				gridView.setColumnWidth(colWid);
				gridView.setHorizontalSpacing(spaceing); // 水平间距
				gridView.setVerticalSpacing(spaceing); // 垂直间距
				gridView.setStretchMode(GridView.NO_STRETCH);
				// Setting the column count to the item count keeps every item in one row, which
				// scrolls sideways inside the scroll view.
				gridView.setNumColumns(numCols);

				// 设置list数据适配器
				adapter = new DrawerListAdapter(this, drawerItemList,
						colWid, colHei);
				// A new adapter and listener are made on each expand so the grid reflects the list
				// just rebuilt in onClick.
				itemlistener = new DrawerItemClickListener();
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(itemlistener);

				// Ceiling of size / 3, three items per page. Example: 7 items give (7 - 1) / 3 + 1
				// = 3 pages, and 3 items give 1.
				int page_num = (drawerItemList.size() - 1) / 3 + 1;
				// Hands the scroll view the page count, a starting page of 0 and a step of the
				// screen width minus one spacing.
				hscrollview.setParameters(page_num, 0, scrollWid - spaceing);
				updateDrawerPageLayout(layout_pagenumber, page_num, 0);
			} else {
				Log.d("tag", "scrollWid or scrollHei is less than 0");
			}
		} catch (Exception e) {
			Log.e("ProductExperienceActivity-updateDrawerLayout:",e.getCause() + "|" + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception from a tap, including one from an unguarded product loop below, is logged
		// by the outer catch and the rest of that tap's handling is skipped.
		try {
			if (isLoading) {
				showToast("正在为您努力的加载数据，请稍等...");
			} else {
				// Every case follows the same steps: update the highlight, record the tile and
				// row, rebuild drawerItemList, then open, toggle or switch rows. Tiles sharing a
				// row map to the same row container and views.
				switch (v.getId()) {
				case R.id.ll_refrigerator:
					changeCategory(ll_refrigerator);
					currentClickLayout = ll_refrigerator;
					currentRow = 1;
					// The list is cleared before the data check, so after a no-data tap the list
					// stays empty until another tile is tapped.
					drawerItemList.clear();
					// The null and empty checks guard the first taps, before the response arrives
					// or when it failed; a missing category or one with no products takes the else
					// branch.
					if(hashMap != null && !hashMap.isEmpty() && hashMap.get(REFRIGERATOR) != null && hashMap.get(REFRIGERATOR).getChilds().size()>0){
						for(int i=0;i<hashMap.get("冰箱冷柜").getChilds().size();i++){
							// Per-item try/catch: a product that throws while being read is
							// skipped and the rest are still added.
							try {
								Product p = hashMap.get("冰箱冷柜").getChilds().get(i);
								drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}else{
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_refrigerator){
								
							}else{
								collapse(expandLayout);
							}
						}
						
						break;
					}
					// Open row from the same tile: tapping again toggles it shut. Open row from
					// another tile: that row is hidden at once without animation, then this row
					// opens with the new items. No open row: this row opens.
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_refrigerator){
							collapse(ll_row_one);
						}else{
							// When the other tile sits in the same row, this hides and reopens
							// that same container, redrawing it with the new list.
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_one,currentRow);
							}
						}
					}else{
						expand(ll_row_one,currentRow);
					}
					
					// Updated only on the paths that reach here, so the next tap compares against
					// the tile that last opened or toggled a row.
					lastClickLayout = currentClickLayout;
					break;
				case R.id.ll_washer:
					changeCategory(ll_washer);
					currentClickLayout = ll_washer;
					// The washer shares row 1 and ll_row_one with the refrigerator tile; tapping
					// one while the other's row is open switches the items in place.
					currentRow = 1;
					drawerItemList.clear();
					if(hashMap != null && !hashMap.isEmpty() && hashMap.get(WASHER) != null && hashMap.get(WASHER).getChilds().size()>0){
						for(int i=0;i<hashMap.get(WASHER).getChilds().size();i++){
							try {
								Product p = hashMap.get(WASHER).getChilds().get(i);
								drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}else{
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_washer){
								
							}else{
								collapse(expandLayout);
							}
						}
						
						break;
					}
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_washer){
							collapse(ll_row_one);
						}else{
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_one,currentRow);
							}
						}
					}else{
						expand(ll_row_one,currentRow);
					}
					
					lastClickLayout = currentClickLayout;
					break;
				case R.id.ll_aircondition:
					changeCategory(ll_aircondition);
					currentClickLayout = ll_aircondition;
					// Air conditioners and colour TVs share row 2 and ll_row_two.
					currentRow = 2;
					drawerItemList.clear();
					if(hashMap != null && !hashMap.isEmpty() && hashMap.get(AIRCONDITION) != null && hashMap.get(AIRCONDITION).getChilds().size()>0){
						for(int i=0;i<hashMap.get(AIRCONDITION).getChilds().size();i++){
							try {
								Product p = hashMap.get(AIRCONDITION).getChilds().get(i);
								drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}else{
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_aircondition){
								
							}else{
								collapse(expandLayout);
							}
						}
						
						break;
					}
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_aircondition){
							collapse(ll_row_two);
						}else{
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_two,currentRow);
							}
						}
					}else{
						expand(ll_row_two,currentRow);
					}
					
					lastClickLayout = currentClickLayout;
					break;
				case R.id.ll_colourtv:
					changeCategory(ll_colourtv);
					currentClickLayout = ll_colourtv;
					currentRow = 2;
					drawerItemList.clear();
					if(hashMap != null && !hashMap.isEmpty() && hashMap.get(COLOURTV) != null && hashMap.get(COLOURTV).getChilds().size()>0){
						for(int i=0;i<hashMap.get(COLOURTV).getChilds().size();i++){
							try {
								Product p = hashMap.get(COLOURTV).getChilds().get(i);
								drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}else{
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_colourtv){
								
							}else{
								collapse(expandLayout);
							}
						}
						
						break;
					}
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_colourtv){
							collapse(ll_row_two);
						}else{
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_two,currentRow);
							}
						}
					}else{
						expand(ll_row_two,currentRow);
					}
					
					lastClickLayout = currentClickLayout;
					break;
				case R.id.ll_kitchen_appliance:
					changeCategory(ll_kitchen_appliance);
					currentClickLayout = ll_kitchen_appliance;
					// Kitchen appliances and integrated kitchens share row 3 and ll_row_3.
					currentRow = 3;
					drawerItemList.clear();
					if(hashMap != null && !hashMap.isEmpty() && hashMap.get(KITCHENAPPLIANCE) != null && hashMap.get(KITCHENAPPLIANCE).getChilds().size()>0){
						for(int i=0;i<hashMap.get(KITCHENAPPLIANCE).getChilds().size();i++){
							try {
								Product p = hashMap.get(KITCHENAPPLIANCE).getChilds().get(i);
								drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}else{
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_kitchen_appliance){
								
							}else{
								collapse(expandLayout);
							}
						}
						
						break;
					}
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_kitchen_appliance){
							collapse(ll_row_3);
						}else{
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_3,currentRow);
							}
						}
					}else{
						expand(ll_row_3,currentRow);
					}
					
					lastClickLayout = currentClickLayout;
					break;
				case R.id.ll_integrated_kitchen:
					changeCategory(ll_integrated_kitchen);
					currentClickLayout = ll_integrated_kitchen;
					currentRow = 3;
					drawerItemList.clear();
					// This case checks for missing data first, then fills the list without a
					// per-item try/catch, so an exception here reaches the outer catch in onClick.
					if(hashMap == null  || hashMap.isEmpty() || hashMap.get(INTEGRATEDKITCHEN) == null || hashMap.get(INTEGRATEDKITCHEN).getChilds().size() == 0){
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_integrated_kitchen){
								
							}else{
								collapse(expandLayout);
							}
						}
						break;
					}
					for(int i=0;i<hashMap.get(INTEGRATEDKITCHEN).getChilds().size();i++){
						Product p = hashMap.get(INTEGRATEDKITCHEN).getChilds().get(i);
						drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
					}
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_integrated_kitchen){
							collapse(ll_row_3);
						}else{
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_3,currentRow);
							}
						}
					}else{
						expand(ll_row_3,currentRow);
					}
					
					lastClickLayout = currentClickLayout;
					break;
				case R.id.ll_calorifier:
					changeCategory(ll_calorifier);
					currentClickLayout = ll_calorifier;
					// Water heaters and home appliances share row 4 and ll_row_4.
					currentRow = 4;
					drawerItemList.clear();
					if(hashMap != null && !hashMap.isEmpty() && hashMap.get(CALORIFIER) != null && hashMap.get(CALORIFIER).getChilds().size()>0){
						for(int i=0;i<hashMap.get(CALORIFIER).getChilds().size();i++){
							try {
								Product p = hashMap.get(CALORIFIER).getChilds().get(i);
								drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}else{
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_calorifier){
								
							}else{
								collapse(expandLayout);
							}
						}
						
						break;
					}
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_calorifier){
							collapse(ll_row_4);
						}else{
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_4,currentRow);
							}
						}
					}else{
						expand(ll_row_4,currentRow);
					}
					
					lastClickLayout = currentClickLayout;
					break;
				case R.id.ll_home_appliances:
					changeCategory(ll_home_appliances);
					currentClickLayout = ll_home_appliances;
					currentRow = 4;
					drawerItemList.clear();
					if(hashMap != null && !hashMap.isEmpty() && hashMap.get(HOMEAPPLIANCES) != null && hashMap.get(HOMEAPPLIANCES).getChilds().size()>0){
						for(int i=0;i<hashMap.get(HOMEAPPLIANCES).getChilds().size();i++){
							try {
								Product p = hashMap.get(HOMEAPPLIANCES).getChilds().get(i);
								drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}else{
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_home_appliances){
								
							}else{
								collapse(expandLayout);
							}
						}
						
						break;
					}
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_home_appliances){
							collapse(ll_row_4);
						}else{
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_4,currentRow);
							}
						}
					}else{
						expand(ll_row_4,currentRow);
					}
					
					lastClickLayout = currentClickLayout;
					break;
				case R.id.ll_computer:
					changeCategory(ll_computer);
					currentClickLayout = ll_computer;
					// Computers and phones share row 5 and ll_row_5; both fill their list without
					// a per-item try/catch.
					currentRow = 5;
					drawerItemList.clear();
					if(hashMap == null  || hashMap.isEmpty() || hashMap.get(COMPUTER) == null || hashMap.get(COMPUTER).getChilds().size() == 0){
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_computer){
								
							}else{
								collapse(expandLayout);
							}
						}
						break;
					}
					for(int i=0;i<hashMap.get(COMPUTER).getChilds().size();i++){
						Product p = hashMap.get(COMPUTER).getChilds().get(i);
						drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
					}
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_computer){
							collapse(ll_row_5);
						}else{
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_5,currentRow);
							}
						}
					}else{
						expand(ll_row_5,currentRow);
					}
					
					lastClickLayout = currentClickLayout;
					break;
				case R.id.ll_phone:
					changeCategory(ll_phone);
					currentClickLayout = ll_phone;
					currentRow = 5;
					drawerItemList.clear();
					if(hashMap == null  || hashMap.isEmpty() || hashMap.get(PHONE) == null || hashMap.get(PHONE).getChilds().size() == 0){
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_phone){
								
							}else{
								collapse(expandLayout);
							}
						}
						break;
					}
					for(int i=0;i<hashMap.get(PHONE).getChilds().size();i++){
						Product p = hashMap.get(PHONE).getChilds().get(i);
						drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
					}
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_phone){
							collapse(ll_row_5);
						}else{
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_5,currentRow);
							}
						}
					}else{
						expand(ll_row_5,currentRow);
					}
					
					lastClickLayout = currentClickLayout;
					break;
				case R.id.ll_cloud:
					changeCategory(ll_cloud);
					currentClickLayout = ll_cloud;
					// The two tiles in row 6 share ll_row_6 and gridView6.
					currentRow = 6;
					drawerItemList.clear();
					if(hashMap != null && !hashMap.isEmpty() && hashMap.get(CLOUD) != null && hashMap.get(CLOUD).getChilds().size()>0){
						for(int i=0;i<hashMap.get(CLOUD).getChilds().size();i++){
							try {
								Product p = hashMap.get(CLOUD).getChilds().get(i);
								drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}else{
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_cloud){
								
							}else{
								collapse(expandLayout);
							}
						}
						
						break;
					}
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_cloud){
							collapse(ll_row_6);
						}else{
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_6,currentRow);
							}
						}
					}else{
						expand(ll_row_6,currentRow);
					}
					
					lastClickLayout = currentClickLayout;
					break;
				case R.id.ll_wireless_electric:
					changeCategory(ll_wireless_electric);
					currentClickLayout = ll_wireless_electric;
					currentRow = 6;
					drawerItemList.clear();
					if(hashMap != null && !hashMap.isEmpty() && hashMap.get(WIRELESSELECTRIC) != null && hashMap.get(WIRELESSELECTRIC).getChilds().size()>0){
						for(int i=0;i<hashMap.get(WIRELESSELECTRIC).getChilds().size();i++){
							try {
								Product p = hashMap.get(WIRELESSELECTRIC).getChilds().get(i);
								drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}else{
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_wireless_electric){
								
							}else{
								collapse(expandLayout);
							}
						}
						
						break;
					}
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_wireless_electric){
							collapse(ll_row_6);
						}else{
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_6,currentRow);
							}
						}
					}else{
						expand(ll_row_6,currentRow);
					}
					
					lastClickLayout = currentClickLayout;
					break;
				case R.id.ll_biomedical:
					changeCategory(ll_biomedical);
					currentClickLayout = ll_biomedical;
					// The biomedical tile is alone in row 7.
					currentRow = 7;
					drawerItemList.clear();
					if(hashMap != null && !hashMap.isEmpty() && hashMap.get(BIOMEDICAL) != null && hashMap.get(BIOMEDICAL).getChilds().size()>0){
						for(int i=0;i<hashMap.get(BIOMEDICAL).getChilds().size();i++){
							try {
								Product p = hashMap.get(BIOMEDICAL).getChilds().get(i);
								drawerItemList.add(new DrawerItem(p.getPic(), p.getChnldesc(), p.getUrl()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}else{
						showToast("暂时还没有数据");
						if(mIsExpand){
							if(lastClickLayout.getId() == R.id.ll_biomedical){
								
							}else{
								collapse(expandLayout);
							}
						}
						
						break;
					}
					if(mIsExpand){
						if(lastClickLayout.getId() == R.id.ll_biomedical){
							collapse(ll_row_7);
						}else{
							expandLayout.setVisibility(View.GONE);
							if(drawerItemList.size() > 0){
								expand(ll_row_7,currentRow);
							}
						}
					}else{
						expand(ll_row_7,currentRow);
					}
					
					lastClickLayout = currentClickLayout;
					break;
				}
			}
		} catch (Exception e) {
			Log.e("ProductExperienceActivity-onClick:",e.getCause() + "|" + e.getMessage());
		}
	}

	/**
	 * 多个卡片特效切换
	 * @param category
	 */
	private void changeCategory(LinearLayout category){
		for(int i=0;i<categorys.size();i++){
			if(categorys.get(i).getId() == category.getId()){
				if(selectedLayout != null && selectedLayout.getId() == category.getId()){
					categorys.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
					selectedLayout = null;
				}else{
					categorys.get(i).setBackgroundColor(Color.parseColor("#E1E1E1"));
					selectedLayout = category;
				}
			}else{
				categorys.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
		}
	}
	
	
	/**
	 * @param layout
	 * @param row : 要展开的行号
	 */
	public void expand(LinearLayout layout,int row) {
		mIsExpand = true;
		expandLayout = layout;
		// 测量view高度
		layout.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final int targtetHeight = layout.getMeasuredHeight();

		// 设置view初始高度 并且显示view
		layout.getLayoutParams().height = 0;
		layout.setVisibility(View.VISIBLE);
		// Row number comes from currentRow in onClick and picks that row's grid, scroll view and
		// dot container.
		switch (row) {
		case 1:
			updateDrawerLayout(gridView, hscrollview, layout_pagenumber);
			break;
		case 2:
			updateDrawerLayout(gridView2, hscrollview2, layout_pagenumber2);
			break;
		case 3:
			updateDrawerLayout(gridView3, hscrollview3, layout_pagenumber3);
			break;
		case 4:
			updateDrawerLayout(gridView4, hscrollview4, layout_pagenumber4);
			break;
		case 5:
			updateDrawerLayout(gridView5, hscrollview5, layout_pagenumber5);
			break;
		case 6:
			updateDrawerLayout(gridView6, hscrollview6, layout_pagenumber6);
			break;
		case 7:
			updateDrawerLayout(gridView7, hscrollview7, layout_pagenumber7);
			break;
		}

		// 创建动画
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// On the last frame the height goes back to WRAP_CONTENT, so the row then follows
				// its content instead of the measured pixel value.
				layout.getLayoutParams().height = interpolatedTime == 1 ? LinearLayout.LayoutParams.WRAP_CONTENT
						: (int) (targtetHeight * interpolatedTime);
				layout.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// 每毫秒展开1dp
		animation.setDuration((int) (targtetHeight / layout.getContext()
				.getResources().getDisplayMetrics().density));
		layout.startAnimation(animation);
	}

	/**
	 * 收缩
	 * 
	 * @param layout
	 */
	public void collapse(final LinearLayout layout) {
		final int initialHeight = layout.getMeasuredHeight();
		mIsExpand = false;

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// On the last frame the height is not changed; the view is simply hidden, and
				// expand resets the height on the next open.
				if (interpolatedTime == 1) {
					layout.setVisibility(View.GONE);
				} else {
					layout.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
					layout.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration((int) (initialHeight / layout.getContext().getResources()
				.getDisplayMetrics().density));
		layout.startAnimation(a);
	}
	
	/**
	 * Opens the product page for a tapped grid cell.
	 */
	public class DrawerItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long arg3) {
			// pos indexes drawerItemList, the same list the adapter shows, so it matches the
			// tapped cell as long as no other tap has rebuilt the list.
			String url = drawerItemList.get(pos).getUrl();
			Intent intent = new Intent(ProductExperienceActivity.this,CommonWebActivity.class);
			// CommonWebActivity reads the product URL from the "url" extra.
			intent.putExtra("url", url);
			startActivity(intent);
		}
		

	}

	

}
