/*
 * Drives the gift-coupon, coupon-detail, my-benefits, favourites and gift-exchange screens under
 * Robolectric against the local server replacement, checking both what the screens show and how
 * the server's points balance and stock change. setUp starts every test with the server up and
 * process-wide statics cleared. Most tests then sign in through Harness and either open home
 * module 20009 or build MyBenifitActivity directly. State that no screen sets up is created with
 * direct gateway calls carrying the sdToken that signIn stored, so signIn must come first.
 * Failures are staged by swapping a route in the server's static route map and putting it back in
 * finally.
 */
package com.galdarix.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.galdarix.portal.activity.MainActivity;
import com.galdarix.portal.activity.haiervip.GCMapActivity;
import com.galdarix.portal.activity.haiervip.GCSuccessActivity;
import com.galdarix.portal.activity.haiervip.GCdetailsActivity;
import com.galdarix.portal.activity.haiervip.GiftCouponActivity;
import com.galdarix.portal.activity.haiervip.PMGESuccessActivity;
import com.galdarix.portal.activity.haiervip.PMGiftExchangeActivity;
import com.galdarix.portal.activity.personalcenter.MyBenifitActivity;
import com.galdarix.portal.activity.personalcenter.MyGiftExchangeActivity;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.entity.GiftCouponActivityEntity;
import com.galdarix.stub.PortalServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Gift coupons (home module 会员权益), coupon detail, my benefits and favourites, my gift exchanges. */
@RunWith(RobolectricTestRunner.class)
public class GiftCouponTest {

	/**
	 * Runs before every test, so no test inherits preferences, HTTP client cookies or click and
	 * toast throttle values from the one before it.
	 */
	@Before
	public void setUp() {
		Harness.startServer();
		Harness.freshProcess();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
	 * does not contain it.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole decor view, so any id in the activity's window can be read.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** A user's click; the screens ignore a second click (and toast) within a second, so the clock is reset first. */
	private static void click(View v) throws Exception {
		for (Class<?> base : new Class<?>[] {YBActivity.class, com.galdarix.portal.base.YBFragment.class}) {
			for (String f : new String[] {"lastClickTime", "lastShowTime"}) {
				Field field = base.getDeclaredField(f);
				field.setAccessible(true);
				// The fields are static, so the receiver is null, and one reset covers every
				// screen; a missing field throws NoSuchFieldException out of the test.
				field.set(null, 0L);
			}
		}
		// performClick returns false when the view has no click listener, so a tap that reaches
		// nothing fails here.
		assertTrue(v.performClick());
	}

	/** Has the server answer 500 to a path (or to one gateway method on it) until the returned route is put back. */
	private static PortalServer.Route fail(String path, String method) throws Exception {
		// The current route is captured before it is replaced, so other methodNames can be
		// delegated to it. The caller gets it back to restore, because the map is static and
		// outlives the test.
		PortalServer.Route route = Harness.routes().get(path);
		// With method null, every request to the path fails. Otherwise only requests whose
		// methodName form field matches get the 500, so other gateway calls on the same path keep
		// working.
		Harness.routes().put(path, req -> method == null || method.equals(req.p("methodName"))
				? PortalServer.Reply.status(500, "") : route.handle(req));
		return route;
	}


	private static String token() {
		// Returns "" when nobody has signed in since freshProcess.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("sdToken", "");
	}

	/** A form POST to the server replacement, as the app's client sends it; the reply as JSON. */
	private static JSONObject post(String url, String... fields) throws Exception {
		// Arguments alternate name and value, and only the values are URL-encoded. For example,
		// ("a","1","b","x y") gives "a=1&b=x+y". An odd count throws
		// ArrayIndexOutOfBoundsException at fields[i + 1].
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The body is written and the stream closed before the reply is read. getInputStream
		// throws IOException on an error status.
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// The \A delimiter makes the whole reply one token. An empty body throws
			// NoSuchElementException.
			return JSON.parseObject(in.useDelimiter("\\A").next());
		}
	}

	/** A gateway call of the signed-in user (what another screen of the app would have sent). */
	private static JSONObject gateway(String method, String json) throws Exception {
		JSONObject params = JSON.parseObject(json);
		// The token goes inside the params JSON rather than as its own form field. The object is
		// then sent as a string beside methodName and serviceName.
		params.put("trsidssdssotoken", token());
		return post(DataProvider.HERE, "methodName", method, "serviceName", "vipappService", "params", params.toJSONString());
	}

	private static int balance() throws Exception {
		// Reads the signed-in user's points from the scores field, used to check what exchanges
		// and cancellations cost or refund.
		return post(DataProvider.GETSCORES, "trsidssdssotoken", token()).getIntValue("scores");
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Taking the intent consumes it, so a second call sees the next started activity. With
		// none, i is null and the call throws.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		// The activity is built with that intent, so it sees the extras the caller put in.
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Home (which locates the city and sets the app up), then its module 20009, 会员权益. */
	private static GiftCouponActivity coupons() {
		GiftCouponActivity a = Harness.fromHome(20009);
		ListView list = a.findViewById(R.id.lv_gc_gift);
		// Four rows is the unfiltered feed for the city. Waiting for it means later filtering
		// starts from a loaded list.
		Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		return a;
	}

	/** Picks a row of the list in the popup that a bar opens. */
	private static void pick(View bar, int listId, int row) throws Exception {
		click(bar);
		// The popup is found as the application's latest popup window, so the click on bar must be
		// the last thing that opened one.
		ListView l = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId);
		// Position and id are both the row index. The row view is freshly made, not the one on
		// screen.
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
	}

	private static View row(ListView list, int i) {
		// Builds a new view for position i each time. Reading it shows what the adapter holds now,
		// even if the list has not laid out.
		return list.getAdapter().getView(i, null, list);
	}

	private static GCdetailsActivity detail(GiftCouponActivity a, int i) {
		ListView list = a.findViewById(R.id.lv_gc_gift);
		// The item click reaches the list's listener, which must start GCdetailsActivity; next
		// asserts that.
		list.performItemClick(row(list, i), i, i);
		return next(a, GCdetailsActivity.class);
	}

	@Test
	public void couponsOfTheCityByAreaAndCategoryAndOnTheMap() throws Exception {
		GiftCouponActivity a = coupons();
		ListView list = a.findViewById(R.id.lv_gc_gift);
		assertEquals("全部", text(a, R.id.tv_gc_address));
		// Area row 2 is 崂山区, which narrows the four coupons to two. Category row 3 (旅游) then
		// leaves one.
		pick(a.findViewById(R.id.ll_gc_address), R.id.listView1, 2);
		Harness.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("崂山区", text(a, R.id.tv_gc_address));
		pick(a.findViewById(R.id.ll_gc_category), R.id.sortListView, 3);
		Harness.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("旅游", text(a, R.id.tv_gc_category));
		assertEquals("崂山一日游立减80元", text(row(list, 0), R.id.tv_gift_coupon_content1));

		click(a.findViewById(R.id.ll_top_map));
		GCMapActivity map = next(a, GCMapActivity.class);
		MapView view = map.findViewById(R.id.gift_coupon_bmapView);
		BaiduMap m = view.getMap();
		Harness.waitFor(() -> m.getMarkers().size() == 1 && m.getCenter() != null);
		LatLng p = m.getMarkers().get(0).getPosition(), c = m.getCenter();
		assertEquals(36.1070, p.latitude, 1e-9);
		// Converts the marker's offset from the map centre into view pixels at 0.0001 degrees per
		// pixel. For example, a marker 0.0010° east of the centre lands 10 px right of the middle.
		// Latitude grows upward, so y subtracts.
		float x = (float) (view.getWidth() / 2f + (p.longitude - c.longitude) / 0.0001);
		float y = (float) (view.getHeight() / 2f - (p.latitude - c.latitude) / 0.0001);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same time and spot make a tap on the marker, which must open
		// that coupon's details.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		GCdetailsActivity d = next(map, GCdetailsActivity.class);
		assertEquals("山海旅行社", text(d, R.id.tv_gcd_shop_title));

		// the coupon feed failing: picking a category afterwards keeps the screen up
		PortalServer.Route feed = fail("/portal/vipConpon/vipConponActivity.json", null);
		try {
			GiftCouponActivity none = Harness.fromHome(20009);
			Harness.waitFor(() -> Harness.toast().equals("网络连接超时，请稍后尝试"));
			pick(none.findViewById(R.id.ll_gc_category), R.id.sortListView, 3);
			assertEquals("旅游", text(none, R.id.tv_gc_category));
		} finally {
			Harness.routes().put("/portal/vipConpon/vipConponActivity.json", feed);
		}
	}

	@Test
	public void detailRatesFavouritesCallsNavigatesAndExchanges() throws Exception {
		// The exchange below spends this user's points, which balance() reads with the token
		// signIn stored.
		Harness.signIn("zhaoliu", "zl202612");
		GCdetailsActivity d = detail(coupons(), 3);
		assertEquals("海尔路购物中心", text(d, R.id.tv_gcd_shop_title));
		assertEquals("100", text(d, R.id.tv_gcd_consume_points));
		// The same rating is sent twice. The first is accepted and the second refused as a repeat;
		// each pass waits for its own toast.
		for (String answer : new String[] {"评分成功", "您已经给该产品评分了"}) {
			click(d.findViewById(R.id.ll_gcd_score));
			Dialog stars = ShadowDialog.getLatestDialog();
			((RatingBar) stars.findViewById(R.id.rb_dialog_ratingbar)).setRating(4);
			// btn_dialog_cancel is the button that sends the rating here, as the expected toast
			// shows.
			click(stars.findViewById(R.id.btn_dialog_cancel));
			Harness.waitFor(() -> Harness.toast().equals(answer));
		}
		for (String answer : new String[] {"收藏成功", "您已经收藏过该产品"}) {
			click(d.findViewById(R.id.ll_top_right));
			// The first row of the title popup is the favourite action. A second favourite is
			// refused like the second rating.
			click(((ViewGroup) shadowOf(d.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.title_list)).getChildAt(0));
			Harness.waitFor(() -> Harness.toast().equals(answer));
		}

		click(d.findViewById(R.id.iv_gcd_shop_phone));
		// Idles the looper so the phone chooser is shown before its views are searched for the
		// number.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ArrayList<View> phone = new ArrayList<View>();
		d.getWindow().getDecorView().findViewsWithText(phone, "0532-80000004", View.FIND_VIEWS_WITH_TEXT);
		// Clicking the number must start an ACTION_CALL intent. With no match, phone.get(-1)
		// throws.
		click(phone.get(phone.size() - 1));
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0532-80000004", call.getDataString());

		click(d.findViewById(R.id.iv_gcd_shop_address));
		// The route intent may be started after an async step, so it is peeked until present
		// before being taken.
		Harness.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		String route = shadowOf(d).getNextStartedActivity().getDataString();
		assertTrue(route, route.contains("origin=latlng:36.0671,120.3826|") && route.contains("destination=latlng:36.1010,120.4620|"));

		int before = balance();
		click(d.findViewById(R.id.ll_gcd_exchange));
		Harness.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		GCSuccessActivity done = next(d, GCSuccessActivity.class);
		assertEquals("商场购物满300减30", text(done, R.id.tv_gcds_tooltip));
		// Exactly the 100 points shown on the detail are taken from the balance.
		assertEquals(before - 100, balance());
		click(done.findViewById(R.id.ll_gcds_exchange));
		// The success screen's button opens its target on tab 0.
		assertEquals(0, shadowOf(done).getNextStartedActivity().getIntExtra("tab", -1));
	}

	@Test
	public void exchangeRefusedOnAShortBalanceOrWhenSoldOut() throws Exception {
		Harness.signIn("lisi", "lisi2026");
		int before = balance();
		// lisi is short of points for coupon row 2. The exchange fails with a toast, opens no
		// screen and leaves the balance unchanged. The direct gateway call then shows the server's
		// reason.
		GCdetailsActivity d = detail(coupons(), 2);
		click(d.findViewById(R.id.ll_gcd_exchange));
		Harness.waitFor(() -> Harness.toast().equals("兑换失败"));
		assertNull(shadowOf(d).getNextStartedActivity());
		assertEquals(before, balance());
		assertTrue(gateway("doExchangeGift", "{\"proCode\":\"GC1003\"}").getString("resultMsg").contains("海贝不足"));

		Harness.signIn("zhaoliu", "zl202612");
		// Two exchanges use up GC1002, so the third is refused. Its detail then shows 0 left, and
		// the screen's own exchange shows the server's message.
		gateway("doExchangeGift", "{\"proCode\":\"GC1002\"}");
		gateway("doExchangeGift", "{\"proCode\":\"GC1002\"}");
		assertEquals("礼券已经被兑换完了", gateway("doExchangeGift", "{\"proCode\":\"GC1002\"}").getString("resultMsg"));
		d = detail(coupons(), 1);
		assertEquals("0", text(d, R.id.tv_gcd_points_remain));
		click(d.findViewById(R.id.ll_gcd_exchange));
		Harness.waitFor(() -> Harness.toast().equals("礼券已经被兑换完了"));
	}

	@Test
	public void myBenefitsListMyCouponsAndMyExchanges() throws Exception {
		Harness.signIn("zhaoliu", "zl202612");
		// The exchanged GC1001 is what my coupons must then list.
		assertTrue(gateway("doExchangeGift", "{\"proCode\":\"GC1001\"}").getBooleanValue("isSuccess"));
		// Home is set up first, as coupons() does through fromHome, so the app's setup has run
		// before the benefits screen starts.
		Robolectric.buildActivity(MainActivity.class).setup();
		// the personal centre's row starts it with no extras
		MyBenifitActivity b = Robolectric.buildActivity(MyBenifitActivity.class).setup().get();
		ListView list = b.findViewById(R.id.lv_my_coupon);
		Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		int i = 0;
		// Scans rows for the title. If it is absent, the scan runs past the end and the adapter
		// throws.
		while (!text(row(list, i), R.id.tv_my_coupon_title).equals("海鲜大排档代金券50元")) {
			i++;
		}
		list.performItemClick(row(list, i), i, i);
		GCdetailsActivity mine = next(b, GCdetailsActivity.class);
		// An owned coupon shows its QR code and hides the exchange action.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_gcd_qr).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.ll_gcd_exchange).getVisibility());

		// Exchanging YB3001 gives the exchanges list an entry to show.
		assertTrue(gateway("doYanAndMallExchange", "{\"quanyibianma\":\"YB3001\",\"mobile\":\"13800000009\"}")
				.getBooleanValue("isSuccess"));
		ListView rights = exchanges();
		assertEquals("海贝兑换", text((Activity) rights.getContext(), R.id.tv_my_coupon_category));
		Harness.waitFor(() -> rights.getAdapter().getCount() > 0);
		assertEquals("冰箱延保一年", text(row(rights, 0), R.id.tv_points_mall_content1));

		// back to the coupons, then the exchanges failing: a tap on a coupon still shown opens that coupon
		View bar = ((Activity) rights.getContext()).findViewById(R.id.ll_my_coupon_category);
		// Row 0 of the category popup switches back to coupons. The wait holds until rows are
		// coupon rows, which have tv_my_coupon_title.
		pick(bar, R.id.categoryListView, 0);
		Harness.waitFor(() -> row(rights, 0).findViewById(R.id.tv_my_coupon_title) != null);
		// Only getMyRight fails, so the other gateway methods on this path still answer while
		// category 1 is picked.
		PortalServer.Route here = fail("/here/services/access.do", "getMyRight");
		try {
			pick(bar, R.id.categoryListView, 1);
			Harness.waitFor(() -> Harness.toast().equals("网络连接超时，请稍后尝试"));
		} finally {
			Harness.routes().put("/here/services/access.do", here);
		}
		// After the failed load, the list still holds the coupon rows. Tapping one opens details
		// for the same entity, which the title comparison checks.
		rights.performItemClick(row(rights, 0), 0, 0);
		GCdetailsActivity shown = next((Activity) rights.getContext(), GCdetailsActivity.class);
		assertEquals(text(row(rights, 0), R.id.tv_my_coupon_title),
				((GiftCouponActivityEntity) shown.getIntent().getSerializableExtra("data")).getTitle());
	}

	@Test
	public void myFavouritesAllCouponsOrMallItems() throws Exception {
		Harness.signIn("lisi", "lisi2026");
		// Favourites are created through the gateway: one coupon (GiftCard) and one mall item
		// (PointsMall).
		gateway("gradeOrFavorite", "{\"proCode\":\"GC2001\",\"type\":\"GiftCard\",\"operationFlag\":\"favorites\"}");
		gateway("gradeOrFavorite", "{\"proCode\":\"LP2001\",\"type\":\"PointsMall\",\"operationFlag\":\"favorites\"}");
		Robolectric.buildActivity(MainActivity.class).setup();
		MyBenifitActivity b = Robolectric.buildActivity(MyBenifitActivity.class).setup().get();
		click(b.findViewById(R.id.tv_my_benefit_tab2));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After tab2 is clicked, the favourites fragment's view is the container's second child.
		View collects = ((ViewGroup) b.findViewById(R.id.ll_fragment_container)).getChildAt(1);
		ListView list = collects.findViewById(R.id.lv_my_coupon);
		Harness.waitFor(() -> list.getAdapter() != null);
		// The adapter and the count are waited for separately. A null adapter inside the count
		// condition would throw, and waitFor turns that into a failure instead of a retry.
		Harness.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("烤鸭套餐八折", text(row(list, 0), R.id.tv_gift_coupon_content1));
		assertEquals("保温杯", text(row(list, 1), R.id.tv_points_mall_content1));
		list.performItemClick(row(list, 1), 1, 1);
		next(b, PMGiftExchangeActivity.class);

		for (int c = 1; c <= 2; c++) {
			final int category = c;
			pick(collects.findViewById(R.id.ll_my_coupon_category), R.id.categoryListView, c);
			// Category c leaves one item of view type c - 1. For example, c = 1 gives type 0 (the
			// coupon) and c = 2 gives type 1 (保温杯, a mall item).
			Harness.waitFor(() -> list.getAdapter().getCount() == 1 && list.getAdapter().getItemViewType(0) == category - 1);
		}
		assertEquals("保温杯", text(row(list, 0), R.id.tv_points_mall_content1));
		pick(collects.findViewById(R.id.ll_my_coupon_category), R.id.categoryListView, 1);
		// Category 1 again shows the coupon, whose tap must pass the GC2001 entity as the data
		// extra.
		Harness.waitFor(() -> list.getAdapter().getItemViewType(0) == 0);
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("GC2001", ((GiftCouponActivityEntity) shadowOf(b).getNextStartedActivity().getSerializableExtra("data"))
				.getActivityid());

		// the mall items of 全部 failing once: 全部 picked again (after 优惠券) shows both
		MyBenifitActivity again = Robolectric.buildActivity(MyBenifitActivity.class).setup().get();
		Harness.waitFor(() -> ((ListView) again.findViewById(R.id.lv_my_coupon)).getAdapter() != null);
		// getMyFavorite fails while tab2 first loads. Picking 优惠券 and then 全部 after the route is
		// restored must load both favourites again.
		PortalServer.Route here = fail("/here/services/access.do", "getMyFavorite");
		try {
			click(again.findViewById(R.id.tv_my_benefit_tab2));
			Harness.waitFor(() -> Harness.toast().equals("网络连接超时，请稍后尝试"));
		} finally {
			Harness.routes().put("/here/services/access.do", here);
		}
		View mine = ((ViewGroup) again.findViewById(R.id.ll_fragment_container)).getChildAt(1);
		ListView all = mine.findViewById(R.id.lv_my_coupon);
		pick(mine.findViewById(R.id.ll_my_coupon_category), R.id.categoryListView, 1);
		pick(mine.findViewById(R.id.ll_my_coupon_category), R.id.categoryListView, 0);
		Harness.waitFor(() -> all.getAdapter().getCount() == 2);
	}

	/** My exchanges (海贝兑换) as the gift order's "check status" opens them. */
	private static ListView exchanges() {
		// The tab extra of 2 opens the benefits screen on the 海贝兑换 list, as the test expects from
		// the category label.
		Intent tab2 = new Intent(RuntimeEnvironment.getApplication(), MyBenifitActivity.class).putExtra("tab", 2);
		ListView list = Robolectric.buildActivity(MyBenifitActivity.class, tab2).setup().get().findViewById(R.id.lv_my_coupon);
		Harness.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static MyGiftExchangeActivity giftOrder() throws Exception {
		// quanyibianma carries the product code Base64-encoded without line breaks, together with
		// the delivery contact and address fields.
		assertTrue(gateway("doYanAndMallExchange", "{\"quanyibianma\":\"" + android.util.Base64.encodeToString(
				"LP2001".getBytes(), android.util.Base64.NO_WRAP) + "\",\"mobile\":\"13700000005\",\"username\":\"赵六\","
				+ "\"ad_province\":\"山东省\",\"ad_city\":\"青岛市\",\"ad_detail\":\"海尔路1号\"}").getBooleanValue("isSuccess"));
		ListView list = exchanges();
		// The newest order is expected in row 0 and still pending.
		assertEquals("待兑换", text(row(list, 0), R.id.tv_points_mall_status));
		list.performItemClick(row(list, 0), 0, 0);
		MyGiftExchangeActivity g = next((Activity) list.getContext(), MyGiftExchangeActivity.class);
		assertEquals("保温杯", text(g, R.id.tv_my_gift_exchange_content1));
		return g;
	}

	@Test
	public void pendingGiftExchangeCancelledOrExchangedAgain() throws Exception {
		Harness.signIn("zhaoliu", "zl202612");
		Robolectric.buildActivity(MainActivity.class).setup();
		int before = balance();
		MyGiftExchangeActivity g = giftOrder();
		// The cost is parsed from the label: "海贝：200" becomes 200, and the balance must have
		// dropped by that amount.
		assertEquals(before - Integer.parseInt(text(g, R.id.tv_my_gift_exchange_content3).replace("海贝：", "")), balance());
		click(g.findViewById(R.id.ll_my_gift_exchange_cancel));
		// Confirming in the dialog cancels the order. The screen finishes, the points are refunded
		// and no pending order remains.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel));
		Harness.waitFor(() -> Harness.toast().equals("取消兑换成功"));
		assertTrue(g.isFinishing());
		assertEquals(before, balance());
		ListView list = exchanges();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertTrue(!"待兑换".equals(text(row(list, i), R.id.tv_points_mall_status)));
		}

		MyGiftExchangeActivity again = giftOrder();
		// Continuing the order and confirming finishes the screen and opens the success page. The
		// newest order then reads 已兑换.
		click(again.findViewById(R.id.ll_my_gift_exchange_continue));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel));
		Harness.waitFor(() -> again.isFinishing());
		next(again, PMGESuccessActivity.class);
		assertEquals("已兑换", text(row(exchanges(), 0), R.id.tv_points_mall_status));
	}
}
