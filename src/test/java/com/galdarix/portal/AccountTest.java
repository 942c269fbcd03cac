/*
 * Drives the account screens under Robolectric against a stub server started once for the class,
 * covering login, registration confirmed by an SMS code, the web-backed account pages, the
 * personal centre, the VIP card QR code and paged points history. Before each test the process is
 * reset and the application initialised, so each test that needs a member signs in itself through
 * signIn. That helper opens the login screen with needReturn and waits for it to finish. Taps go
 * through click, which zeroes YBActivity's static debounce clocks first so taps in quick
 * succession all register. Started screens are read back with next, which consumes the recorded
 * intent, so each call sees only what followed the previous read.
 */
package com.galdarix.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.portal.activity.MainActivity;
import com.galdarix.portal.activity.personalcenter.ForgetPasswordActivity;
import com.galdarix.portal.activity.personalcenter.LoginActivity;
import com.galdarix.portal.activity.personalcenter.MemberBenefitsActivity;
import com.galdarix.portal.activity.personalcenter.ModifyUserInfoActivity;
import com.galdarix.portal.activity.haiervip.PointsMallActivity;
import com.galdarix.portal.activity.haiervip.PointsTaskActivity;
import com.galdarix.portal.activity.personalcenter.MyCreditActivity;
import com.galdarix.portal.activity.personalcenter.MyCreditDetailsActivity;
import com.galdarix.portal.activity.personalcenter.MyVIPCardActivity;
import com.galdarix.portal.activity.personalcenter.OtherLoginActivity;
import com.galdarix.portal.activity.personalcenter.PersonalCenterActivity;
import com.galdarix.portal.activity.personalcenter.PersonalCenterUnLoginActivity;
import com.galdarix.portal.activity.personalcenter.RegisterActivity;
import com.galdarix.portal.activity.personalcenter.RegisterAppActivity;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.stub.AccountHandler;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Account: log in, register, the account's web pages, personal centre, VIP card, points. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Starts the stub server once before any test in this class; the per-test setup below resets
	 * the process but does not start the server again.
	 */
	@BeforeClass
	public static void server() {
		Harness.startServer();
	}

	@Before
	public void home() {
		// Each test begins from a reset process and then an initialised application, so a login
		// from an earlier test is not relied on; tests that need a member sign in themselves.
		Harness.freshProcess();
		YBApplication.getInstance().initApplication(); // as the home screen does once the user has agreed
	}

	/**
	 * Reads the preference file in which the login screen stores userName, userId, sdToken and
	 * loginTime; mode 0 is MODE_PRIVATE.
	 */
	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
	}

	/**
	 * Casts whatever view has the id to TextView; an id missing from the layout makes findViewById
	 * return null and the test fails at this lookup.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Fills a field with one setText call instead of key events, so the whole string is in place
	 * before the button is tapped.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** A user's click; the screens ignore a second click (and toast) within a second, so the clock is reset first. */
	private static void click(View v) throws Exception {
		// Both static fields are zeroed: lastClickTime so this tap is not taken for a repeat
		// within a second, and lastShowTime so the toast it raises is not dropped after an earlier
		// one.
		for (String f : new String[] {"lastClickTime", "lastShowTime"}) {
			Field field = YBActivity.class.getDeclaredField(f);
			field.setAccessible(true);
			field.set(null, 0L);
		}
		// performClick returns false when the view has no click listener, so this assertion also
		// fails for a view that is not wired to anything.
		assertTrue(v.performClick());
	}


	/**
	 * getNextStartedActivity removes the intent it returns, so a second call with no new start
	 * gives null; null also means nothing was started at all.
	 */
	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/**
	 * Builds the login screen with setup (create, start, resume), fills both fields and taps
	 * login, but does not wait, so each caller waits for its own toast or for finishing.
	 */
	private static LoginActivity submitLogin(Intent intent, String name, String password) throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(a, R.id.et_login_name, name);
		type(a, R.id.et_login_password, password);
		click(a.findViewById(R.id.tv_login_login));
		return a;
	}

	/** Signs in through the login screen as a screen's login prompt opens it. */
	private static void signIn(String name, String password) throws Exception {
		// With needReturn a successful login finishes the screen without starting the personal
		// centre, as the first test asserts, so finishing is the success signal.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("needReturn", true);
		final LoginActivity a = submitLogin(i, name, password);
		// A failed login leaves the screen open, so this wait only ends normally on success.
		Harness.waitFor(() -> a.isFinishing());
	}

	/**
	 * Returns the URL last handed to loadUrl on that WebView; the Robolectric shadow records it
	 * without fetching any page.
	 */
	private static String loadedUrl(Activity a, int webView) {
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void logInWithNameAndPassword() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		// Empty name and password are rejected on the device: the toast is there at once without
		// waiting, and no sdToken is stored.
		LoginActivity empty = submitLogin(intent, "", "");
		assertEquals("您还没有输入账号或密码", Harness.toast());
		// Idles the main looper so any finish posted by the click has run before isFinishing is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(empty.isFinishing());
		assertEquals("", user().getString("sdToken", ""));

		// A wrong password and an unknown name produce different toasts, so both server error
		// cases are checked on their own.
		submitLogin(intent, "zhangsan", "wrong1234");
		Harness.waitFor(() -> Harness.toast().equals("用户名或者密码错误"));
		submitLogin(intent, "nobody", "wrong1234");
		Harness.waitFor(() -> Harness.toast().equals("用户名不存在"));

		// Without needReturn a successful login starts the personal centre; 10001 is the userId
		// this seeded account must be given.
		final LoginActivity a = submitLogin(intent, "zhangsan", "abc12345");
		Harness.waitFor(() -> a.isFinishing());
		assertEquals(PersonalCenterActivity.class.getName(), next(a));
		assertEquals("zhangsan", user().getString("userName", ""));
		assertEquals("10001", user().getString("userId", ""));
		assertFalse(user().getString("sdToken", "").isEmpty());
		assertFalse(user().getString("loginTime", "").isEmpty());
		assertTrue(a.isLogin());

		// from a login prompt (needReturn): by e-mail, and back to the screen that asked
		final LoginActivity back = submitLogin(intent.putExtra("needReturn", true), "lisi@mail.example", "lisi2026");
		// putExtra changed the shared intent in place, so needReturn also stays set for the
		// pause-and-resume screen built below; with needReturn nothing is started, hence next
		// gives null.
		Harness.waitFor(() -> back.isFinishing());
		assertNull(next(back));
		assertEquals("lisi", user().getString("userName", ""));

		// what the user typed survives leaving the app for a moment (pause and resume)
		ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		type(again.get(), R.id.et_login_name, "zhangsan");
		type(again.get(), R.id.et_login_password, "abc12345");
		// Only pause and resume run, with no recreation, so this checks that resuming does not
		// overwrite what was typed.
		again.pause().resume();
		assertEquals("zhangsan", text(again.get(), R.id.et_login_name));
		assertEquals("abc12345", text(again.get(), R.id.et_login_password));
	}

	@Test
	public void registerNativelyThenLoggedInAutomatically() throws Exception {
		Intent login = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		// The register link leads to the native register screen here, while the guest centre's
		// register link in a later test leads to the web one.
		click(l.findViewById(R.id.tv_login_register));
		assertEquals(RegisterAppActivity.class.getName(), next(l));

		final RegisterAppActivity a = Robolectric.buildActivity(RegisterAppActivity.class).setup().get();
		assertFalse(a.findViewById(R.id.tv_register_vcode).isClickable()); // no resend before a code was sent
		type(a, R.id.et_register_name, "zhangsan");
		type(a, R.id.et_register_password, "ww123456");
		type(a, R.id.et_register_password_confirm, "ww123456");
		type(a, R.id.et_register_phone, "13700000003");
		// The name is checked when the code is requested, so a taken name stops the request with a
		// toast before any SMS is sent.
		click(a.findViewById(R.id.tv_register_phone));
		Harness.waitFor(() -> Harness.toast().equals("用户名已存在"));

		// Only the name changes; password, confirmation and phone keep their values for the retry.
		type(a, R.id.et_register_name, "wangwu");
		click(a.findViewById(R.id.tv_register_phone));
		Harness.waitFor(() -> Harness.toast().equals("验证码已经发送到您的手机"));
		submitLogin(login, "wangwu", "ww123456");
		Harness.waitFor(() -> Harness.toast().equals("登录失败")); // not activated yet
		// A wrong code is refused with a toast and leaves the register screen open, so the right
		// code can be entered on the same screen next.
		type(a, R.id.et_register_vcode, "000000x");
		click(a.findViewById(R.id.tv_register_login));
		Harness.waitFor(() -> Harness.toast().equals("您输入的验证码有误"));
		// SMS_SENT maps a phone number to the text the stub server sent; the code is its last six
		// characters, the same rule smsCode applies.
		String sms = AccountHandler.SMS_SENT.get("13700000003");
		type(a, R.id.et_register_vcode, sms.substring(sms.length() - 6));
		click(a.findViewById(R.id.tv_register_login));
		// Activation finishes the register screen and starts the login screen with autoLogin set.
		Harness.waitFor(() -> a.isFinishing());

		Intent auto = shadowOf(a).getNextStartedActivity();
		assertTrue(auto.getBooleanExtra("autoLogin", false));
		// Building the login screen from that intent is enough; no field is filled and nothing is
		// tapped, and the wait ends once the new name and a loginTime are stored.
		Robolectric.buildActivity(LoginActivity.class, auto).setup();
		Harness.waitFor(() -> "wangwu".equals(user().getString("userName", "")) && user().contains("loginTime"));
	}

	@Test
	public void accountWebPagesOpenTheirUrls() throws Exception {
		PersonalCenterUnLoginActivity guest = Robolectric.buildActivity(PersonalCenterUnLoginActivity.class).setup().get();
		click(guest.findViewById(R.id.tv_pc_register));
		assertEquals(RegisterActivity.class.getName(), next(guest));
		String register = loadedUrl(Robolectric.buildActivity(RegisterActivity.class).setup().get(), R.id.wv_register);
		// The screen loads the REGISTER base with a fixed suffix appended.
		assertEquals(DataProvider.REGISTER + "vipHaierPortal", register);
		// its form signs up as the native screen does, activated with the SMS code
		CookieManager jar = new CookieManager();
		// Both requests share the cookie jar, so the second continues the first one's session: the
		// first creates the account and sends the SMS, the second activates it with that code.
		Harness.web(jar, register, "userName=sunba&password=sb123456&mobile=13700000008");
		Harness.web(jar, register, "userName=sunba&activationCode=" + smsCode("13700000008"));

		// The controller is kept so the login screen can be paused and resumed after each
		// third-party page event, which is when the test checks its reaction.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		final LoginActivity l = login.get();
		click(l.findViewById(R.id.tv_login_forget));
		assertEquals(ForgetPasswordActivity.class.getName(), next(l));
		String forget = loadedUrl(Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get(),
				R.id.wv_forget_password);
		assertEquals(DataProvider.FORGETPASSWORD, forget);
		// Forgot-password in two requests on one session: the first names the account, the second
		// sends the SMS code and the new password used by later sign-ins.
		Harness.web(jar, forget, "loginName=sunba");
		Harness.web(jar, forget, "loginName=sunba&code=" + smsCode("13700000008") + "&password=sb654321");
		// The third-party entry is found among the touchable views by its label; the last match
		// wins, and with none qq stays null and click throws.
		View qq = null;
		for (View v : l.findViewById(android.R.id.content).getTouchables()) {
			qq = v instanceof TextView && "QQ".equals(((TextView) v).getText().toString()) ? v : qq;
		}
		click(qq);
		// The intent is read directly rather than through next, because its extras are needed to
		// build OtherLoginActivity.
		Intent third = shadowOf(l).getNextStartedActivity();
		WebView provider = Robolectric.buildActivity(OtherLoginActivity.class, third).setup().get()
				.findViewById(R.id.wv_other_login);
		String qqLogin = shadowOf(provider).getLastLoadedUrl();
		// The provider screen loads CHECKLOGIN appended to WEIXINLOGIN for this entry.
		assertEquals(DataProvider.WEIXINLOGIN + DataProvider.CHECKLOGIN, qqLogin);
		// backing out of the provider's page leaves a guest, with no message
		assertTrue(Harness.web(jar, qqLogin, null).contains("QQ账号登录"));
		// onPageFinished is invoked directly because the shadow WebView loads nothing; with no
		// session cookie set yet, the resumed login screen must leave isOhterLogin false.
		shadowOf(provider).getWebViewClient().onPageFinished(provider, qqLogin);
		login.pause().resume();
		assertFalse(YBApplication.isOhterLogin);
		// the provider's stand-in page signs the member on and lands on the check-login page, whose session the
		// login screen then stores as a login
		Harness.web(jar, qqLogin, "loginName=sunba&password=sb654321");
		// Copies the session cookies from the java.net jar into the WebView cookie store for
		// CHECKLOGIN, where the login screen looks for the session once that page has finished.
		for (java.net.HttpCookie c : jar.getCookieStore().getCookies()) {
			android.webkit.CookieManager.getInstance().setCookie(DataProvider.CHECKLOGIN, c.toString());
		}
		shadowOf(provider).getWebViewClient().onPageFinished(provider, DataProvider.CHECKLOGIN);
		login.pause().resume();
		Harness.waitFor(() -> l.isFinishing());
		// A successful third-party login raises no toast, so the latest toast text is still empty.
		assertEquals("", Harness.toast());
		assertEquals("sunba", user().getString("userName", ""));
		// The home screen's avatar now leads to the personal centre rather than the guest one, so
		// the stored login is seen outside the login screen.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(home.findViewById(R.id.ll_main_img));
		assertEquals(PersonalCenterActivity.class.getName(), next(home));

		// logged in (with the new password), the profile and member-benefit pages go through the sign-on page,
		// which opens a session
		signIn("sunba", "sb654321");
		// The token stored by this sign-in must appear in both page URLs, because the sign-on page
		// opens a session from it.
		String token = user().getString("sdToken", "");
		String profile = loadedUrl(Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get(),
				R.id.wv_modify_user_info);
		String benefits = loadedUrl(Robolectric.buildActivity(MemberBenefitsActivity.class).setup().get(),
				R.id.wv_member_benefits);
		for (String url : new String[] {profile, benefits}) {
			assertTrue(url, url.startsWith("http://user.portal.example/ids/userLoginByAPP.jsp?sdToken=" + token));
			// Redirects are not followed, so the sign-on page's own answer is seen: 303, a session
			// cookie and a Location on the mobile site.
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setInstanceFollowRedirects(false);
			assertEquals(303, c.getResponseCode());
			assertTrue(c.getHeaderField("Set-Cookie").startsWith("IDSSESSIONID="));
			assertTrue(c.getHeaderField("Location").startsWith("http://m.portal.example/"));
		}
		// replace alters every coSessionId= in the URL while keeping the token, and the server
		// must refuse the pair.
		HttpURLConnection forged = (HttpURLConnection) new URL(profile.replace("coSessionId=", "coSessionId=x")).openConnection();
		assertEquals(403, forged.getResponseCode()); // a token only opens a session with its own coSessionId
		// Each URL ends with its own target page, which is where the sign-on page sends the
		// session.
		assertTrue(profile.endsWith("/userinfo.shtml"));
		assertTrue(benefits.endsWith("/vip_help/index.shtml"));
		// The benefits page shows the member number as No. followed by userId, the same form the
		// VIP card screen uses.
		assertTrue(Harness.web(jar, benefits, null).contains("No." + user().getString("userId", "")));
		assertTrue(Harness.web(jar, profile, null).contains("value=\"13700000008\""));
		// The greedy .* removes everything up to the last returnUrl=, leaving the target page's
		// address, to which the new e-mail is posted.
		Harness.web(jar, profile.replaceAll(".*returnUrl=", ""), "email=sunba%40mail.example&mobile=13700000008");
		signIn("sunba@mail.example", "sb654321"); // the login screen finds the member by the e-mail saved
	}

	/**
	 * Last six characters of the SMS recorded for the number; a number with no SMS gives null and
	 * a NullPointerException here.
	 */
	private static String smsCode(String mobile) {
		String sms = AccountHandler.SMS_SENT.get(mobile);
		return sms.substring(sms.length() - 6);
	}

	@Test
	public void personalCentreLoggedInAndGuest() throws Exception {
		signIn("zhangsan", "abc12345");
		// Three stored messages, two with messageRead false, so the unread badge must read 2 and
		// be visible.
		RuntimeEnvironment.getApplication().getSharedPreferences("message_info", 0).edit().putString("messages",
				"[{\"messageType\":\"会员通知\",\"messageContent\":\"a\",\"messageTime\":\"2026/12/01\",\"messageRead\":false},"
						+ "{\"messageType\":\"会员通知\",\"messageContent\":\"b\",\"messageTime\":\"2026/12/02\",\"messageRead\":true},"
						+ "{\"messageType\":\"会员通知\",\"messageContent\":\"c\",\"messageTime\":\"2026/12/03\",\"messageRead\":false}]")
				.commit();
		PersonalCenterActivity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		assertEquals("zhangsan", text(pc, R.id.tv_pc_username));
		assertEquals("2", text(pc, R.id.tv_pc_my_message_num));
		assertEquals(View.VISIBLE, pc.findViewById(R.id.tv_pc_my_message_num).getVisibility());
		ImageView avatar = (ImageView) pc.findViewById(R.id.iv_pc_img);
		Harness.waitFor(() -> avatar.getDrawable() != null); // the avatar, or its placeholder while it loads
		// Each pair is a view id name and the class name that tapping it must start; ids are
		// resolved with getIdentifier, and endsWith with a leading dot rules out a longer class
		// name with the same ending.
		String[][] rows = {{"ll_top_right", "setting.SettingActivity"}, {"rl_pc_my_message", "MyMessageActivity"},
				{"iv_pc_edit", "ModifyUserInfoActivity"}, {"rl_my_vip_card", "MyVIPCardActivity"},
				{"ll_my_life_circle", "MyLifeCircleActivity"}, {"ll_my_register_product", "MyRegisterProduct"},
				{"ll_my_question", "MyLifeQuestionActivity"}, {"ll_my_events", "MyProductEventActivity"},
				{"ll_my_benefit", "MyBenifitActivity"}};
		for (String[] row : rows) {
			// click resets the debounce clock each time, so all nine taps register even though
			// they come within a second.
			click(pc.findViewById(pc.getResources().getIdentifier(row[0], "id", pc.getPackageName())));
			assertTrue(row[0], next(pc).endsWith("." + row[1]));
		}
		// Logging out finishes the screen, opens the guest centre and removes every key from
		// user_info.
		click(pc.findViewById(R.id.tv_pc_logout));
		assertTrue(pc.isFinishing());
		assertEquals(PersonalCenterUnLoginActivity.class.getName(), next(pc));
		assertTrue(user().getAll().isEmpty());

		PersonalCenterUnLoginActivity guest = Robolectric.buildActivity(PersonalCenterUnLoginActivity.class).setup().get();
		click(guest.findViewById(R.id.ll_top_right));
		assertTrue(next(guest).endsWith(".setting.SettingActivity"));
		click(guest.findViewById(R.id.tv_pc_login));
		assertEquals(LoginActivity.class.getName(), next(guest));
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
		// Pixels equal to 0 are fully transparent black; ZXing reads luminance only, so they would
		// count as dark modules and break the decode.
		for (int i = 0; i < px.length; i++) {
			px[i] = px[i] == 0 ? 0xffffffff : px[i]; // transparent background read as white paper
		}
		// The decoded text must be the bare userId, without the No. prefix shown on the card.
		assertEquals("10001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
	}

	@Test
	public void pointsSummaryAndHistoryPageByPage() throws Exception {
		signIn("wangfang", "wf202612");
		final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The points count arrives asynchronously; the tap waits until it has text, and the
		// started screen is peeked in a wait because it also appears later.
		Harness.waitFor(() -> text(home, R.id.tv_main_seashell_num).length() > 0);
		click(home.findViewById(R.id.ll_main_seashell));
		Harness.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		MyCreditActivity summary = Robolectric.buildActivity(MyCreditActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("580", text(summary, R.id.tv_my_credit_remain));
		assertEquals("0", text(summary, R.id.tv_my_credit_today_add)); // nothing earned or spent today
		assertEquals("0", text(summary, R.id.tv_my_credit_today_consume));
		// Three taps, each starting a different screen; next consumes each intent so every
		// assertion sees only its own.
		click(summary.findViewById(R.id.ll_top_right));
		assertEquals(MyCreditDetailsActivity.class.getName(), next(summary));
		click(summary.findViewById(R.id.tv_my_credit_consume));
		assertEquals(PointsMallActivity.class.getName(), next(summary));
		click(summary.findViewById(R.id.tv_my_credit_add));
		assertEquals(PointsTaskActivity.class.getName(), next(summary));

		final MyCreditDetailsActivity d = Robolectric.buildActivity(MyCreditDetailsActivity.class).setup().get();
		final ListView list = (ListView) d.findViewById(R.id.lv_mc_details);
		// The first page holds 10 rows; one load-more brings the remaining 2, and a second finds
		// nothing and toasts that the last page was reached, leaving 12.
		Harness.waitFor(() -> list.getAdapter() != null && rows(list) == 10);
		d.onLoadMore();
		Harness.waitFor(() -> rows(list) == 12);
		d.onLoadMore();
		Harness.waitFor(() -> Harness.toast().equals("已经是最后一页了"));
		assertEquals(12, rows(list));
		// The consume filter reloads the list with spending records only, of which this account
		// has one.
		click(d.findViewById(R.id.ll_mc_consume));
		Harness.waitFor(() -> rows(list) == 1);
	}

	/**
	 * The adapter's count includes the header and footer views added to the ListView, so both are
	 * subtracted to count data rows.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
