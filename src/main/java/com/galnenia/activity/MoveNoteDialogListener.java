/*
 * Passes the list-dialog choice to the activity's moveNote, with the note and position captured
 * when the dialog was built. The clicked index picks the target group.
 */
package com.galnenia.activity;

import android.content.DialogInterface;

import com.galnenia.entity.Note;

class MoveNoteDialogListener implements DialogInterface.OnClickListener {

	final NoteItemActionListener parent;
	private final int position;
	private final Note note;

	MoveNoteDialogListener(NoteItemActionListener listener, int index, Note note) {
		parent = listener;
		this.position = index;
		this.note = note;
	}

	@Override
	public void onClick(DialogInterface dialog, int index) {
		parent.activity.moveNote(position, note, index);
	}
}
