/*
 * Shows the confirmation page after a points-mall exchange. init fills the item image and labels
 * from intent extras and wires the step panels, the status link and the title-bar menu to one
 * click handler. onClick and the popup's onItemClick each start another activity, some with
 * FLAG_ACTIVITY_CLEAR_TOP and some also finishing this page. showExchangeDialog offers, through a
 * dialog, the same jump to the status tab as the status link.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.MainActivity;
import com.galdarix.portal.activity.personalcenter.MyBenifitActivity;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.widget.ActionItem;
import com.galdarix.portal.widget.CustomDialog;
import com.galdarix.portal.widget.TitlePopup;

/**
 * @Description: 积分商城积分换购成功页面
 *
 */
public class PMGESuccessActivity extends YBActivity implements View.OnClickListener,TitlePopup.OnItemOnClickListener{
	
	//根布局中的控件
	private LinearLayout ll_top_left,ll_top_right;
	private TextView tv_pmcds_tooltip;
	private LinearLayout ll_pmcds_check_status;
	private RelativeLayout rl_pmcds_step3,rl_pmcds_step4;
	
	//导航栏popupwindow
	private TitlePopup titlePopup;
	
	//数据部分
	/** 大图 */
	private ImageView iv_points_mall_img;
	/** 名称 */
	private TextView tv_points_mall_content1;
	/** 分类 */
	private TextView tv_points_mall_content2;
	/** 所需海贝 */
	private TextView tv_points_mall_content3;
	/** 已兑换：*/
	private TextView tv_points_mall_content4;
	
	private final String TAG= "PMGESuccessActivity";
	
	/**
	 * Starts empty, so it holds a value even if reading the extras throws before it is assigned.
	 */
	private String exchangeTitle = "";

	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_gift_exchange_success;
	}

	@Override
	protected void init() {
		
		/*控件初始化的数据*/
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		tv_pmcds_tooltip = (TextView) getView(R.id.tv_pmcds_tooltip);
		ll_pmcds_check_status = (LinearLayout) getView(R.id.ll_pmcds_check_status);
		rl_pmcds_step3 = (RelativeLayout) getView(R.id.rl_pmcds_step3);
		rl_pmcds_step4 = (RelativeLayout) getView(R.id.rl_pmcds_step4);
		iv_points_mall_img = (ImageView) getView(R.id.iv_points_mall_img);
		tv_points_mall_content1 = (TextView) getView(R.id.tv_points_mall_content1);
		tv_points_mall_content2 = (TextView) getView(R.id.tv_points_mall_content2);
		tv_points_mall_content3 = (TextView) getView(R.id.tv_points_mall_content3);
		tv_points_mall_content4 = (TextView) getView(R.id.tv_points_mall_content4);
		
		/*控件监听*/
		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		ll_pmcds_check_status.setOnClickListener(this);
		rl_pmcds_step3.setOnClickListener(this);
		rl_pmcds_step4.setOnClickListener(this);
		
		// The popup holds a single action, so its only position is 0, which onItemClick maps to
		// the home page.
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new ActionItem(this, "回到首页", R.drawable.icon_title_popup_back));
		/*popupwindow 监听*/
		titlePopup.setItemOnClickListener(this);
		
		//传递过来的数据
		try {
			Intent intent = getIntent();
			String img = intent.getStringExtra("img");
			exchangeTitle = intent.getStringExtra("exchangeTitle");
			String category = intent.getStringExtra("category");
			String haibei = intent.getStringExtra("haibei");
			String hasExchange = intent.getStringExtra("hasExchange");
			
			// A missing extra is concatenated into these labels as the text "null".
			tv_pmcds_tooltip.setText("恭喜您，已成功兑换"+exchangeTitle);
			// Appending an empty string turns a missing img extra into the text "null" rather than
			// passing null to the image loader.
			YBApplication.imageLoader.displayImage(img+"", iv_points_mall_img, YBApplication.displayOptions);
			tv_points_mall_content1.setText(exchangeTitle);
			tv_points_mall_content2.setText("分类："+category);
			tv_points_mall_content3.setText("海贝："+haibei);
			tv_points_mall_content4.setText("已兑换："+hasExchange);
			
		} catch (Exception e) {
			Log.e(TAG, "获取传递过来的值");
		}
		
	}

	@Override
	protected void transmitData() {
		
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
		case R.id.rl_pmcds_step3:
			// 重新换购
			Intent intent = new Intent(PMGESuccessActivity.this, PointsMallActivity.class);
			// With CLEAR_TOP, if a PointsMallActivity is already in the task, the activities above
			// it, this page included, are removed. Unlike the other branches, finish() is not
			// called here.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.rl_pmcds_step4:
			// 积分任务
			Intent rechargeIntent = new Intent(PMGESuccessActivity.this, PointsTaskActivity.class);
			startActivity(rechargeIntent);
			finish();
			break;
		case R.id.ll_pmcds_check_status:
			// 查看状态
			Intent check_status_intent = new Intent(this, MyBenifitActivity.class);
			check_status_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Passes 2 under the key "tab" for MyBenifitActivity to read.
			check_status_intent.putExtra("tab", 2);
			startActivity(check_status_intent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		Intent intent = null;
		switch (position) {
		case 0:// 回到首页
			intent = new Intent(this, MainActivity.class);
			// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
			// screens above it, this one included, are removed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	* @Title: showExchangeDialog
	* @Description: 弹出是否跳转到我的权益的对话框
	* @return void 
	* @throws
	*/	
	private void showExchangeDialog(){
		// The dialog is shown before its texts and buttons are set; the final copy lets the
		// anonymous listeners cancel it.
		CustomDialog customDialog = new CustomDialog(this, 4);
		final CustomDialog dialog = customDialog;
		customDialog.show();
		customDialog.setContent1("");
		customDialog.setContent2("是否跳转到我的权益");
		customDialog.setCanceledOnTouchOutside(true);
		// The button labelled confirm is set through setNegativeButton. It opens the status tab
		// the same way ll_pmcds_check_status does, finishing this page before cancelling the
		// dialog. The cancel label goes on the positive button, which only closes the dialog.
		customDialog.setNegativeButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent check_status_intent = new Intent(PMGESuccessActivity.this, MyBenifitActivity.class);
				check_status_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				check_status_intent.putExtra("tab", 2);
				startActivity(check_status_intent);
				finish();
				
				dialog.cancel();
			}
		});
		customDialog.setPositiveButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
}
