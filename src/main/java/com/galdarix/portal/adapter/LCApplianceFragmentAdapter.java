/*
 * Lists LCPost items as item_post rows with subject, short text, creation time, view count, reply
 * count and useful count. The list is replaced through setData, which turns null into an empty
 * list so getCount never dereferences null. setData does not call notifyDataSetChanged itself, so
 * callers refresh the view after swapping data.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.entity.LCPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 生活圈帖子列表
 */
public class LCApplianceFragmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<LCPost> list;

	public LCApplianceFragmentAdapter(Context context, List<LCPost> list) {
		inflater = LayoutInflater.from(context);
		setData(list);
	}

	public void setData(List<LCPost> list) {
		// A non-null list is kept by reference, so later changes to it show up on the next redraw.
		this.list = list == null ? new ArrayList<LCPost>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = inflater.inflate(R.layout.item_post, parent, false);
		}
		// The date cell is blank when getCreateDate is null; otherwise getTime() is read as a
		// millisecond count with Long.parseLong, so a non-numeric value throws, and it is
		// formatted as yyyy-MM-dd, two spaces, then HH:mm:ss in the device's default time zone.
		LCPost post = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_post_title)).setText(post.getSubject());
		((TextView) convertView.findViewById(R.id.tv_post_content)).setText(post.getShortmess());
		((TextView) convertView.findViewById(R.id.tv_post_date)).setText(post.getCreateDate() == null ? ""
				: new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(Long.parseLong(post.getCreateDate().getTime()))));
		((TextView) convertView.findViewById(R.id.tv_post_pv)).setText(String.valueOf(post.getPv()));
		((TextView) convertView.findViewById(R.id.tv_post_replycount)).setText(String.valueOf(post.getReplycount()));
		((TextView) convertView.findViewById(R.id.tv_post_useful)).setText(String.valueOf(post.getUseful()));
		return convertView;
	}
}
