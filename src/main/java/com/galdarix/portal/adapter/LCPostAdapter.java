/*
 * Feeds a grid of square thumbnails for the images picked for a post, followed by one trailing
 * slot that shows an add icon. The picked paths are copied from the application-wide selection
 * list at construction. getView sizes each cell from the screen width and loads the picked files
 * through Picasso with a rounded-border transform. remove and getFileAtPosition let callers edit
 * the list and read files back by position.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.view.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LCPostAdapter extends BaseAdapter {
	Context context;
	Transformation mTransformation;
	/**
	 * Holds file paths in display order, with the null add slot last, so right after construction
	 * getCount is the picked count plus one.
	 */
	List<String> mList = new ArrayList<String>();

	public LCPostAdapter(Context context) {
		super();
		this.context = context;
		mList.addAll(YBApplication.getInstance().mSelectList);
		// trailing null entry is the "add" slot
		mList.add(null);

		// Built once and reused for every Picasso load, so each thumbnail gets the same frame: 5dp
		// corners and a 1dp border.
		mTransformation = new RoundedTransformationBuilder().borderColor(Color.parseColor("#4DC1E8")).borderWidthDp(1).cornerRadiusDp(5).oval(false).build();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public void remove(int position) {
		mList.remove(position);
	}

	@Override
	public Object getItem(int item) {
		return item;
	}

	/**
	 * Returns null for the trailing add slot, because its entry is null.
	 */
	public File getFileAtPosition(int position) {
		return mList.get(position) != null ? new File(mList.get(position)) : null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Example: a 1080px-wide screen at density 3 subtracts 120px, giving (1080 - 120) / 5
			// = 192px square cells, five per row.
			int mRecycleRightLeftSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
			layoutParams.width = (YBApplication.getInstance().mScreenWidth - mRecycleRightLeftSpace) / 5;
			layoutParams.height = (YBApplication.getInstance().mScreenWidth - mRecycleRightLeftSpace) / 5;
			Log.e("width", layoutParams.width + "");
			Log.e("height", layoutParams.height + "");			
			imageView.setLayoutParams(layoutParams);
			imageView.setAdjustViewBounds(false);
			imageView.setPadding(10, 10, 10, 10);
		} else
			imageView = (ImageView) convertView;

		// The last position is the add slot; when it sits at index MAX, meaning five images are
		// already picked, no add icon is set.
		if (position == getCount() - 1) {
			if (position != MAX) {
				imageView.setImageResource(R.drawable.icon_lc_post_add);
			}
		} else {
			Picasso.with(context).load("file:///" + mList.get(position)).fit().transform(mTransformation).into(imageView);
		}

		return imageView;
	}

	private final static int MAX = 5;
}
