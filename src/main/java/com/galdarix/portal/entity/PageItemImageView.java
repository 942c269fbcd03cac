/*
 * An ImageView for a page indicator. The constructor decodes the dot drawable to a bitmap once and
 * shows it.
 */
package com.galdarix.portal.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.galdarix.portal.R;

/**
 * 产品展示分页指示器中的一个圆点
 */
public class PageItemImageView extends ImageView {

	public PageItemImageView(Context context) {
		super(context);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot);
		setImageBitmap(bitmap);
	}

}
