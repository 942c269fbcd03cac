/*
 * Shows a help page with two collapsible sections, "do" and "how"; tapping a section header
 * toggles its body. Opening "do" collapses the "how" body and hides the whole how block, meaning
 * its header plus its top and bottom layouts. Closing "do" brings that block back. The expand and
 * collapse helpers change the header background, arrow drawable and body visibility together, and
 * onClick reads that body visibility as each section's open/closed state.
 */
package com.galdarix.portal.activity.haiervip;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

/**
 * 
 * 海贝说明
 */
public class PMHaibeiDescription extends YBActivity implements View.OnClickListener{
	
	private RelativeLayout rl_pmhd_do;
	private ImageView iv_pmhd_do_arrow;
	private LinearLayout ll_pmhd_do;
	
	private RelativeLayout rl_pmhd_how;
	private LinearLayout ll_pmhd_how_top;
	private LinearLayout ll_pmhd_how_buttom;
	private ImageView iv_pmhd_how_arrow;
	private LinearLayout ll_pmhd_how;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_haibei_description;
	}

	@Override
	protected void init() {
		//top bar
		initTopBar("1", 0, "海贝说明", "0", 0);
		//main
		rl_pmhd_do = (RelativeLayout) getView(R.id.rl_pmhd_do);
		iv_pmhd_do_arrow = (ImageView) getView(R.id.iv_pmhd_do_arrow);
		ll_pmhd_do = (LinearLayout)getView(R.id.ll_pmhd_do);
		
		rl_pmhd_how = (RelativeLayout)getView(R.id.rl_pmhd_how);
		ll_pmhd_how_top = (LinearLayout) getView(R.id.ll_pmhd_how_top);
		ll_pmhd_how_buttom = (LinearLayout) getView(R.id.ll_pmhd_how_buttom);
		iv_pmhd_how_arrow = (ImageView) getView(R.id.iv_pmhd_how_arrow);
		ll_pmhd_how = (LinearLayout) getView(R.id.ll_pmhd_how);	
		
		rl_pmhd_do.setOnClickListener(this);
		rl_pmhd_how.setOnClickListener(this);
	}

	@Override
	protected void transmitData() {
		
	}

	@Override
	public void onClick(View arg0) {
		try {
			switch (arg0.getId()) {
			case R.id.rl_pmhd_do:
				int visibile = ll_pmhd_do.getVisibility();
				if (visibile == View.GONE) {
					expandWhat();
					// "how" is collapsed before its block is hidden, so when the block shows again
					// its body is closed and its header is back to white with the closed arrow.
					int ll_pmhd_how_visible = ll_pmhd_how.getVisibility();
					if (ll_pmhd_how_visible == View.VISIBLE) {
						collapseHow();
					}
					rl_pmhd_how.setVisibility(View.GONE);
					ll_pmhd_how_top.setVisibility(View.GONE);
					ll_pmhd_how_buttom.setVisibility(View.GONE);					
				}else {
					collapseWhat();
					rl_pmhd_how.setVisibility(View.VISIBLE);
					ll_pmhd_how_top.setVisibility(View.VISIBLE);
					ll_pmhd_how_buttom.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rl_pmhd_how:
				// This reuses the visibile declared in the first case, because all cases of a
				// switch share one scope. It must be assigned here, since that earlier initializer
				// did not run on this path.
				visibile = ll_pmhd_how.getVisibility();
				if (visibile == View.GONE) {
					expandHow();
				}else {
					collapseHow();
				}
				break;
			}
		} catch (Exception e) {
			// Any exception during a toggle is only logged, which can leave a section half
			// updated.
			Log.e("PMHaibeiDescription",e.getCause() +"|"+ e.getMessage());
		}
	}
	
	/**
	 * 展开Do
	 */
	private void expandWhat() {
		// An open header is grey #DFDFE1 with arrow2, and a closed header is white with arrow1.
		// The collapse helpers restore these colours.
		rl_pmhd_do.setBackgroundColor(Color.parseColor("#DFDFE1"));
		iv_pmhd_do_arrow.setBackgroundResource(R.drawable.icon_pm_detail_haibeides_arrow2);
		ll_pmhd_do.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 展开How
	 */
	private void expandHow() {
		rl_pmhd_how.setBackgroundColor(Color.parseColor("#DFDFE1"));
		iv_pmhd_how_arrow.setBackgroundResource(R.drawable.icon_pm_detail_haibeides_arrow2);
		ll_pmhd_how.setVisibility(View.VISIBLE);
	}
	
	/**
	 *收缩Do
	 */
	private void collapseWhat() {
		rl_pmhd_do.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_pmhd_do_arrow.setBackgroundResource(R.drawable.icon_pm_detail_haibeides_arrow1);
		ll_pmhd_do.setVisibility(View.GONE);
	}
	
	/**
	 * 收缩How
	 */
	private void collapseHow() {
		rl_pmhd_how.setBackgroundColor(Color.parseColor("#FFFFFF"));
		iv_pmhd_how_arrow.setBackgroundResource(R.drawable.icon_pm_detail_haibeides_arrow1);
		ll_pmhd_how.setVisibility(View.GONE);
	}
	

}
