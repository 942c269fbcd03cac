/*
 * Confirms that the email was bound and returns to PointsTaskActivity with the "addEmail" extra
 * set to true.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

/**
 * 添加邮箱成功
 */
public class PTAddEmailSuccessActivity extends YBActivity {

	private LinearLayout ll_ptaes_continue;

	@Override
	protected int setLayoutID() {

		return R.layout.activity_points_task_add_email_success;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "添加成功", "0", 0);

		ll_ptaes_continue = (LinearLayout) getView(R.id.ll_ptaes_continue);
		ll_ptaes_continue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PTAddEmailSuccessActivity.this, PointsTaskActivity.class);
				intent.putExtra("addEmail", true);
				// CLEAR_TOP closes this screen and any others above an existing PointsTaskActivity
				// instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void transmitData() {

	}
}
