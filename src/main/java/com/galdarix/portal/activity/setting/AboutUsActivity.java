/*
 * Shows the about screen, whose rows open the membership info page, replay the guide pages, or act
 * on the version label. init wires the clicks and calls updateVersion, whose listener turns the
 * label into an update or up-to-date badge and sets hasUpdate. Tapping the label does nothing
 * until that flag is true; the tap then runs the check again with a second listener that shows the
 * library's update dialog or a toast for each status.
 */
package com.galdarix.portal.activity.setting;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.GuidePageActivity;
import com.galdarix.portal.base.YBActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * <p>
 * 描述：关于我们
 * </p>
 */
public class AboutUsActivity extends YBActivity implements View.OnClickListener{
	
	private LinearLayout ll_aboutus_plus;
	private LinearLayout ll_aboutus_welcome;
	private TextView tv_aboutus_version;
	/**
	 * Set only by listener callbacks; it stays false until a check returns status 0, so an
	 * unanswered or failed check leaves the version label inert.
	 */
	private boolean hasUpdate = false;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_aboutus;
	}

	@Override
	protected void init() {
		ll_aboutus_plus = (LinearLayout) findViewById(R.id.ll_aboutus_plus);
		ll_aboutus_welcome = (LinearLayout) findViewById(R.id.ll_aboutus_welcome);
		tv_aboutus_version = (TextView) findViewById(R.id.tv_aboutus_version);
		initTopBar("1", 0, "关于我们", "0", 0);
		
		ll_aboutus_plus.setOnClickListener(this);
		ll_aboutus_welcome.setOnClickListener(this);
		tv_aboutus_version.setOnClickListener(this);
		updateVersion();
	}

	@Override
	protected void transmitData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_aboutus_plus:
			Intent aboutHaierIntent = new Intent(this, AboutHaierDreamerPlusActivity.class);
			startActivity(aboutHaierIntent);
			break;
		case R.id.tv_aboutus_version:
			// A new check is started here instead of reusing the first result, and its listener
			// also handles the non-wifi and timeout statuses that updateVersion ignores.
			if (hasUpdate) {
				UmengUpdateAgent.update(ctx);
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						switch (updateStatus) {
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(ctx, updateInfo);
							break;
						case 1: // has no update
							showToast("已是最新版本，无需更新");
							break;
						case 2: // none wifi
							showToast("当前网络是非wifi，建议在wifi下更新");
							// On a non-wifi connection the warning toast is shown and the update
							// dialog still follows.
							UmengUpdateAgent.showUpdateDialog(ctx, updateInfo);
							break;
						case 3: // time out
							showToast("连接超时，请稍后尝试");
							break;
						default:
							break;
						}
					}
				});
			}
			break;
		case R.id.ll_aboutus_welcome:
			Intent guideIntent = new Intent(this, GuidePageActivity.class);
			startActivity(guideIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Turning the library's own popup off leaves the listener alone to decide the label; statuses
	 * 0 and 1 change it, and any other status leaves the label and hasUpdate as they were.
	 */
	public void updateVersion() {
		// 开启自动更新检测
		UmengUpdateAgent.update(this);
		// 禁止默认的更新提示对话框
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// 自定义更新提示
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					Log.e("hasUpdate", updateStatus+"");
					tv_aboutus_version.setBackgroundResource(R.drawable.icon_aboutus_update);
					tv_aboutus_version.setText("更新");
					hasUpdate = true;
					break;
				case 1: // has no update
					Log.e("hasUpdate", updateStatus+"");
					tv_aboutus_version.setBackgroundResource(R.drawable.icon_aboutus_updated);
					tv_aboutus_version.setText("已更新");
					hasUpdate = false;
					break;
				default:
					break;
				}
			}
		});
	}
}
