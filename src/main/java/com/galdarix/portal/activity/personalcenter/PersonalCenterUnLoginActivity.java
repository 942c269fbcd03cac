/*
 * Personal center shown when no user is signed in. It offers login, registration and a settings
 * entry in the top bar, and onClick starts the matching screen for each of them.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.setting.SettingActivity;
import com.galdarix.portal.base.YBActivity;

/**
 * 个人中心实现类
 * 
 *
 */

public class PersonalCenterUnLoginActivity extends YBActivity implements View.OnClickListener{

	//头像
	private ImageView iv_pc_img;
	//登录
	private TextView tv_pc_login;
	//注册
	private TextView tv_pc_register;
	@Override
	protected int setLayoutID() {
		return R.layout.activity_personcenter_unlogin;
	}
	 
	@Override
	protected void init() {
		tv_pc_login = (TextView) findViewById(R.id.tv_pc_login);
		tv_pc_register  = (TextView) findViewById(R.id.tv_pc_register);
		initTopBar("1", 0, "登录注册", "1", R.drawable.icon_personcenter_setting);
		tv_pc_login.setOnClickListener(this);
		tv_pc_register.setOnClickListener(this);
		
		// ll_top_right is inherited and is wired only after initTopBar has set up the bar above.
		ll_top_right.setOnClickListener(this);
	}

	@Override
	protected void transmitData() {
		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_top_right:
			intent = new Intent(PersonalCenterUnLoginActivity.this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_pc_login:
			intent = new Intent(PersonalCenterUnLoginActivity.this, LoginActivity.class);
			startActivity(intent);
			// Finishing here means back from login does not return to this screen. Opening
			// settings leaves this screen on the stack.
			finish();
			break;
		case R.id.tv_pc_register:
			intent = new Intent(PersonalCenterUnLoginActivity.this, RegisterActivity.class);
			startActivity(intent);	
			// The same applies to registration. Only the login and register cases remove this
			// screen from the stack.
			finish();
			break;
		default:
			break;
		}
	}
}
