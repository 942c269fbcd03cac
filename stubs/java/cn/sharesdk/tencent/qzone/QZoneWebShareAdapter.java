/* Stand-in for ShareSDK's QZone web share page adapter: the SDK creates it for its page and calls onCreate(). */
package cn.sharesdk.tencent.qzone;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public class QZoneWebShareAdapter {
	private Activity activity;
	private TitleLayout titleLayout;

	public void setActivity(Activity activity) {
		this.activity = activity;
		this.titleLayout = new TitleLayout(activity);
	}

	public void onCreate() {
	}

	public Activity getActivity() {
		return activity;
	}

	public TitleLayout getTitleLayout() {
		return titleLayout;
	}
}
