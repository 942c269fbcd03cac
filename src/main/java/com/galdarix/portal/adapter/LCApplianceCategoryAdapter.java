/*
 * Backs a popup list of text rows where at most one row, the one at selectedPosition, gets the
 * selected text color and background. Subclasses supply row text through getText, which defaults
 * to String.valueOf of the element. Callers mark the choice with setSelectedPosition, which
 * redraws the list.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.portal.R;

import java.util.Arrays;
import java.util.List;

/**
 * 分类/区域弹出列表的适配器，选中的一行高亮
 */
public class LCApplianceCategoryAdapter extends BaseAdapter {

	protected Context context;
	protected List<?> list;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public LCApplianceCategoryAdapter(Context context, String[] strings) {
		// A null array becomes a null list, which getCount reports as zero rows.
		this(context, strings == null ? null : Arrays.asList(strings));
	}

	protected LCApplianceCategoryAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Redraws visible rows so the old selection loses its highlight and the new one gains it.
		notifyDataSetChanged();
	}

	/** 一行显示的文字 */
	protected String getText(int position) {
		return String.valueOf(list.get(position));
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_lc_category_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setText(getText(position));
		boolean selected = position == selectedPosition;
		// Color and background are set on every bind in both states, because a recycled row would
		// otherwise keep the highlight of the position it showed before.
		tv.setTextColor(context.getResources().getColor(selected ? R.color.list_text_select_color : R.color.list_text_color));
		convertView.setBackgroundResource(selected ? R.color.pe_choose_left_item_bg_selected : R.color.pe_choose_left_item_bg);
		return convertView;
	}
}
