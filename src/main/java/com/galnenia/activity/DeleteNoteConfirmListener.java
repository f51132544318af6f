/*
 * Removes a note once its confirmation dialog returns. The note's directory is deleted from disk,
 * and the entry at the stored position leaves the current group. The expanded row is then reset
 * and the views refresh.
 */
package com.galnenia.activity;

import com.galnenia.callback.InputCallback;
import com.galnenia.entity.Note;
import com.galnenia.util.FileUtil;

import java.io.File;

class DeleteNoteConfirmListener implements InputCallback {

	final NoteItemActionListener parent;
	private final int position;

	DeleteNoteConfirmListener(NoteItemActionListener listener, int index) {
		parent = listener;
		position = index;
	}

    @Override
    public void onInput(String result) {
        Note note = parent.activity.currentGroup.notes.get(position);

        File notePath = new File(note.notePath);
        FileUtil.deleteFile(notePath);

        parent.activity.currentGroup.notes.remove(position);
        parent.activity.expandableAdapter.resetExpandedPosition();
        parent.activity.refreshViews();
    }
}
