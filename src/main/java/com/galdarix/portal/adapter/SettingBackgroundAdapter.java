/*
 * Gives one CustomViewGroup per drawable resource id, showing the image and making its flag
 * visible only at the position equal to the static SettingBackgroudActivity.selectItem. The
 * selection lives in that static field, so after it changes the adapter must be refreshed for the
 * flag to move.
 */
package com.galdarix.portal.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdarix.portal.activity.setting.SettingBackgroudActivity;
import com.galdarix.portal.widget.coverflow.CustomViewGroup;

/**
 * 首页背景选择：每项一张背景图，已选中的项显示角标
 */
public class SettingBackgroundAdapter extends BaseAdapter {
	private int[] drawableIds;

	public SettingBackgroundAdapter(int[] drawableIds) {
		this.drawableIds = drawableIds;
	}

	@Override
	public int getCount() {
		return drawableIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource id boxed as an Integer.
		return drawableIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled view that is not a CustomViewGroup is dropped and a new one is built.
		CustomViewGroup item = convertView instanceof CustomViewGroup ? (CustomViewGroup) convertView
				: new CustomViewGroup(parent.getContext());
		item.getImageView().setImageResource(drawableIds[position]);
		item.getFlag().setVisibility(position == SettingBackgroudActivity.selectItem ? View.VISIBLE : View.GONE);
		return item;
	}
}
