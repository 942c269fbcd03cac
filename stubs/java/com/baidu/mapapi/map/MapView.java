/*
 * Stand-in for the Baidu map SDK's map view: a plain View that draws no map. It holds a BaiduMap, reports the map as
 * loaded once attached, and turns a tap into a position (the view's middle is the map centre, DEGREES_PER_PX per
 * pixel) handed to the map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private static final double DEGREES_PER_PX = 0.0001;
	private static final int TOUCH_SLOP_PX = 30;
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				if (map.mapLoadedCallback != null) {
					map.mapLoadedCallback.onMapLoaded();
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			LatLng c = map.getCenter() == null ? new LatLng(0, 0) : map.getCenter();
			map.tap(new LatLng(c.latitude - (event.getY() - getHeight() / 2f) * DEGREES_PER_PX,
					c.longitude + (event.getX() - getWidth() / 2f) * DEGREES_PER_PX), TOUCH_SLOP_PX * DEGREES_PER_PX);
		}
		return true;
	}

	/** Nothing is drawn, so there is nothing to pause or resume. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}
