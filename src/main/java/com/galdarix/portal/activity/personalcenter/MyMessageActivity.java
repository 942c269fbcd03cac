/*
 * Lists the push messages held by YBApplication and rebuilds the adapter on every onResume, so
 * changes made in the detail screen show up. Each row shows type, time and content; the type is
 * red while unread and grey once read. A tap opens MyMessageDetailsActivity with the row position
 * as the only reference to the message.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.MyMessage;

/**
 * Description: 我的消息（推送消息列表，未读的类型为红色）
 */
public class MyMessageActivity extends YBActivity implements AdapterView.OnItemClickListener {
	private ListView my_message_listView;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_message;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, getString(R.string.my_message), "0", 0);
		my_message_listView = getView(R.id.my_message_listView);
		my_message_listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 详情页会标记已读或删除消息
		transmitData();
	}

	@Override
	protected void transmitData() {
		// ArrayAdapter keeps the given list rather than a copy, so rows reflect the application's
		// list as it is when the adapter is set.
		my_message_listView.setAdapter(new ArrayAdapter<MyMessage>(this, R.layout.item_my_message,
				YBApplication.getInstance().getMessages()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused, and every field including the colour is set each time,
				// so nothing stale carries over.
				View view = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.item_my_message, parent, false);
				MyMessage message = getItem(position);
				TextView type = (TextView) view.findViewById(R.id.tv_my_message_type);
				type.setText(message.getMessageType());
				type.setTextColor(message.isMessageRead() ? Color.GRAY : Color.RED);
				((TextView) view.findViewById(R.id.tv_my_message_time)).setText(message.getMessageTime());
				((TextView) view.findViewById(R.id.tv_my_message)).setText(message.getMessageContent());
				return view;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MyMessageDetailsActivity.class);
		// The position indexes getMessages(), so the detail screen must read the same list in the
		// same order.
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
