package com.galnenia.activity;

class AutoPlayActivity$2$1 implements Runnable {

	private final int position;
	final PageChangeListener	listener;

	AutoPlayActivity$2$1( final PageChangeListener listener, int position ){
		this.listener = listener;
		this.position = position;
	}

	public void run() {

		// Saves the given position as the activity's current index.
		listener.activity.currentIndex = position;
	}
}
