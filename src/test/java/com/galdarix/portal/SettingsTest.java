/*
 * Checks the app centre and settings screens under Robolectric against the stub server, with a
 * fresh process before each test. The app centre lists new apps, switches to hot apps, and folds
 * and expands descriptions. Its links are checked against what the server serves for the page, the
 * picture and the file. The settings rows must open their screens, and the about screen must show
 * an update offer. Contact must start mail and call intents, and a chosen background must show on
 * a newly built home screen.
 */
package com.galdarix.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.activity.GuidePageActivity;
import com.galdarix.portal.activity.personalcenter.PersonalCenterUnLoginActivity;
import com.galdarix.portal.activity.setting.AboutHaierDreamerPlusActivity;
import com.galdarix.portal.activity.setting.AboutUsActivity;
import com.galdarix.portal.activity.setting.ConnectUsActivity;
import com.galdarix.portal.activity.setting.SettingActivity;
import com.galdarix.portal.activity.setting.SettingBackgroudActivity;
import com.galdarix.portal.activity.smartliving.HaierApplication;
import com.galdarix.portal.widget.coverflow.FancyCoverFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** App centre and settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		Harness.startServer();
		Harness.freshProcess();
	}

	private static String next(Activity activity) {
		// getNextStartedActivity consumes the intent, so each call checks only the latest click.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void appCentreListsNewAndHotApps() throws Exception {
		final HaierApplication screen = Harness.fromHome(20007);
		final ListView list = screen.findViewById(R.id.lv_haier_app);
		Harness.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount()); // the app without a download URL is left out
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("智能空调", ((TextView) newest.findViewById(R.id.tv_haier_app_title)).getText().toString());

		screen.findViewById(R.id.ll_haier_app_hot).performClick();
		// The count stays 2 after switching to hot, so the wait also checks the first title to
		// know the reload is done.
		Harness.waitFor(() -> list.getAdapter().getCount() == 2
				&& ((com.galdarix.portal.entity.HaierApplicationEntity) list.getAdapter().getItem(0)).getTitle().equals("洗衣助手"));
		View hot = list.getAdapter().getView(0, null, list);
		TextView info = hot.findViewById(R.id.tv_haier_app_info);
		assertTrue(info.getText().toString().endsWith("...")); // folded to 40 characters
		// The more button expands the text to its full end.
		hot.findViewById(R.id.ll_haier_app_more).performClick();
		assertTrue(info.getText().toString().endsWith("让洗衣更省心。"));
		hot.findViewById(R.id.tv_haier_app_title).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.portal-vendor.example/app/wash.shtml", page.getStringExtra("url"));
		hot.findViewById(R.id.tv_haier_app_download).performClick();
		Intent download = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.portal-vendor.example/app/wash.apk", download.getDataString());
		// the app's page, picture and file are served
		String html = Harness.page(Robolectric.buildActivity(CommonWebActivity.class, page).setup().get(), R.id.wv_web);
		assertTrue(html, html.contains("<h3>洗衣助手</h3>") && html.contains("href=\"" + download.getDataString()));
		String image = ((com.galdarix.portal.entity.HaierApplicationEntity) list.getAdapter().getItem(0)).getImage();
		// The picture URL must serve an image ImageIO can decode, 120 pixels wide.
		assertEquals(120, javax.imageio.ImageIO.read(new java.net.URL(image)).getWidth());
		java.net.URLConnection file = new java.net.URL(download.getDataString()).openConnection();
		// The file is served as an attachment named wash.apk.
		assertEquals("attachment; filename=\"wash.apk\"", file.getHeaderField("Content-Disposition"));
	}

	@Test
	public void settingsRowsOpenTheirScreens() {
		PersonalCenterUnLoginActivity guest = Robolectric.buildActivity(PersonalCenterUnLoginActivity.class).setup().get();
		// The guest screen's top-right button opens settings, built from the intent it started.
		guest.findViewById(R.id.ll_top_right).performClick();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				shadowOf(guest).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.rl_setting_aboutus).performClick();
		assertEquals(AboutUsActivity.class.getName(), next(settings));
		settings.findViewById(R.id.rl_setting_connectus).performClick();
		assertEquals(ConnectUsActivity.class.getName(), next(settings));
		settings.findViewById(R.id.rl_setting_home_bg).performClick();
		assertEquals(SettingBackgroudActivity.class.getName(), next(settings));
	}

	@Test
	public void aboutChecksVersionAndOpensPages() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		final TextView version = about.findViewById(R.id.tv_aboutus_version);
		// The version field fills once the check answers. 更新 then leads to a dialog titled with
		// the new version.
		Harness.waitFor(() -> version.getText().length() > 0);
		assertEquals("更新", version.getText().toString());
		version.performClick();
		Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());

		about.findViewById(R.id.ll_aboutus_plus).performClick();
		assertEquals(AboutHaierDreamerPlusActivity.class.getName(), next(about));
		about.findViewById(R.id.ll_aboutus_welcome).performClick();
		assertEquals(GuidePageActivity.class.getName(), next(about));
	}

	@Test
	public void contactUsMailsAndDials() {
		ConnectUsActivity contact = Robolectric.buildActivity(ConnectUsActivity.class).setup().get();
		contact.findViewById(R.id.rl_setting_connectus_email).performClick();
		Intent mail = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:service@portal-vendor.example", mail.getDataString());

		contact.findViewById(R.id.rl_setting_connectus_phone).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = contact.getWindow().getDecorView();
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		root.findViewsWithText(found, "4006999999", View.FIND_VIEWS_WITH_TEXT);
		// The last view found with the number is clicked, and it must start ACTION_CALL with the
		// tel: URI.
		found.get(found.size() - 1).performClick();
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4006999999", call.getDataString());
	}

	@Test
	public void chosenBackgroundShowsOnHome() {
		SettingBackgroudActivity screen = Robolectric.buildActivity(SettingBackgroudActivity.class).setup().get();
		FancyCoverFlow flow = screen.findViewById(R.id.fcf_setting_background);
		// Choosing item 2 must show its flag. A new home screen built afterwards must use
		// bg_guide_bg3 as the main layout's background.
		flow.performItemClick(flow.getAdapter().getView(2, null, flow), 2, 2);
		assertEquals(View.VISIBLE, ((com.galdarix.portal.widget.coverflow.CustomViewGroup) flow.getAdapter()
				.getView(2, null, flow)).getFlag().getVisibility());
		com.galdarix.portal.activity.MainActivity home = Robolectric
				.buildActivity(com.galdarix.portal.activity.MainActivity.class).setup().get();
		assertEquals(R.drawable.bg_guide_bg3,
				shadowOf(home.findViewById(R.id.mainRelLayout).getBackground()).getCreatedFromResId());
	}
}
