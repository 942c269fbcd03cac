/*
 * Confirmation screen after a product registration, offering two exits. One opens the
 * registered-products list and the other opens the registration form again. Both exits finish this
 * screen, so it never stays on the back stack, and transmitData does nothing.
 */
package com.galdarix.portal.activity.appliance;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.personalcenter.MyRegisterProduct;
import com.galdarix.portal.base.YBActivity;

public class WCProductRegistrationSuccessAcitivty extends YBActivity {

	private TextView tv_register_see;
	private TextView tv_register_continue;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_product_registration_success;
	}

	@Override
	protected void init() {
		tv_register_see = (TextView) getView(R.id.tv_register_see);
		tv_register_continue = (TextView) getView(R.id.tv_register_continue);
		
		tv_register_see.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WCProductRegistrationSuccessAcitivty.this, MyRegisterProduct.class);
				// FLAG_ACTIVITY_CLEAR_TOP means that if a MyRegisterProduct instance is already in
				// the task, the activities above it are cleared instead of stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		tv_register_continue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No flags are set here, so a fresh registration form is pushed onto the current
				// back stack.
				Intent intent = new Intent(WCProductRegistrationSuccessAcitivty.this, WCProductRegistrationAcitivty.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void transmitData() {
		
	}

}
