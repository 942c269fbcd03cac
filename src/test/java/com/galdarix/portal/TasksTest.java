/*
 * Tests the points-task screen for signed-in members: daily sign-in, sharing, the scratch card and
 * e-mail binding, each run against the Harness server after a fresh process. tasks reaches the
 * screen through Harness.fromHome. balance asks the screen for the credit total through its
 * callback and waits for the answer, and dialogTitle reads the latest dialog's title. Rewards are
 * checked by comparing balances before and after, and repeats are checked through the screen's own
 * toasts, texts and disabled controls.
 */
package com.galdarix.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.portal.activity.appliance.WCProductRegistrationAcitivty;
import com.galdarix.portal.activity.haiervip.PTAddEmailActivity;
import com.galdarix.portal.activity.haiervip.PTAddEmailSuccessActivity;
import com.galdarix.portal.activity.haiervip.PTGuagualeActivity;
import com.galdarix.portal.activity.haiervip.PointsTaskActivity;
import com.galdarix.portal.view.ScratchTicketsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Points tasks: sign-in, share, scratch card, e-mail binding. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

	@Before
	public void setUp() {
		Harness.startServer();
		Harness.freshProcess();
	}


	/**
	 * Builds the screen and runs it through setup, using the intent that another screen started.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static PointsTaskActivity tasks() {
		return Harness.fromHome(20010);
	}

	private static int balance(PointsTaskActivity tasks) {
		// The value -1 marks that no answer has arrived yet. The one-element array lets the lambda
		// write the result, and any reply of 0 or more ends the wait.
		final int[] credits = {-1};
		tasks.getCredits(n -> credits[0] = n);
		Harness.waitFor(() -> credits[0] >= 0);
		return credits[0];
	}

	private static String dialogTitle() {
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
		// Returns an empty string when the latest dialog has no such title view, so the waits that
		// compare it never meet null.
		return title == null ? "" : title.getText().toString();
	}

	@Test
	public void signInOncePerDayAndTasksShowDone() throws Exception {
		Harness.signIn("zhouyi", "zy202612");
		PointsTaskActivity tasks = tasks();
		View sign = tasks.findViewById(R.id.iv_pt_sign);
		// The sign button is enabled before the member has signed in today.
		assertTrue(sign.isEnabled());
		int before = balance(tasks);
		sign.performClick();
		Harness.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && "签到成功".equals(dialogTitle()));
		// Signing in adds 50 points, so a balance of B becomes B + 50.
		assertEquals(before + 50, balance(tasks));
		Thread.sleep(1100); // the screens drop a toast within a second of the last one
		sign.performClick();
		Harness.waitFor(() -> ShadowToast.getLatestToast() != null && "您已经签到".equals(Harness.toast()));

		// A newly opened task screen disables the sign button once the server reports today's
		// sign-in, while the scratch card stays enabled.
		PointsTaskActivity again = tasks();
		Harness.waitFor(() -> !again.findViewById(R.id.iv_pt_sign).isEnabled());
		assertTrue(again.findViewById(R.id.iv_pt_guaguale).isEnabled());

		// The register task leads to product registration.
		again.findViewById(R.id.iv_pt_register).performClick();
		assertEquals(WCProductRegistrationAcitivty.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareForPoints() {
		Harness.signIn("wuer", "we202612");
		PointsTaskActivity tasks = tasks();
		int before = balance(tasks);
		tasks.findViewById(R.id.iv_pt_share).performClick();
		// The share sheet only appears after the looper runs, and its entry is then found by its
		// visible text.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ArrayList<View> found = new ArrayList<View>();
		tasks.getWindow().getDecorView().findViewsWithText(found, "微信分享", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		Harness.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && "分享成功".equals(dialogTitle()));
		Dialog shared = ShadowDialog.getLatestDialog();
		assertEquals(before + 50, balance(tasks));
		// Closing the success dialog is followed by the share task's icon switching to its
		// finished drawable, which is checked by resource id.
		shared.findViewById(R.id.btn_dialog_cancel).performClick();
		Harness.waitFor(() -> tasks.findViewById(R.id.iv_pt_share).getBackground() != null && shadowOf(
				tasks.findViewById(R.id.iv_pt_share).getBackground()).getCreatedFromResId() == R.drawable.icon_pt_share_finished);
	}

	private static void scratch(View card) {
		// Lays the card out at 200×200 so that the touch points fall inside it. It then sends move
		// events on a 10-pixel grid from 5 to 195 on both axes, 20 × 20 = 400 events, which cover
		// the whole surface.
		card.layout(0, 0, 200, 200);
		long t = SystemClock.uptimeMillis();
		for (int y = 5; y < 200; y += 10) {
			for (int x = 5; x < 200; x += 10) {
				card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
			}
		}
	}

	/**
	 * Returns the first ScratchTicketsView among the container's direct children, or null when no
	 * card has been added.
	 */
	private static ScratchTicketsView card(PTGuagualeActivity screen) {
		ViewGroup box = screen.findViewById(R.id.rl_pt_guaguale);
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i) instanceof ScratchTicketsView) {
				return (ScratchTicketsView) box.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void scratchCardOncePerDay() {
		Harness.signIn("wuer", "we202612");
		PointsTaskActivity tasks = tasks();
		tasks.findViewById(R.id.iv_pt_guaguale).performClick();
		PTGuagualeActivity screen = open(PTGuagualeActivity.class, shadowOf(tasks).getNextStartedActivity());
		TextView button = screen.findViewById(R.id.tv_pt_gua);
		screen.findViewById(R.id.ll_pt_gua).performClick();
		// wuer has not signed in today: the server's card has no prize
		Harness.waitFor(() -> screen.findViewById(R.id.ll_pt_guaguale_failed).getVisibility() == View.VISIBLE);
		// Only the no-prize panel shows, and the start area can no longer be pressed.
		assertEquals(View.GONE, screen.findViewById(R.id.ll_pt_guaguale_succeed).getVisibility());
		assertFalse(screen.findViewById(R.id.ll_pt_gua).isClickable());
		// Scratching the whole card uses up the day's chance, and the button text then reports it.
		scratch(card(screen));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("今天的机会已经用光啦！", button.getText().toString());

		// A second screen opened on the same day shows the used-up text at once and reveals no
		// result panel.
		PTGuagualeActivity secondTry = open(PTGuagualeActivity.class, new Intent(tasks, PTGuagualeActivity.class));
		secondTry.findViewById(R.id.ll_pt_gua).performClick();
		Harness.waitFor(() -> "今天的机会已经用光啦！".equals(((TextView) secondTry.findViewById(R.id.tv_pt_gua)).getText()));
		assertEquals(View.GONE, secondTry.findViewById(R.id.ll_pt_guaguale_failed).getVisibility());
	}

	@Test
	public void memberWithEmailHasBindingDone() {
		Harness.signIn("qianqi", "qq202612"); // user_info keeps no e-mail: the task state says it
		PointsTaskActivity tasks = tasks();
		// The finished mark comes from the server's task state, and the binding area stops being
		// clickable.
		Harness.waitFor(() -> tasks.findViewById(R.id.iv_pt_add_email_finished).getVisibility() == View.VISIBLE);
		assertFalse(tasks.findViewById(R.id.ll_pt_add_email).isClickable());
	}

	@Test
	public void bindEmailThroughSignOn() throws Exception {
		Harness.signIn("zhouyi", "zy202612");
		PointsTaskActivity tasks = tasks();
		tasks.findViewById(R.id.ll_pt_add_email).performClick();
		PTAddEmailActivity email = open(PTAddEmailActivity.class, shadowOf(tasks).getNextStartedActivity());
		((EditText) email.findViewById(R.id.ed_ptde_add_email)).setText("zhouyi#mail");
		email.findViewById(R.id.ll_ptae_next_step).performClick();
		// The malformed address is refused with a toast that can be read right after the click,
		// with no wait, because the check runs within the click.
		assertEquals("邮箱格式不正确", Harness.toast());
		((EditText) email.findViewById(R.id.ed_ptde_add_email)).setText("zhouyi@mail.example");
		email.findViewById(R.id.ll_ptae_next_step).performClick();
		// A well-formed address goes to the server, and the success screen starts once the server
		// replies.
		Harness.waitFor(() -> shadowOf(email).peekNextStartedActivity() != null);
		Intent success = shadowOf(email).getNextStartedActivity();
		assertEquals(PTAddEmailSuccessActivity.class.getName(), success.getComponent().getClassName());
		PTAddEmailSuccessActivity done = open(PTAddEmailSuccessActivity.class, success);
		// Continue returns to a new task screen, where binding now shows as finished.
		done.findViewById(R.id.ll_ptaes_continue).performClick();
		Intent back = shadowOf(done).getNextStartedActivity();
		assertEquals(PointsTaskActivity.class.getName(), back.getComponent().getClassName());
		PointsTaskActivity after = open(PointsTaskActivity.class, back);
		Harness.waitFor(() -> after.findViewById(R.id.iv_pt_add_email_finished).getVisibility() == View.VISIBLE);
	}
}
