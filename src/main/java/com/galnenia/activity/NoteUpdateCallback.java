/*
 * Completion callback that clears editingPhoto, sorts the stamps and then refreshes their display;
 * the sort comes first so the refresh shows the new order.
 */
package com.galnenia.activity;

import com.galnenia.callback.SimpleCallback;

class NoteUpdateCallback implements SimpleCallback {

	 final NoteActivity activity;

	NoteUpdateCallback(NoteActivity noteActivity) {
		this.activity = noteActivity;
	}

	@Override
	public void onDone() {
		activity.editingPhoto = false;
		activity.sortStamps();
		activity.refreshStamps();
	}

}
