/*
 * Handles JPush broadcasts. When a notification arrives, its alert text is stored as a new
 * MyMessage appended to a JSON list kept in the "message_info" preferences, and the list is
 * mirrored into YBApplication. When a notification is opened, MyMessageDetailsActivity is started
 * on the last entry of the application's message list. The open branch relies on the receive
 * branch having filled that list, since it takes its index from YBApplication rather than from
 * preferences.
 */
package com.galdarix.portal.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.galdarix.portal.activity.personalcenter.MyMessageDetailsActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.MyMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainReceiver extends BroadcastReceiver {
	private static final String TAG = "MainReceiver";

	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("unused")
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.e("MainReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			try {

				String test = bundle.getString(JPushInterface.EXTRA_ALERT);
				// 获取系统时间
				Date d = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				String time = sdf.format(d);
				// 获取消息
				SharedPreferences preferences = context.getSharedPreferences("message_info",
						Context.MODE_PRIVATE);
				// An empty string means nothing is stored yet, so a fresh list is made; anything
				// else is parsed as a JSON array of MyMessage.
				String messageString = preferences.getString("messages", "");
				List<MyMessage> list = null;
				if (messageString.length() == 0) {
					list = new ArrayList<MyMessage>();

				} else {
					list = JSONArray.parseArray(messageString, MyMessage.class);
				}

				// The message carries a fixed title, the alert text and today's date formatted as
				// yyyy/MM/dd.
				MyMessage message = new MyMessage("会员通知", test, time, false);
				// 保存消息
				list.add(message);

				// The whole list, old entries plus the new one, is rewritten. The same list object
				// is then handed to the application, so the open branch sees the new last index.
				saveMessages(context, list);
				// 刷新消息
				YBApplication.getInstance().setMessages(list);

			} catch (Exception e) {
				Log.e("MainReceiver", "接受消息失败");
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

			try {
				Log.e("MainReceiver", "[MyReceiver] 用户点击打开了通知");
				// 打开最新一条消息的详情
				int position = YBApplication.getInstance().getMessages().size() - 1;
				// position is the last index of the application's list: 2 when three messages are
				// held, or -1 when the list is empty.
				Intent i = new Intent(context, MyMessageDetailsActivity.class);
				i.putExtra("position", position);
				// NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP
				// reuses an existing instance of the activity in the task by clearing the
				// activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			} catch (Exception e) {

				Log.e("MainReceiver", "读取信息失败");
			}

		}
	}

	/**
	 * Serializes the list to JSON and replaces the message_info store with it. clear() drops every
	 * other key in that file first, and commit() writes synchronously before returning.
	 */
	public void saveMessages(Context context, List<MyMessage> lists) {
		String messStr = JSONArray.toJSONString(lists);
		SharedPreferences messagePreferences = context.getSharedPreferences("message_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = messagePreferences.edit();
		editor.clear();
		editor.putString("messages", messStr);
		editor.commit();
	}
}
