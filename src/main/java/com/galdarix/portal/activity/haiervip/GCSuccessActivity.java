/*
 * Confirmation screen shown after a gift coupon is exchanged, displaying the "exchangeTitle"
 * intent extra as its message. Its buttons lead to tab 0 of MyBenifitActivity, back to
 * GiftCouponActivity, or to PointsTaskActivity, and the top-right button opens a popup with a
 * single back-to-home item that starts MainActivity. Every click is handled through the shared
 * onClick and onItemClick callbacks. showExchangeDialog builds a confirm dialog that navigates to
 * the same benefit tab.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.MainActivity;
import com.galdarix.portal.activity.personalcenter.MyBenifitActivity;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.widget.ActionItem;
import com.galdarix.portal.widget.CustomDialog;
import com.galdarix.portal.widget.TitlePopup;

/**
 * 优惠券活动兑换成功
 */
public class GCSuccessActivity extends YBActivity implements View.OnClickListener,
		TitlePopup.OnItemOnClickListener {
	private LinearLayout ll_top_left; // 左上角
	private LinearLayout ll_top_right; // 右上角

	private TextView tv_gcds_tooltip;      //提示信息
	private LinearLayout ll_gcds_exchange; // 去兑换
	private RelativeLayout rl_gcds_step3;  //继续兑换
	private RelativeLayout rl_gcds_step4;  //赚取积分
	/**
	 * Starts empty and is overwritten in init with the intent extra, which is null when the extra
	 * is absent.
	 */
	private String exchangeTitle = "";  //兑换的优惠券

	private TitlePopup titlePopup; // 右上角点击弹出菜单

	@Override
	protected int setLayoutID() {
		return R.layout.activity_gift_coupon_success;
	}

	@Override
	protected void init() {
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		
		tv_gcds_tooltip = (TextView) getView(R.id.tv_gcds_tooltip);      
		ll_gcds_exchange = (LinearLayout) getView(R.id.ll_gcds_exchange); 
		rl_gcds_step3 = (RelativeLayout) getView(R.id.rl_gcds_step3); 
		rl_gcds_step4 = (RelativeLayout) getView(R.id.rl_gcds_step4); 

		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		ll_gcds_exchange.setOnClickListener(this);
		rl_gcds_step3.setOnClickListener(this);
		rl_gcds_step4.setOnClickListener(this);

		// 顶部拓展
		titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The only popup action, so it is position 0 in onItemClick.
		titlePopup.addAction(new ActionItem(this, "回到首页",
				R.drawable.icon_title_popup_back));
		titlePopup.setItemOnClickListener(this);
		
		exchangeTitle = getIntent().getStringExtra("exchangeTitle");
		tv_gcds_tooltip.setText(exchangeTitle);
	}

	@Override
	protected void transmitData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_left: // 左上角
			finish();
			break;
		case R.id.ll_top_right:   // 右上角按钮
			titlePopup.show(v);
			break;
		case R.id.ll_gcds_exchange:   //去兑换 
			
			Intent exchangeIntent = new Intent(this, MyBenifitActivity.class);
			// CLEAR_TOP closes the activities above an existing MyBenifitActivity instance, and
			// finish then removes this screen as well.
			exchangeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Tab index 0 selects the first tab of the benefit screen.
			exchangeIntent.putExtra("tab", 0);   
			startActivity(exchangeIntent);
			finish();
			break;
		case R.id.rl_gcds_step3:   //继续兑换 
			
			// No finish here; if GiftCouponActivity is already on the back stack, CLEAR_TOP closes
			// this screen along with everything else above it.
			Intent GCintent = new Intent(this, GiftCouponActivity.class);
			GCintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(GCintent);
			break;
		case R.id.rl_gcds_step4:   //赚取积分 
			
			// Started without flags, and this screen is finished so back does not return to it.
			Intent pointTaskIntent = new Intent(this, PointsTaskActivity.class);
			startActivity(pointTaskIntent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		switch (position) {
		case 0: // 回到首页
			Intent intent = new Intent(this, MainActivity.class);
			// With CLEAR_TOP, an existing MainActivity is brought forward and the screens above
			// it, this one included, are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 确认是否跳转到我的优惠券的对话框
	 */
	private void showExchangeDialog() {
		final CustomDialog dialog = new CustomDialog(this, 4);
		dialog.show();
		dialog.setContent1("");
		dialog.setContent2("是否跳转到我的优惠券");
		dialog.setCanceledOnTouchOutside(true);
		// The confirm label sits on the negative button and the cancel label on the positive one;
		// confirm repeats the benefit-tab navigation of the go-to-exchange button before
		// dismissing the dialog.
		dialog.setNegativeButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent exchangeIntent = new Intent(GCSuccessActivity.this, MyBenifitActivity.class);
				exchangeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				exchangeIntent.putExtra("tab", 0);   
				startActivity(exchangeIntent);
				finish();
				
				dialog.cancel();
			}
		});
		dialog.setPositiveButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses the dialog and keeps this screen open.
				dialog.cancel();
			}
		});
	}

}
