package com.dorraren.gflash;

import android.view.View;

final class SwitchClickListener implements View.OnClickListener {

	final MainActivity activity;

	SwitchClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (GFlashState.isFlashOn()) {// if flash on, turn it off
			// Tells a running strobe loop to exit after its current cycle. It has no effect on
			// steady light.
			if (!activity.flashStrobe.stopRequested) {
				activity.flashStrobe.stopRequested = true;
			}

			activity.turnOffFlash();
		} else {// if flash off, turn it on

			if (GFlashState.blinkLevel == 0) {// straight light

				if (!GFlashState.isFlashOn()) {// if not, turn it on
					GFlashState.setFlashOn(true);
					activity.updateButtons();
					activity.playSwitchSound();

					FlashCamera.turnOn();
				}

			} else {// strobe light
				// prepare Camera parameters
				FlashCamera.prepareParameters();
				// A Thread can be started only once, so a new one is made for each start.
				// FlashStrobe.running makes a second concurrent run return at once.
				activity.flashThread = new Thread(activity.flashStrobe);
				GFlashState.setFlashOn(true);
				activity.updateButtons();

				activity.flashThread.start();			
			}
		}
	}
}
