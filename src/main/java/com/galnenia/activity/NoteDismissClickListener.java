/*
 * Close listener for the edit dialog: it dismisses the dialog and resets editingPhoto, so the next
 * captured picture goes to a new stamp rather than an edited one.
 */
package com.galnenia.activity;

import android.view.View;
import android.view.View.OnClickListener;

class NoteDismissClickListener implements OnClickListener {

	 final NoteActivity activity;

	NoteDismissClickListener(NoteActivity noteActivity) {
		this.activity = noteActivity;
	}

	@Override
	public void onClick(View v) {
		activity.editDialog.dismiss();
		activity.editingPhoto = false;
	}
}
