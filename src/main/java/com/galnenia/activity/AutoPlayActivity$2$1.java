package com.galnenia.activity;

import com.galnenia.entity.Stamp;
import com.galnenia.util.TimeUtils;

class AutoPlayActivity$2$1 implements Runnable {

	private final int position;
	final PageChangeListener	listener;

	AutoPlayActivity$2$1( final PageChangeListener listener, int position ){
		this.listener = listener;
		this.position = position;
	}

	public void run() {

		// Saves the given position as the activity's current index and shows its page's time.
		listener.activity.currentIndex = position;
		listener.activity.pageText.setText(TimeUtils.formatDuration(
				((Stamp) listener.activity.notes.get(position)).timeSeconds));
	}
}
