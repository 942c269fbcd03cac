/*
 * Drives the points mall screens under Robolectric against a stub portal server, with the server
 * started once per class and a fresh process before each test. A test opens the mall from its home
 * tile, switches category through the popup, opens an item's detail by its title and follows one
 * exchange path to its success screen: a registered product, a mobile number, or a gift sent to a
 * delivery address. The helpers chain: mall builds the list, detail clicks the row and hands the
 * started intent to next, and next turns any started intent into a created activity. dialog, toast
 * and click read and press what the screens show, and balance reads the credits through the
 * screen's own call so deductions can be checked before and after.
 */
package com.galdarix.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.portal.base.DataProvider;
import com.galdarix.stub.PortalServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Points mall: browse, details, the four exchanges, delivery addresses, the success screens. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {

	@BeforeClass
	public static void server() {
		Harness.startServer();
	}

	@Before
	public void fresh() {
		Harness.freshProcess();
	}

	/** Clicks the view showing the text (or its clickable parent) under root; false when none does. */
	static boolean click(View v, String text) {
		// Matching is on the whole text, not a substring. A matched label climbs to its first
		// clickable ancestor, so a label inside a clickable row works. The result of performClick
		// is returned, so a match whose chain has no listener still yields false.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			while (!v.isClickable() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			return v.performClick();
		}
		// The instanceof test in the loop condition lets leaf views skip the loop. Children are
		// searched in order and the first match wins, so with duplicate labels the earliest in the
		// tree is clicked.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (click(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The activity that a started next, created and shown. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity a) throws Exception {
		// getNextStartedActivity removes the intent from the queue, so a second call sees the
		// following start. It returns null when nothing was started, and the next line then
		// throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		// The class named in the intent's component is built with that same intent, so its extras
		// reach the new screen. setup() takes it through create, start and resume.
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** A mall screen started as its caller starts it. */
	static Activity start(String screen, Intent i) throws Exception {
		// Only the simple class name is passed; it is resolved under the haiervip activity
		// package. asSubclass throws ClassCastException if the class is not an Activity.
		return Robolectric.buildActivity(Class.forName("com.galdarix.portal.activity.haiervip." + screen)
				.asSubclass(Activity.class), i).setup().get();
	}

	/** The decor of the last custom dialog shown, or null. */
	static View dialog() {
		android.app.Dialog last = null;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			// Every shown dialog is walked and the last CustomDialog still showing is kept, so
			// dialogs that were already dismissed are passed over.
			last = d instanceof com.galdarix.portal.widget.CustomDialog && d.isShowing() ? d : last;
		}
		return last == null ? null : last.getWindow().getDecorView();
	}

	static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		// The text is read from the tv_toast view of the toast's custom layout. When no toast was
		// shown it returns "" instead of null, so equals checks on it never throw.
		return t == null ? "" : ((TextView) t.getView().findViewById(R.id.tv_toast)).getText().toString();
	}

	/** The mall opened from its home tile (module 20008), showing the list of the category chosen in its popup. */
	static Activity mall(String category) {
		Activity a = Harness.fromHome(20008);
		ListView list = a.findViewById(R.id.lv_pointsmall);
		// Opening the mall loads 清洗保养 by default, so for that category the first loaded list is
		// used as is.
		Harness.waitFor(() -> list.getAdapter() != null);
		if (!"清洗保养".equals(category)) {
			a.findViewById(R.id.ll_pointsmall_category).performClick();
			ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.categoryListView);
			// The popup row is the position of the category in this fixed order; a name not in the
			// list gives -1.
			int pos = java.util.Arrays.asList("清洗保养", "礼品兑换", "海贝兑换延保", "商城代金券").indexOf(category);
			rows.performItemClick(rows.getChildAt(pos), pos, pos);
			// The reload counts as finished once the first row's category line reads "分类：" plus
			// the chosen name.
			Harness.waitFor(() -> ((TextView) list.getAdapter().getView(0, null, list)
					.findViewById(R.id.tv_points_mall_content2)).getText().toString().equals("分类：" + category));
		}
		return a;
	}

	/** The detail screen of the row that shows the title. */
	static Activity detail(String category, String title) throws Exception {
		Activity a = mall(category);
		ListView list = a.findViewById(R.id.lv_pointsmall);
		// Each row is built fresh with getView and every row whose title matches is clicked. With
		// no match nothing starts and next fails on the null intent.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (title.equals(((TextView) row.findViewById(R.id.tv_points_mall_content1)).getText().toString())) {
				list.performItemClick(row, i, i);
			}
		}
		return next(a);
	}

	@Test
	public void browseTheFourCategoriesAndCallService() throws Exception {
		Activity a = mall("清洗保养");
		ListView list = a.findViewById(R.id.lv_pointsmall);
		// Row 1 is checked, not row 0, so the test needs at least two wash items in the default
		// list.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("洗衣机筒清洗", ((TextView) row.findViewById(R.id.tv_points_mall_content1)).getText().toString());
		assertEquals("海贝：200", ((TextView) row.findViewById(R.id.tv_points_mall_content3)).getText().toString());
		assertEquals("已兑换：3", ((TextView) row.findViewById(R.id.tv_points_mall_content4)).getText().toString());
		// Each call opens a new mall activity and picks the category through the popup. The header
		// label must then show that name.
		for (String c : new String[] {"礼品兑换", "海贝兑换延保", "商城代金券"}) {
			assertEquals(c, text(mall(c), R.id.tv_pointsmall_category));
		}
		// The top-right action shows the service number. idle() lets it appear before the number
		// is clicked, and the started intent must be ACTION_CALL with a tel: URI.
		a.findViewById(R.id.ll_top_right).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(click(a.getWindow().getDecorView(), "400-000-0000"));
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void itemDetailHelpAndFavourite() throws Exception {
		Activity d = detail("清洗保养", "空调深度清洗");
		assertEquals("300", text(d, R.id.tv_pm_detail_haibeino));
		assertEquals("会员日海贝：240", text(d, R.id.tv_pm_detail_points));
		// The remaining count must be 50 minus the exchanged count shown; for example, 3 exchanged
		// gives 47.
		assertEquals(50 - Integer.parseInt(text(d, R.id.tv_pm_detail_exchangeno)), Integer.parseInt(text(d, R.id.tv_pm_detail_surplus)));
		assertEquals("合计工时（分钟）：90", text(d, R.id.tv_pm_detail_time));
		assertTrue(((android.widget.AdapterView<?>) d.findViewById(R.id.gl_pm_detail)).getCount() > 0);
		// On the help screen, tapping the "do" header shows its body and hides the "how" section.
		d.findViewById(R.id.iv_pm_detail_haibeihelper).performClick();
		Activity help = next(d);
		help.findViewById(R.id.rl_pmhd_do).performClick();
		assertEquals(View.VISIBLE, help.findViewById(R.id.ll_pmhd_do).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.rl_pmhd_how).getVisibility());

		// Favouriting while signed out shows a dialog whose 登录 button must start the login screen.
		d.findViewById(R.id.ll_top_right).performClick();
		assertTrue(click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "收藏"));
		assertTrue(click(dialog(), "登录"));
		assertEquals("com.galdarix.portal.activity.personalcenter.LoginActivity",
				shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		Harness.signIn("wuer", "we202612"); // a member whose favourites no other test lists
		// The same tap is made twice. The second toast depends on the first one having stored the
		// favourite, so the order of the expected texts matters.
		for (String expected : new String[] {"收藏成功", "您已经收藏过该产品"}) {
			Thread.sleep(1000); // the base shows no second toast within a second
			d.findViewById(R.id.ll_top_right).performClick();
			click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "收藏");
			Harness.waitFor(() -> expected.equals(toast()));
		}
	}

	/** The balance the server keeps, read as the screens read it. */
	static int balance(Activity a) {
		// A one-element array lets the callback lambda write the value. -1 marks that no answer
		// has come yet, and the wait holds until a value of zero or more is written.
		int[] b = {-1};
		((com.galdarix.portal.base.YBActivity) a).getCredits(n -> b[0] = n);
		Harness.waitFor(() -> b[0] >= 0);
		return b[0];
	}

	@Test
	public void washServiceForARegisteredProduct() throws Exception {
		Harness.signIn("zhangsan", "abc12345");
		Activity d = detail("清洗保养", "空调深度清洗");
		// The balance is read before the exchange so the deduction of the 300 shown on the detail
		// can be checked afterwards; for example, 1000 before must become 700.
		int before = balance(d);
		d.findViewById(R.id.ll_pm_detail_exchange).performClick();
		Harness.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		Activity choose = next(d);
		ListView products = choose.findViewById(R.id.lv_pmcd_product);
		Harness.waitFor(() -> products.getAdapter() != null);
		assertTrue(((TextView) products.getAdapter().getView(0, null, products)
				.findViewById(R.id.tv_my_register_product_type)).getText().length() == 20); // a registered product code
		// performItemClick with a null view selects the first product, which the choose button and
		// the confirm dialog then exchange.
		products.performItemClick(null, 0, 0);
		choose.findViewById(R.id.ll_pmcd_choose).performClick();
		assertTrue(click(dialog(), "确认"));
		Harness.waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
		Activity done = next(choose);
		assertEquals("恭喜您，已成功兑换”空调深度清洗“", text(done, R.id.tv_pmcds_tooltip));
		assertEquals(before - 300, balance(done));
	}

	@Test
	public void aShortBalanceShowsTheNoHaibeiDialogAndExchangesNothing() throws Exception {
		// With a balance too small for the 300 item, the exchange opens the no-haibei dialog
		// instead of the product chooser. Its task button must start the tasks screen, and the
		// balance must stay 40.
		Harness.signIn("lisi", "lisi2026"); // 40 haibei
		Activity d = detail("清洗保养", "空调深度清洗");
		d.findViewById(R.id.ll_pm_detail_exchange).performClick();
		Harness.waitFor(() -> dialog() != null);
		assertTrue(click(dialog(), "参与会员任务"));
		assertEquals("com.galdarix.portal.activity.haiervip.PointsTaskActivity",
				shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertEquals(40, balance(d));
	}

	/** Exchanges the item for a mobile number: a bad number is refused, a good one leads to the success screen. */
	static Activity exchangeForMobile(String category, String title, int price) throws Exception {
		// The helper signs in itself, and callers pass the item's price so the deduction can be
		// checked.
		Harness.signIn("zhaoliu", "zl202612");
		Activity d = detail(category, title);
		int before = balance(d);
		d.findViewById(R.id.ll_pm_detail_exchange).performClick();
		Harness.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		Activity phone = next(d);
		TextView mobile = phone.findViewById(R.id.ed_pmed_phone);
		// A seven-digit number must be refused with a toast before any dialog shows. Only the
		// eleven-digit one reaches the confirm dialog.
		mobile.setText("1380000");
		phone.findViewById(R.id.ll_pmed_exchange).performClick();
		assertEquals("手机号格式不正确", toast());
		mobile.setText("13800000001");
		phone.findViewById(R.id.ll_pmed_exchange).performClick();
		assertTrue(click(dialog(), "确认"));
		Harness.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		Activity done = next(phone);
		// Here the title follows the greeting directly, while the wash success screen wraps it in
		// ”“.
		assertEquals("恭喜您，已成功兑换" + title, text(done, R.id.tv_pmcds_tooltip));
		assertEquals(before - price, balance(done));
		return done;
	}

	@Test
	public void extendedWarrantyForAMobileNumber() throws Exception {
		Activity done = exchangeForMobile("海贝兑换延保", "冰箱延保一年", 250);
		// The warranty success screen also shows the URL where the exchanged service is used.
		assertEquals("http://exchange.example/service", text(done, R.id.tv_pmcds_exchange_url));
	}

	@Test
	public void cashCouponForAMobileNumber() throws Exception {
		exchangeForMobile("商城代金券", "商城50元代金券", 150);
	}

	/** The gift order screen of the cup, with the user's addresses loaded. */
	static Activity giftOrder() throws Exception {
		Harness.signIn("zhangsan", "abc12345");
		Activity d = detail("礼品兑换", "保温杯");
		d.findViewById(R.id.ll_pm_detail_exchange).performClick();
		Activity order = next(d);
		// The address row turning visible marks that the user's addresses have arrived.
		Harness.waitFor(() -> order.findViewById(R.id.rl_pmeo_address).getVisibility() == View.VISIBLE);
		return order;
	}

	@Test
	public void giftWithDeliveryToTheDefaultAddress() throws Exception {
		Activity order = giftOrder();
		// The default address is the first one cached on the application; the shown text must end
		// with it.
		String first = com.galdarix.portal.base.YBApplication.getInstance().addresses.get(0).getAddress();
		assertTrue(text(order, R.id.tv_pmeo_address).endsWith(first));
		int before = balance(order);
		order.findViewById(R.id.ll_points_mall_exchange).performClick();
		Harness.waitFor(() -> dialog() != null);
		assertTrue(click(dialog(), "确认"));
		Harness.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Activity done = next(order);
		assertEquals("恭喜您，已成功兑换保温杯", text(done, R.id.tv_pmcds_tooltip));
		assertEquals(before - 300, balance(done));
		// The status button opens the benefits screen, where the new gift must be the first row.
		done.findViewById(R.id.ll_pmcds_check_status).performClick();
		Activity benefits = next(done); // my benefits on its exchanges, where the new gift order shows
		ListView exchanges = benefits.findViewById(R.id.lv_my_coupon);
		Harness.waitFor(() -> exchanges.getAdapter() != null && exchanges.getAdapter().getCount() > 0);
		assertEquals("保温杯", ((TextView) exchanges.getAdapter().getView(0, null, exchanges)
				.findViewById(R.id.tv_points_mall_content1)).getText().toString());
	}

	@Test
	public void deliveryAddressesAddEditDeleteAndChoose() throws Exception {
		Activity order = giftOrder();
		order.findViewById(R.id.rl_pmeo_address).performClick();
		Activity chooser = next(order);
		ListView rows = chooser.findViewById(R.id.address_listView);
		// Row 0 is the add entry, and n counts the rows before the new address is added.
		int n = rows.getAdapter().getCount();
		rows.performItemClick(null, 0, 0); // add
		Intent addIntent = shadowOf(chooser).getNextStartedActivity();
		// The intent is kept, not consumed through next, because receiveResult later answers the
		// chooser's request with this same intent.
		Activity add = start("PMGEAddingAddressActivity", addIntent);
		((TextView) add.findViewById(R.id.ed_add_contact)).setText("李雷");
		((TextView) add.findViewById(R.id.ed_add_phone)).setText("13912345678");
		// The province picker is a dialog. idle() lets it show, item 0 is chosen, and the city
		// field must fill in as 青岛市.
		add.findViewById(R.id.tv_add_province).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("青岛市", text(add, R.id.tv_add_city));
		((TextView) add.findViewById(R.id.ed_add_address)).setText("香港中路9号");
		// the server refusing to save it: the screen stays open with the input kept
		String save = java.net.URI.create(DataProvider.SAVESERVICEADDRESS).getPath();
		// put returns the route it replaced. The finally block puts it back, so later saves reach
		// the normal route even when the wait fails.
		PortalServer.Route saves = Harness.routes().put(save, req -> PortalServer.Reply.json("{\"isSuccess\":false}"));
		try {
			add.findViewById(R.id.tv_add_commit).performClick();
			Harness.waitFor(() -> "添加地址失败".equals(toast()));
		} finally {
			Harness.routes().put(save, saves);
		}
		assertFalse(add.isFinishing());
		assertEquals("香港中路9号", text(add, R.id.ed_add_address));
		// The second commit goes through the restored route, so the save succeeds and the screen
		// finishes.
		add.findViewById(R.id.tv_add_commit).performClick();
		Harness.waitFor(() -> add.isFinishing());
		// Robolectric does not deliver activity results on its own. Feeding RESULT_OK makes the
		// chooser reload, and the list must grow to n + 1.
		shadowOf(chooser).receiveResult(addIntent, Activity.RESULT_OK, null);
		Harness.waitFor(() -> rows.getAdapter().getCount() == n + 1);

		// The new address is expected at row 1, right after the add entry, and is edited there.
		assertTrue(click(rows.getAdapter().getView(1, null, rows), "编辑"));
		Intent editIntent = shadowOf(chooser).getNextStartedActivity();
		Activity edit = start("PMGEEditingAddressActivity", editIntent);
		assertEquals("编辑地址", text(edit, R.id.tv_add_info));
		((TextView) edit.findViewById(R.id.ed_add_address)).setText("香港中路10号");
		edit.findViewById(R.id.tv_add_commit).performClick();
		Harness.waitFor(() -> edit.isFinishing());
		shadowOf(chooser).receiveResult(editIntent, Activity.RESULT_OK, null);
		Harness.waitFor(() -> ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_pmeo_address))
				.getText().toString().endsWith("香港中路10号"));

		// Deleting asks for confirmation in a dialog, and the list must shrink back to n.
		assertTrue(click(rows.getAdapter().getView(1, null, rows), "删除"));
		assertTrue(click(dialog(), "删除"));
		Harness.waitFor(() -> rows.getAdapter().getCount() == n);

		// Choosing row 1 returns to a new order screen, whose address line must match the first
		// cached address once it reloads.
		rows.performItemClick(null, 1, 1);
		Activity back = next(chooser);
		Harness.waitFor(() -> back.findViewById(R.id.rl_pmeo_address).getVisibility() == View.VISIBLE);
		String chosen = com.galdarix.portal.base.YBApplication.getInstance().addresses.get(0).getAddress();
		assertTrue(text(back, R.id.tv_pmeo_address).endsWith(chosen));
	}

	@Test
	public void soldOutOrShortBalanceIsRefusedOnTheScreenAndByTheServer() throws Exception {
		Harness.signIn("zhangsan", "abc12345");
		Activity d = detail("礼品兑换", "定制雨伞"); // 2 in stock, 2 exchanged
		assertEquals("0", text(d, R.id.tv_pm_detail_surplus));
		d.findViewById(R.id.ll_pm_detail_exchange).performClick();
		// The screen itself refuses the sold-out item: a dialog shows and no activity is started.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(d).getNextStartedActivity());
		// The phone screen is then started directly, so the request skips the screen-side checks
		// and only the server can refuse it.
		refusedByTheServer("LP2002");
		Harness.signIn("lisi", "lisi2026"); // 40 haibei, short of the 250 of the warranty
		refusedByTheServer("YB3001");
	}

	/** An exchange that gets past the screens is refused by the server, and nothing is deducted. */
	static void refusedByTheServer(String pcode) throws Exception {
		Activity phone = start("PMESEditPhoneNoActivity",
				new Intent().putExtra("haibeiNo", "1").putExtra("title", pcode).putExtra("pcode", pcode));
		int before = balance(phone);
		((TextView) phone.findViewById(R.id.ed_pmed_phone)).setText("13800000001");
		phone.findViewById(R.id.ll_pmed_exchange).performClick();
		assertTrue(click(dialog(), "确认"));
		Thread.sleep(1000); // the base shows no second toast within a second
		Harness.waitFor(() -> "兑换失败".equals(toast()));
		// The balance is read again after the failure toast and must be unchanged.
		assertEquals(before, balance(phone));
	}

	@Test
	public void successScreenButtonsGoToTheMallTasksAndHome() throws Exception {
		// The success screen is built with only a title. Each step button is clicked by its label,
		// and the started class name must end with the expected screen.
		Activity done = start("PMChoiceDeviceSuccessActivity", new Intent().putExtra("title", "空调深度清洗"));
		String[][] steps = {{"第一步：在线预约上门服务", "CommonWebActivity"}, {"继续兑换：返回积分商城", "PointsMallActivity"},
				{"赚取海贝：参与会员任务", "PointsTaskActivity"}};
		for (String[] step : steps) {
			assertTrue(click(done.getWindow().getDecorView(), step[0]));
			assertTrue(shadowOf(done).getNextStartedActivity().getComponent().getClassName().endsWith(step[1]));
		}
		done.findViewById(R.id.ll_top_right).performClick();
		assertTrue(click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "回到首页"));
		Intent home = shadowOf(done).getNextStartedActivity();
		assertEquals("com.galdarix.portal.activity.MainActivity", home.getComponent().getClassName());
		// Masking with the flag checks that CLEAR_TOP is set whatever other flags the intent
		// carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// On the warranty success screen the exchange button asks for confirmation, then opens the
		// exchange URL.
		Activity es = start("PMESSuccessActivity", new Intent().putExtra("exchangeTitle", "冰箱延保一年"));
		es.findViewById(R.id.ll_pmcds_exchange).performClick();
		assertTrue(click(dialog(), "确认"));
		assertEquals("http://exchange.example/service", shadowOf(es).getNextStartedActivity().getDataString());
	}
}
