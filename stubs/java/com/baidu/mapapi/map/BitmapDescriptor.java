/* Stand-in for the Baidu map SDK's marker image: the drawable resource or bitmap it was made from. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	public final int resourceId;
	Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	public void recycle() {
		bitmap = null;
	}
}
