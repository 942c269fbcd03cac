package com.galdarix.portal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdarix.portal.R;

/**
 * The row of dots under a banner: one dot per image, the shown image's dot highlighted.
 */
public class SelectionView extends LinearLayout {

	public SelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void initSelectionView(int count) {
		removeAllViews();
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(R.drawable.icon_selectionview_normal);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			addView(dot, params);
		}
	}

	public void setSelectedPosition(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == position ? R.drawable.icon_selectionview_selected
					: R.drawable.icon_selectionview_normal);
		}
	}
}
