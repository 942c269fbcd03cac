/*
 * Shows the settings menu: init binds three rows to this activity as click listener, and onClick
 * maps each row id to the screen it opens, which is contact, about or home background. Any other
 * id falls through without action.
 */
package com.galdarix.portal.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

/**
 * <p>
 * 描述：设置页面
 * </p>
 */
public class SettingActivity extends YBActivity implements View.OnClickListener{
	
	private RelativeLayout rl_setting_aboutus;
	private RelativeLayout rl_setting_connectus;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_setting;
	}

	@Override
	protected void init() {
		rl_setting_aboutus = (RelativeLayout) findViewById(R.id.rl_setting_aboutus);
		rl_setting_connectus = (RelativeLayout) findViewById(R.id.rl_setting_connectus);
		initTopBar("1", 0, "设置", "0", 0);
		
		rl_setting_aboutus.setOnClickListener(this);
		rl_setting_connectus.setOnClickListener(this);
		// The background row is looked up and bound inline because no field keeps it; findViewById
		// returns null if the layout lacks that id.
		findViewById(R.id.rl_setting_home_bg).setOnClickListener(this);
	}

	@Override
	protected void transmitData() {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_setting_connectus:
			Intent connectIntent = new Intent(this, ConnectUsActivity.class);
			startActivity(connectIntent);
			break;
		case R.id.rl_setting_aboutus:
			Intent aboutIntent = new Intent(this, AboutUsActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.rl_setting_home_bg:
			startActivity(new Intent(this, SettingBackgroudActivity.class));
			break;
		default:
			break;
		}
	}
}
