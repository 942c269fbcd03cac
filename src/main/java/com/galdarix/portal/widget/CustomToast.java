/*
 * A Toast whose view is inflated from activity_toast with the message in tv_toast; the
 * one-argument constructor sets neither view nor duration, so the caller must set a view before
 * show.
 */
package com.galdarix.portal.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.portal.R;

/**
 * 自定义Toast
 * 
 */
public class CustomToast extends Toast {
	public CustomToast(Context context) {
		super(context);
	}

	public CustomToast(Context context, String msg, int duration) {
		super(context);
		setDuration(duration);

		View layout = LayoutInflater.from(context).inflate(R.layout.activity_toast, null);
		TextView tv_msg = (TextView) layout.findViewById(R.id.tv_toast);
		tv_msg.setText(msg);
		setView(layout);

	}
}
