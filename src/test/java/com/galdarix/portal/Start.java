/*
 * Drives the app from launch the way a device would and prints what each screen shows; it is a
 * walkthrough, not a check. run resolves the launcher activity through the package manager and
 * builds it. It then loops: idle the main looper so requests can come back, print the visible
 * texts through show and collect, press the consent or guide button if present, and wait for the
 * next started activity, which is built in turn.
 */
package com.galdarix.portal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README): the server replacement, then the launcher activity as Android starts it; lets the
 * screens run (welcome fade, consent, guide, home) and prints each screen reached and what it shows. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		Harness.startServer();
		Harness.freshProcess();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.galdarix.portal");
		String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0).activityInfo.name;
		Activity screen = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch)
				.setup().get();
		// At most six screens are visited, and the loop also ends as soon as a screen starts
		// nothing within its wait.
		for (int step = 0; screen != null && step < 6; step++) {
			for (int i = 0; i < 20; i++) { // lets the screen's requests come back
				shadowOf(Looper.getMainLooper()).idle();
				// Twenty passes of 50 ms give background replies about one second of real time to
				// post back to the looper.
				Thread.sleep(50);
			}
			show(screen);
			if (screen.findViewById(R.id.tv_fp_agress) != null) {
				screen.findViewById(R.id.tv_fp_agress).performClick();
			} else if (screen.findViewById(R.id.guide_viewpager) != null) {
				ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_viewpager);
				// The guide button is pressed only after jumping to the last page, because
				// StartTest shows that the button is hidden before then.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				screen.findViewById(R.id.tv_guide_btn).performClick();
			}
			Intent next = null;
			// Advances looper time by up to 50 × 100 ms = 5 s, which covers timed transitions such
			// as the welcome fade, and stops at the first started activity.
			for (int i = 0; i < 50 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(screen).getNextStartedActivity();
			}
			screen = next == null ? null
					: Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class), next).setup().get();
		}
	}

	/**
	 * Prints one line per screen: the class's simple name, then every visible non-empty text in
	 * brackets, in tree order.
	 */
	private static void show(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not visible is skipped together with its whole subtree, so hidden pages
		// do not show up in the print.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
