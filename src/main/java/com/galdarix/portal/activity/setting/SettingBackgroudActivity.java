/*
 * Lets the user pick a home background from a cover-flow carousel fed with the BACKGROUNDS
 * drawable ids. A tap stores the tapped position in the static selectItem and asks the adapter to
 * redraw.
 */
package com.galdarix.portal.activity.setting;

import android.view.View;
import android.widget.AdapterView;

import com.galdarix.portal.R;
import com.galdarix.portal.adapter.SettingBackgroundAdapter;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.widget.coverflow.FancyCoverFlow;

/**
 * <p>
 * 描述：首页背景设置
 * </p>
 */
public class SettingBackgroudActivity extends YBActivity {
	
	private FancyCoverFlow fancyCoverFlow;
	/**
	 * Static and public, so the chosen position outlives this activity and any class can read it;
	 * it stays -1 until the first tap.
	 */
	public static int selectItem = -1;
	/**
	 * Six entries, with three drawables each listed twice; positions index this array, so tapping
	 * position 4 sets selectItem to 4, the second copy of the second drawable.
	 */
	public static final int[] BACKGROUNDS = {R.drawable.bg_guide_bg1, R.drawable.bg_guide_bg2, R.drawable.bg_guide_bg3, 
	                              R.drawable.bg_guide_bg1, R.drawable.bg_guide_bg2, R.drawable.bg_guide_bg3};
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_setting_background;
	}

	@Override
	protected void init() {
		fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fcf_setting_background);
		initTopBar("1", 0, "背景设置", "0", 0);
		
		final SettingBackgroundAdapter settingBackgroundAdapter = 
				new SettingBackgroundAdapter(BACKGROUNDS);
		fancyCoverFlow.setAdapter(settingBackgroundAdapter);
		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItem = position;
				settingBackgroundAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void transmitData() {
	}
}
