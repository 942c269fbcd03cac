/*
 * Uses LCApplianceCategoryAdapter unchanged for an array of category labels, highlighting the
 * selected row.
 */
package com.galdarix.portal.adapter;

import android.content.Context;

/**
 * 积分商城、我的权益的分类弹出列表：与生活圈分类列表相同，选中的一行高亮
 */
public class PointsMallCategoryAdapter extends LCApplianceCategoryAdapter {

	public PointsMallCategoryAdapter(Context context, String[] strings) {
		super(context, strings);
	}
}
