/*
 * Removes the stamp at a fixed index and tells the list adapter to redraw; the index is captured
 * when the callback is built, so the list is taken as unchanged until it runs.
 */
package com.galnenia.activity;

import com.galnenia.callback.InputCallback;

class StampDeleteCallback implements InputCallback {

	final NoteActivity activity;
	private final int index;

	StampDeleteCallback(NoteActivity noteActivity, int index) {
		this.activity = noteActivity;
		this.index = index;
	}

	@Override
	public void onInput(String inputContent) {
		activity.stamps.remove(index);
		activity.stampAdapter.notifyDataSetChanged();
	}

}
