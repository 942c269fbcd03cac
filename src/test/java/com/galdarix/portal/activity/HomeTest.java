/*
 * Robolectric tests that drive the home screen against the server that Harness starts before each
 * test. They cover the module tile grid, what each tile opens, drag editing, pinning from the more
 * screen, the location and weather header, the header with and without a login, and push messages.
 * Each test builds the screen through home(), then turns the tiles back into ids by reading the
 * Item tag on each grid cell. The pin order lives in two places, the pin_info preferences and
 * YBApplication's pin list, so tests seed one before building the screen and check both after
 * editing.
 */
package com.galdarix.portal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.Harness;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.personalcenter.MyMessageActivity;
import com.galdarix.portal.activity.personalcenter.MyMessageDetailsActivity;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.utils.IDSAPIClient;
import com.galdarix.portal.widget.dragdropgrid.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Overwritten by each home() call. pinningInMoreScreenChangesHome pauses and resumes it so the
	 * existing screen shows the new pins without being rebuilt.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() {
		Harness.startServer();
	}

	private MainActivity home() {
		// setup() takes the activity through create, start and resume, but the tiles appear later,
		// so reading them at once could give an empty list; the wait below covers this.
		controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup();
		MainActivity home = controller.get();
		Harness.waitFor(() -> tiles(home).size() > 0);
		return home;
	}

	private static List<View> tiles(MainActivity home) {
		// The grid view's first child holds the cells. Only children whose tag is an Item count as
		// tiles, so any other child is left out of the list.
		ViewGroup grid = (ViewGroup) ((ViewGroup) home.findViewById(R.id.gridview)).getChildAt(0);
		List<View> tiles = new ArrayList<View>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i).getTag() instanceof Item) {
				tiles.add(grid.getChildAt(i));
			}
		}
		return tiles;
	}

	/**
	 * Accepts either Item objects or tile views and takes the Item from a view's tag, so one
	 * assertion can compare the screen with YBApplication's pin list. Any other element fails with
	 * a ClassCastException.
	 */
	private static List<Integer> ids(List<? extends Object> itemsOrTiles) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object o : itemsOrTiles) {
			ids.add(((Item) (o instanceof View ? ((View) o).getTag() : o)).getId());
		}
		return ids;
	}

	private static String text(MainActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * Sends one raw touch to the grid. In the edit test a long click starts the drag, followed by
	 * a MOVE and then an UP at the same point; no DOWN event is sent.
	 */
	private static void touch(View grid, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void firstStartShowsAllModulesInPagesWithMoreLast() {
		MainActivity home = home();
		List<Integer> ids = ids(tiles(home));
		// With no saved pins, all 12 modules show and the more tile (240000) is the twelfth. Two
		// page dots mean the tiles span two pages.
		assertEquals(12, ids.size());
		assertEquals(240000, (int) ids.get(11));
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.tv_main_dots)).getChildCount());
	}

	@Test
	public void pinnedModulesComeFromPinInfo() {
		// Three saved ids give exactly those tiles in saved order, and a single dot, because they
		// fit on one page.
		app.getSharedPreferences("pin_info", 0).edit().putInt("item_size", 3).putInt("item_id_0", 20006)
				.putInt("item_id_1", 20002).putInt("item_id_2", 240000).commit();
		MainActivity home = home();
		assertEquals(Arrays.asList(20006, 20002, 240000), ids(tiles(home)));
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.tv_main_dots)).getChildCount());
	}

	@Test
	public void eachTileOpensItsScreen() {
		MainActivity home = home();
		List<String> opened = new ArrayList<String>();
		for (View tile : tiles(home)) {
			tile.performClick();
			// getNextStartedActivity removes the intent from the queue, so each click is checked
			// on its own. A tile that starts nothing yields null, which is why the eighth entry
			// below is null.
			Intent next = shadowOf(home).getNextStartedActivity();
			opened.add(next == null ? null : next.getComponent().getClassName().replace("com.galdarix.portal.activity.", ""));
		}
		assertEquals(Arrays.asList("appliance.ProductExperienceActivity", "appliance.ProductEventActivity",
				"appliance.MonopolyNetworkActivity", "appliance.WarrantyCardAcitivty", "smartliving.LifeCircleActivity",
				"smartliving.LifeQuestionActivity", "smartliving.HaierApplication", null, "haiervip.PointsMallActivity",
				"haiervip.PointsTaskActivity", "haiervip.GiftCouponActivity", "MainHaierApps"), opened);
	}

	@Test
	public void editingReordersRemovesAndSaves() {
		MainActivity home = home();
		View grid = home.findViewById(R.id.gridview);
		// The grid is treated as 3 by 3 cells. The point (cellW * 1.5, cellH * 0.8) lies in the
		// middle column of the top row, which is the second cell. y = 5 is at the top edge, where
		// the drops below remove tiles.
		float cellW = grid.getWidth() / 3f, cellH = grid.getHeight() / 3f;
		// 20001 dragged onto the second cell
		tiles(home).get(0).performLongClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_main_complete).getVisibility());
		touch(grid, MotionEvent.ACTION_MOVE, cellW * 1.5f, cellH * 0.8f);
		touch(grid, MotionEvent.ACTION_UP, cellW * 1.5f, cellH * 0.8f);
		// 20003 dropped on the remove zone, then the fixed 20011 and "more" (not removed)
		for (int index : new int[] {2, 6, 10}) {
			tiles(home).get(index).performLongClick();
			touch(grid, MotionEvent.ACTION_MOVE, cellW * 1.5f, 5);
			touch(grid, MotionEvent.ACTION_UP, cellW * 1.5f, 5);
		}
		List<Integer> expected = Arrays.asList(20002, 20001, 20004, 20005, 20006, 20007, 20011, 20008, 20010, 20009,
				240000);
		assertEquals(expected, ids(tiles(home)));
		// Tapping complete saves the order into YBApplication. The fresh home() on the line after
		// shows the same order, so it outlives the screen.
		home.findViewById(R.id.tv_main_complete).performClick();
		assertEquals(expected, ids(YBApplication.getInstance().getPinItems()));
		assertEquals(expected, ids(tiles(home())));
	}

	@Test
	public void pinningInMoreScreenChangesHome() {
		MainActivity home = home();
		// Index 11 is the more tile; the intent it starts is used to build MainHaierApps.
		tiles(home).get(11).performClick();
		MainHaierApps more = Robolectric.buildActivity(MainHaierApps.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		// The first click on ll_top_right shows the pin icons, as the visibility check proves. The
		// second click, after the pin changes, applies them.
		more.findViewById(R.id.ll_top_right).performClick();
		View shopPin = more.findViewById(R.id.iv_main_jifengshangcheng_pin);
		assertEquals(View.VISIBLE, shopPin.getVisibility());
		// Both of these modules are already on the home grid, so each click unpins one. The
		// expected ten ids are the twelve first-start ids without 20001 and 20008.
		shopPin.performClick();
		more.findViewById(R.id.iv_main_experience_pin).performClick();
		more.findViewById(R.id.ll_top_right).performClick();
		more.finish();
		// Pause and resume make the live screen show the new pins; item_size 10 confirms they were
		// saved to pin_info as well.
		controller.pause().resume();
		assertEquals(Arrays.asList(20002, 20003, 20004, 20005, 20006, 20007, 20011, 20010, 20009, 240000),
				ids(tiles(home)));
		assertEquals(10, app.getSharedPreferences("pin_info", 0).getInt("item_size", 0));
	}

	@Test
	public void pinningIntoEmptyListKeepsMoreLast() {
		home();
		// Starts from a list with no more tile at all. Pinning a single module must still put the
		// more tile after it.
		YBApplication.getInstance().setPinItems(new ArrayList<Item>());
		MainHaierApps more = Robolectric.buildActivity(MainHaierApps.class).setup().get();
		more.findViewById(R.id.ll_top_right).performClick();
		more.findViewById(R.id.iv_main_wenwen_pin).performClick();
		more.findViewById(R.id.ll_top_right).performClick();
		assertEquals(Arrays.asList(20006, 240000), ids(YBApplication.getInstance().getPinItems()));
	}

	@Test
	public void locationShowsCityAndWeather() {
		MainActivity home = home();
		// The fix and the weather load asynchronously, so the test waits until the weather text is
		// filled before checking every field.
		Harness.waitFor(() -> text(home, R.id.tv_main_weather).length() > 0);
		assertEquals("青岛", text(home, R.id.tv_main_position));
		assertEquals("青岛", YBApplication.cityName);
		assertEquals("青岛", YBApplication.getInstance().getCurrentCity());
		assertEquals("多云转晴", text(home, R.id.tv_main_weather));
		assertEquals("8 ~ -1℃", text(home, R.id.tv_main_temperature));
		assertEquals("北风3-4级", text(home, R.id.tv_main_wind));
	}

	@Test
	public void cityWithoutWeatherOrFailedFixClearsThePreviousWeather() {
		MainActivity home = home();
		Harness.waitFor(() -> text(home, R.id.tv_main_weather).length() > 0);
		try {
			// The stub.location property sets the next location fix as city, latitude, longitude,
			// address. The screen shows the city without its trailing 市, as the assertion below
			// checks.
			System.setProperty("stub.location", "济南市,36.65,117.12,山东省济南市历下区泉城路");
			home.findViewById(R.id.ll_main_position).performClick();
			Harness.waitFor(() -> Harness.toast().equals("暂无该城市的天气"));
			assertEquals("济南", text(home, R.id.tv_main_position));
			assertEquals("", text(home, R.id.tv_main_weather) + text(home, R.id.tv_main_temperature)
					+ text(home, R.id.tv_main_wind));

			System.clearProperty("stub.location"); // back in 青岛, then no fix
			home.findViewById(R.id.ll_main_position).performClick();
			Harness.waitFor(() -> text(home, R.id.tv_main_weather).length() > 0);
			// The value none makes the fix fail. The weather fields must then be emptied rather
			// than keep the previous city's values.
			System.setProperty("stub.location", "none");
			home.findViewById(R.id.ll_main_position).performClick();
			Harness.waitFor(() -> text(home, R.id.tv_main_position).equals("定位失败"));
			assertEquals("", text(home, R.id.tv_main_weather) + text(home, R.id.tv_main_temperature)
					+ text(home, R.id.tv_main_wind));
		} finally {
			// Cleared in finally because system properties outlive the test; a failed assertion
			// must not leave a stub city in place for later tests.
			System.clearProperty("stub.location");
		}
	}

	@Test
	public void headerWhenLoggedOutOffersLogin() {
		MainActivity home = home();
		// Logged out, the avatar opens the unlogged personal centre, while the points area only
		// shows a dialog and starts nothing.
		home.findViewById(R.id.ll_main_img).performClick();
		assertEquals("com.galdarix.portal.activity.personalcenter.PersonalCenterUnLoginActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.ll_main_seashell).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void headerWhenLoggedInShowsPointsAndOpensThem() throws Exception {
		// Logs in through IDSAPIClient against the server to obtain a real sdToken. Storing it
		// with the current loginTime lets home() start as a logged-in user.
		String reply = new IDSAPIClient(DataProvider.LOGIN, "YOUR_IDS_SECRET_KEY", "MD5", "json", null)
				.processor("YOUR_IDS_APP_NAME", "userName=wangfang&password=wf202612&coSessionId=c1");
		app.getSharedPreferences("user_info", 0).edit().putString("loginTime", "" + System.currentTimeMillis())
				.putString("sdToken", JSON.parseObject(reply).getJSONObject("data").getString("sdToken")).commit();
		MainActivity home = home();
		Harness.waitFor(() -> text(home, R.id.tv_main_seashell_num).length() > 0);
		home.findViewById(R.id.ll_main_img).performClick();
		assertEquals("com.galdarix.portal.activity.personalcenter.PersonalCenterActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.ll_main_seashell).performClick();
		// The points click starts the credit screen asynchronously, so the test peeks without
		// consuming until an intent is queued.
		Harness.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent credit = shadowOf(home).getNextStartedActivity();
		assertEquals("com.galdarix.portal.activity.personalcenter.MyCreditActivity", credit.getComponent().getClassName());
		assertEquals(text(home, R.id.tv_main_seashell_num), credit.getStringExtra("HaibeiRemain"));
		// Only checks that both extras are digits. Joined together they must parse as an int,
		// otherwise a NumberFormatException fails the test; a missing extra gives the text null
		// and fails too.
		Integer.parseInt(credit.getStringExtra("HaibeiAdd") + credit.getStringExtra("HaibeiConsume"));
	}

	@Test
	public void pushMessageIsStoredListedAndOpened() {
		// Seeds one stored message that is already read; the push flow must append to this list
		// rather than replace it.
		app.getSharedPreferences("message_info", 0).edit()
				.putString("messages", "[{\"messageType\":\"会员通知\",\"messageContent\":\"旧消息\",\"messageTime\":\"2026/12/01\",\"messageRead\":true}]")
				.commit();
		((YBApplication) app).onCreate(); // a new process, opened from a notification before home is shown
		// Opening a notification before any new one arrives opens the details of the stored
		// message.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		Harness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("旧消息", ((TextView) Robolectric.buildActivity(MyMessageDetailsActivity.class, first).setup().get()
				.findViewById(R.id.tv_mmessage_details_content)).getText().toString());
		home();
		// The received broadcast stores its alert as a second message, both in memory and in
		// message_info.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_ALERT, "海贝到账"));
		Harness.waitFor(() -> YBApplication.getInstance().getMessages().size() == 2);
		assertTrue(app.getSharedPreferences("message_info", 0).getString("messages", "").contains("海贝到账"));

		// Opening the notification now shows the newest message, at index 1, and marks it read.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
		Harness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MyMessageDetailsActivity details = Robolectric.buildActivity(MyMessageDetailsActivity.class, opened).setup().get();
		assertEquals("海贝到账", ((TextView) details.findViewById(R.id.tv_mmessage_details_content)).getText().toString());
		assertTrue(YBApplication.getInstance().getMessages().get(1).isMessageRead());

		MyMessageActivity list = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView listView = list.findViewById(R.id.my_message_listView);
		// populateItems lays out the rows so that the list's children can be counted.
		shadowOf(listView).populateItems();
		assertEquals(2, listView.getChildCount());
		shadowOf(listView).performItemClick(0);
		// Clicking the first row passes position 0 to the details screen; the null check after it
		// proves that only one activity started.
		assertEquals(0, shadowOf(list).getNextStartedActivity().getIntExtra("position", -1));
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
