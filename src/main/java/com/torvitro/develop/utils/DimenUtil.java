/*
 * Wraps a Context so callers can read the current display's width in pixels through a static
 * factory and one getter.
 */
package com.torvitro.develop.utils;

import android.content.Context;

/**
 * 屏幕尺寸。
 */
public class DimenUtil {

	private final Context context;

	private DimenUtil(Context context) {
		this.context = context;
	}

	public static DimenUtil from(Context context) {
		return new DimenUtil(context);
	}

	/** 屏幕宽度（像素） */
	public int getWidthPx() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
