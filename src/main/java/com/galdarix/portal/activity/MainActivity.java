package com.galdarix.portal.activity;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;

/**
 * 首页
 */
public class MainActivity extends YBActivity {

	@Override
	protected int setLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	protected void init() {
		// 同意条款后的首次启动中，YBApplication.onCreate 尚未初始化
		if (YBApplication.getInstance().getWholeItems() == null) {
			YBApplication.getInstance().initApplication();
		}
	}

	@Override
	protected void transmitData() {
	}
}
