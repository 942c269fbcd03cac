/*
 * Shows product event detail items and pads an odd-sized list with one blank filler position, so
 * the count is always even. The filler position uses its own empty layout and is never bound to
 * data. Content rows fill an image, title, model, price and discount price. Their button opens
 * CommonWebActivity with the item's intro URL under the "url" extra. getItemViewType decides the
 * layout, getViewTypeCount declares both types so the list recycles each layout only into rows of
 * the same type, and getView checks the type again before binding.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.ProductEventDetailsList;

import java.util.List;

public class ProductEventDetailsAdapter extends BaseAdapter {
	Context context;
	List<ProductEventDetailsList> list;
	LayoutInflater inflater;
	/**
	 * View type values must lie between 0 and getViewTypeCount() minus 1, which is why the two
	 * constants are 1 and 0.
	 */
	public static final int CONTENT_ITEM = 1;// 内容项
	public static final int LAST_ITEM = 0;// 最后一项

	public static class ViewHolder {
		ImageView iv_item_pe_details_img;
		TextView tv_item_pe_details_title;
		TextView tv_item_pe_details_model;
		TextView tv_item_pe_details_price;
		TextView tv_item_pe_details_discount_price;
		TextView tv_item_pe_details_btn;
	}

	public ProductEventDetailsAdapter(Context context, List<ProductEventDetailsList> list) {
		this.context = context;
		// The list is stored as given; getCount calls size() on it directly, so it must not be
		// null.
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Rounds an odd size up to the next even number: 4 items give 4 positions, and 5 items
		// give 6, with position 5 as the filler.
		return list.size() % 2 == 0 ? list.size() : list.size() + 1;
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
	public int getItemViewType(int position) {// 这个方法决定每一项是哪一种布局
		// Only the extra slot added by getCount matches: with 5 items, position 5 is LAST_ITEM and
		// positions 0 to 4 are content.
		if (list.size() % 2 != 0 && position == list.size()) {
			return LAST_ITEM;
		} else {
			return CONTENT_ITEM;
		}
	}

	@Override
	public int getViewTypeCount() {// 这个方法返回有几种布局
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			int type = getItemViewType(position);
			if (type == LAST_ITEM) {
				// The filler's holder keeps all fields null, which works only because binding
				// below is skipped for this type.
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_product_event_details_empty, null);
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_product_event_details, null);
				holder.iv_item_pe_details_img = (ImageView) convertView.findViewById(R.id.iv_item_pe_details_img);
				holder.tv_item_pe_details_title = (TextView) convertView.findViewById(R.id.tv_item_pe_details_title);
				holder.tv_item_pe_details_model = (TextView) convertView.findViewById(R.id.tv_item_pe_details_model);
				holder.tv_item_pe_details_price = (TextView) convertView.findViewById(R.id.tv_item_pe_details_price);
				holder.tv_item_pe_details_discount_price = (TextView) convertView.findViewById(R.id.tv_item_pe_details_discount_price);
				holder.tv_item_pe_details_btn = (TextView) convertView.findViewById(R.id.tv_item_pe_details_btn);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The filler position has no list entry, so binding it would index one past the end of the
		// list.
		if (getItemViewType(position) != LAST_ITEM) {
			YBApplication.imageLoader.displayImage(list.get(position).getImg(), holder.iv_item_pe_details_img, YBApplication.displayOptions);
			holder.tv_item_pe_details_title.setText(list.get(position).getTitle());
			holder.tv_item_pe_details_model.setText(list.get(position).getType());
			holder.tv_item_pe_details_price.setText(list.get(position).getPrice());
			holder.tv_item_pe_details_discount_price.setText(list.get(position).getDiscountPrice());
			// The listener is set again on every bind, so a recycled button opens the URL for the
			// position it now shows.
			holder.tv_item_pe_details_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CommonWebActivity.class);
					intent.putExtra("url", list.get(position).getIntroUrl());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
}
