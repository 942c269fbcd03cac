/*
 * Shows each CityArea's city text in the highlighted single-choice list of
 * LCApplianceCategoryAdapter.
 */
package com.galdarix.portal.adapter;

import android.content.Context;

import com.galdarix.portal.entity.CityArea;

import java.util.List;

/**
 * 附近商圈弹窗左侧：区域列表
 */
public class ProductEventLeftListAdapter extends LCApplianceCategoryAdapter {

	public ProductEventLeftListAdapter(Context context, List<CityArea> areas) {
		super(context, areas);
	}

	@Override
	protected String getText(int position) {
		// The cast relies on every element being a CityArea, which the constructor's parameter
		// type ensures.
		return ((CityArea) list.get(position)).getCity();
	}
}
