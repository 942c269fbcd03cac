/*
 * Shows the QQ Zone web share page as a title-less dialog, setting theme and window feature before
 * super.onCreate() so they apply.
 */
package com.galdarix.portal.adapter;

import android.view.Window;

import cn.sharesdk.tencent.qzone.QZoneWebShareAdapter;

public class MyQZoneWebShareAdapter extends QZoneWebShareAdapter {	
	@Override
	public void onCreate() {
		this.getActivity().setTheme(android.R.style.Theme_Dialog);
		this.getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate();
		this.getTitleLayout().getTvTitle().setText("QQ空间分享");
	}
}
