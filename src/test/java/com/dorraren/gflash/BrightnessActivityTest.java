/*
 * Robolectric tests that drive BrightnessActivity with synthetic flings and check two things: the
 * background colour of bright_bg and the system screen brightness. Each test starts from
 * TestHost.reset, so brightness begins at USER_BRIGHTNESS and the background begins white.
 * Horizontal flings step through a ring of colours, and vertical flings jump brightness to 0 or
 * 255. Pausing puts the user's brightness back, and flings that are too short or too slow change
 * nothing.
 */
package com.dorraren.gflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrightnessActivityTest {

	private ActivityController<BrightnessActivity> controller;
	private BrightnessActivity activity;

	@Before
	public void launch() {
		// Runs before the activity is built, so the activity starts against fresh process-wide
		// state and the known brightness.
		TestHost.reset();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.dorraren.gflash");
		// The manifest must list BrightnessActivity as a launcher entry of this package; otherwise
		// the assert fails before any fling.
		boolean listed = false;
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
			listed |= info.activityInfo.name.equals(BrightnessActivity.class.getName());
		}
		assertTrue(listed);
		controller = Robolectric.buildActivity(BrightnessActivity.class,
				launcher.setClassName("com.dorraren.gflash", BrightnessActivity.class.getName())).setup();
		activity = controller.get();
	}

	/** Flings from the centre by (dx, dy) pixels in 50 ms. */
	private void fling(float dx, float dy) {
		// The three events share a down time of t. For dx = -300 the x positions are 500, 350 and
		// 200 at 0, 25 and 50 ms.
		long t = SystemClock.uptimeMillis();
		float x = 500, y = 800;
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	private int background() {
		View layout = activity.findViewById(R.id.bright_bg);
		// The cast assumes a plain colour background; any other drawable would throw
		// ClassCastException here.
		return ((ColorDrawable) layout.getBackground()).getColor();
	}

	@Test
	public void flingsCycleColoursAndSetBrightnessAndPauseRestoresIt() throws Exception {
		// From white the ring runs left to red and then green. Two right flings go back to white,
		// a third reaches cyan, and a left fling returns to white.
		fling(-300, 0);
		assertEquals(Color.RED, background());
		fling(-300, 0);
		assertEquals(Color.GREEN, background());
		fling(300, 0);
		fling(300, 0);
		assertEquals(Color.WHITE, background());
		fling(300, 0);
		assertEquals(Color.CYAN, background());
		fling(-300, 0);
		assertEquals(Color.WHITE, background());

		// A 400 px downward fling drops brightness to 0, and the upward fling raises it to 255.
		fling(0, 400);
		assertEquals(0, TestHost.brightness());
		fling(0, -400);
		assertEquals(255, TestHost.brightness());

		// Pausing must write back USER_BRIGHTNESS (120) that reset stored, not leave 255.
		controller.pause();
		assertEquals(TestHost.USER_BRIGHTNESS, TestHost.brightness());
	}

	@Test
	public void flingUnderLimitsChangesNothing() throws Exception {
		// A 90 px travel in 50 ms is too short, where 300 px was enough.
		fling(-90, 0);
		fling(0, 90);
		// Called directly with a 400 px travel, which is longer than the 300 px that worked, but
		// with a velocity of only -80. So the speed alone must reject it.
		activity.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 800, 0),
				MotionEvent.obtain(0, 5000, MotionEvent.ACTION_UP, 100, 800, 0), -80, 0);
		assertEquals(Color.WHITE, background());
		assertEquals(TestHost.USER_BRIGHTNESS, TestHost.brightness());
	}
}
