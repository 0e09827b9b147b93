/*
 * Robolectric tests that drive MainActivity's switch, rate bar, mute button and lifecycle. They
 * check the torch through the flash mode of FlashCamera.camera, the button images, the FlashStrobe
 * singleton and the system brightness. PhoneCamera hands out a copy of the parameters, so a test
 * sees torch mode only after the app writes parameters back to the camera. Strobe tests let the
 * activity's flashThread run, sample the torch from the test thread with torchAlternates, and join
 * the thread after switching off.
 */
package com.dorraren.gflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.provider.Settings;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PhoneCamera.class)
public class MainActivityTest {

	/** Like a phone's, getParameters() hands out a fresh copy on each call. */
	@Implements(Camera.class)
	public static class PhoneCamera extends ShadowCamera {
		@RealObject Camera camera;

		@Override
		@Implementation
		protected Camera.Parameters getParameters() {
			// Builds a new Parameters bound to the same camera through its non-public constructor.
			// It then copies every setting through the flattened string, so edits to the copy
			// never touch the shadow's stored parameters.
			Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
					ClassParameter.from(Camera.class, camera));
			copy.unflatten(super.getParameters().flatten());
			return copy;
		}
	}

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ImageButton switchButton;

	@Before
	public void launch() {
		TestHost.reset();
		// The strobe is one object for the whole process: a short period and no message left over.
		FlashStrobe.getInstance().periodMs = 40;
		FlashStrobe.getInstance().statusMessage = "";
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		switchButton = activity.findViewById(R.id.btnSwitch);
	}

	private static String flashMode() {
		return FlashCamera.camera.getParameters().getFlashMode();
	}

	private static int imageOf(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	/** Watches the torch for a while: true once it has been seen both lit and off. */
	private static boolean torchAlternates() throws InterruptedException {
		// Takes up to 1000 samples 2 ms apart, about 2 s in all, and stops early once both modes
		// have been seen.
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < 1000 && seen.size() < 2; i++) {
			// Read into a local because the strobe thread or a test may clear the shared field
			// between the null check and the call.
			Camera camera = FlashCamera.camera;
			if (camera != null) {
				String mode = camera.getParameters().getFlashMode();
				// Any mode other than torch or off is ignored.
				if (mode.equals(Camera.Parameters.FLASH_MODE_TORCH) || mode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
					seen.add(mode);
				}
			}
			Thread.sleep(2);
		}
		return seen.size() == 2;
	}

	@Test
	public void switchTurnsSteadyTorchOnThenOffAndReleasesCamera() {
		// After reset the blink level is 0, so the first click lights a steady torch, swaps the
		// image and plays the click sound.
		switchButton.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertEquals(R.drawable.btn_switch_on, imageOf(switchButton));
		assertTrue(activity.mediaPlayer.isPlaying());

		// Kept before the second click, which clears FlashCamera.camera, so its release can still
		// be checked.
		Camera camera = FlashCamera.camera;
		switchButton.performClick();
		assertFalse(GFlashState.isFlashOn());
		assertEquals(R.drawable.btn_switch_off, imageOf(switchButton));
		assertNull(FlashCamera.camera);
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void rateBarSetsStrobeThatSwitchStartsAndStops() throws InterruptedException {
		((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(2);
		// Moving the bar to 2 stores level 2 and shows it in textView2, without lighting anything.
		assertEquals(2, GFlashState.blinkLevel);
		assertEquals("2", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());

		switchButton.performClick();
		assertTrue(torchAlternates());

		switchButton.performClick();
		// The click only asks the strobe to stop; join waits up to 2 s for the thread to end
		// before running is checked.
		activity.flashThread.join(2000);
		assertFalse(FlashStrobe.getInstance().running);
		assertFalse(GFlashState.isFlashOn());
		assertNull(FlashCamera.camera);
	}

	@Test
	public void rateBarWhileLitStartsStrobeAndZeroLeavesSteadyLight() throws InterruptedException {
		FlashStrobe strobe = FlashStrobe.getInstance();
		SeekBar rateBar = activity.findViewById(R.id.seekBar);
		switchButton.performClick();

		// Raising the rate while the torch is lit starts strobing without another click.
		rateBar.setProgress(3);
		assertTrue(torchAlternates());

		// At 0 the loop keeps the light steady, without an error, until the switch stops it.
		rateBar.setProgress(0);
		// Gives the running loop time to act on level 0 before its state is read.
		Thread.sleep(300);
		assertTrue(strobe.running);
		assertEquals("", strobe.statusMessage);
		assertTrue(GFlashState.isFlashOn());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());

		switchButton.performClick();
		activity.flashThread.join(2000);
		assertFalse(strobe.running);
		assertNull(FlashCamera.camera);
	}

	@Test
	public void cameraFaultEndsStrobeWithMessage() throws InterruptedException {
		FlashStrobe strobe = FlashStrobe.getInstance();
		((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(1);
		switchButton.performClick();
		assertTrue(torchAlternates());

		// Clearing the shared camera from the test thread cuts the strobe off mid-run. The loop
		// must end itself and leave a non-empty statusMessage.
		FlashCamera.camera = null;
		activity.flashThread.join(2000);
		assertFalse(strobe.running);
		assertNotEquals("", strobe.statusMessage);
	}

	@Test
	public void muteSilencesSwitchAndIsReadBackOnNextCreate() {
		ImageButton volumeButton = activity.findViewById(R.id.btnVolume);
		volumeButton.performClick();
		assertTrue(GFlashState.isMuted());
		assertEquals(R.drawable.btn_volume_off, imageOf(volumeButton));

		switchButton.performClick();
		// With mute on, the click sound still plays but with a left volume of 0.
		assertEquals(0f, shadowOf(activity.mediaPlayer).getLeftVolume(), 0f);

		// Clearing the in-memory flag after destroy shows that the next activity reads mute back
		// from somewhere that outlives it.
		controller.pause().stop().destroy();
		GFlashState.setMuted(false);
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(GFlashState.isMuted());
		assertEquals(R.drawable.btn_volume_off, imageOf(next.findViewById(R.id.btnVolume)));

		next.findViewById(R.id.btnVolume).performClick();
		assertFalse(GFlashState.isMuted());
	}

	@Test
	public void pauseTurnsTorchOffRestartRelightsDestroyTurnsOff() throws Exception {
		switchButton.performClick();
		// Raises brightness to 255 so that the pause's return to USER_BRIGHTNESS (120) is a
		// visible change.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);

		controller.pause();
		assertEquals(TestHost.USER_BRIGHTNESS, TestHost.brightness());
		assertFalse(GFlashState.isFlashOn());
		assertNull(FlashCamera.camera);

		// Restarting relights the torch that was on when paused and shows the on image again.
		controller.stop().restart().resume();
		assertTrue(GFlashState.isFlashOn());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertEquals(R.drawable.btn_switch_on, imageOf(switchButton));

		controller.pause().stop().destroy();
		assertFalse(GFlashState.isFlashOn());
		assertNull(FlashCamera.camera);
	}

	@Test
	public void stopWithTorchOffReleasesCameraAndStartOpensIt() {
		// The torch was never switched on, yet setup already opened a camera; stopping must
		// release it.
		Camera camera = FlashCamera.camera;
		controller.pause().stop();
		assertTrue(shadowOf(camera).isReleased());

		// After restart and resume the switch lights the torch again, so the camera is reopened on
		// start.
		controller.restart().resume();
		switchButton.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
	}
}
