/*
 * Binds points-mall entries to rows with an image from the application's shared image loader, an
 * exchange status, and four text lines for title, category, points and exchanged count. Status
 * text appears only for one entry type. Otherwise an empty string is written, so a recycled row
 * does not keep the previous status. A null list becomes empty, and any exception during binding
 * is logged and the row is returned partly filled.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.MyPointsMallEntity;

import java.util.ArrayList;
import java.util.List;

public class MyPointsMallAdapter extends BaseAdapter {
	Context context;
	List<MyPointsMallEntity> list;
	LayoutInflater inflater;

	public MyPointsMallAdapter(Context context, List<MyPointsMallEntity> list) {
		super();
		this.context = context;
		this.list = list == null ? new ArrayList<MyPointsMallEntity>() : list;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<MyPointsMallEntity> list) {
		this.list = list == null ? new ArrayList<MyPointsMallEntity>() : list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is reused only if it carries the ViewHolder tag set when it was first inflated
		// below.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_points_mall, null);
			viewHolder.iv_points_mall_img = (ImageView) convertView.findViewById(R.id.iv_points_mall_img);
			viewHolder.tv_points_mall_status = (TextView) convertView.findViewById(R.id.tv_points_mall_status);
			viewHolder.tv_points_mall_content1 = (TextView) convertView.findViewById(R.id.tv_points_mall_content1);
			viewHolder.tv_points_mall_content2 = (TextView) convertView.findViewById(R.id.tv_points_mall_content2);
			viewHolder.tv_points_mall_content3 = (TextView) convertView.findViewById(R.id.tv_points_mall_content3);
			viewHolder.tv_points_mall_content4 = (TextView) convertView.findViewById(R.id.tv_points_mall_content4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			// The image URL goes straight from the entity to the shared loader, using the shared
			// display options.
			YBApplication.imageLoader.displayImage(list.get(position).getPic(), viewHolder.iv_points_mall_img, YBApplication.displayOptions);

			String flag = list.get(position).getExchangeFlag();
			String stype = list.get(position).getStype();
			// exchange status is shown only when stype is "4"; flag "0" means not yet exchanged
			if ("4".equals(stype)) {
				// Any flag other than "0", null included, shows the exchanged text.
				if ("0".equals(flag)) {
					viewHolder.tv_points_mall_status.setText("待兑换");
				} else {
					viewHolder.tv_points_mall_status.setText("已兑换");
				}
			}else{
				viewHolder.tv_points_mall_status.setText("");
			}

			viewHolder.tv_points_mall_content1.setText(list.get(position).getTitle());
			// Each line is a fixed label followed by the value; string concatenation shows a null
			// value as "null".
			viewHolder.tv_points_mall_content2.setText("分类：" + list.get(position).getType());
			viewHolder.tv_points_mall_content3.setText("海贝：" + list.get(position).getPoint());
			viewHolder.tv_points_mall_content4.setText("已兑换：" + list.get(position).getCounts());
		} catch (Exception e) {
			// Only the cause and message are logged, not the stack trace, and the row keeps
			// whatever was bound before the failure.
			Log.e("MyPointsMallAdapter", e.getCause() + "|" + e.getMessage());
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView iv_points_mall_img;
		TextView tv_points_mall_status;
		TextView tv_points_mall_content1;
		TextView tv_points_mall_content2;
		TextView tv_points_mall_content3;
		TextView tv_points_mall_content4;
	}

}
