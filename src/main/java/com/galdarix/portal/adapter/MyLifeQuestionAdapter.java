/*
 * Lists the user's questions with a status icon, title, product name, formatted creation time,
 * answer count and reward count. getView picks the icon from the numeric status and turns the
 * creation time from a millisecond string into local date-time text. The constructor and setData
 * both swap a null list for an empty one, and getCount relies on that.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.entity.LifeQuestion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MyLifeQuestionAdapter extends BaseAdapter {
	Context context;
	List<LifeQuestion> list;
	LayoutInflater inflater;

	public MyLifeQuestionAdapter(Context context, List<LifeQuestion> list) {
		super();
		this.context = context;
		this.list = list == null ? new ArrayList<LifeQuestion>() : list;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<LifeQuestion> list) {
		this.list = list == null ? new ArrayList<LifeQuestion>() : list;
	}

	@Override
	public int getCount() {
		// There is no null check here; both the constructor and setData replace a null list with
		// an empty one.
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_life_question, null);
			viewHolder.iv_question_status = (ImageView) convertView.findViewById(R.id.iv_question_status);
			viewHolder.tv_question_title = (TextView) convertView.findViewById(R.id.tv_question_title);
			viewHolder.tv_question_category = (TextView) convertView.findViewById(R.id.tv_question_category);
			viewHolder.tv_question_date = (TextView) convertView.findViewById(R.id.tv_question_date);
			viewHolder.tv_question_num = (TextView) convertView.findViewById(R.id.tv_question_num);
			viewHolder.tv_question_haibei = (TextView) convertView.findViewById(R.id.tv_question_haibei);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		LifeQuestion entity = list.get(position);
		// A null entity makes getView return null instead of a row.
		if (entity == null) {
			convertView = null;
		} else {
			// Status 0 selects the in-progress icon, 1 selects the ended icon, and any other value
			// selects the third icon.
			if (entity.getStatus() == 0) {
				viewHolder.iv_question_status.setBackgroundResource(R.drawable.icon_life_question_ing);
			} else {
				if (1 == entity.getStatus()) {
					viewHolder.iv_question_status.setBackgroundResource(R.drawable.icon_life_question_end);
				} else {
					viewHolder.iv_question_status.setBackgroundResource(R.drawable.icon_life_question_null);
				}
			}

			viewHolder.tv_question_title.setText(entity.getTitle());
			viewHolder.tv_question_category.setText(entity.getProductName());
			// creation time arrives as epoch milliseconds in a string
			String time = entity.getCreateDate().getTime();
			// parseLong throws NumberFormatException for a null or non-numeric time string, and
			// nothing here catches it.
			long sd = Long.parseLong(time);
			Date dat = new Date(sd);
			 GregorianCalendar gc = new GregorianCalendar();
			 gc.setTime(dat);
			 // Formats in the device's default time zone, with two spaces between date and time;
			 // for example, "0" at UTC shows "1970-01-01  00:00:00". The formatter is rebuilt on
			 // every bind.
			 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
			 String sb = format.format(gc.getTime());
			viewHolder.tv_question_date.setText(sb);
			viewHolder.tv_question_num.setText(entity.getAnswerCount() + "个回答");
			viewHolder.tv_question_haibei.setText(entity.getRewardCount());
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView iv_question_status;
		TextView tv_question_title;
		TextView tv_question_category;
		TextView tv_question_date;
		TextView tv_question_num;
		TextView tv_question_haibei;

	}

}
