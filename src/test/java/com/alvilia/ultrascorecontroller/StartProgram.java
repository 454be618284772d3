package com.alvilia.ultrascorecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start (job 1), and the README's start command: boot starts the splash, the splash
 * opens the main screen after 3 s, the refusing licence service leaves it at the guide view with no
 * link; behind the gate (MainActivity's own Initialize) it connects to the software stand-in on
 * 127.0.0.1 and the main screen is saved as target/screens/main-screen.png.
 */
public class StartProgram extends AppTestBase {
	@Test
	public void bootSplashMainScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		software.verbose = true;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent boot = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), boot.getComponent().getClassName());

		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, boot).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent main = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
		splash.pause().stop().destroy();

		controller = Robolectric.buildActivity(MainActivity.class, main).setup();
		activity = controller.get();
		idle();
		ViewGroup layout = (ViewGroup)field(activity, "mLayout"), sub = (ViewGroup)field(activity, "mSubLayout");
		assertSame(field(activity, "mTopToolbar"), layout.getChildAt(0));
		assertSame(sub, layout.getChildAt(1));
		assertSame(field(activity, "mBottomToolbar"), layout.getChildAt(2));
		assertSame(field(activity, "mLeftToolbar"), sub.getChildAt(0));
		assertSame(field(activity, "mScoreboardLayout"), sub.getChildAt(1));
		assertSame(field(activity, "mRightToolbar"), sub.getChildAt(2));
		// no licence code saved: the licence service is asked, refuses, and no link opens
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		Thread.sleep(300);
		idle();
		assertTrue(guideShown());
		assertNull(field(activity, "mSoftwareCommunicateController"));
		assertFalse(software.isConnected());

		// behind the gate: the link to the software stand-in on 127.0.0.1
		initialize(false);
		waitUntil("the app connects to the software stand-in", software::isConnected);
		expectPackage(1);
		idle();
		System.out.println("main screen saved: " + savePng("main-screen").getAbsolutePath());
	}
}
