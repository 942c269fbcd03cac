/*
 * Tests the warranty-card hub and the screens it opens: which entries ask for login, a full repair
 * booking for a member with saved addresses and its status tracking, adding, editing and deleting
 * addresses, booking as a guest, and the web service pages. setUp starts the server, resets the
 * process and clears the address screen's static selection, so no test inherits another test's
 * choice. Helpers click and then idle, start the next activity from the intent the last one
 * started, read toasts, pick list-dialog items and dates, and fill the booking form. signIn logs
 * in through the sign-on client directly and writes the user_info preferences that the screens
 * read.
 */
package com.galdarix.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.activity.MainActivity;
import com.galdarix.portal.activity.appliance.WCApplianceMaintainAcitivty;
import com.galdarix.portal.activity.appliance.WCApplianceTransferAcitivty;
import com.galdarix.portal.activity.appliance.WCExtendedWarrantyAcitivty;
import com.galdarix.portal.activity.appliance.WCInstallationMaintenanceAcitivty;
import com.galdarix.portal.activity.appliance.WCInstallationMaintenanceAddressAcitivty;
import com.galdarix.portal.activity.appliance.WCInstallationMaintenanceAddressEditAcitivty;
import com.galdarix.portal.activity.appliance.WCInstallationMaintenanceSuccessAcitivty;
import com.galdarix.portal.activity.appliance.WCInstallationMaintenanceSuccessUnloginAcitivty;
import com.galdarix.portal.activity.appliance.WCServiceNetworkAcitivty;
import com.galdarix.portal.activity.appliance.WCStatusTrackingAcitivty;
import com.galdarix.portal.activity.appliance.WarrantyCardAcitivty;
import com.galdarix.portal.activity.personalcenter.MyRegisterProduct;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.utils.IDSAPIClient;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Warranty card: hub, installation/repair booking, service addresses, status tracking, service pages. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyCardTest {

	@Before
	public void setUp() {
		Harness.startServer();
		Harness.freshProcess();
		WCInstallationMaintenanceAddressAcitivty.select_item = -1;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click lets posted work, such as dialogs and started activities, take
		// effect before the test looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity the last one started, with the same intent. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Clicks a view that answers with a toast (the app drops a toast that follows another within a second). */
	private static String toastOf(Activity a, int id) throws InterruptedException {
		Thread.sleep(1000);
		click(a, id);
		// The toast uses a custom view, so its text is read from the tv_toast field inside that
		// view.
		View v = ShadowToast.getLatestToast().getView();
		return ((TextView) v.findViewById(R.id.tv_toast)).getText().toString();
	}

	/** Picks an item of the list dialog that is showing. */
	private static void pick(int index) {
		// The latest dialog is cast to AlertDialog, so any other kind of dialog throws
		// ClassCastException here.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the date of the date dialog that is showing, days from today, and confirms it. */
	private static void pickDate(int days) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Calendar rolls the month and year over, so adding 2 days to March 30 gives April 1.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) shadowOf(d).getView()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The booking form filled in from the hub: repair, 洗衣机/波轮洗衣机, a date in two days, 10:00~11:00. */
	private static Activity fillBooking(WarrantyCardAcitivty hub) {
		click(hub, R.id.iv_wc_installation_maintenance);
		final Activity form = next(hub, WCInstallationMaintenanceAcitivty.class).get();
		// The form is ready once the main category shows its first loaded value.
		Harness.waitFor(() -> "冰箱".equals(text(form, R.id.tv_im_mainCategory)));
		click(form, R.id.ll_im_maintenance);
		// Choosing main category index 1 resets the sub-category to that category's first entry,
		// which is checked next; sub-category index 1 is picked after that.
		click(form, R.id.tv_im_mainCategory);
		pick(1);
		assertEquals("滚筒洗衣机", text(form, R.id.tv_im_subCategory));
		click(form, R.id.tv_im_subCategory);
		pick(1);
		click(form, R.id.rl_im_date);
		// A date in the past, here yesterday, is refused, and the field keeps its placeholder
		// text.
		pickDate(-1);
		assertEquals("要求服务日期", text(form, R.id.tv_im_date));
		click(form, R.id.rl_im_date);
		pickDate(2);
		click(form, R.id.tv_im_time);
		// Time slot index 2 is the slot that later shows as 10:00~11:00.
		pick(2);
		((TextView) form.findViewById(R.id.ed_im_content)).setText("洗衣机不脱水");
		click(form, R.id.tv_im_nextstep);
		return form;
	}

	/** Signs in with the app's own sign-on client and keeps the session as the login screen does. */
	private static void signIn(String name, String password) throws Exception {
		// The session id is built from the name, so each member gets a distinct session that
		// repeats from run to run.
		String session = "s-" + name;
		// The reply is JSON whose data object carries sdToken; a reply without data fails with a
		// NullPointerException at getString.
		String reply = new IDSAPIClient(DataProvider.LOGIN, "YOUR_IDS_SECRET_KEY", "MD5", "json", null)
				.processor("YOUR_IDS_APP_NAME", "userName=" + name + "&password=" + password + "&coSessionId=" + session);
		// commit makes the stored keys, including isLogin and loginTime in milliseconds, visible
		// to the next screen at once.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("userName", name)
				.putString("sdToken", JSON.parseObject(reply).getJSONObject("data").getString("sdToken"))
				.putString("coSessionId", session).putBoolean("isLogin", true)
				.putString("loginTime", String.valueOf(System.currentTimeMillis())).commit();
	}

	private static View footer(ListView lv, int id) {
		// The list's last adapter item is its footer, which holds the add, edit, delete and submit
		// controls.
		return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(id);
	}

	@Test
	public void hubOpensEachScreenAskingLoginWhereNeeded() throws Exception {
		WarrantyCardAcitivty hub = Harness.<WarrantyCardAcitivty>fromHome(20004);
		// Without login, these two entries start nothing and show a login dialog; the dialog is
		// dismissed so the next click shows a new one.
		for (int id : new int[] { R.id.iv_wc_my_product, R.id.iv_wc_status_tracking }) {
			click(hub, id);
			assertNull(shadowOf(hub).getNextStartedActivity());
			Dialog login = ShadowDialog.getLatestDialog();
			assertTrue(login.isShowing());
			login.dismiss();
		}
		// These five entries open without login, and each id pairs with the screen at the same
		// index.
		int[] ids = { R.id.iv_wc_installation_maintenance, R.id.iv_wc_appliance_transfer, R.id.iv_wc_appliance_maintain,
				R.id.iv_wc_extended_warranty, R.id.tv_wc_nearby_network };
		Class<?>[] screens = { WCInstallationMaintenanceAcitivty.class, WCApplianceTransferAcitivty.class,
				WCApplianceMaintainAcitivty.class, WCExtendedWarrantyAcitivty.class, WCServiceNetworkAcitivty.class };
		for (int i = 0; i < ids.length; i++) {
			click(hub, ids[i]);
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
		// Once signed in, the two guarded entries open their screens directly.
		signIn("zhangsan", "abc12345");
		click(hub, R.id.iv_wc_my_product);
		assertEquals(MyRegisterProduct.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		click(hub, R.id.iv_wc_status_tracking);
		assertEquals(WCStatusTrackingAcitivty.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bookRepairLoggedInWithASavedAddressAndTrackIt() throws Exception {
		signIn("zhangsan", "abc12345");
		Activity form = fillBooking(Harness.<WarrantyCardAcitivty>fromHome(20004));
		final Activity list = next(form, WCInstallationMaintenanceAddressAcitivty.class).get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_im_address);
		// This member starts with three saved addresses.
		Harness.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		// Chooses the second address before submitting.
		lv.performItemClick(null, 1, 0);
		footer(lv, R.id.tv_im_address_submit).performClick();
		// Submitting goes to the server, and the success screen starts once the server answers.
		Harness.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Activity done = next(list, WCInstallationMaintenanceSuccessAcitivty.class).get();
		click(done, R.id.tv_order_state);
		Activity track = next(done, WCStatusTrackingAcitivty.class).get();
		final ListView tl = (ListView) track.findViewById(R.id.lv_status_track);
		Harness.waitFor(() -> tl.getAdapter() != null);
		View row = tl.getAdapter().getView(0, null, tl);
		String[] shown = new String[6];
		int[] ids = { R.id.tv_status_track_title, R.id.tv_status_track_category, R.id.tv_status_track_modal,
				R.id.tv_status_track_service_type, R.id.tv_status_track_status, R.id.tv_status_track_time };
		for (int i = 0; i < ids.length; i++) {
			shown[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
		}
		// The expected time is today plus 2 days, as picked on the form, with the month shown
		// 1-based and without padding: Calendar month 0 shows as 1, and day 9 shows as 9, not 09.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 2);
		// The six fields of the first row are joined with |, so one comparison covers title,
		// category, sub-category, service type, state and time.
		assertEquals("洗衣机不脱水|洗衣机|波轮洗衣机|维修|已受理|" + c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1)
				+ "-" + c.get(Calendar.DAY_OF_MONTH) + " 10:00~11:00", String.join("|", shown));

		// a selection left from an earlier, longer address list still submits
		WCInstallationMaintenanceAddressAcitivty.select_item = 2;
		// Builds the address screen again from the earlier intent, as if it were reopened, with
		// the static selection preset beforehand.
		final Activity again = Robolectric.buildActivity(WCInstallationMaintenanceAddressAcitivty.class, list.getIntent())
				.setup().get();
		final ListView al = (ListView) again.findViewById(R.id.lv_im_address);
		Harness.waitFor(() -> al.getAdapter() != null && al.getAdapter().getCount() == 3);
		footer(al, R.id.tv_im_address_submit).performClick();
		Harness.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		next(again, WCInstallationMaintenanceSuccessAcitivty.class);
	}

	@Test
	public void manageServiceAddresses() throws Exception {
		signIn("lisi", "lisi2026");
		Activity form = fillBooking(Harness.<WarrantyCardAcitivty>fromHome(20004));
		ActivityController<WCInstallationMaintenanceAddressAcitivty> lc = next(form,
				WCInstallationMaintenanceAddressAcitivty.class);
		final Activity list = lc.get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_im_address);
		Harness.waitFor(() -> lv.getAdapter() != null);
		// This member starts with a single saved address.
		assertEquals(1, lv.getAdapter().getCount());

		footer(lv, R.id.iv_im_address_add).performClick();
		Activity add = next(list, WCInstallationMaintenanceAddressEditAcitivty.class).get();
		// Committing an empty form toasts the missing-contact message; after that, a seven-digit
		// phone number is refused as badly formatted.
		assertEquals("您还没有输入联系人", toastOf(add, R.id.tv_add_commit));
		((TextView) add.findViewById(R.id.ed_add_contact)).setText("李四");
		((TextView) add.findViewById(R.id.ed_add_phone)).setText("1390000");
		assertEquals("手机号码格式不对", toastOf(add, R.id.tv_add_commit));
		((TextView) add.findViewById(R.id.ed_add_phone)).setText("13900000002");
		click(add, R.id.tv_add_province);
		// Worked lookup from the region database: province index 2 is Guangdong, city index 1 is
		// Shenzhen and district index 2 is Nanshan, which gives the row checked below.
		pick(2);
		click(add, R.id.tv_add_city);
		pick(1);
		click(add, R.id.tv_add_area);
		pick(2);
		((TextView) add.findViewById(R.id.ed_add_address)).setText("科技园1号");
		click(add, R.id.tv_add_commit);
		Harness.waitFor(add::isFinishing);
		// Add and edit return by finishing, so pausing and then resuming the list screen makes it
		// load the addresses again.
		lc.pause().resume();
		Harness.waitFor(() -> lv.getAdapter().getCount() == 2);
		View row = lv.getAdapter().getView(0, null, lv);
		// The new address is listed first, ahead of the existing one.
		assertEquals("广东省 深圳市 南山区", ((TextView) row.findViewById(R.id.tv_im_address_address)).getText().toString());

		footer(lv, R.id.iv_im_address_edit).performClick();
		Activity edit = next(list, WCInstallationMaintenanceAddressEditAcitivty.class).get();
		// The edit form opens already filled in, including the chosen district.
		assertEquals("南山区", text(edit, R.id.tv_add_area));
		((TextView) edit.findViewById(R.id.ed_add_address)).setText("科技园2号");
		click(edit, R.id.tv_add_commit);
		Harness.waitFor(edit::isFinishing);
		lc.pause().resume();
		Harness.waitFor(() -> "科技园2号".equals(((TextView) lv.getAdapter().getView(0, null, lv)
				.findViewById(R.id.tv_im_address_details)).getText().toString()));

		footer(lv, R.id.iv_im_address_delete).performClick();
		// Pressing the dialog's btn_dialog_cancel button carries out the delete, as the count
		// dropping to 1 shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
		Harness.waitFor(() -> lv.getAdapter().getCount() == 1);
		// The current adapter is kept so that the reload after resume can be recognised by a new
		// adapter object, which must also hold one address.
		final Object shown = lv.getAdapter();
		lc.pause().resume();
		Harness.waitFor(() -> lv.getAdapter() != shown);
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void bookAsGuestThenGoHome() {
		Activity form = fillBooking(Harness.<WarrantyCardAcitivty>fromHome(20004));
		// For a guest, the form goes straight to a form for writing an address instead of to a
		// saved list.
		final Activity write = next(form, WCInstallationMaintenanceAddressEditAcitivty.class).get();
		assertEquals("填写地址", text(write, R.id.tv_add_info));
		((TextView) write.findViewById(R.id.ed_add_contact)).setText("王五");
		((TextView) write.findViewById(R.id.ed_add_phone)).setText("13700000003");
		click(write, R.id.tv_add_province);
		// Only the province is chosen here, and the guest booking still goes through.
		pick(0);
		((TextView) write.findViewById(R.id.ed_add_address)).setText("香港中路9号");
		click(write, R.id.tv_add_commit);
		Harness.waitFor(() -> shadowOf(write).peekNextStartedActivity() != null);
		Activity done = next(write, WCInstallationMaintenanceSuccessUnloginAcitivty.class).get();
		// Back home starts the home screen and finishes the success screen.
		click(done, R.id.tv_back_home);
		assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		assertTrue(done.isFinishing());
	}

	@Test
	public void servicePagesOpenTheirUrls() throws Exception {
		WarrantyCardAcitivty hub = Harness.<WarrantyCardAcitivty>fromHome(20004);
		int[] ids = { R.id.iv_wc_appliance_transfer, R.id.iv_wc_appliance_maintain, R.id.iv_wc_extended_warranty };
		int[] views = { R.id.wv_appliance_transfer, R.id.wv_appliance_maintain, R.id.wv_extended_warranty };
		String[] titles = { "家电搬迁", "家电保养", "延长保修" };
		@SuppressWarnings("unchecked")
		Class<? extends Activity>[] screens = new Class[] { WCApplianceTransferAcitivty.class,
				WCApplianceMaintainAcitivty.class, WCExtendedWarrantyAcitivty.class };
		// Round 0 runs as a guest and round 1 runs after signing in; only the signed-in URLs go
		// through userLoginByAPP.jsp.
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < ids.length; i++) {
				click(hub, ids[i]);
				Activity page = next(hub, screens[i]).get();
				String url = shadowOf((WebView) page.findViewById(views[i])).getLastLoadedUrl();
				assertEquals(round == 1, url.contains("userLoginByAPP.jsp"));
				// Fetches each page with a new cookie store, so no session from an earlier fetch
				// carries over.
				String html = Harness.web(new java.net.CookieManager(), url, null);
				assertTrue(html.contains("<title>" + titles[i] + "</title>"));
				assertEquals(i == 1, html.contains("href=\"tel:")); // only the maintain screen dials a tel: link
			}
			if (round == 0) {
				signIn("zhangsan", "abc12345");
			}
		}
		WCApplianceMaintainAcitivty maintain = Robolectric.setupActivity(WCApplianceMaintainAcitivty.class);
		WebView wv = (WebView) maintain.findViewById(R.id.wv_appliance_maintain);
		// The web client takes over tel: URLs and starts a dial intent instead of loading them.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:4000000000"));
		Intent dial = shadowOf(maintain).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());

		// a member marked logged in whose stored token is empty gets the plain page
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("sdToken", "").commit();
		click(hub, R.id.iv_wc_appliance_transfer);
		Activity transfer = next(hub, WCApplianceTransferAcitivty.class).get();
		assertTrue(Harness.page(transfer, R.id.wv_appliance_transfer).contains("<title>家电搬迁</title>"));
	}
}
