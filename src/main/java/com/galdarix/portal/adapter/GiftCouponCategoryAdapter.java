/*
 * Reuses the highlighted single-choice popup list of LCApplianceCategoryAdapter unchanged for an
 * array of string labels.
 */
package com.galdarix.portal.adapter;

import android.content.Context;

/**
 * 优惠券地区/分类弹出列表的适配器
 */
public class GiftCouponCategoryAdapter extends LCApplianceCategoryAdapter {

	public GiftCouponCategoryAdapter(Context context, String[] strings) {
		super(context, strings);
	}
}
