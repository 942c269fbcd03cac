/*
 * An ImageView that decodes the icon_home_pin_dot drawable once, when it is constructed, and shows
 * it as its bitmap.
 */
package com.galdarix.portal.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.galdarix.portal.R;

public class MainPinDotView extends ImageView {

	public MainPinDotView(Context context) {
		super(context);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_pin_dot);
		setImageBitmap(bitmap);
	}

}
