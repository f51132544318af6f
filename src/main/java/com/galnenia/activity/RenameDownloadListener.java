package com.galnenia.activity;

import com.galnenia.callback.InputCallback;

class RenameDownloadListener implements InputCallback {

	final FetchDownloadUrlTask parent;
	private final String url;
	private final String noteName;


	RenameDownloadListener(FetchDownloadUrlTask task, String url, String noteName) {
		parent = task;
		this.url = url;
		this.noteName = noteName;
	}

	@Override
	public void onInput(String value) {
		// An empty name ends here with no upload. Any other name goes to uploadNote with the URL.
		if (value.equals("")) {
			return;
		}
			
		parent.parent.uploadNote(url, noteName, value);
	}

}
