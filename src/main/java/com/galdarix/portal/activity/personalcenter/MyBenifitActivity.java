/*
 * Hosts two fragments in one container, a coupon list at index 0 and a collection list at index 1,
 * and swaps them as tabs. Tab clicks and the launch extra go through switchTab, which sets
 * currIndex and moves the cursor images. switchContent then shows fragments.get(currIndex), so
 * currIndex must stay 0 or 1.
 */
package com.galdarix.portal.activity.personalcenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.fragment.MyCollectFragment;
import com.galdarix.portal.fragment.MyCouponFragment;

import java.util.ArrayList;

/**
 * 描述：我的权益
 */
public class MyBenifitActivity extends YBFragmentActivity implements View.OnClickListener{
	private LinearLayout ll_fragment_container;
	private TextView tv_my_benefit_tab1,tv_my_benefit_tab2;
	private ImageView  iv_my_benefit_cursor1,iv_my_benefit_cursor2;
	private MyCouponFragment myCouponFragment;
	private MyCollectFragment myCollectFragment;
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	private int currIndex=0;//当前页标识
	private static final int EXCHANGE=0,//权益兑换
			    COLLECT=1;
	private boolean needLoading=false;
	/**
	 * Fragment shown last; it is null until the first switchContent call.
	 */
	private Fragment fromFragment;
	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_benefit;
	}

	@Override
	protected void init() {		
		initTopBar("1",0, "我的权益", "0",0);		
		tv_my_benefit_tab1=(TextView)getView(R.id.tv_my_benefit_tab1);
		tv_my_benefit_tab2=(TextView)getView(R.id.tv_my_benefit_tab2);		
		iv_my_benefit_cursor1=(ImageView)getView(R.id.iv_my_benefit_cursor1);
		iv_my_benefit_cursor2=(ImageView)getView(R.id.iv_my_benefit_cursor2);
		ll_fragment_container=(LinearLayout)getView(R.id.ll_fragment_container);
		tv_my_benefit_tab1.setOnClickListener(this);
		tv_my_benefit_tab2.setOnClickListener(this);
		myCouponFragment=new MyCouponFragment();
		myCollectFragment=new MyCollectFragment();
		fragments.add(myCouponFragment);
		fragments.add(myCollectFragment);			
		// Any value other than -1 selects the first tab, and the extra's value is not used beyond
		// that. Without the extra, currIndex stays 0 and the cursors keep their layout state.
		int parseFrom=getIntent().getIntExtra("tab",-1);
		if(parseFrom!=-1){
			switchTab(EXCHANGE);
		}
		switchContent(fragments.get(currIndex));
	}

	@Override
	protected void transmitData() {		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the coupon fragment's point data on return only when the first tab is active and
		// its category label equals this literal. The null checks cover a fragment whose views
		// don't exist yet.
		if(currIndex==0&&myCouponFragment!=null&&myCouponFragment.tv_my_coupon_category!=null&&"海贝兑换".equals(myCouponFragment.tv_my_coupon_category.getText())){
			myCouponFragment.transmitPointDataByHere();
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.tv_my_benefit_tab1:
				switchTab(EXCHANGE);
				break;
			case R.id.tv_my_benefit_tab2:
				switchTab(COLLECT);
				break;
			default:
				break;
			}
			switchContent(fragments.get(currIndex));
		} catch (Exception e) {
			Log.e("MyBenifitActivity", e.getCause()+"|"+e.getMessage());
		}
	}
	
	private void switchTab(int tab){
		switch (tab) {
		case EXCHANGE:
			currIndex=EXCHANGE;
			setTabTextColor(currIndex);
			break;
		case COLLECT:
			currIndex=COLLECT;
			setTabTextColor(currIndex);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The first call replaces the container's content; later calls hide the old fragment and
	 * either add the target once or show it again, so both fragments keep their state. Example:
	 * with coupon shown, tapping tab 2 hides coupon and adds collect; tapping tab 1 then hides
	 * collect and shows coupon; choosing the same fragment commits nothing.
	 */
	public void switchContent(Fragment to) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (fromFragment == null) {
			transaction.replace(R.id.ll_fragment_container, to).commit();
		} else if (fromFragment != null && fromFragment != to) {
			if (!to.isAdded()) {
				transaction.hide(fromFragment).add(R.id.ll_fragment_container,to).commit();
				
			} else {
				transaction.hide(fromFragment).show(to).commit();
			}
		}
		fromFragment = to;
	}
	
	private void setTabTextColor(int currIndex){
		switch (currIndex) {
		case 0:
			iv_my_benefit_cursor1.setVisibility(View.VISIBLE);
			iv_my_benefit_cursor2.setVisibility(View.GONE);
			break;
		case 1:
			iv_my_benefit_cursor1.setVisibility(View.GONE);
			iv_my_benefit_cursor2.setVisibility(View.VISIBLE);
			break;			
		default:
			break;
		}
	}
}
