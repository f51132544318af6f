/*
 * Plays one audio source at a time through a MediaPlayer for bound clients, keeping state in step
 * with it. play releases any old player, prepares a new one and starts it; pause and resume act on
 * the current player, and releasePlayer drops it, which also happens on completion and on destroy.
 */
package com.galnenia.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

public class PlayerService extends Service {
	PlayerBinder binder;
	public MediaPlayer mediaPlayer;
	public int state; //0 停止 1 暂停 2 播放

	public PlayerService() {
		state = 0;
	}

	public boolean pause() {
		boolean flag = true;
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			state = 1;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Builds a fresh player and prepares it synchronously; only IOException is caught, and it
	 * turns into false.
	 */
	public boolean prepare(String source) {
		boolean flag = false;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(source);
			mediaPlayer.prepare();
			state = 0;
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Also starts a player that prepare made but never started.
	 */
	public boolean resume() {
		boolean flag = false;
		if (mediaPlayer != null) {
			mediaPlayer.start();
			state = 2;
			flag = true;
		}
		return flag;
	}

	public boolean play(String source) {
		boolean flag = false;
		if (mediaPlayer != null) {
			releasePlayer();
		}
		if (prepare(source)) {
			mediaPlayer.start();
			// The listener is set after start; on completion it calls releasePlayer, so state
			// returns to 0.
			mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
			flag = true;
			state = 2;
		}
		return flag;
	}

	public boolean releasePlayer() {
		boolean flag = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			state = 0;
			flag = true;
		}
		return flag;
	}

	public boolean isPlaying() {
		return (state == 2);
	}

	public boolean isPaused() {
		return (state == 1);
	}

	public boolean isStopped() {
		return (state == 0);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new PlayerBinder(this);
	}

	@Override
	public void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

}
