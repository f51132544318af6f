/*
 * Input callback that ignores the entered text, stops recording and then runs the activity's back
 * navigation, in that order.
 */
package com.galnenia.activity;

import com.galnenia.callback.InputCallback;

class NoteBackCallback implements InputCallback {

	 final NoteActivity activity;

	NoteBackCallback(NoteActivity noteActivity) {
		activity = noteActivity;
	}

	@Override
	public void onInput(String inputContent) {
		activity.stopRecording();
		activity.onBackPressed();
	}
}
