package com.galdarix.portal.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One row of a TitlePopup: an icon and a title.
 */
public class ActionItem {
	public Drawable mDrawable;
	public CharSequence mTitle;

	public ActionItem(Context context, String title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}
}
