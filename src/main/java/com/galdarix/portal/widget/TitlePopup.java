package com.galdarix.portal.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.portal.R;

/**
 * The menu that drops down under the top-right button: one icon and title row per added ActionItem.
 */
public class TitlePopup extends PopupWindow {
	private Context mContext;
	private LinearLayout mList;
	private List<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.title_popup, null), width, height, true);
		this.mContext = context;
		mList = (LinearLayout) getContentView().findViewById(R.id.title_list);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void addAction(ActionItem action) {
		final int position = mActionItems.size();
		final ActionItem item = action;
		mActionItems.add(item);
		View row = LayoutInflater.from(mContext).inflate(R.layout.item_title_popup, mList, false);
		((ImageView) row.findViewById(R.id.iv_title_popup_img)).setImageDrawable(item.mDrawable);
		((TextView) row.findViewById(R.id.tv_title_popup)).setText(item.mTitle);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(item, position);
				}
			}
		});
		mList.addView(row);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public static interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}
}
