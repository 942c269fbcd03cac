/*
 * Reuses LCApplianceCategoryAdapter unchanged for an array of sort or status labels.
 */
package com.galdarix.portal.adapter;

import android.content.Context;

/**
 * 排序/状态筛选弹出列表的适配器
 */
public class ProductEventSortListAdapter extends LCApplianceCategoryAdapter {

	public ProductEventSortListAdapter(Context context, String[] strings) {
		super(context, strings);
	}
}
