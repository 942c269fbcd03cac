/*
 * Tests the dedicated-store and service-point screens against the Harness server: lists paged by
 * district, switching districts through a popup, dialing through an action sheet, and opening an
 * entry on the map. setUp starts the server, runs the application's initialisation and sets the
 * city, and each test then builds a screen and waits for rows. Private helpers unwrap the footer
 * adapter to count and inflate data rows, tap the load-more footer, read texts, count map markers
 * and find a button by its text for dialing.
 */
package com.galdarix.portal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.galdarix.portal.activity.appliance.MonopolyNetworkActivity;
import com.galdarix.portal.activity.appliance.MonopolyNetworkDetailsAcitivty;
import com.galdarix.portal.activity.appliance.ServiceNetworkDetailsAcitivty;
import com.galdarix.portal.activity.appliance.WCServiceNetworkAcitivty;
import com.galdarix.portal.base.YBApplication;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dedicated stores and service points, their lists by district and their maps. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	@Before
	public void setUp() throws Exception {
		// Unlike the other test classes, this setUp does not reset the process first.
		Harness.startServer();
		YBApplication.getInstance().initApplication(); // as after the consent prompt
		YBApplication.cityName = "青岛"; // as the home screen's location fix leaves it
		Thread.sleep(1000); // the base screens drop a toast shown within 1 s of the last one
	}

	@Test
	public void storesPageByDistrictAndDial() {
		MonopolyNetworkActivity a = Robolectric.buildActivity(MonopolyNetworkActivity.class).setup().get();
		final ListView lv = a.findViewById(R.id.lv_monopoly_network);
		// The first page brings 10 rows before any district has been chosen by hand.
		Harness.waitFor(() -> rows(lv) == 10);
		assertEquals("市南区", text(a, R.id.tv_top_right));
		assertEquals("家电专卖店（香港中路1号店）", text(row(lv, 0), R.id.tv_monopoly_network_title));
		// Worked paging: 10 rows on page one plus 3 on page two give 13, and a third load adds
		// nothing and raises the last-page toast instead.
		loadMore(lv);
		Harness.waitFor(() -> rows(lv) == 13);
		loadMore(lv);
		Harness.waitFor(() -> "已经是最后一页了".equals(Harness.toast()));
		assertEquals(13, rows(lv));

		a.findViewById(R.id.ll_top_right).performClick();
		// The district picker is a popup window, so its list is looked up inside the latest
		// popup's content view.
		ListView regions = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.categoryListView);
		// Position 1 is the second district. Choosing it replaces the list instead of appending to
		// it, which leaves 2 rows.
		regions.performItemClick(null, 1, 1);
		Harness.waitFor(() -> rows(lv) == 2);
		assertEquals("市北区", text(a, R.id.tv_top_right));
		assertEquals("青岛市市北区辽宁路31号", text(row(lv, 1), R.id.tv_monopoly_network_address));

		// Tapping the phone area opens an action sheet; dial then presses the number in it and
		// checks the resulting call intent.
		row(lv, 1).findViewById(R.id.rl_monopoly_network_phone).performClick();
		dial(a, "0532-83702001");
	}

	@Test
	public void storeOnMap() {
		MonopolyNetworkActivity list = Robolectric.buildActivity(MonopolyNetworkActivity.class).setup().get();
		final ListView lv = list.findViewById(R.id.lv_monopoly_network);
		Harness.waitFor(() -> rows(lv) == 10);

		// The map screen is opened by the address area, not by the row itself.
		row(lv, 0).findViewById(R.id.rl_monopoly_network_address).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(MonopolyNetworkDetailsAcitivty.class.getName(), open.getComponent().getClassName());
		Activity map = Robolectric.buildActivity(MonopolyNetworkDetailsAcitivty.class, open).setup().get();
		// One marker appears once the store has been located, and the wait covers that lookup
		// returning.
		Harness.waitFor(() -> markers(map) == 1);
		Marker m = ((MapView) map.findViewById(R.id.monopoly_network_details_bmapView)).getMap().getMarkers().get(0);
		// Latitude is a double, so it is compared within 1e-6.
		assertEquals(36.0645, m.getPosition().latitude, 1e-6);
		assertEquals(R.drawable.icon_monopoly_network_details_pressed, m.getIcon().resourceId);
		assertEquals(View.VISIBLE, map.findViewById(R.id.rl_monopoly_network_details_marker_info).getVisibility());
		assertEquals("家电专卖店（香港中路1号店）", text(map, R.id.tv_monopoly_network_details_title));
		assertEquals("青岛市市南区香港中路10号", text(map, R.id.tv_monopoly_network_details_address));

		// Row 9, the last row of page one, is a store whose lookup finds nothing: its map shows
		// the no-result toast and no marker.
		row(lv, 9).findViewById(R.id.rl_monopoly_network_address).performClick();
		Activity unknown = Robolectric.buildActivity(MonopolyNetworkDetailsAcitivty.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		Harness.waitFor(() -> "未能找到相应结果".equals(Harness.toast()));
		assertEquals(0, markers(unknown));
	}

	@Test
	public void servicePointsPageAndMap() {
		WCServiceNetworkAcitivty a = Robolectric.buildActivity(WCServiceNetworkAcitivty.class).setup().get();
		final ListView lv = a.findViewById(R.id.lv_service_network);
		Harness.waitFor(() -> rows(lv) == 10);
		loadMore(lv);
		// Service points page as 10 + 2 = 12 rows, followed by the last-page toast.
		Harness.waitFor(() -> rows(lv) == 12);
		loadMore(lv);
		Harness.waitFor(() -> "已经是最后一页了".equals(Harness.toast()));
		assertEquals(12, rows(lv));

		row(lv, 3).findViewById(R.id.rl_monopoly_network_address).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ServiceNetworkDetailsAcitivty.class.getName(), open.getComponent().getClassName());
		// The row's list position, 3 here, is passed to the detail screen as the index extra.
		assertEquals(3, open.getIntExtra("index", -1));
		Activity map = Robolectric.buildActivity(ServiceNetworkDetailsAcitivty.class, open).setup().get();
		Harness.waitFor(() -> markers(map) == 1);
		MapView mapView = map.findViewById(R.id.monopoly_network_details_bmapView);
		assertEquals(R.drawable.icon_monopoly_network_details_pressed,
				mapView.getMap().getMarkers().get(0).getIcon().resourceId);
		assertEquals("家电服务中心（中山路4站）", text(map, R.id.tv_monopoly_network_details_title));

		map.findViewById(R.id.iv_monopoly_network_details_phone).performClick();
		dial(map, "0532-88663003");
	}

	@Test
	public void cityWithoutDistrictsLoadsNothing() {
		// For a city with no district data, the screen toasts that city information is missing,
		// hides the district picker and loads no rows.
		YBApplication.cityName = "烟台";
		MonopolyNetworkActivity a = Robolectric.buildActivity(MonopolyNetworkActivity.class).setup().get();
		Harness.waitFor(() -> "没有获得城市相关信息".equals(Harness.toast()));
		assertEquals(View.GONE, a.findViewById(R.id.ll_top_right).getVisibility());
		assertEquals(0, rows(a.findViewById(R.id.lv_monopoly_network)));
	}

	/**
	 * Once headers or footers are added, the list wraps its adapter in a HeaderViewListAdapter;
	 * unwrapping it keeps the footer out of row counts and positions.
	 */
	private static ListAdapter items(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int rows(ListView lv) {
		// A list with no adapter yet counts as 0 rows, so a wait can begin before the first reply
		// arrives.
		return items(lv) == null ? 0 : items(lv).getCount();
	}

	private static View row(ListView lv, int position) {
		// Builds a fresh row view for the position, so reading it does not depend on the list
		// having been laid out.
		return items(lv).getView(position, null, lv);
	}

	/** Taps the list's footer, then lets the list's 1 s "loading" state run out. */
	private static void loadMore(ListView lv) {
		// This line deliberately uses the wrapping adapter: its last item is the footer that holds
		// the load-more area.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_content)
				.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String text(Object in, int id) {
		// Accepts either an activity or a view, so the same helper reads both screen headers and
		// fields inside a row.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}


	private static int markers(Activity map) {
		return ((MapView) map.findViewById(R.id.monopoly_network_details_bmapView)).getMap().getMarkers().size();
	}

	/** Presses the number in the action sheet that is showing: the screen places the call. */
	private static void dial(Activity a, String phone) {
		// Runs pending main-thread work so that the action sheet is showing before its buttons are
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		button(a.getWindow().getDecorView(), phone).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	/**
	 * Searches depth first for the first Button whose text equals the given text. It returns null
	 * when nothing matches, and the caller then fails with a NullPointerException.
	 */
	private static Button button(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
