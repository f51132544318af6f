/*
 * Runs when its dialog is confirmed. A non-negative index first removes that note from the current
 * group and posts message 2 to the activity handler. A download of the URL into the target path
 * then starts with the access code.
 */
package com.galnenia.activity;

import com.galnenia.callback.InputCallback;
import com.galnenia.task.impl.DownloadTask;

class DeleteNoteListener implements InputCallback {

	final MainActivity activity;
	private final int noteIndex;
	private final String downloadUrl;
	private final String targetPath;
	private final String accessCode;
	
	DeleteNoteListener(MainActivity activity, int noteIndex, String downloadUrl, String targetPath, String accessCode) {
		this.activity = activity;
		this.noteIndex = noteIndex;
		this.downloadUrl = downloadUrl;
		this.targetPath = targetPath;
		this.accessCode = accessCode;
	}
	@Override
	public void onInput(String value) {
		// A negative index skips the removal, so only the download runs.
		if (noteIndex >= 0) {
			activity.currentGroup.notes.remove(noteIndex);
			activity.handler.sendEmptyMessage(2);
		}
		
		new DownloadTask(activity.context).startDownload(activity, downloadUrl, targetPath, accessCode, activity.taskCallback);
	}

}
