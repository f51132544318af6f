package com.galnenia.activity;

import com.galnenia.callback.InputCallback;

class RenameDownloadListener implements InputCallback {

	final FetchDownloadUrlTask parent;
	private final String url;
	private final String accessCode;


	RenameDownloadListener(FetchDownloadUrlTask task, String url, String accessCode) {
		parent = task;
		this.url = url;
		this.accessCode = accessCode;
	}

	@Override
	public void onInput(String value) {
		// An empty name ends here with no download. Any other name goes to downloadNote with the URL.
		if (value.equals("")) {
			return;
		}
			
		parent.parent.downloadNote(url, accessCode, value);
	}

}
