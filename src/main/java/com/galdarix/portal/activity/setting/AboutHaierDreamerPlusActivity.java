/*
 * Shows a static info screen: it gives the base activity its layout and sets up the top bar with a
 * fixed title, and it loads no data.
 */
package com.galdarix.portal.activity.setting;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

/**
 * <p>
 * 描述：关于海尔会员梦享+
 * </p>
 */
public class AboutHaierDreamerPlusActivity extends YBActivity {
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_about_haier;
	}
	
	@Override
	protected void init() {
		initTopBar("1", 0, "关于海尔会员梦享+", "0", 0);
	}
	
	@Override
	protected void transmitData() {
	}
}
