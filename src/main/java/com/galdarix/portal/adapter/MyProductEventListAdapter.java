/*
 * Shows the user's product events as rows with a banner image sized from the screen width, an
 * event name and a time text, on alternating background colors. Banners load through the
 * application's shared image loader using the displayOptionl option set, not the displayOptions
 * set used by the other adapters here. A null list becomes empty in both the constructor and
 * setDatas.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.MyProductEventList;

import java.util.ArrayList;
import java.util.List;

public class MyProductEventListAdapter extends BaseAdapter {
	Context context;
	List<MyProductEventList> list;
	LayoutInflater inflater;

	public MyProductEventListAdapter(Context context, List<MyProductEventList> list) {
		super();
		this.context = context;
		this.list = list == null ? new ArrayList<MyProductEventList>() : list;
		inflater = LayoutInflater.from(context);
	}

	public void setDatas(List<MyProductEventList> list) {
		this.list = list == null ? new ArrayList<MyProductEventList>() : list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Log.e("position", position + "");
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_product_event, null);
			// Banner height is screen width / 2.5, truncated, so a 1080px screen gives 432px. The
			// -1 width below is MATCH_PARENT, so the banner spans the row.
			int iv_product_event_img_height=(int)(YBApplication.getInstance().getScreenWidth(context)/2.5);
			viewHolder.iv_product_event_img = (ImageView) convertView.findViewById(R.id.iv_product_event_img);
			RelativeLayout.LayoutParams bl = new RelativeLayout.LayoutParams(-1,iv_product_event_img_height);
			viewHolder.iv_product_event_img.setLayoutParams(bl);
			viewHolder.ll_product_event_content = (LinearLayout) convertView.findViewById(R.id.ll_product_event_content);
			viewHolder.tv_product_event_title = (TextView) convertView.findViewById(R.id.tv_product_event_title);
			viewHolder.tv_product_event_date = (TextView) convertView.findViewById(R.id.tv_product_event_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Even positions get the first color and odd positions the second; since positions are not
		// negative, the else-if covers every remaining case.
		if (position % 2 == 0) {
			viewHolder.ll_product_event_content.setBackgroundColor(Color.parseColor("#7BCBC8"));
		} else if (position % 2 == 1) {
			viewHolder.ll_product_event_content.setBackgroundColor(Color.parseColor("#F78E57"));
		}

		// Reads the entry at position directly, so an index outside the list throws here, as
		// nothing in this method catches it.
		YBApplication.imageLoader.displayImage(list.get(position).getActivity_pic(), viewHolder.iv_product_event_img, YBApplication.displayOptionl);
		viewHolder.tv_product_event_title.setText(list.get(position).getActivity_name());
		viewHolder.tv_product_event_date.setText(list.get(position).getActivity_time());

		return convertView;
	}

	public static class ViewHolder {
		ImageView iv_product_event_img;
		TextView tv_product_event_title;
		TextView tv_product_event_date;
		LinearLayout ll_product_event_content;
	}

}
