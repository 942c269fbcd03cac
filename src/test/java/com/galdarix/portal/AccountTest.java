package com.galdarix.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.portal.activity.personalcenter.MyCreditActivity;
import com.galdarix.portal.activity.personalcenter.MyCreditDetailsActivity;
import com.galdarix.portal.activity.personalcenter.MyVIPCardActivity;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.utils.IDSAPIClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account: log in, register, the account's web pages, personal centre, VIP card, points. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void server() {
		Harness.startServer();
	}

	@Before
	public void home() {
		YBApplication.getInstance().initApplication(); // as the home screen does once the user has agreed
	}

	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** A user's click; the screens ignore a second click (and toast) within a second, so the clock is reset first. */
	private static void click(View v) throws Exception {
		for (String f : new String[] {"lastClickTime", "lastShowTime"}) {
			Field field = YBActivity.class.getDeclaredField(f);
			field.setAccessible(true);
			field.set(null, 0L);
		}
		assertTrue(v.performClick());
	}

	private static String toast() {
		return ShadowToast.getLatestToast() == null ? ""
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
	}

	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Signs in with the app's sign-on client, as the login screen does, and keeps what it keeps. */
	private static void signIn(String name, String password) throws Exception {
		String reply = new IDSAPIClient(DataProvider.LOGIN, "YOUR_IDS_SECRET_KEY", "MD5", "json", null)
				.processor("YOUR_IDS_APP_NAME", "userName=" + name + "&password=" + password + "&coSessionId=c1");
		com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(reply).getJSONObject("data");
		user().edit().putString("userName", name).putString("userId", data.getJSONObject("user").getString("userId"))
				.putString("sdToken", data.getString("sdToken")).putString("coSessionId", "c1")
				.putString("loginTime", "" + System.currentTimeMillis()).commit();
	}

	@Test
	public void vipCardShowsTheUsersNumberAndQrCode() throws Exception {
		signIn("zhangsan", "abc12345");
		Activity a = Robolectric.buildActivity(MyVIPCardActivity.class).setup().get();
		assertEquals("zhangsan", text(a, R.id.tv_my_vip_name));
		assertEquals("No.10001", text(a, R.id.iv_my_vip_no));
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_my_vip_qr)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		for (int i = 0; i < px.length; i++) {
			px[i] = px[i] == 0 ? 0xffffffff : px[i]; // transparent background read as white paper
		}
		assertEquals("10001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
	}

	@Test
	public void pointsSummaryAndHistoryPageByPage() throws Exception {
		Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), MyCreditActivity.class)
				.putExtra("HaibeiRemain", "1250").putExtra("HaibeiAdd", "10").putExtra("HaibeiConsume", "0");
		MyCreditActivity summary = Robolectric.buildActivity(MyCreditActivity.class, fromHome).setup().get();
		assertEquals("1250", text(summary, R.id.tv_my_credit_remain));
		assertEquals("10", text(summary, R.id.tv_my_credit_today_add));
		assertEquals("0", text(summary, R.id.tv_my_credit_today_consume));
		click(summary.findViewById(R.id.ll_top_right));
		assertEquals(MyCreditDetailsActivity.class.getName(), next(summary));

		signIn("wangfang", "wf202612");
		final MyCreditDetailsActivity d = Robolectric.buildActivity(MyCreditDetailsActivity.class).setup().get();
		final ListView list = (ListView) d.findViewById(R.id.lv_mc_details);
		Harness.waitFor(() -> list.getAdapter() != null && rows(list) == 10);
		d.onLoadMore();
		Harness.waitFor(() -> rows(list) == 12);
		d.onLoadMore();
		Harness.waitFor(() -> toast().equals("已经是最后一页了"));
		assertEquals(12, rows(list));
		click(d.findViewById(R.id.ll_mc_consume));
		Harness.waitFor(() -> rows(list) == 1);
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
