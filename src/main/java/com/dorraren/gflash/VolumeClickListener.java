/*
 * Toggles the mute flag and the volume icon together; playSwitchSound reads the flag, and
 * MainActivity saves it to preferences on stop.
 */
package com.dorraren.gflash;

import android.view.View;

final class VolumeClickListener implements View.OnClickListener {

	final MainActivity activity;

	VolumeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		if (GFlashState.isMuted()) {
			activity.volumeButton.setImageResource(R.drawable.btn_volume_on);
			GFlashState.setMuted(false);
			
		} else {
			activity.volumeButton.setImageResource(R.drawable.btn_volume_off);
			GFlashState.setMuted(true);
		}
	}
}
