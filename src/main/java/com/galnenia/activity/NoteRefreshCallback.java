/*
 * Input callback that ignores the entered text and clears the activity's stamps through
 * clearStamps.
 */
package com.galnenia.activity;

import com.galnenia.callback.InputCallback;

class NoteRefreshCallback implements InputCallback {

	final NoteActivity activity;

	NoteRefreshCallback(NoteActivity noteActivity) {
		activity = noteActivity;
	}

	@Override
	public void onInput(String inputContent) {
		activity.clearStamps();
	}

}
