/*
 * Click listener that dismisses the activity's edit dialog and clears editingPhoto, so a later
 * captured picture is added as a new stamp.
 */
package com.galnenia.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener implements OnClickListener {

	final NoteActivity activity;

	DismissDialogClickListener(NoteActivity noteActivity) {
		this.activity = noteActivity;
	}

	@Override
	public void onClick(View v) {
		activity.editDialog.dismiss();
		activity.editingPhoto = false;
	}
}
