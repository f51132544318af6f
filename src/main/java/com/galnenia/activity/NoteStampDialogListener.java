/*
 * Handles a choice in the options list for the stamp at a fixed index. Choice 0 sets editingPhoto
 * and the editing index, then opens the stamp edit dialog, so a picture taken meanwhile goes to
 * that stamp's dialog. Choice 1 asks to confirm deletion, and other choices do nothing.
 */
package com.galnenia.activity;

import android.content.DialogInterface;

import com.galnenia.widget.StampEditDialog;

class NoteStampDialogListener implements DialogInterface.OnClickListener {

	final NoteActivity activity;

	NoteStampDialogListener(NoteActivity noteActivity, int index) {
		activity = noteActivity;
		this.index = index;
	}

	private final int index;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.editingPhoto = true;
			activity.editingIndex = index;
			activity.editDialog = new StampEditDialog(activity,
					activity.stamps.get(index),
					activity.durationSeconds, activity.stampEditCallback,
					activity.note.notePath, "");
			activity.editDialog.closeButton
					.setOnClickListener(new DialogDismissClickListener(
							this));
		} else if (which == 1) {
			activity.showDeleteStampDialog(index);
		}
	}
}
