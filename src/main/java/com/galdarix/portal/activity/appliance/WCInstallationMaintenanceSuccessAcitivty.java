/*
 * Confirmation screen after an installation/maintenance request, whose only control is
 * tv_order_state. Tapping it opens WCStatusTrackingAcitivty and finishes this screen, so pressing
 * back from tracking does not return here. transmitData does nothing.
 */
package com.galdarix.portal.activity.appliance;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

public class WCInstallationMaintenanceSuccessAcitivty extends YBActivity {

	private TextView tv_order_state;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_wc_installation_maintenance_success;
	}

	@Override
	protected void init() {
		tv_order_state = (TextView) getView(R.id.tv_order_state);
		tv_order_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_order_state:
					Intent intent = new Intent(WCInstallationMaintenanceSuccessAcitivty.this, 
							WCStatusTrackingAcitivty.class);
					startActivity(intent);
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
