package com.galnenia.activity;

import com.galnenia.callback.InputCallback;
import com.galnenia.task.impl.DownloadTask;

class DeleteNoteListener implements InputCallback {

	final MainActivity activity;
	private final int noteIndex;
	private final String notePath;
	private final String noteName;
	private final String groupName;
	
	DeleteNoteListener(MainActivity activity, int noteIndex, String notePath, String noteName, String groupName) {
		this.activity = activity;
		this.noteIndex = noteIndex;
		this.notePath = notePath;
		this.noteName = noteName;
		this.groupName = groupName;
	}
	@Override
	public void onInput(String value) {
		// A negative index leaves the current list untouched, but the task below still starts.
		if (noteIndex >= 0) {
			activity.currentGroup.notes.remove(noteIndex);
			activity.handler.sendEmptyMessage(2);
		}
		
		// This runs for any input, including empty. The typed value itself is never read.
		new DownloadTask(activity.context).startDownload(activity, notePath, noteName, groupName, activity.taskCallback);
	}

}
