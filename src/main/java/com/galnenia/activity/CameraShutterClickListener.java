/*
 * Shutter button listener that asks the activity's camera for a picture, passing only a JPEG
 * callback, which is the activity's picture callback.
 */
package com.galnenia.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CameraShutterClickListener implements OnClickListener {

	 final NoteActivity activity;

	/** Shutter button click listener class. */
	CameraShutterClickListener(NoteActivity noteActivity) {
		this.activity = noteActivity;
	}

	@Override
	public void onClick(View v) {
		activity.camera.takePicture(null, null, activity.pictureCallback);
	}
}
