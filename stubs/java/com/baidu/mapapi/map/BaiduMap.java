/*
 * Stand-in for the Baidu map SDK's map controller: draws no tiles. It keeps the markers added to it, the centre it
 * was given and its listeners; a tap that MapView reports goes to the marker under it, else to the map listener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private LatLng center;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	OnMapLoadedCallback mapLoadedCallback;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.create(this);
		markers.add(marker);
		return marker;
	}

	void remove(Marker marker) {
		markers.remove(marker);
	}

	public void clear() {
		markers.clear();
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public LatLng getCenter() {
		return center;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
	}

	/** The stand-in never opens an info window, so there is none to hide. */
	public void hideInfoWindow() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
	}

	/** A tap at a position; a marker within {@code radius} degrees of it takes it, the top one first. */
	void tap(LatLng at, double radius) {
		Marker hit = null;
		for (Marker m : markers) {
			if (Math.abs(m.getPosition().latitude - at.latitude) <= radius
					&& Math.abs(m.getPosition().longitude - at.longitude) <= radius
					&& (hit == null || m.zIndex >= hit.zIndex)) {
				hit = m;
			}
		}
		if (hit != null && markerClickListener != null && markerClickListener.onMarkerClick(hit)) {
			return;
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(at);
		}
	}
}
