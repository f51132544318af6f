/*
 * When playback reaches its end, releases the service's MediaPlayer, which sets its state back to
 * stopped.
 */
package com.galnenia.service;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final PlayerService playerService;

	PlayerCompletionListener(PlayerService playerService) {
		super();
		this.playerService = playerService;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playerService.releasePlayer();
	}

}
