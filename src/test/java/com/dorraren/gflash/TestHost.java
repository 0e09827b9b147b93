/*
 * Shared set-up for the Robolectric tests. reset() clears every static GFlashState and FlashCamera
 * field the app keeps across activities and tests. It also stores a known system brightness and
 * lets ShadowMediaPlayer prepare any source, and brightness() reads the setting back.
 */
package com.dorraren.gflash;

import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** Puts the process-wide torch state back and gives the host what a phone has. */
final class TestHost {

	/**
	 * Differs from 0 and 255, the values flings set, so a restore can be told apart.
	 */
	static final int USER_BRIGHTNESS = 120;

	static void reset() {
		GFlashState.flashOn = false;
		GFlashState.initialized = false;
		GFlashState.blinkLevel = 0;
		GFlashState.muted = false;
		GFlashState.resumeFlash = false;
		FlashCamera.camera = null;
		FlashCamera.onParameters = null;
		FlashCamera.offParameters = null;
		// A phone has a screen brightness and can play the app's own sounds.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, USER_BRIGHTNESS);
		// Every data source reports a 100 ms length and no preparation delay, so the click sound
		// can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(100, 0));
	}

	static int brightness() throws Settings.SettingNotFoundException {
		return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS);
	}
}
