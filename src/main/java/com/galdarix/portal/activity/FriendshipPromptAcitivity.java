/*
 * Shows a terms prompt with refuse and agree buttons, where refusing just closes it. Agreeing
 * stores two true flags under "app_info", then opens MainActivity if the "isStartedBefore" flag is
 * set, or GuidePageActivity otherwise, and closes itself.
 */
package com.galdarix.portal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.utils.SharedPrefUtil;

/**
 * 友情提示页面
 */

public class FriendshipPromptAcitivity extends Activity implements View.OnClickListener {

	private TextView tv_fp_refuse;
	private TextView tv_fp_agress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendship_prompt);
		tv_fp_refuse = (TextView) findViewById(R.id.tv_fp_refuse);
		tv_fp_agress = (TextView) findViewById(R.id.tv_fp_agress);
		tv_fp_refuse.setOnClickListener(this);
		tv_fp_agress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fp_refuse:
			finish();
			break;
		case R.id.tv_fp_agress:
			// Both flags are written before any navigation, so the next screen already sees them.
			SharedPrefUtil.setSharedBooleanData(getApplicationContext(), "app_info", "isAgreeTerms", true);
            SharedPrefUtil.setSharedBooleanData(getApplicationContext(), "app_info", "isAgree2GetLocation", true);
			// isStartedBefore is only read here; this screen never sets it.
			boolean isStartedBefore = SharedPrefUtil.getSharedBooleanData(getApplicationContext(), "app_info",
					"isStartedBefore");
			if (isStartedBefore) {
                Intent intent = new Intent(FriendshipPromptAcitivity.this, MainActivity.class);
                startActivity(intent);
                // finish() after startActivity takes the prompt off the back stack, so Back does
                // not return to it.
                finish();
            } else {
                Intent intent = new Intent(FriendshipPromptAcitivity.this, GuidePageActivity.class);
                startActivity(intent);
                finish();
            }

			break;
		}
	}
}
