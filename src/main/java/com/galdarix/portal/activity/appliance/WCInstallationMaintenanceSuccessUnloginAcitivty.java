/*
 * Confirmation screen reached after the address form submits an installation/maintenance request.
 * Tapping tv_back_home starts MainActivity and finishes this screen; transmitData does nothing.
 */
package com.galdarix.portal.activity.appliance;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.MainActivity;
import com.galdarix.portal.base.YBActivity;

public class WCInstallationMaintenanceSuccessUnloginAcitivty extends YBActivity {

	private TextView tv_back_home;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_wc_installation_maintenance_success_unlogin;
	}

	@Override
	protected void init() {
		tv_back_home = (TextView) getView(R.id.tv_back_home);
		tv_back_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_back_home:
					Intent intent = new Intent(WCInstallationMaintenanceSuccessUnloginAcitivty.this, 
							MainActivity.class);
					startActivity(intent);
					// Finishing removes this screen from the back stack, so back from MainActivity
					// does not return to it.
					finish();
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	protected void transmitData() {
		
	}

}
