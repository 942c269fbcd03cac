/*
 * Runs a three-tab community screen in which each tab swaps a fragment into one container and
 * slides a cursor image under the chosen tab. init wires the three tab layouts to onClick, builds
 * the fragments in tab order and sets the cursor width to a third of the screen. onClick maps the
 * tapped tab to an index, animates the cursor from the previous tab's left edge to the new one,
 * and calls switchContent, which hides the old fragment and adds or shows the new one. onResume
 * re-selects the fragment at currIndex. The ApplianceListener callbacks toggle the loading dialog
 * and report the container's screen position.
 */
package com.galdarix.portal.activity.smartliving;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.fragment.LCApplianceFragment;
import com.galdarix.portal.fragment.LCGeekFragment;
import com.galdarix.portal.fragment.LCLifeFragment;

import java.util.ArrayList;

/**
 * 生活圈
 */
public class LifeCircleActivity extends YBFragmentActivity implements View.OnClickListener, LCApplianceFragment.ApplianceListener {

	private LinearLayout ll_life_circle_tab1, ll_life_circle_tab2, ll_life_circle_tab3;
	private ImageView iv_life_circle_cursor;
	private LinearLayout ll_fragment_container;
	/**
	 * Filled in init in tab order, so currIndex 0, 1 and 2 select the fragments for tab1, tab2 and
	 * tab3.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Selected tab index; it survives pause, so onResume brings back the same fragment.
	 */
	private int currIndex = 0;
	/**
	 * Fragment now shown in the container; null until the first switch, which tells switchContent
	 * to use replace.
	 */
	private Fragment fromFragment;
	/**
	 * Left edge in pixels of the last selected tab, used as the start of the next cursor slide; it
	 * starts at 0.
	 */
	private int mCurrentCheckedRadioLeft;
	@Override
	protected int setLayoutID() {
		return R.layout.activity_life_circle;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Nothing is committed when this fragment is already showing, because switchContent skips
		// the case to == fromFragment.
		switchContent(fragments.get(currIndex));
	}
	
	@Override
	protected void init() {
		initTopBar("1", 0, "社区", "0", 0);
		ll_life_circle_tab1 = (LinearLayout) getView(R.id.ll_life_circle_tab1);
		ll_life_circle_tab2 = (LinearLayout) getView(R.id.ll_life_circle_tab2);
		ll_life_circle_tab3 = (LinearLayout) getView(R.id.ll_life_circle_tab3);
		iv_life_circle_cursor = (ImageView) getView(R.id.iv_life_circle_cursor);
		ll_fragment_container = (LinearLayout) getView(R.id.ll_fragment_container);
		
		ll_life_circle_tab1.setOnClickListener(this);
		ll_life_circle_tab2.setOnClickListener(this);
		ll_life_circle_tab3.setOnClickListener(this);
		
		// This order has to match the indices assigned in onClick.
		fragments.add(new LCApplianceFragment());
		fragments.add(new LCGeekFragment());
		fragments.add(new LCLifeFragment());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels; // 获取分辨率宽度
		// Example: a 1080 px wide screen gives a 360 px cursor; integer division drops the
		// remainder, so 1081 px also gives 360.
		int cursorWidth = screenW / 3;// 1/3屏幕宽
		ViewGroup.LayoutParams cursor_Params = iv_life_circle_cursor.getLayoutParams();
		cursor_Params.width = cursorWidth;// 设置图片宽度为屏幕1/3
		iv_life_circle_cursor.setLayoutParams(cursor_Params);
	}

	public void switchContent( Fragment to) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (fromFragment == null) {
			// On the first call, replace clears whatever is in the container and puts in the first
			// fragment.
			transaction.replace(R.id.ll_fragment_container, to).commit();
		} else if (fromFragment != null && fromFragment != to) {
			if (!to.isAdded()) {
				transaction.hide(fromFragment).add(R.id.ll_fragment_container, to).commit();
			} else {
				transaction.hide(fromFragment).show(to).commit();
			}
		}
		fromFragment = to;
	}

	@Override
	protected void transmitData() {
		
	}

	@Override
	public void onClick(View v) {
		LinearLayout currentTab = null;
		switch (v.getId()) {
		case R.id.ll_life_circle_tab1:
			currentTab = ll_life_circle_tab1;
			currIndex = 0;
			break;
		case R.id.ll_life_circle_tab2:
			currentTab = ll_life_circle_tab2;
			currIndex = 1;
			break;
		case R.id.ll_life_circle_tab3:
			currentTab = ll_life_circle_tab3;
			currIndex = 2;
			break;
		default:
			break;
		}
		if (currentTab != null) {
			// The X values are offsets from the cursor's laid-out position, e.g. going from tab1
			// at 0 to tab3 at 720 slides it 720 px right.
			TranslateAnimation translateAnimation = new TranslateAnimation(this.mCurrentCheckedRadioLeft, currentTab.getLeft(), 0, 0);
			translateAnimation.setInterpolator(new LinearInterpolator());
			translateAnimation.setDuration(100);
			// fillAfter leaves the cursor drawn at the end point, because the view's layout
			// position never changes.
			translateAnimation.setFillAfter(true);
			iv_life_circle_cursor.startAnimation(translateAnimation);
			switchContent(fragments.get(currIndex));
			// Stored so the next tap starts its slide from this tab.
			this.mCurrentCheckedRadioLeft = currentTab.getLeft();
		}
	}

	@Override
	public void showLoading(boolean status) {
		// Lets the appliance fragment show and hide the activity's loading dialog.
		if (status) {
			showLoadingDialog();
		} else {
			dismissLoadingDialog();
		}
	}

	@Override
	public int getTop() {
		int[] location = new int[2];
		// location[1] is the container's absolute y on screen, including any bars above it;
		// getTop, which is only logged, is relative to the parent.
		ll_fragment_container.getLocationOnScreen(location); 
		Log.e("TOP", ll_fragment_container.getTop() + "");
		return location[1];
	}
}
