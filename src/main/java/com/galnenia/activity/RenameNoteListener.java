/*
 * Renames the captured note from dialog input. The text is escaped for paths, and renameNote runs
 * only for non-empty input, so an empty entry leaves the note unchanged.
 */
package com.galnenia.activity;

import com.galnenia.callback.InputCallback;
import com.galnenia.entity.Note;
import com.galnenia.util.StringUtils;

class RenameNoteListener implements InputCallback {

	final NoteItemActionListener parent;
	private final Note note;

	RenameNoteListener(NoteItemActionListener listener, Note note) {
		parent = listener;
		this.note = note;
	}

    @Override
    public void onInput(String result) {
        String noteName = StringUtils.escapePath(result);

        if (result.length() > 0) {
            parent.activity.renameNote(note, noteName);
        }
    }
}
