/*
 * Binds points-mall entries to list rows, one row per entry, each showing an image and four text
 * fields. The constructor and setData both turn a null list into an empty one, so getCount reports
 * zero and getView is never asked for a row. getView inflates a row once, keeps its child views in
 * a ViewHolder stored as the view's tag, and reuses those references when the list hands back a
 * recycled row. Images load through the application-wide imageLoader with its shared
 * displayOptions.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.PointsMallEntity;

import java.util.ArrayList;
import java.util.List;

public class PointsMallAdapter extends BaseAdapter {
	Context context;
	List<PointsMallEntity> list;
	LayoutInflater inflater;

	/**
	 * Caches the row's child views so that rebinding a recycled row needs no further findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		ImageView iv_points_mall_img;
		TextView tv_points_mall_content1;
		TextView tv_points_mall_content2;
		TextView tv_points_mall_content3;
		TextView tv_points_mall_content4;
	}

	public PointsMallAdapter(Context context, List<PointsMallEntity> list) {
		this.context = context;
		this.list = list == null ? new ArrayList<PointsMallEntity>() : list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the backing list; the list widget redraws only after notifyDataSetChanged, which
	 * this method does not call.
	 */
	public void setData(List<PointsMallEntity> list) {
		this.list = list == null ? new ArrayList<PointsMallEntity>() : list;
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
		ViewHolder holder;
		// A recycled view without a holder tag is treated like no view at all and a fresh row is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_points_mall, null);
			holder.iv_points_mall_img = (ImageView) convertView.findViewById(R.id.iv_points_mall_img);
			holder.tv_points_mall_content1 = (TextView) convertView.findViewById(R.id.tv_points_mall_content1);
			holder.tv_points_mall_content2 = (TextView) convertView.findViewById(R.id.tv_points_mall_content2);
			holder.tv_points_mall_content3 = (TextView) convertView.findViewById(R.id.tv_points_mall_content3);
			holder.tv_points_mall_content4 = (TextView) convertView.findViewById(R.id.tv_points_mall_content4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YBApplication.imageLoader.displayImage(list.get(position).getPic(), holder.iv_points_mall_img, YBApplication.displayOptions);
		holder.tv_points_mall_content1.setText(list.get(position).getTitle());
		// Category, points and redeemed-count values are appended to fixed Chinese label prefixes
		// by string concatenation.
		holder.tv_points_mall_content2.setText("分类："+list.get(position).getType());
		holder.tv_points_mall_content3.setText("海贝："+list.get(position).getPoint());
		holder.tv_points_mall_content4.setText("已兑换："+list.get(position).getCounts());
		return convertView;
	}

}
