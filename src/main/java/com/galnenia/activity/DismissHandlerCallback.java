/*
 * Handler callback that loads the activity's data and then dismisses the loading dialog; returning
 * false lets the Handler's own handleMessage run too.
 */
package com.galnenia.activity;

import android.os.Handler;
import android.os.Message;

class DismissHandlerCallback implements Handler.Callback {

	final NoteActivity activity;

	DismissHandlerCallback(NoteActivity noteActivity) {
		this.activity = noteActivity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.initData();
		activity.loadingDialog.dismiss();
		return false;
	}

}
