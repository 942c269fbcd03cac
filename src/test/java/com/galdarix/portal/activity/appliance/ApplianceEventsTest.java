/*
 * Robolectric tests for the appliance screens: the product showcase, the events list with its
 * district popup, event details with sign-up, call and favourite, and a user's starred events.
 * Every test starts the Harness server and, if the static image loader is still null, initialises
 * the application. The helpers sign a user in by writing user_info and open details with the same
 * extras the events list sends, which one test checks directly. Sign-ups and favourites stored by
 * the server persist from one action to the next within a test, and the duplicate-refusal toasts
 * depend on that.
 */
package com.galdarix.portal.activity.appliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.portal.Harness;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.activity.personalcenter.MyProductEventActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.ActivityList;
import com.galdarix.portal.widget.BottomPopWindows;
import com.galdarix.portal.widget.DrawerHScrollView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Product showcase, marketing events, event details and my events, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ApplianceEventsTest {
	/**
	 * Prefix of the detail URL; the event id is appended to it, for example DETAIL + "1003".
	 */
	private static final String DETAIL = "http://www.portal-vendor.example/portal/activity/activityDetail.json?id=";

	@Before
	public void setUp() {
		Harness.startServer();
		// imageLoader is static, so it is set up only when still null and not again for later
		// tests in the same process.
		if (YBApplication.imageLoader == null) {
			YBApplication.getInstance().initApplication();
		}
	}


	/** Does the action past the base screen's one-second toast throttle and waits for the toast. */
	private static void expectToast(String text, Runnable action) throws InterruptedException {
		// Sleeping 1100 ms clears the window with 100 ms to spare, so back-to-back expectToast
		// calls each get their own toast.
		Thread.sleep(1100);
		action.run();
		Harness.waitFor(() -> text.equals(Harness.toast()));
	}

	private static void signIn(String userId) {
		// isLogin together with a fresh loginTime marks userId as signed in. commit writes
		// synchronously, so the next screen built sees the login.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("userId", userId).putBoolean("isLogin", true)
				.putString("loginTime", String.valueOf(System.currentTimeMillis())).commit();
	}

	/** Opens an event's details the way the events list does. */
	private static ProductEventDetailsActivity details(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductEventDetailsActivity.class)
				.putExtra("id", id).putExtra("url", DETAIL + id).putExtra("showCollect", true);
		ProductEventDetailsActivity a = Robolectric.buildActivity(ProductEventDetailsActivity.class, intent).setup().get();
		// Returns only once the title has arrived from the server.
		Harness.waitFor(() -> ((TextView) a.findViewById(R.id.tv_pe_details_title)).length() > 0);
		return a;
	}

	@Test
	public void showcaseOpensCategoryRowInPagesAndProductPage() throws Exception {
		ProductExperienceActivity a = Robolectric.buildActivity(ProductExperienceActivity.class).setup().get();
		View row = a.findViewById(R.id.ll_row_one);
		// The click is repeated on every poll until the row becomes visible, so a click made
		// before the data is ready does not fail the test.
		Harness.waitFor(() -> {
			a.findViewById(R.id.ll_refrigerator).performClick();
			return row.getVisibility() == View.VISIBLE;
		});
		GridView grid = a.findViewById(R.id.gridView);
		// The refrigerator category holds four products, spread over two page dots.
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.layout_pagenumber)).getChildCount());
		// a swipe past half a page turns the indicator to the second page
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		DrawerHScrollView pages = a.findViewById(R.id.hscrollview);
		// Two thirds of the screen width, for example 320 of 480 pixels. onTouchEvent is called
		// directly with ACTION_UP because the view reacts to the release.
		pages.scrollTo(a.getResources().getDisplayMetrics().widthPixels * 2 / 3, 0);
		pages.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		ImageView second = (ImageView) ((LinearLayout) a.findViewById(R.id.layout_pagenumber)).getChildAt(1);
		// The active dot is identified by the resource its bitmap was created from.
		assertEquals(R.drawable.dot_active, shadowOf(((BitmapDrawable) second.getDrawable()).getBitmap()).getCreatedFromResId());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("对开门冰箱 BCD-521", ((TextView) cell.findViewById(R.id.tvTitle)).getText().toString());
		// Position 1 is the second product; clicking it opens CommonWebActivity with that
		// product's page url.
		grid.performItemClick(cell, 1, 1);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.portal-vendor.example/cn/products/detail.shtml?id=p102", page.getStringExtra("url"));
		// a category without products opens nothing
		expectToast("暂时还没有数据", () -> a.findViewById(R.id.ll_integrated_kitchen).performClick());
		// The third row stays GONE, so the empty category shows no products.
		assertEquals(View.GONE, a.findViewById(R.id.ll_row_3).getVisibility());
	}

	@Test
	public void eventsOfCityReloadByDistrictAndOpenDetails() {
		// cityName is static and set before the screen is built, which then loads three events for
		// that city.
		YBApplication.cityName = "青岛";
		ProductEventActivity a = Robolectric.buildActivity(ProductEventActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_product_event);
		Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		a.findViewById(R.id.ll_nearby_business).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Position 2 in the left list picks the third district, whose right list has a single
		// entry.
		a.leftListView.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, a.rightListView.getAdapter().getCount());
		// Picking that entry reloads the list down to one event and labels the filter with the
		// district's name.
		a.rightListView.performItemClick(null, 0, 0);
		Harness.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("崂山区", ((TextView) a.findViewById(R.id.tv_nearby_business)).getText().toString());
		// reopened, the popup shows the lists of the highlighted district
		a.findViewById(R.id.ll_nearby_business).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("厨电专场", ((ActivityList) a.rightListView.getAdapter().getItem(0)).getActivity());
		// closed again: a popup left showing is laid out during the next test's set-up, before its application exists
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		// Rows are built through the adapter because the list is never laid out. Clicking the row
		// sends id, url (DETAIL + id) and showCollect true.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("厨电体验日", ((TextView) row.findViewById(R.id.tv_product_event_title)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductEventDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1003", next.getStringExtra("id"));
		assertEquals(DETAIL + "1003", next.getStringExtra("url"));
		assertTrue(next.getBooleanExtra("showCollect", false));
	}

	@Test
	public void detailsSignUpCallAndFavourite() throws Exception {
		// Clearing user_info logs the user out, so the first favourite click below asks for a
		// login.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
		ProductEventDetailsActivity a = details("1001");
		assertEquals("冰箱冷柜品鉴会", ((TextView) a.findViewById(R.id.tv_pe_details_title)).getText().toString());
		assertEquals("活动时间：2026-12-01-2026-12-31", ((TextView) a.findViewById(R.id.tv_pe_details_time)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.tv_pe_details_content)).getText().toString().contains("新款冰箱"));
		GridView grid = a.findViewById(R.id.gv_pe_details_intro);
		assertEquals(4, grid.getAdapter().getCount());
		// The button of the first intro item opens that product's page.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_item_pe_details_btn).performClick();
		Intent intro = shadowOf(a).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("http://www.portal-vendor.example/cn/products/detail.shtml?id=p101", intro.getStringExtra("url"));

		// sign-up: a bad mobile is refused on the screen, a good one is stored once by the server
		a.findViewById(R.id.ll_pe_details_sign_up).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_name)).setText("张三");
		((EditText) dialog.findViewById(R.id.et_phone)).setText("1390000");
		// Clicking btn_dialog_cancel submits the form. A seven-digit mobile is refused with a
		// format toast and the dialog stays open.
		expectToast("手机号格式不正确", () -> dialog.findViewById(R.id.btn_dialog_cancel).performClick());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.et_phone)).setText("13900001001");
		// An eleven-digit mobile is accepted, and the dialog closes.
		expectToast("报名成功", () -> dialog.findViewById(R.id.btn_dialog_cancel).performClick());
		assertFalse(dialog.isShowing());
		a.findViewById(R.id.ll_pe_details_sign_up).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		((EditText) again.findViewById(R.id.et_name)).setText("李四");
		((EditText) again.findViewById(R.id.et_phone)).setText("13900001001");
		// The same mobile under another name is refused, so a sign-up is matched on the mobile
		// number for this event.
		expectToast("该手机号已报名此活动", () -> again.findViewById(R.id.btn_dialog_cancel).performClick());

		// phone: the bottom sheet shows the number, its button dials it
		a.findViewById(R.id.ll_pe_details_phone).performClick();
		// The phone click starts BottomPopWindows rather than dialling straight away.
		Intent sheet = shadowOf(a).getNextStartedActivity();
		assertEquals(BottomPopWindows.class.getName(), sheet.getComponent().getClassName());
		BottomPopWindows pop = Robolectric.buildActivity(BottomPopWindows.class, sheet).setup().get();
		assertEquals("4006999999", ((TextView) pop.findViewById(R.id.tv_phone)).getText().toString());
		pop.findViewById(R.id.tv_phone).performClick();
		// The sheet's result code is passed back to the details screen by hand through
		// receiveResult; only then does that screen start the ACTION_CALL intent.
		shadowOf(a).receiveResult(sheet, shadowOf(pop).getResultCode(), null);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4006999999", call.getDataString());

		// favourite: logged out asks to log in; logged in stores it once
		a.findViewById(R.id.ll_top_right).performClick();
		assertEquals("您还没有登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content1)).getText().toString());
		// Dismissed so that later getLatestDialog calls find the dialogs shown after it.
		ShadowDialog.getLatestDialog().dismiss();
		signIn("u1001");
		expectToast("收藏成功", () -> a.findViewById(R.id.ll_top_right).performClick());
		// The second click finds the favourite already stored for u1001.
		expectToast("您已经收藏该产品，请关注其它活动", () -> a.findViewById(R.id.ll_top_right).performClick());
	}

	@Test
	public void myEventsListsStarredEventsAndOpensThemWithoutStar() throws Exception {
		signIn("u2002");
		ProductEventDetailsActivity starred = details("1002");
		expectToast("收藏成功", () -> starred.findViewById(R.id.ll_top_right).performClick());

		MyProductEventActivity a = Robolectric.buildActivity(MyProductEventActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_my_product_event);
		// Only the one event starred above is listed.
		Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("洗衣机以旧换新", ((TextView) row.findViewById(R.id.tv_product_event_title)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DETAIL + "1002", next.getStringExtra("url"));
		// My events opens details with showCollect false, and the details screen then makes the
		// favourite button INVISIBLE.
		assertFalse(next.getBooleanExtra("showCollect", true));
		ProductEventDetailsActivity opened = Robolectric.buildActivity(ProductEventDetailsActivity.class, next).setup().get();
		Harness.waitFor(() -> "洗衣机以旧换新".equals(((TextView) opened.findViewById(R.id.tv_pe_details_title)).getText().toString()));
		assertEquals(View.INVISIBLE, opened.findViewById(R.id.ll_top_right).getVisibility());
	}
}
