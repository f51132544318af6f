/*
 * Playback tick that runs while the player is playing and not yet at the end. Each message moves
 * the seek bar and time label to the current whole second. It advances the highlighted stamp once
 * playback reaches the next stamp's time, then schedules itself again a second later.
 */
package com.galnenia.activity;

import android.os.Handler;
import android.os.Message;

import com.galnenia.entity.Stamp;
import com.galnenia.util.TimeUtils;

class PlaybackProgressHandler extends Handler {

	 final NoteActivity activity;

	PlaybackProgressHandler(NoteActivity noteActivity) {
		super();
		this.activity = noteActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (MainActivity.player.isPlaying()
				&& MainActivity.player.mediaPlayer.getCurrentPosition() < MainActivity.player.mediaPlayer
						.getDuration()) {
			int playSeconds = MainActivity.player.mediaPlayer
					.getCurrentPosition() / 1000;
			activity.playSeekBar.setProgress(playSeconds);
			activity.currentTimeText.setText(TimeUtils
					.formatDuration(playSeconds));
			// At most one step per tick. For example, with currentIndex 2, stamp 3 at 45 s and
			// position 45300 ms, playSeconds is 45, so the index becomes 3.
			if (activity.currentIndex < activity.stamps.size() - 1) {
				Stamp nextStamp = activity.stamps
						.get(activity.currentIndex + 1);
				if (playSeconds >= nextStamp.timeSeconds) {
					activity.currentIndex++;
					activity.refreshStamps();
				}
			}
			activity.playHandler.sendEmptyMessageDelayed(0, 1000);
		}
		super.handleMessage(msg);
	}
}
