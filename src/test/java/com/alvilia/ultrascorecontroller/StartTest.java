/*
 * Checks three things: the licence gate with saved codes that the local check refuses, the exit
 * prompt on the back key, and the splash wait after a pause and resume. Each licence case creates
 * a fresh main activity and lets it settle. It then checks that only the guide view shows, that no
 * software link controller exists and that no licence service was bound.
 */
package com.alvilia.ultrascorecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The licence gate (job 2) and the exit (job 10); the start itself is in StartProgram. */
public class StartTest extends AppTestBase {
	/** A saved code the local check refuses keeps the guide view only, and the service is then not asked. */
	@Test
	public void refusedLicenceCodesKeepTheGuideViewOnly() throws Exception {
		// Each of the three codes, 8, 7 and 9 digits long, must be refused by the local check.
		for (String code : new String[] {"12345678", "1234567", "123456789"}) {
			prefs().edit().putString("license", code).commit();
			createMain();
			// The 200 ms sleep and idle let any start-up work run before the checks.
			Thread.sleep(200);
			idle();
			assertTrue(code, guideShown());
			assertNull(code, field(activity, "mSoftwareCommunicateController"));
			// Zero bound service connections shows that the licence service was never asked.
			assertEquals(code, 0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
			controller.pause().stop().destroy();
			// Cleared once the activity is destroyed, before the next pass creates another main
			// activity.
			controller = null;
		}
		assertFalse(software.isConnected());
	}

	@Test
	public void backAsksAndOkFinishes() throws Exception {
		startMain(false);
		// The back key shows a dialog titled with the exit prompt instead of leaving at once.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.exitprompt), shadowOf(dialog).getTitle().toString());
		// Negative closes only the dialog; the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second back press followed by positive finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	/** Leaving the splash and coming back restarts its 3 second wait; the main screen opens once, after it. */
	@Test
	public void splashLeftAndResumedWaitsAgain() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Trace: after 2000 ms comes a pause and resume. 2000 ms more is 4000 ms since start but
		// only 2000 since the resume, so nothing has started yet. After 1100 ms more, 3000 ms
		// since the resume have passed and the main screen opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		splash.pause();
		splash.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		// A second null shows that the main screen was started only once, so the wait begun before
		// the pause did not fire as well.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		splash.pause().stop().destroy();
	}
}
