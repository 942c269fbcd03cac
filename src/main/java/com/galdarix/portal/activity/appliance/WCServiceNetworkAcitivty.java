/*
 * Activity that shows a paged list of service network locations for the regions of the city read
 * from YBApplication. init wires up the pull list and title bar, records the screen size, builds
 * the drop-in animation and calls transmitData. transmitData fetches the region names, picks the
 * first one and calls queryServiceNetwork to load page 1. The region popup, pull-to-refresh and
 * load-more all change the shared area and pageIndex fields before querying again. The query's
 * response handler rolls pageIndex back when a page fails or lies past the end, and setAdapterData
 * pushes the resulting list into the adapter.
 */
package com.galdarix.portal.activity.appliance;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.adapter.LCApplianceCategoryAdapter;
import com.galdarix.portal.adapter.ProductEventLeftListAdapter;
import com.galdarix.portal.adapter.ProductEventRightListAdapter;
import com.galdarix.portal.adapter.ProductEventSortListAdapter;
import com.galdarix.portal.adapter.ServiceNetworkListAdapter;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.entity.CityArea;
import com.galdarix.portal.entity.ServiceNetworkList;
import com.galdarix.portal.entity.ServiceNetworkListEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WCServiceNetworkAcitivty extends YBFragmentActivity implements View.OnClickListener,XListView.IXListViewListener{
	
	/**
	 * Rows on screen. A page-1 result replaces this list and later pages are appended to it, and
	 * each version is handed to both the adapter and the application singleton.
	 */
	private List<ServiceNetworkList> list = new ArrayList<ServiceNetworkList>();
	// 监控政策服务网点列表
	private ServiceNetworkListAdapter monopolyNetworkListAdapter;
	private XListView lv_service_network;
	// 标题栏(上)
	private RelativeLayout rl_top;
	private LinearLayout ll_top_left,ll_top_right;
	private TextView tv_top_right;
	private ProgressBar pb_top_bar;
	private String[] sortStrings={"最新","最热"};
	private String currentCity = "北京";
	private String[] regionStrings;
	private String area = "朝阳区";
	/**
	 * True from onStart to onFinish of the region request, and onClick refuses to open the region
	 * picker during that time.
	 */
	private boolean isAnalysisData = false;
	/**
	 * Filled from the display metrics in init and used to size the popups.
	 */
	private static int screen_w = 0;
	private static int screen_h = 0;
	private ProductEventRightListAdapter rightListAdapter = null;
	private TranslateAnimation animation;
	private View view  = null;
	private View sortView  = null;
	private ListView regionListView  = null;
	private ListView sortListView  = null;
	private LayoutInflater inflater = null;
	private boolean isInitListView = false;
	private boolean isInitSortListView = false;
	private ProductEventSortListAdapter sortListAdapter =  null;
	private LCApplianceCategoryAdapter regionListAdapter = null;
	private ProductEventLeftListAdapter leftListAdapter = null;
	private  PopupWindow mPopupWindow = null;
	private  List<CityArea> currentCityArea = new ArrayList<CityArea>();// 当前城市包含的区域集合
	private int cityPos = 0;
	/**
	 * One-based page number sent to the server. onLoadMore raises it before querying, and the
	 * response handler lowers it again on failure or when it passes the last page.
	 */
	private int pageIndex=1;
	@Override
	protected int setLayoutID() {
		return R.layout.activity_service_network;
	}

	@Override
	protected void init() {
		lv_service_network = (XListView) findViewById(R.id.lv_service_network);
		// Both pull directions call back into this activity through onRefresh and onLoadMore.
		lv_service_network.setPullLoadEnable(true);
		lv_service_network.setPullRefreshEnable(true);
		lv_service_network.setXListViewListener(this);
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		tv_top_middle = (TextView) getView(R.id.tv_top_middle);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		pb_top_bar = (ProgressBar) getView(R.id.pb_top_bar);
		tv_top_right = (TextView) getView(R.id.tv_top_right);
		rl_top = (RelativeLayout) getView(R.id.rl_top);
		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// location is a new zero array, so the animation slides from 700 px above to the view's
		// own position over 500 ms.
		int[] location = new int[2];
		animation = new TranslateAnimation(0, 0, -700, location[1]);// 从上方平移到原位置
		animation.setDuration(500);// 设置动画显示时间
		
		//获取首页定位的 城市
		currentCity = YBApplication.cityName;
		// Loading the regions starts the first list query, so the list stays empty until the
		// region request succeeds.
		transmitData();
	}

	@Override
	protected void transmitData() {
		// With no city, neither the region request nor the list request is sent.
		if (null == currentCity || currentCity.length() == 0){
			return;
		}
		RequestParams params = new RequestParams();
		params.put("city", currentCity);
		YBHttpClient.get("http://appliance-portal.example/Framework/servicesupport/queryRegions.do", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				error.printStackTrace();
				super.onFailure(error);
				showToast("网络连接超时，请稍后尝试");
			}

			@Override
			public void onStart() {
				showLoadingDialog();
				isAnalysisData = true;
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {
				Log.e("response",response);
				try {
					final JSONObject jo = new JSONObject(response);
					if(jo.getBoolean("isSuccess")){
						// Each regionInfo entry is itself an array whose index 1 holds the name;
						// for example, entries [a,"X"] and [b,"Y"] give regionStrings {"X","Y"}.
						JSONArray jsArray = jo.getJSONArray("regionInfo");
						if(jsArray.length()>0){
							regionStrings=new String[jsArray.length()];
							for(int i = 0; i<jsArray.length();i++){
								JSONArray obj = (JSONArray) jsArray.get(i);
								regionStrings[i]=obj.get(1).toString();
								Log.e("region",obj.get(1).toString());
							}
							// The first region becomes the default and is shown on the title
							// button before page 1 is requested.
							area = regionStrings[0];
							ll_top_right.setVisibility(View.VISIBLE);
							tv_top_right.setText(area);
							queryServiceNetwork();
						}else{
							ll_top_right.setVisibility(View.GONE);
							showToast("没有获得城市相关信息");
						}
					}else{
						ll_top_right.setVisibility(View.GONE);
						showToast("没有获得城市相关信息");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
				isAnalysisData = false;
				super.onFinish();
			}
		});
	}

	// 请求网络数据
	public void queryServiceNetwork() {
		if(pageIndex<1)pageIndex=1;
		// The request is skipped only when city and region are both null.
		if(currentCity == null && area == null){
			return;
		}
		RequestParams params = new RequestParams();
		// Product type and province are sent as empty strings, and the page size is fixed at 10
		// rows.
		params.put("productType", "");
		params.put("province", "");
		params.put("city", currentCity);
		params.put("region", area);
		params.put("pageIndex", pageIndex+"");
		params.put("pageSize", "10");
		YBHttpClient.post(DataProvider.SERVICENETWORK, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				Log.e("content",content+"");
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again; page 1 is never lowered.
				if(pageIndex>1)pageIndex--;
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
				Log.e("response",response);
				try {
					ServiceNetworkListEntity serviceNetworkListEntity = JSON.parseObject(response,ServiceNetworkListEntity.class);
					// A response with no entity, page or results clears the list and shows the
					// empty-data toast.
					if(serviceNetworkListEntity == null || serviceNetworkListEntity.getPage()== null || serviceNetworkListEntity.getPage().getResults() == null){
						list = new ArrayList<ServiceNetworkList>();
						setAdapterData();
						showToast("暂无相关数据");
					}else{
						// For example, with pageCount 3 and pageIndex 4 after a load-more, the
						// counter goes back to 3, the list is left as it is and the last-page
						// toast is shown. Page 1 skips this check.
						if (serviceNetworkListEntity.getPage().getPageCount() < pageIndex && pageIndex!=1) {
							pageIndex--;
							showToast("已经是最后一页了");
						}else{
							// An empty first page clears the list instead of keeping the rows from
							// the old region.
							if(serviceNetworkListEntity.getPage().getResults().size()==0 && pageIndex==1){
								list = new ArrayList<ServiceNetworkList>();
								setAdapterData();
								showToast("暂无相关数据");
							}else{
								// Pages after the first are appended, while page 1 replaces the
								// list with the server's list object.
								if(pageIndex>1){
									list.addAll(serviceNetworkListEntity.getPage().getResults());
								}else if(pageIndex == 1){
									list = serviceNetworkListEntity.getPage().getResults();
								}
								setAdapterData();
							}
						}
							
					}
	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
				super.onFinish();
			}
		});
	}

	// 动态设置适配器数据
	private void setAdapterData() {
		// The adapter is created on the first call; later calls hand it the current list and
		// notify it. The application singleton gets the same list on every call.
		if (monopolyNetworkListAdapter == null) {
			monopolyNetworkListAdapter = new ServiceNetworkListAdapter(this, getSupportFragmentManager(), list);
			YBApplication.getInstance().setList(list);
			lv_service_network.setAdapter(monopolyNetworkListAdapter);
		} else {
			monopolyNetworkListAdapter.setDatas(list);
			YBApplication.getInstance().setList(list);
			monopolyNetworkListAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
				case R.id.ll_top_left:
					finish();
					break;
				case R.id.ll_top_right:
					// The picker is built from regionStrings, so it is refused while the region
					// request is still running.
					if (isAnalysisData) {
						showToast("正在解析城市数据，请稍等...");
					}else{
						showQuyuPop();
					}
					break;
				default:
					break;
			}
		}catch(Exception e){
			// Any exception from a click handler is logged here and not rethrown.
			Log.e("WCServiceNetworkAcitivty",e.getCause()+"|"+e.getMessage());
		}
	}
	
	// 更改分类弹窗
	/**
	 * @param type
	 *            1=初始化regionListView
	 * @param type
	 *            2=初始化sortListView
	 * */
	public void initPopuWindow(View view, int type) {
		// Type 1 is the region popup, as wide as the screen and reaching from the list's top edge
		// to the bottom of the screen. Type 2 is as tall as the sort list's rows added together.
		if (type == 1) {
			
			int[] location = new int[2];
			lv_service_network.getLocationOnScreen(location);
			getTotalListHeight(regionListView);
			mPopupWindow = new PopupWindow(view, screen_w,screen_h - location[1]);// 宽度为屏幕宽度，高度为列表顶部到屏幕底部
		} else if (type == 2) {
			int height = getTotalListHeight(sortListView);
			mPopupWindow = new PopupWindow(view, screen_w,height);
		} 
		
        mPopupWindow.setBackgroundDrawable(null);
        // Outside touches plus focus let the popup react to taps outside it and to the back key.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        		
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		// 这个要注意：不然展示的pop不会消失
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean flag = true;

				int x = (int) event.getX();

				int y = (int) event.getY();

				// A touch-down outside the popup's width or height, or an ACTION_OUTSIDE event,
				// dismisses the popup; every other event goes to the view's own touch handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& (x < 0 || x >= mPopupWindow.getWidth() || y < 0 || y >= mPopupWindow

								.getHeight())) {

					mPopupWindow.dismiss();

				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

					mPopupWindow.dismiss();

				} else {

					flag = view.onTouchEvent(event);

				}

				return flag;

			}

		});

		// 这个要注意：点击返回键才能使弹出的pop消失
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean flag = false;

				// While the popup is showing, the back key dismisses it and consumes the event.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& mPopupWindow.isShowing()) {

					mPopupWindow.dismiss();

					flag = true;
				}

				return flag;

			}


		});
		// The view must be focusable in touch mode to receive the key events that the back-key
		// listener needs.
		view.setFocusableInTouchMode(true);
	}
	
	/**
	 * Sums every row's unconstrained measured height, building each row with a null convertView;
	 * for example, two 48 px rows give 96, and an empty adapter gives 0.
	 */
	private int getTotalListHeight(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();  
        int totalHeight = 0;  
        for (int i = 0; i < mAdapter.getCount(); i++) { 
            View mView = mAdapter.getView(i, null, listView);  
            mView.measure(      
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),   
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
            totalHeight += mView.getMeasuredHeight();
            Log.w("HEIGHT"+i, String.valueOf(totalHeight));
        }      
        return totalHeight;
    }
	
	// 显示区域选择弹窗
	private void showQuyuPop() {
		// Inflates the category layout, gives it an adapter over regionStrings, highlights the
		// last chosen position and creates the popup.
		if (!isInitListView) {
			view = LayoutInflater.from(this).inflate(R.layout.layout_lc_category, null);
			regionListView = (ListView) view.findViewById(R.id.categoryListView);
			regionListAdapter = new LCApplianceCategoryAdapter(this, regionStrings);
			regionListView.setAdapter(regionListAdapter);
			regionListAdapter.setSelectedPosition(cityPos);
			
			initPopuWindow(view, 1);
		}
		// The slide animation replays on each showing, and the popup drops below the title bar
		// shifted 5 px to the left.
		view.setAnimation(animation);
		view.startAnimation(animation);
		mPopupWindow.showAsDropDown(rl_top,-5, 0);
		// Choosing a region dismisses the popup, remembers the position for the next highlight,
		// restarts at page 1, updates the title and reloads the list.
		regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mPopupWindow.dismiss();
				cityPos = position;
				area = regionStrings[position];
				pageIndex = 1;
				tv_top_right.setText(area);
				queryServiceNetwork();
			}
		});
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1, so the response replaces the list instead of appending to
		// it.
		pageIndex=1;
		queryServiceNetwork();
		// The header is marked complete after a fixed one second, whether or not the request has
		// finished.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_service_network.onHeaderRefreshComplete();
			}
		}, 1000);
		
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request is sent, and the response handler undoes it on
		// failure or past the last page.
		pageIndex++;
		queryServiceNetwork();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_service_network.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	
}
