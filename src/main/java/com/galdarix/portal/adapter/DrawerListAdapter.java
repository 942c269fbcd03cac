/*
 * Supplies a grid or list with one cell per DrawerItem, inflated from drawer_item and sized to the
 * fixed colWid by colHei given at construction, showing the item's picture through the
 * application-wide image loader and its name. Cells are reused through convertView, so only a
 * freshly inflated cell gets its layout params set; a reused cell keeps the size set when it was
 * first inflated.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.DrawerItem;

import java.util.List;

/**
 * 产品展示横向网格的适配器，每格colWid×colHei：图片和名称
 */
public class DrawerListAdapter extends BaseAdapter {
	Context context;
	List<DrawerItem> list;
	LayoutInflater inflater;
	/**
	 * Width and height in pixels, passed straight to AbsListView.LayoutParams for every new cell.
	 */
	int colWid;
	int colHei;

	public DrawerListAdapter(Context context, List<DrawerItem> list, int colWid, int colHei) {
		this.context = context;
		this.list = list;
		this.colWid = colWid;
		this.colHei = colHei;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the root's own layout params are dropped; the next
			// line supplies them instead.
			convertView = inflater.inflate(R.layout.drawer_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(colWid, colHei));
		}
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		// The same image view is handed a new picture address on every bind, so a reused cell
		// shows the current item's picture.
		YBApplication.imageLoader.displayImage(list.get(position).getPic(), ivIcon, YBApplication.displayOptions);
		tvTitle.setText(list.get(position).getName());
		return convertView;
	}

}
