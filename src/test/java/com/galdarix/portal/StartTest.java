/*
 * Tests the first-run path from the welcome screen through the consent prompt and the guide to the
 * home screen, and the shortcut straight home once the terms are agreed. Each test starts from
 * Harness.freshProcess. welcomeNext runs the welcome activity for up to three seconds of looper
 * time and returns the intent it started. appInfo reads the app_info preferences that the consent
 * screen writes.
 */
package com.galdarix.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galdarix.portal.activity.FriendshipPromptAcitivity;
import com.galdarix.portal.activity.GuidePageActivity;
import com.galdarix.portal.activity.MainActivity;
import com.galdarix.portal.activity.WelcomeAcitivty;
import com.galdarix.portal.base.YBApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The start: welcome → consent → guide → home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Harness.freshProcess();
	}

	/** Runs the welcome screen until its 2 s fade ends and returns the screen it starts. */
	static Intent welcomeNext() {
		ActivityController<WelcomeAcitivty> welcome = Robolectric.buildActivity(WelcomeAcitivty.class).setup();
		// Thirty steps of 100 ms give 3 s of looper time, which is enough for the 2 s fade; the
		// loop stops as soon as an activity has been started.
		for (int i = 0; i < 30 && shadowOf(welcome.get()).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The welcome screen finishes itself as it hands over to the next screen.
		assertTrue(welcome.get().isFinishing());
		return shadowOf(welcome.get()).getNextStartedActivity();
	}

	static SharedPreferences appInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("app_info", Context.MODE_PRIVATE);
	}

	@Test
	public void freshInstallAsksConsentThenGuideThenHome() throws Exception {
		Intent next = welcomeNext();
		assertEquals(FriendshipPromptAcitivity.class.getName(), next.getComponent().getClassName());

		// Both prompt instances are built from the same intent, so the refuse path and the agree
		// path start from the same state.
		FriendshipPromptAcitivity refused = Robolectric.buildActivity(FriendshipPromptAcitivity.class, next).setup().get();
		refused.findViewById(R.id.tv_fp_refuse).performClick();
		assertTrue(refused.isFinishing());
		// Refusing ends the prompt without starting anything, and the preferences stay empty.
		assertNull(shadowOf(refused).getNextStartedActivity());
		assertTrue(appInfo().getAll().isEmpty());

		FriendshipPromptAcitivity prompt = Robolectric.buildActivity(FriendshipPromptAcitivity.class, next).setup().get();
		prompt.findViewById(R.id.tv_fp_agress).performClick();
		// Agreeing stores both flags at once: the terms flag and the location flag.
		assertTrue(appInfo().getBoolean("isAgreeTerms", false));
		assertTrue(appInfo().getBoolean("isAgree2GetLocation", false));
		Intent guideIntent = shadowOf(prompt).getNextStartedActivity();
		assertEquals(GuidePageActivity.class.getName(), guideIntent.getComponent().getClassName());

		ActivityController<GuidePageActivity> guideScreen = Robolectric.buildActivity(GuidePageActivity.class, guideIntent).setup();
		GuidePageActivity guide = guideScreen.get();
		View button = guide.findViewById(R.id.tv_guide_btn);
		// The guide button stays hidden until the last page, index 2, becomes current.
		assertFalse(button.isShown());
		((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// the application's list of screens lets go of the guide once it is destroyed
		Field screens = YBApplication.class.getDeclaredField("activityList");
		// The field is private, so reflection opens it before it is read.
		screens.setAccessible(true);
		assertTrue(((List<?>) screens.get(YBApplication.getInstance())).contains(guide));
		// Runs the full teardown in lifecycle order, as the system would, before checking the list
		// again.
		guideScreen.pause().stop().destroy();
		assertFalse(((List<?>) screens.get(YBApplication.getInstance())).contains(guide));
	}

	@Test
	public void agreedTermsGoStraightHome() {
		// commit writes synchronously, so the welcome screen built next already sees the flag and
		// skips both the consent prompt and the guide.
		appInfo().edit().putBoolean("isAgreeTerms", true).commit();
		assertEquals(MainActivity.class.getName(), welcomeNext().getComponent().getClassName());
	}
}
