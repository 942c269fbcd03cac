/*
 * Plots the gift-coupon activities held by YBApplication as markers on a Baidu map and opens a
 * detail screen when a marker is tapped. init obtains the map, registers a load callback that
 * zooms to fit the overlay, hides the compass, installs the marker click listener and then calls
 * transmitData, which builds the overlay. Each marker icon is a small inflated layout showing the
 * activity title, measured and turned into a bitmap. Each marker carries its entity in a Bundle
 * under "info", which the click listener reads back and passes to GCdetailsActivity as "data". The
 * activity's resume, pause and destroy calls are forwarded to the MapView.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.GiftCouponActivityEntity;

import java.util.ArrayList;
import java.util.List;

public class GCMapActivity extends YBActivity {
	private final String TAG = "GCMapActivity";
	
	private MapView bmapView;
	private BaiduMap mBaiduMap = null;
	/**
	 * Set only when transmitData receives a non-null list; it stays null otherwise.
	 */
	private LiOverlayManager overlayManager;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_gift_coupon_map;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "地图模式", "0", 0);
		
		bmapView = (MapView) findViewById(R.id.gift_coupon_bmapView);
		
		// Any exception during map setup is logged, leaving the screen open without markers or
		// listeners.
		try {
			mBaiduMap = bmapView.getMap();
			
			// Zooming waits for the map to finish loading; the null check covers a coupon list
			// that was null.
			mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback(){
				@Override
				public void onMapLoaded() {
					if(overlayManager!=null){
						overlayManager.zoomToSpan();
					}
				}
			});
			initBaiduMap();
			initMarkerClickEvent();
			transmitData();
			
		} catch (Exception e) {
			Log.e(TAG+"-init", e.getCause()+"|"+e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bmapView!=null){
			bmapView.onDestroy();
			// Clearing the field makes the later null checks skip the destroyed map view.
			bmapView = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// activity 恢复时同时恢复地图控件
		if (bmapView != null) {
			bmapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// activity 暂停时同时暂停地图控件
		if (bmapView != null) {
			bmapView.onPause();
		}
	}

	private void initBaiduMap(){
		mBaiduMap.getUiSettings().setCompassEnabled(false);
	}
	
	/**初始化百度地图Marker的点击事件*/
	private void initMarkerClickEvent(){
		// 对Marker的点击
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				boolean result = false;
				// A marker without extra info is reported as unhandled by returning false.
				if (marker.getExtraInfo() == null) {
					result = false;
				} else {
					// 获得marker中的数据
					GiftCouponActivityEntity info = (GiftCouponActivityEntity) marker.getExtraInfo().get("info");

					Intent detailsIntent = new Intent(GCMapActivity.this, GCdetailsActivity.class);
					Bundle dataBundle = new Bundle();
					dataBundle.putSerializable("data", info);
					detailsIntent.putExtras(dataBundle);
					startActivity(detailsIntent);

					result = true;
				}
				return result;
			}
		});
	}
	
	@Override
	protected void transmitData() {
		List<GiftCouponActivityEntity> giftCouponList = YBApplication.getInstance().getGiftCouponList();
		addInfosOverlay(giftCouponList);
		
	}
	
	/**将优惠券活动信息展示在百度地图上Marker*/
	public void addInfosOverlay(List<GiftCouponActivityEntity> infos) {
		
		// Clearing first means a repeated call replaces the markers instead of stacking them.
		mBaiduMap.clear();
		
		// A null list leaves the map empty and overlayManager unchanged.
		if (infos != null) {
			overlayManager = new LiOverlayManager(mBaiduMap);
			overlayManager.setData(infos);
			overlayManager.addToMap();
		}
	}
	
	/**
	 * 获得百度地图marker的view
	 * @param content
	 * @return
	 */
	public View getOverlayView(String content){
		View newView = getLayoutInflater().inflate(R.layout.layout_baidu_marker, null);
		RelativeLayout rl_mapLayer = (RelativeLayout)newView.findViewById(R.id.rl_baidumap); 
		TextView tv_baidumap_content = (TextView)newView.findViewById(R.id.tv_baidumap_content);
		tv_baidumap_content.setText(content);
		return newView;
	}
	
	/**
	 * 把自定义的view转化成Bitmap
	 */
	public Bitmap getViewBitmap(View v) {
		// Measuring with UNSPECIFIED gives the view its natural content size, and layout must run
		// before the drawing cache is built or the bitmap would be empty.
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

		v.buildDrawingCache();
		Bitmap bitmap = v.getDrawingCache();

		return bitmap;
	}
	
	/**
	 * 百度地图覆盖物管理
	 */
	public class LiOverlayManager extends OverlayManager {

		/**
		 * Replaced by setData with the caller's list.
		 */
		private List<GiftCouponActivityEntity> infos = new ArrayList<GiftCouponActivityEntity>();;

		public LiOverlayManager(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Marker的点击交由地图的点击监听处理
		 */
		@Override
		public boolean onMarkerClick(Marker marker) {
			// Returning false reports the tap as unhandled; taps are served by the listener
			// installed in initMarkerClickEvent.
			return false;
		}

		/**
		 * 为每个优惠券活动生成带标题的Marker
		 */
		@Override
		public List<OverlayOptions> getOverlayOptions() {
			List<OverlayOptions> markerList = null;
			// A null list yields a null result instead of an empty one.
			if (infos == null) {
				return markerList;
			} else {
				markerList = new ArrayList<OverlayOptions>();
			}
			// The try covers the whole loop, so a coordinate that parseDouble rejects stops marker
			// creation at that item; markers built before it are still returned.
			try {
				for (GiftCouponActivityEntity item : infos) {
					Bundle bundle = new Bundle();
					// This key is what onMarkerClick looks up.
					bundle.putSerializable("info", item);
					// 构造marker图标的坐标对象
					LatLng labelMpoint = new LatLng(Double.parseDouble(item.getDimension()), 
							Double.parseDouble(item.getLongitude()));
					
					// getDimension supplies the latitude (the first LatLng argument) and
					// getLongitude the longitude.
					String content = item.getTitle();
					View markerView = getOverlayView(content);
					Bitmap markerBitmap = getViewBitmap(markerView);
					markerList.add(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)).extraInfo(bundle)
							.position(labelMpoint));
				}
			} catch (Exception e) {
				Log.e("GCMapActivity", e.getMessage()+"");
				Log.e("GCMapActivity", e.getCause()+"");
			}
			return markerList;
		}

		/**
		 * 设置优惠券活动数据。
		 */
		public void setData(List<GiftCouponActivityEntity> infos) {
			this.infos = infos;
		}

	}
}
