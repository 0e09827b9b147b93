/*
 * Holds process-wide static state shared by the activities, the widget receiver, the seek bar
 * listener and the strobe loop; nothing is stored per instance, so values carry across activities
 * for the life of the process.
 */
package com.dorraren.gflash;

import android.app.Application;

public final class GFlashState extends Application {
	
	static boolean flashOn = false;//light status
	static boolean initialized = false;//initialized state of app
	/**
	 * 0 means steady light, and higher values shorten each strobe half-period.
	 */
	static int blinkLevel = 0;//blink rate
	static float brightness;
	static boolean muted;//flash mute state
	static boolean pendingFlag = false;
	
	public static boolean resumeFlash = false;
	
	public static float getBrightness() {
		return brightness;
	}

	public static void setBrightness(float brightness) {
		GFlashState.brightness = brightness;
	}

	public static void setMuted(boolean muted) {
		GFlashState.muted = muted;
	}

	public static void setFlashOn(boolean on) {
		flashOn = on;
	}
	
	public static boolean isMuted() {
		return muted;
	}

	public static boolean isFlashOn() {
		return flashOn;
	}
}
