/*
 * Recording timer. While recording, each message adds one second to the count, shows it and
 * schedules the next message 1000 ms later. Once recording stops, no message is scheduled and the
 * chain ends.
 */
package com.galnenia.activity;

import android.os.Handler;
import android.os.Message;

import com.galnenia.util.TimeUtils;

class NoteTimerHandler extends Handler {

	 final NoteActivity activity;

	NoteTimerHandler(NoteActivity noteActivity) {
		super();
		this.activity = noteActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (MainActivity.recorder.isRecording) {
			activity.recordSeconds++;
			activity.currentTimeText.setText(TimeUtils
					.formatDuration(activity.recordSeconds));
			activity.recordHandler.sendEmptyMessageDelayed(0, 1000);
		}
		super.handleMessage(msg);
	}
}
