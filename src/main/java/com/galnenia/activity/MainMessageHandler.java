/*
 * Handler that acts on MainActivity's message codes: 1 hides the logo, 2 refreshes the note list
 * and 3 shows the startup error toast. Any other code changes nothing here before the base handler
 * runs.
 */
package com.galnenia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galnenia.R;

class MainMessageHandler extends Handler {

	 final MainActivity activity;

	MainMessageHandler(MainActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// hide the logo
			activity.logoImage.setVisibility(View.GONE);
		} else if (msg.what == 2) {
			// refresh the note list
			activity.refreshViews();
		} else if (msg.what == 3) {
			Toast.makeText(activity.context,
					activity.context.getString(R.string.startup_error),
					Toast.LENGTH_SHORT).show();
		}
		super.handleMessage(msg);
	}
}
