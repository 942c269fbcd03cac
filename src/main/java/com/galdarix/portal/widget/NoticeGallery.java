package com.galdarix.portal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The banner of images at the top of the mall's detail screens, fed by a NoticeAdapter.
 */
@SuppressWarnings("deprecation")
public class NoticeGallery extends Gallery {

	public NoticeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
