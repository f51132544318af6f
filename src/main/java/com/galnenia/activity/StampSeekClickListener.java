/*
 * Row tap. Unless recording, it starts playback if needed, makes this stamp current, seeks to its
 * time and refreshes the list. The seek uses seconds times 1000, so 12 s seeks to 12000 ms. The
 * keyboard is hidden in every case.
 */
package com.galnenia.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.galnenia.entity.Stamp;
import com.galnenia.util.KeyboardUtil;

class StampSeekClickListener implements OnClickListener {

	private final int position;
	private final Stamp stamp;

	final StampListAdapter owner;

	StampSeekClickListener(StampListAdapter s, int position, Stamp stamp) {
		this.owner = s;
		this.position = position;
		this.stamp = stamp;
	}

	@Override
	public void onClick(View view) {
		if (!MainActivity.recorder.isRecording) {
			if (!MainActivity.player.isPlaying()) {
				owner.activity.startPlaying();
			}
			owner.activity.currentIndex = position;
			MainActivity.player.mediaPlayer
					.seekTo(stamp.timeSeconds * 1000);
			owner.activity.refreshStamps();
		}
		KeyboardUtil.hideKeyboard(owner.activity.context, view);
	}
}
