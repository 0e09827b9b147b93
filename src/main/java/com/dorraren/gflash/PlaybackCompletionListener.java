/*
 * Releases each switch-sound MediaPlayer as soon as its clip finishes, so the players created on
 * each click don't pile up.
 */
package com.dorraren.gflash;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final MainActivity activity;

	PlaybackCompletionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
	}
	
}
