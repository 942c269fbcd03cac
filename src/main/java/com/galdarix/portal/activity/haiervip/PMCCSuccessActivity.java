/*
 * Shows the result of a successful voucher exchange and offers ways to move on. init binds the
 * clickable views, builds a one-item title popup and sets the congratulation text from the
 * exchangeTitle extra. onClick sends each tap to finishing this screen, showing the popup, a
 * dialog that opens the mall site in a browser, or the points mall and points task screens.
 * onItemClick handles the popup entry by returning to MainActivity.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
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

/*********
 *积分商城->商城代金券->PMCCSuccessActivity
 * 点击确认兑换(商城商品)兑换成功界面
 *********/

public class PMCCSuccessActivity extends YBActivity implements View.OnClickListener, TitlePopup.OnItemOnClickListener {
	private TitlePopup titlePopup;
	private LinearLayout ll_top_left, ll_top_right, ll_pmcds_exchange;
	private RelativeLayout rl_pmcds_step3, rl_pmcds_step4;
	private TextView tv_pmcds_tooltip;
	// 上一界面传递参数
	private String exchangeTitle = "";
	/**
	 * This value is both the text shown in the dialog and the address the browser opens, so
	 * changing it changes both.
	 */
	private String exchangeUrl = "http://www.mall.example";

	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_cash_coupon_success;
	}

	@Override
	protected void init() {
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		tv_pmcds_tooltip = (TextView) getView(R.id.tv_pmcds_tooltip);
		ll_pmcds_exchange = (LinearLayout) getView(R.id.ll_pmcds_exchange);
		rl_pmcds_step3 = (RelativeLayout) getView(R.id.rl_pmcds_step3);
		rl_pmcds_step4 = (RelativeLayout) getView(R.id.rl_pmcds_step4);
		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		ll_pmcds_exchange.setOnClickListener(this);
		rl_pmcds_step3.setOnClickListener(this);
		rl_pmcds_step4.setOnClickListener(this);

		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 参数依次是上下文，图标下面的名称，图标Id
		titlePopup.addAction(new ActionItem(this, "回到首页", R.drawable.icon_title_popup_back));
		// 监听菜单项点击
		titlePopup.setItemOnClickListener(this);
		// If the extra is absent, getStringExtra returns null and string concatenation puts the
		// text null at the end of the message.
		exchangeTitle = getIntent().getStringExtra("exchangeTitle");
		// 设置提示语
		tv_pmcds_tooltip.setText("恭喜您，已成功兑换"+exchangeTitle);
	}

	/**
	 * Left empty because init reads the only extra directly.
	 */
	@Override//上个页面直接传入
	protected void transmitData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_left:
			finish();
			break;
		case R.id.ll_top_right:
			// 点击title右边点击选择器显现
			titlePopup.show(v);
			break;
		case R.id.ll_pmcds_exchange:// 显示访问商城确认对话框
			showExchangeDialog();
			break;
		case R.id.rl_pmcds_step3:// 点击第三步返回积分商城
			Intent intent = new Intent(PMCCSuccessActivity.this, PointsMallActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if a PointsMallActivity is already in the task, the
			// screens above it are closed, this one included, instead of a new copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.rl_pmcds_step4:// 点击第四步返回积分任务
			Intent intent2 = new Intent(PMCCSuccessActivity.this, PointsTaskActivity.class);
			startActivity(intent2);
			// Unlike step 3, this path places the task screen on top and then closes this screen
			// explicitly with finish.
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		switch (position) {
		// Position 0 is the only entry added in init, so any other position falls through to
		// default.
		case 0:
			// 点击返回首页
			Intent intent = new Intent(PMCCSuccessActivity.this, MainActivity.class);
			// The clear-top flag closes the screens above an existing MainActivity, so home is not
			// stacked again.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showExchangeDialog() {
		final CustomDialog dialog = new CustomDialog(this, 4);
		dialog.show();
		dialog.setContent1("您即将访问");
		dialog.setContent2(exchangeUrl+" 桌面版");
		dialog.setCanceledOnTouchOutside(true);
		// As on the edit screen, confirm sits on the negative button. It builds an ACTION_VIEW
		// Intent for exchangeUrl, so the system chooses the app that opens it, and the dialog
		// closes after the launch.
		dialog.setNegativeButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();        
		        intent.setData(Uri.parse(exchangeUrl));//Url 就是你要打开的网址
		        intent.setAction(Intent.ACTION_VIEW);
		        PMCCSuccessActivity.this.startActivity(intent); //启动浏览器
				dialog.cancel();
			}
		});
		// Cancel only closes the dialog and stays on this screen.
		dialog.setPositiveButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
}
