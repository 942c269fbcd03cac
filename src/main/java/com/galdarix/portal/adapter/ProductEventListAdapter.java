/*
 * Renders product event rows with an image, title, start date and end date on a background that
 * alternates between two colors. It does not recycle convertView. It keeps every row it builds in
 * lmap, keyed by position. A position is inflated and bound the first time it is requested. Later
 * requests for that position return the stored view without binding it again. As a result, the
 * number of live row views grows with the number of distinct positions shown.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.ProductEventList;

import java.util.HashMap;
import java.util.List;

public class ProductEventListAdapter extends BaseAdapter {
	Context context;
	List<ProductEventList> list;
	LayoutInflater inflater;
	/**
	 * Maps each list position to the row view built for it; entries are only ever added in this
	 * class.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public static class ViewHolder {
		LinearLayout ll_product_event_content;
		ImageView iv_product_event_img;
		TextView tv_product_event_title;
		TextView tv_product_event_start_date;
		TextView tv_product_event_end_date;
	}

	/**
	 * The list is used without a null check in getCount, so callers must pass a non-null list.
	 */
	public ProductEventListAdapter(Context context, List<ProductEventList> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void setDatas(List<ProductEventList> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("position", position + "");
		ViewHolder holder;
		// Whether to build a row depends only on the cache, not on whether the list supplied a
		// convertView.
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_product_event, null);
			holder.iv_product_event_img = (ImageView) convertView.findViewById(R.id.iv_product_event_img);
			holder.ll_product_event_content = (LinearLayout) convertView.findViewById(R.id.ll_product_event_content);
			holder.tv_product_event_title = (TextView) convertView.findViewById(R.id.tv_product_event_title);
			holder.tv_product_event_start_date = (TextView) convertView.findViewById(R.id.tv_product_event_start_date);
			holder.tv_product_event_end_date = (TextView) convertView.findViewById(R.id.tv_product_event_end_date);
			lmap.put(position, convertView);
			// Even positions get one color and odd positions the other: position 3 gives 3 % 2 ==
			// 1 and takes the second color.
			if (position % 2 == 0) {
				holder.ll_product_event_content.setBackgroundColor(Color.parseColor("#7BCBC8"));
			} else if (position % 2 == 1) {
				holder.ll_product_event_content.setBackgroundColor(Color.parseColor("#F78E57"));
			}
			// Uses the displayOptionl option set, not the displayOptions set used by the other
			// adapters.
			YBApplication.imageLoader.displayImage(list.get(position).getImg(), holder.iv_product_event_img, YBApplication.displayOptionl);
			holder.tv_product_event_title.setText(list.get(position).getTitle());
			holder.tv_product_event_start_date.setText(list.get(position).getActivityStartTime());
			holder.tv_product_event_end_date.setText(list.get(position).getActivityEndtTime());
			convertView.setTag(holder);
		} else {
			// cached view for this position is reused as is
			convertView = lmap.get(position);
		}
		return convertView;
	}
}
