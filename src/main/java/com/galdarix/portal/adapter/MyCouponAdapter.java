/*
 * Shows the user's coupons as rows whose title and content backgrounds rotate through three image
 * sets by position. Each row shows the coupon title, an expiry line made from the end time plus
 * "到期", and a marker image whose visibility follows a usage flag. Null input lists become empty
 * lists. Any exception while binding is logged, and the row is returned as far as it was filled.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.entity.GiftCouponActivityEntity;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
	Context context;
	List<GiftCouponActivityEntity> list;
	LayoutInflater inflater;

	public MyCouponAdapter(Context context,
			List<GiftCouponActivityEntity> list) {
		super();
		this.context = context;
		// A null list is swapped for an empty one, so getCount returns 0 instead of failing.
		this.list = list == null ? new ArrayList<GiftCouponActivityEntity>()
				: list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the data with the same null handling; it does not call notifyDataSetChanged itself.
	 */
	public void setData(List<GiftCouponActivityEntity> list) {
		this.list = list == null ? new ArrayList<GiftCouponActivityEntity>()
				: list;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_coupon, null);
			viewHolder.iv_my_coupon_finished = (ImageView) convertView
					.findViewById(R.id.iv_my_coupon_finished);
			viewHolder.tv_my_coupon_title = (TextView) convertView
					.findViewById(R.id.tv_my_coupon_title);
			viewHolder.tv_my_coupon_content = (TextView) convertView
					.findViewById(R.id.tv_my_coupon_content);
			viewHolder.ll_my_coupon_title = (LinearLayout) convertView
					.findViewById(R.id.ll_my_coupon_title);
			viewHolder.ll_my_coupon_content = (LinearLayout) convertView
					.findViewById(R.id.ll_my_coupon_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			// The three background sets cycle by position: 0, 3, 6 use set 1; 1, 4, 7 use set 2;
			// 2, 5, 8 use set 3. For example, position 4 gives 4 % 3 = 1, which is set 2.
			if (position % 3 == 0) {
				viewHolder.ll_my_coupon_title
						.setBackgroundResource(R.drawable.icon_my_coupon_title1);
				viewHolder.ll_my_coupon_content
						.setBackgroundResource(R.drawable.icon_my_coupon_content1);
			}

			if (position % 3 == 1) {
				viewHolder.ll_my_coupon_title
						.setBackgroundResource(R.drawable.icon_my_coupon_title2);
				viewHolder.ll_my_coupon_content
						.setBackgroundResource(R.drawable.icon_my_coupon_content2);
			}
			if (position % 3 == 2) {
				viewHolder.ll_my_coupon_title
						.setBackgroundResource(R.drawable.icon_my_coupon_title3);
				viewHolder.ll_my_coupon_content
						.setBackgroundResource(R.drawable.icon_my_coupon_content3);
			}
			// Appending "" turns a null title into the text "null" instead of passing null to
			// setText.
			viewHolder.tv_my_coupon_title.setText(list.get(position).getTitle()
					+ "");
			viewHolder.tv_my_coupon_content.setText(list.get(position)
					.getEndTime()
					+ "到期");

			String finished = list.get(position).getUserIngFlag();
			// Only the flag "1" hides the marker; null or any other value shows it. Calling equals
			// on the literal keeps a null flag from throwing.
			if ("1".equals(finished)) {
				viewHolder.iv_my_coupon_finished.setVisibility(View.GONE);
			} else {
				viewHolder.iv_my_coupon_finished.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e("MyCouponAdapter-getView:", e.getCause() + "|"+e.getMessage());
		}
		
		return convertView;
	}

	public static class ViewHolder {
		ImageView iv_my_coupon_finished;
		TextView tv_my_coupon_title;
		TextView tv_my_coupon_content;
		LinearLayout ll_my_coupon_title;
		LinearLayout ll_my_coupon_content;
	}

}
