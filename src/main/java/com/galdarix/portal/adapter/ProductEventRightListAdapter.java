/*
 * Shows each ActivityList's activity text in the highlighted list; it may start with no list and
 * receive one later through setDatas.
 */
package com.galdarix.portal.adapter;

import android.content.Context;

import com.galdarix.portal.entity.ActivityList;

import java.util.List;

/**
 * 附近商圈弹窗右侧：所选区域的活动列表
 */
public class ProductEventRightListAdapter extends LCApplianceCategoryAdapter {

	public ProductEventRightListAdapter(Context context) {
		this(context, null);
	}

	public ProductEventRightListAdapter(Context context, List<ActivityList> activities) {
		super(context, activities);
	}

	public void setDatas(List<ActivityList> activities) {
		// Only swaps the reference: the caller must call notifyDataSetChanged, and the old
		// selected position is kept.
		list = activities;
	}

	@Override
	protected String getText(int position) {
		return ((ActivityList) list.get(position)).getActivity();
	}
}
