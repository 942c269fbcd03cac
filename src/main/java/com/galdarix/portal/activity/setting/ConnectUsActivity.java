/*
 * Shows contact rows for email, a phone number and a second phone number, and each row reads its
 * value from the text on screen. The email row opens a mail composer through a mailto intent. Each
 * phone row stores its number in phoneNo and shows an action sheet whose single button dials it.
 * onOtherButtonClick relies on showActionSheet having run first, because it reads the number from
 * that shared field.
 */
package com.galdarix.portal.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.widget.ActionSheet;

/**
 * <p>
 * 描述：联系我们
 * </p>
 */
public class ConnectUsActivity extends YBFragmentActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {
	
	private RelativeLayout rl_setting_connectus_email;
	private RelativeLayout rl_setting_connectus_phone;
	private RelativeLayout rl_setting_connectus_vip_phone;
	private TextView tv_setting_connectus_email;
	private TextView tv_setting_connectus_phone;
	private TextView tv_setting_connectus_vip_phone;
	
	/**
	 * Holds the number of the last sheet shown; each phone tap overwrites it, so the dial button
	 * uses the row tapped most recently.
	 */
	private String phoneNo;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_setting_connectus;
	}

	@Override
	protected void init() {
		rl_setting_connectus_email = (RelativeLayout) findViewById(R.id.rl_setting_connectus_email);
		rl_setting_connectus_phone = (RelativeLayout) findViewById(R.id.rl_setting_connectus_phone);
		rl_setting_connectus_vip_phone = (RelativeLayout) findViewById(R.id.rl_setting_connectus_vip_phone);
		tv_setting_connectus_email = (TextView) findViewById(R.id.tv_setting_connectus_email);
		tv_setting_connectus_phone = (TextView) findViewById(R.id.tv_setting_connectus_phone);
		tv_setting_connectus_vip_phone = (TextView) findViewById(R.id.tv_setting_connectus_vip_phone);
		initTopBar("1", 0, "联系我们", "0", 0);
		
		rl_setting_connectus_email.setOnClickListener(this);
		rl_setting_connectus_phone.setOnClickListener(this);
		rl_setting_connectus_vip_phone.setOnClickListener(this);
	}

	@Override
	protected void transmitData() {
	}

	@Override
	public void onClick(View v) {
		// Exceptions from any branch are caught and logged. In this method only the email branch
		// starts an activity, so the ActivityNotFoundException toast reports that no mail app was
		// found.
		try {
			switch (v.getId()) {
			case R.id.rl_setting_connectus_email:
	            String email = tv_setting_connectus_email.getText().toString();
	            Uri uri = Uri.parse("mailto:" + email);
	            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
	            startActivity(intent);
				break;
			case R.id.rl_setting_connectus_phone:
				showActionSheet(tv_setting_connectus_phone.getText().toString());
				break;
			case R.id.rl_setting_connectus_vip_phone:
				showActionSheet(tv_setting_connectus_vip_phone.getText().toString());
				break;
			default:
				break;
			}
		} catch(Exception e) {
			Log.e("ConnectUsActivity", e.getCause() + "|" + e.getMessage());
			if (e instanceof ActivityNotFoundException) {
				showToast("未找到可用的邮件应用");
			}
		}
	}
	
	public void showActionSheet(String phoneNo) {
		this.phoneNo = phoneNo;
		// The sheet style is applied to the activity before the builder runs, so the sheet is
		// built under that theme.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles(phoneNo).setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The index is ignored because the sheet has only one other button; phoneNo is null only
		// when no sheet has been shown yet.
		if (this.phoneNo != null)  {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.phoneNo));  
			startActivity(intent); 
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
	}
}
