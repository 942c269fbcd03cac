/*
 * Shows one service outlet from the app-wide outlet list on a Baidu map and lets the user call it.
 * init reads the selected address and a list index from the launching Intent, then geocodes that
 * entry's address within the current city. The asynchronous result is written back into the list
 * entry as latitude and longitude strings and handed to addInfosOverlay, which draws a marker,
 * highlights it when its address matches the selected one, fills the info panel and centres the
 * map. Marker and map taps swap the highlighted icon through the shared lastMarker and
 * lastDrawableId pair. The panel's phone icon opens an action sheet whose button dials
 * currentPhoneNo.
 */
package com.galdarix.portal.activity.appliance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.galdarix.portal.R;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.entity.MLocation;
import com.galdarix.portal.entity.MonopolyNetworkList;
import com.galdarix.portal.entity.ServiceNetworkList;
import com.galdarix.portal.widget.ActionSheet;

import java.util.ArrayList;
import java.util.List;

public class ServiceNetworkDetailsAcitivty extends YBFragmentActivity
		implements View.OnClickListener, OnGetGeoCoderResultListener,
		BaiduMap.OnMapLoadedCallback, ActionSheet.ActionSheetListener {
	private MapView bmapView;
	private ImageView iv_monopoly_network_details_phone;
	private RelativeLayout markerInfo;
	private BaiduMap mBaiduMap = null;// 引用地图对象
	private GeoCoder mSearch = null;// 引用对象编码
	private List<Integer> hasCoordIndex;// 正确编码下标
	private List<Integer> noCoordIndex;// 错误编码下标
	private BitmapDescriptor mIconMaker;// 图标对象
	private List<ServiceNetworkList> serviceNetworkList;// 封装点对象
	private List<MLocation> mLocation;// 封装坐标
	private List<LatLng> latLngs;// 经纬度
	private List<OverlayOptions> overlayOptions;// 显示点对象
	private MonopolyNetworkList sNetworkList;// 封装点对象
	private int count = 0;// 计数器
	private String coords = "";// 经度、纬度
	private int index;// 传递过来的下标
	/**
	 * Address of the highlighted marker, kept together with lastMarker; an empty string means no
	 * marker is highlighted, which both the marker and map click handlers rely on.
	 */
	private String lastDrawableId = "";// 选中标记的地址
	private Marker lastMarker = null;// 标识
	/**
	 * Set by popupInfo from the entry shown in the panel and read by both dial paths; it is null
	 * when that entry has no phone.
	 */
	private String currentPhoneNo = "";// 当前号码
	private GeoCodeOption geoCodeOption;// 编码对象

	/**
	 * Holds the panel's child views, stored on the panel's tag so popupInfo looks them up only
	 * once.
	 */
	private class ViewHolder {
		TextView address;
		TextView title;
		ImageView phone;
	}

	private String selectedAddress = "";

	@Override
	protected int setLayoutID() {
		return R.layout.activity_monopoly_network_details;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "搜索结果", "0", 0);
		bmapView = (MapView) getView(R.id.monopoly_network_details_bmapView);
		markerInfo = (RelativeLayout) getView(R.id.rl_monopoly_network_details_marker_info);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mLocation = new ArrayList<MLocation>();
		latLngs = new ArrayList<LatLng>();
		overlayOptions = new ArrayList<OverlayOptions>();
		Intent intent = getIntent();
		// Compared against the marker's address in addInfosOverlay to decide whether that marker
		// starts highlighted.
		selectedAddress = intent.getStringExtra("address");
		// Position in the list returned by getPoints; it defaults to 0 and must lie inside that
		// list, because it is passed to get() both here and in the geocode callback.
		index = intent.getIntExtra("index", 0);
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
		mBaiduMap = bmapView.getMap();
		// 设置Marker图标
		mIconMaker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_monopoly_network_details);

		serviceNetworkList = getPoints();
		String currentCity = YBApplication.cityName;
		// 地址编码
		if (serviceNetworkList != null && serviceNetworkList.size() != 0
				&& currentCity != null && currentCity.length() != 0) {
			// Only the entry at index is geocoded; with an empty list or no current city nothing
			// is requested and the click listeners are never installed.
			ServiceNetworkList serviceNetwork = serviceNetworkList.get(index);
			// Geo搜索
			geoCodeOption = new GeoCodeOption().city(currentCity).address(
					serviceNetwork.getAddress());
			// Asynchronous; the answer arrives in onGetGeoCodeResult, which updates this same list
			// entry.
			mSearch.geocode(geoCodeOption);

			initMarkerClickEvent();
			initMapClickEvent();
		}
	}

	/** 要显示的网点列表，index 指向其中一个 */
	protected List<ServiceNetworkList> getPoints() {
		// The entries belong to the application object, so coordinates written in
		// onGetGeoCodeResult stay on that shared entry after this screen closes.
		return YBApplication.getInstance().getList();
	}

	@Override
	protected void transmitData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Dials currentPhoneNo directly when this activity receives the phone icon's click.
		case R.id.iv_monopoly_network_details_phone:
			if (currentPhoneNo != null) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + currentPhoneNo));
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 地址编码
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code ends here with a toast, leaving the map empty and the
		// entry's coordinates unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Log.e("ERROR", "抱歉，未能找到结果");
			showToast("未能找到相应结果");
			return;
		} else {
			// Coordinates are stored as strings on the entry and parsed back to doubles in
			// addInfosOverlay.
			serviceNetworkList.get(index).setLatitude(
					String.valueOf(result.getLocation().latitude));
			serviceNetworkList.get(index).setLongitude(
					String.valueOf(result.getLocation().longitude));
			addInfosOverlay(serviceNetworkList.get(index));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
	}

	public void addInfosOverlay(ServiceNetworkList info) {
		// Clearing first removes any earlier marker, so repeated calls never stack markers; if
		// parsing below fails, the method returns with the map left empty.
		mBaiduMap.clear();

		LatLng currentLatLng = null;
		LatLng latLng = null;
		Marker marker = null;
		// 经纬度
		try {
			latLng = new LatLng(Double.parseDouble(info.getLatitude()),
					Double.parseDouble(info.getLongitude()));
		} catch (Exception e) {
			return;
		}
		// 图标
		OverlayOptions overlayOptions = new MarkerOptions()
				.position(latLng).icon(mIconMaker).zIndex(5);
		marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
		Bundle bundle = new Bundle();
		// The entry travels with the marker under the key "info", which the marker click handler
		// reads back to fill the panel.
		bundle.putSerializable("info", info);
		marker.setExtraInfo(bundle);

		// Only a marker whose address equals selectedAddress starts with the pressed icon, an open
		// panel and the lastMarker/lastDrawableId pair set; currentLatLng, used to centre the map
		// below, is assigned only in this branch.
		if (selectedAddress.equals(info.getAddress())) {
			currentLatLng = latLng;
			marker.setIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.icon_monopoly_network_details_pressed));
			markerInfo.setVisibility(View.VISIBLE);
			popupInfo(markerInfo, info);
			lastMarker = marker;
			lastDrawableId = info.getAddress();
		}

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLatLng);
		mBaiduMap.setMapStatus(u);
	}

	private void initMapClickEvent() {
		// Tapping empty map hides the panel and any info window and restores the normal icon on
		// the highlighted marker; clearing lastDrawableId tells the marker handler that nothing is
		// highlighted.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng arg0) {
				markerInfo.setVisibility(View.GONE);
				mBaiduMap.hideInfoWindow();
				if (lastMarker != null) {
					lastMarker
							.setIcon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_monopoly_network_details));
					lastDrawableId = "";
				}
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});
	}

	private void initMarkerClickEvent() {
		// 对Marker的点击
		mBaiduMap.setOnMarkerClickListener(

		new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {

				// Every marker added by addInfosOverlay carries this bundle, so the lookup holds
				// for markers drawn by this screen.
				ServiceNetworkList info = (ServiceNetworkList) marker
						.getExtraInfo().get("info");

				markerInfo.setVisibility(View.VISIBLE);
				popupInfo(markerInfo, info);

				// With nothing highlighted, the tapped marker gets the pressed icon; otherwise the
				// branches below compare lastDrawableId with the tapped entry's address and, when
				// they differ, move the pressed icon from lastMarker to the tapped marker.
				if (lastDrawableId == "") {
					marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_monopoly_network_details_pressed));
					Log.e("Marker", "icon_marka0");
				}

				if (lastDrawableId != ""
						&& lastDrawableId == info.getAddress()) {
					Log.e("Marker", "icon_marka");

				} else if (lastDrawableId != ""
						&& lastDrawableId != info.getAddress()) {
					Log.e("Marker", "maker");
					marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_monopoly_network_details_pressed));
					lastMarker
							.setIcon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_monopoly_network_details));

				}
				// Whichever branch ran, the tapped marker becomes the highlighted one.
				lastMarker = marker;
				lastDrawableId = info.getAddress();
				// Returning true marks the tap as handled.
				return true;
			}
		});

	}

	protected void popupInfo(RelativeLayout mMarkerLy, ServiceNetworkList info) {
		ViewHolder viewHolder = null;
		// The first call builds the holder and stores it as the panel's tag; later calls reuse it.
		if (mMarkerLy.getTag() == null) {
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) mMarkerLy
					.findViewById(R.id.tv_monopoly_network_details_title);
			viewHolder.address = (TextView) mMarkerLy
					.findViewById(R.id.tv_monopoly_network_details_address);
			viewHolder.phone = (ImageView) mMarkerLy
					.findViewById(R.id.iv_monopoly_network_details_phone);
			mMarkerLy.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) mMarkerLy.getTag();

		viewHolder.address.setText(info.getAddress());
		viewHolder.title.setText(info.getName());
		// The shown entry decides which number both dial paths use; the listener below is replaced
		// on each call but reads the field, so it always uses the latest entry.
		currentPhoneNo = info.getPhone();
		viewHolder.phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null number gets a toast instead of the action sheet.
				if (currentPhoneNo == null) {
					showToast("暂无相关电话");
				} else {

					showActionSheet(currentPhoneNo);
				}
			}
		});
	}

	@Override
	public void onMapLoaded() {

	}

	public void showActionSheet(String phoneNo) {
		currentPhoneNo = phoneNo;
		// The panel stays hidden while the sheet is up and is shown again in onDismiss.
		markerInfo.setVisibility(View.GONE);
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet
				.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles(phoneNo)
				.setCancelableOnTouchOutside(true)
				.setListener(this).show();

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The sheet has one other button, the number itself, so the index is not checked;
		// ACTION_CALL places the call directly, unlike ACTION_DIAL, which only opens the dialer.
		if (currentPhoneNo != null) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + currentPhoneNo));
			startActivity(intent);
		}
	}
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
		// Restores the panel hidden by showActionSheet, whether the sheet was cancelled or the
		// number was chosen.
		markerInfo.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view and geocoder are released and nulled; mIconMaker is recycled without a
		// check because init always creates it.
		if (bmapView != null) {
			bmapView.onDestroy();
			bmapView = null;
		}
		mIconMaker.recycle();
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView follows the activity's resume and pause; the null check covers the view released
		// in onDestroy.
		if (bmapView != null) {
			bmapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bmapView != null) {
			bmapView.onPause();
		}
	}

}
