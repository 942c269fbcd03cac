/*
 * Lists application entries, each with an image, a title, a description and a download link, and
 * lets long descriptions be expanded and collapsed in place. getView binds a row and attaches
 * click listeners. The download link opens the entry's download URL with a view intent, while the
 * image, title and description open CommonWebActivity with the entry's URL. A description longer
 * than 40 characters is shown cut short with a more/less control. That control's MoreClick
 * listener toggles the text and records the position among the expanded positions, which getView
 * reads so that recycled rows show the right state.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.HaierApplicationEntity;

import java.util.ArrayList;
import java.util.List;

public class HaierApplicationListAdapter extends BaseAdapter {

	private List<HaierApplicationEntity> list;
	/**
	 * Positions are stored as strings. The field is static, so all instances share it, and each
	 * constructor call replaces it with an empty list, which clears the expansion state for every
	 * instance.
	 */
	private static List<String> expandPosition;
	private LayoutInflater mInflater;
	private Context context;

	public HaierApplicationListAdapter(Context context,List<HaierApplicationEntity> list) {
		this.list = list;
		expandPosition = new ArrayList<String>();
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_haier_application, null);
			viewHolder.iv_haier_app_image = (ImageView) convertView.findViewById(R.id.iv_haier_app_image);
			viewHolder.tv_haier_app_download = (TextView) convertView.findViewById(R.id.tv_haier_app_download);
			viewHolder.tv_haier_app_title = (TextView) convertView.findViewById(R.id.tv_haier_app_title);
			viewHolder.tv_haier_app_info = (TextView) convertView.findViewById(R.id.tv_haier_app_info);
			viewHolder.ll_haier_app_more = (LinearLayout) convertView.findViewById(R.id.ll_haier_app_more);
			viewHolder.tv_haier_app_more = (TextView) convertView.findViewById(R.id.tv_haier_app_more);
			viewHolder.iv_haier_app_more = (ImageView) convertView.findViewById(R.id.iv_haier_app_more);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		YBApplication.imageLoader.displayImage(list.get(position).getImage(), viewHolder.iv_haier_app_image, YBApplication.displayOptions);
		viewHolder.tv_haier_app_title.setText(list.get(position).getTitle());

		String info = list.get(position).getInfo();
		// Only descriptions over 40 characters get the toggle. A 50-character text shows its first
		// 40 characters plus "..." while collapsed, and the full text when its position is in
		// expandPosition.
		if (info.length() > 40) {

			viewHolder.ll_haier_app_more.setVisibility(View.VISIBLE);

			if (expandPosition.contains(position + "")) {
				viewHolder.tv_haier_app_more.setText("收起   ");
				viewHolder.iv_haier_app_more.setBackgroundResource(R.drawable.icon_haier_app_fewer);
				viewHolder.tv_haier_app_info.setText(Html.fromHtml(info));
			} else {
				viewHolder.tv_haier_app_more.setText("更多   ");
				viewHolder.iv_haier_app_more.setBackgroundResource(R.drawable.icon_haier_app_more);
				String tempStr = info.substring(0, 40);
				viewHolder.tv_haier_app_info.setText(Html.fromHtml(tempStr + "..."));
			}
		} else {
			viewHolder.tv_haier_app_info.setText(Html.fromHtml(info));
			viewHolder.ll_haier_app_more.setVisibility(View.GONE);
		}

		// The page URL is read once at bind time and captured by the three listeners below, which
		// all open the same page.
		final String url = list.get(position).getUrl();
		viewHolder.tv_haier_app_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download URL is read on each click rather than at bind time, and nothing
				// happens when it is null.
				if (null != list && null!= list.get(position) && null != list.get(position).getDownloadUrl()) {
					Intent i = new Intent("android.intent.action.VIEW", Uri.parse(list.get(position).getDownloadUrl()));
					context.startActivity(i);
				}
			}
		});

		viewHolder.tv_haier_app_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, CommonWebActivity.class);
				intent.putExtra("url", url);
				context.startActivity(intent);

			}
		});
		viewHolder.tv_haier_app_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, CommonWebActivity.class);
				intent.putExtra("url", url);
				context.startActivity(intent);

			}
		});
		viewHolder.iv_haier_app_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, CommonWebActivity.class);
				intent.putExtra("url", url);
				context.startActivity(intent);

			}
		});

		// A new MoreClick is set on every bind, so the listener refers to the holder and position
		// that this row currently shows.
		viewHolder.ll_haier_app_more.setOnClickListener(new MoreClick(viewHolder, position));

		return convertView;
	}

	private class MoreClick implements View.OnClickListener {

		private int position;
		private ViewHolder holder;

		public MoreClick(ViewHolder holder, int position) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {

			try {
				String info = list.get(position).getInfo();
				// The toggle mirrors the two branches in getView. The substring at 40 is reached
				// only on rows whose toggle is visible, and getView makes the toggle visible only
				// for text longer than 40 characters.
				if (expandPosition.contains(position + "")) {
					holder.tv_haier_app_more.setText("更多   ");
					holder.iv_haier_app_more.setBackgroundResource(R.drawable.icon_haier_app_more);
					String tempStr = info.substring(0, 40);
					holder.tv_haier_app_info.setText(Html.fromHtml(tempStr + "..."));
					expandPosition.remove(position + "");
				} else {
					holder.tv_haier_app_more.setText("收起   ");
					holder.iv_haier_app_more.setBackgroundResource(R.drawable.icon_haier_app_fewer);
					holder.tv_haier_app_info.setText(Html.fromHtml(info));
					expandPosition.add(position + "");
				}
			}catch (Exception e) {
				Log.e("HaierApplicationListAdapter", e.getCause() + "|" + e.getMessage());
			}

		}

	}

	public static class ViewHolder {
		ImageView iv_haier_app_image;
		TextView tv_haier_app_download;
		TextView tv_haier_app_title;
		TextView tv_haier_app_info;
		LinearLayout ll_haier_app_more;
		TextView tv_haier_app_more;
		ImageView iv_haier_app_more;
	}

}
