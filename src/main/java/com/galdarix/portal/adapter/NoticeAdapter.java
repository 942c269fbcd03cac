/*
 * Supplies gallery images: each item is a URL string that the shared YBApplication image loader
 * draws into an ImageView of a fixed width and height.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galdarix.portal.base.YBApplication;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	Context mContext;
	List<String> mItemList;

	private int width;
	private int height;
	
	public NoticeAdapter(Context context, List<String> itemList,int width, int height) {
		mContext = context;
		mItemList = itemList;
		this.width = width;
		this.height = height;
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return mItemList.get(getListPosition(position));
	}

	public boolean isListEmpty() {
		return mItemList.isEmpty();
	}

	public int getRealCount() {
		return mItemList.size();
	}

	public int getCount() {
		return (isListEmpty()) ? 0 : mItemList.size();
	}

	/*
	 * Maps a position onto an index of the item list, wrapping around its size.
	 */
	public int getListPosition(int position) {
		// Wraps a position onto the list; with 3 items position 7 maps to 1, and with 0 or 1 items
		// every position maps to 0.
		return (mItemList.size() > 1) ? (position % mItemList.size()) : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i;

		if (convertView == null) {
			
			i = new ImageView(mContext);
			// Gallery layout params size every image to the width and height given to the
			// constructor, and FIT_XY stretches the picture to that box.
			Gallery.LayoutParams params = new Gallery.LayoutParams(this.width, this.height);
			i.setLayoutParams(params);
			i.setScaleType(ImageView.ScaleType.FIT_XY);

		} else {
			i = (ImageView) convertView;
		}
		
		// Loading is asynchronous through the shared loader, so a recycled ImageView is simply
		// handed the new URL.
		YBApplication.imageLoader.displayImage(mItemList.get(position),
				i, YBApplication.displayOptions);

		return i;
	}
}
