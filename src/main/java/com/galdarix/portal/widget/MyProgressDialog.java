package com.galdarix.portal.widget;

import android.app.Dialog;
import android.content.Context;

import com.galdarix.portal.R;

/**
 * 加载进度框
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.dialog_progress);
		setCanceledOnTouchOutside(false);
	}
}
