/*
 * When the user releases the seek bar, it seeks playback to the bar's progress, read as seconds
 * and multiplied by 1000 to get milliseconds, and then re-selects the current stamp.
 */
package com.galnenia.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.galnenia.entity.Stamp;

class PlaybackSeekBarListener implements OnSeekBarChangeListener {

	 final NoteActivity activity;

	PlaybackSeekBarListener(NoteActivity noteActivity) {
		this.activity = noteActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		//not used yet
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		//not used yet
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (!MainActivity.player.isStopped()
				&& MainActivity.player.mediaPlayer != null) {
			MainActivity.player.mediaPlayer
					.seekTo(seekBar.getProgress() * 1000);
			// The current stamp is the one just before the first stamp that comes after the
			// target. For example, times 0, 30 and 60 with progress 45 give index 1. Progress
			// before the first stamp gives -1, and progress past every stamp gives the last index.
			boolean foundNext = false;
			for (int i = 0; i < activity.stamps.size(); i++) {
				Stamp currentStamp = activity.stamps.get(i);
				if (seekBar.getProgress() < currentStamp.timeSeconds) {
					foundNext = true;
					activity.currentIndex = i - 1;
					activity.refreshStamps();
					break;
				}
			}
			if (!foundNext) {
				activity.currentIndex = activity.stamps.size()-1;
				activity.refreshStamps();
			}
		}
	}

}
