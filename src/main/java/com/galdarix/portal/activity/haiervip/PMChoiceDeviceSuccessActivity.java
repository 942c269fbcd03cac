/*
 * Confirms a finished exchange and offers the next steps. transmitData puts the forwarded title
 * into the tooltip. Four step rows lead to a service web page, a call sheet with the hotline, the
 * points mall and the points tasks. The top-right popup offers one way back to the main screen,
 * and the clear-top flags reuse an existing instance of the target screen while closing the
 * screens above it.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.activity.MainActivity;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.widget.ActionItem;
import com.galdarix.portal.widget.ActionSheet;
import com.galdarix.portal.widget.TitlePopup;

/**
 * 积分商城—选择设备-成功
 * 
 */
public class PMChoiceDeviceSuccessActivity extends YBFragmentActivity implements View.OnClickListener, ActionSheet.ActionSheetListener, TitlePopup.OnItemOnClickListener {
	/** 左上UI **/
	private LinearLayout ll_top_left;
	/** 右上UI **/
	private LinearLayout ll_top_right;
	/** 成功_提示UI **/
	private TextView tv_pmcds_tooltip;
	/** 第一步_去线下维修UI **/
	private RelativeLayout rl_pmcds_step1;
	/** 第二步UI **/
	private RelativeLayout rl_pmcds_step2;
	/** 第三步UI **/
	private RelativeLayout rl_pmcds_step3;
	/** 第四步UI **/
	private RelativeLayout rl_pmcds_step4;

	/**
	 * Hotline shown as the sheet's only non-cancel button and dialled when it is picked.
	 */
	private final String currentPhoneNo = "400-555-0100";
	private TitlePopup titlePopup;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_choice_device_success;
	}

	@Override
	protected void init() {
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		tv_pmcds_tooltip = (TextView) getView(R.id.tv_pmcds_tooltip);
		rl_pmcds_step1 = (RelativeLayout) getView(R.id.rl_pmcds_step1);
		rl_pmcds_step2 = (RelativeLayout) getView(R.id.rl_pmcds_step2);
		rl_pmcds_step3 = (RelativeLayout) getView(R.id.rl_pmcds_step3);
		rl_pmcds_step4 = (RelativeLayout) getView(R.id.rl_pmcds_step4);

		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		rl_pmcds_step1.setOnClickListener(this);
		rl_pmcds_step2.setOnClickListener(this);
		rl_pmcds_step3.setOnClickListener(this);
		rl_pmcds_step4.setOnClickListener(this);

		titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Its only action has position 0, which onItemClick maps to the main screen.
		titlePopup.addAction(new ActionItem(this, "回到首页", R.drawable.icon_title_popup_back));
		titlePopup.setItemOnClickListener(this);

		transmitData();
	}

	/**
	 * 页面跳转数据传输
	 */
	@Override
	protected void transmitData() {
		try {
			Intent intent = getIntent();
			String title = intent.getStringExtra("title");
			// A missing extra puts the text null between the quotes, because string concatenation
			// prints a null reference as null.
			tv_pmcds_tooltip.setText("恭喜您，已成功兑换”" + title + "“");
		} catch (Exception e) {
			Log.e("PMChoiceDeviceSuccessActivity", e.getCause() + "|" + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_left:
			finish();
			break;
		case R.id.ll_top_right:
			titlePopup.show(v);
			break;
		case R.id.rl_pmcds_step1:
			Intent intent = new Intent(PMChoiceDeviceSuccessActivity.this, CommonWebActivity.class);
			intent.putExtra("url", "http://m.vendor.example/cn/services_supports/customize/maintain/");
			startActivity(intent);
			break;
		case R.id.rl_pmcds_step2:
			showActionSheet();
			break;
		case R.id.rl_pmcds_step3:
			Intent intent2 = new Intent(this, PointsMallActivity.class);
			// CLEAR_TOP returns to an existing points mall screen and removes this screen and any
			// others above it from the stack.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			break;
		case R.id.rl_pmcds_step4:
			Intent intent3 = new Intent(this, PointsTaskActivity.class);
			startActivity(intent3);
			// Finishing here drops this screen, so pressing Back on the tasks screen skips it.
			finish();
			break;
		default:
			break;
		}
	}

	public void showActionSheet() {
		// The theme is set before the sheet is built, so its style is in place when the sheet is
		// created.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles(currentPhoneNo)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		if (currentPhoneNo != null) {
			// ACTION_CALL places the call at once, without the dialer's confirm step, and needs
			// the CALL_PHONE permission; index is not checked because the sheet has only one other
			// button.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentPhoneNo));
			startActivity(intent);
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		switch (position) {
		case 0:
			Intent intent = new Intent(PMChoiceDeviceSuccessActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
