/*
 * Maps seek bar progress to GFlashState.blinkLevel and shows the value in the rate label.
 */
package com.dorraren.gflash;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final MainActivity activity;

	SeekBarListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.rateLabel.setText(String.valueOf(progress));
		// At 0 the torch is set on directly; any strobe loop keeps running but skips its off
		// phase.
		if (progress == 0) {
			GFlashState.blinkLevel = progress;
			if (GFlashState.isFlashOn()) {
				FlashCamera.turnOn();
			}
		} else {
			// A new thread is started on each change, but FlashStrobe.run returns at once while a
			// loop is already running, and that loop picks up the new level at its next sleep.
			GFlashState.blinkLevel = progress;
			if (GFlashState.isFlashOn()) {
				activity.flashThread = new Thread(activity.flashStrobe);
				activity.flashThread.start();
			}
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
