/*
 * Shows the result after a successful voucher exchange and offers the next steps. init reads the
 * voucher title from the exchangeTitle extra, shows a congratulation line, and shows the fixed
 * exchange address underlined. It also wires the top-bar buttons, a one-item popup menu and three
 * action rows to onClick. The exchange row opens a dialog whose confirm button hands the address
 * to a browser through ACTION_VIEW. The other rows and the popup item move to the back screen, the
 * points mall, the points tasks or the main screen.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.MainActivity;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.widget.ActionItem;
import com.galdarix.portal.widget.CustomDialog;
import com.galdarix.portal.widget.TitlePopup;
import com.galdarix.portal.widget.TitlePopup.OnItemOnClickListener;

/**
 * 积分商城-兑换成功
 * 
 */
public class PMESSuccessActivity extends YBActivity implements OnClickListener,
		OnItemOnClickListener {

	/** 顶部标题左侧按钮 **/
	private LinearLayout ll_top_left;
	/** 顶部标题右侧按钮 **/
	private LinearLayout ll_top_right;
	/** 弹出菜单 **/
	private TitlePopup titlePopup;
	/** 恭喜您，兑换成功 **/
	private TextView tv_pmcds_tooltip;
	/** 兑换地址 **/
	private TextView tv_pmcds_exchange_url;
	/** 立即兑换 **/
	private LinearLayout ll_pmcds_exchange;
	/** 积分商城 **/
	private RelativeLayout rl_pmcds_step3;
	/** 积分任务 **/
	private RelativeLayout rl_pmcds_step4;
	/** 兑换券名称 **/
	private String exchangeTitle = "";
	/** 兑换URL **/
	private String exchangeUrl = "http://exchange.example/service";

	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_extended_service_success;
	}

	protected void init() {
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		tv_pmcds_tooltip = (TextView) getView(R.id.tv_pmcds_tooltip);
		tv_pmcds_exchange_url = (TextView) getView(R.id.tv_pmcds_exchange_url);
		ll_pmcds_exchange = (LinearLayout) getView(R.id.ll_pmcds_exchange);
		rl_pmcds_step3 = (RelativeLayout) getView(R.id.rl_pmcds_step3);
		rl_pmcds_step4 = (RelativeLayout) getView(R.id.rl_pmcds_step4);

		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		ll_pmcds_exchange.setOnClickListener(this);
		rl_pmcds_step3.setOnClickListener(this);
		rl_pmcds_step4.setOnClickListener(this);

		// 弹出菜单，回到首页
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// This is the only popup item, so it sits at position 0, which is the case onItemClick
		// handles.
		titlePopup.addAction(new ActionItem(this, "回到首页",
				R.drawable.icon_title_popup_back));
		titlePopup.setItemOnClickListener(this);

		// This is the title PMESEditPhoneNoActivity puts in the intent. If the extra is absent, it
		// is null and the tooltip shows the text null.
		exchangeTitle = getIntent().getStringExtra("exchangeTitle");

		// 设置tooltip
		tv_pmcds_tooltip.setText("恭喜您，已成功兑换" + exchangeTitle);

		// 设置URL 并显示下划线
		tv_pmcds_exchange_url.setText(Html.fromHtml("<u>" + exchangeUrl
				+ "</u>"));

	}

	/**
	 * Left empty because init reads the extra itself.
	 */
	@Override
	protected void transmitData() {
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_top_left:
			finish();
			break;
		case R.id.ll_top_right:
			titlePopup.show(v);
			break;
		case R.id.ll_pmcds_exchange:
			// 立即兑换
			showExchangeDialog();
			break;
		case R.id.rl_pmcds_step3:
			// 跳转到积分商城
			intent = new Intent(PMESSuccessActivity.this,
					PointsMallActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP means that, if PointsMallActivity is already in the task,
			// every activity above it is closed, this screen included.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.rl_pmcds_step4:
			// 跳转到积分任务
			intent = new Intent(PMESSuccessActivity.this,
					PointsTaskActivity.class);
			startActivity(intent);
			// Finishing here means Back from the tasks screen skips this result screen.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		switch (position) {
		case 0:// 回到首页
			Intent intent = new Intent(this, MainActivity.class);
			// With CLEAR_TOP, an existing MainActivity in the task comes to the front, and the
			// screens above it are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示兑换提示框
	 */
	private void showExchangeDialog() {

		final CustomDialog dialog = new CustomDialog(this, 4);
		dialog.show();
		dialog.setContent1("您即将访问");
		// The dialog shows the same fixed address that the underlined text shows, followed by 桌面版.
		dialog.setContent2(exchangeUrl + " 桌面版");
		dialog.setCanceledOnTouchOutside(true);
		dialog.setNegativeButton("确认", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 用系统浏览器打开兑换URL地址
				Intent intent = new Intent();
				// The dialog closes only after the browser Intent has been started.
				intent.setData(Uri.parse(exchangeUrl));
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent); // 启动浏览器

				dialog.cancel();
			}
		});
		dialog.setPositiveButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

}
