/*
 * Moves a note on confirmation. It removes groupIndex from the target group and globalIndex from
 * the current group, appends the note to the target group, and then has the activity move it
 * there.
 */
package com.galnenia.activity;

import com.galnenia.callback.InputCallback;
import com.galnenia.entity.Note;
import com.galnenia.entity.NoteGroup;

class MoveNoteListener implements InputCallback {

	final MainActivity activity;
	private final NoteGroup group;
	private final int groupIndex;
	private final int globalIndex;
	private final Note note;

	MoveNoteListener(MainActivity activity, NoteGroup group, int groupIndex, int globalIndex, Note note) {
		this.activity = activity;
		this.group = group;
		this.groupIndex = groupIndex;
		this.globalIndex = globalIndex;
		this.note = note;	
	}

	@Override
	public void onInput(String result) {
		group.notes.remove(groupIndex);
		activity.currentGroup.notes.remove(globalIndex);
		group.notes.add(note);
		
		activity.moveNoteToGroup(group, note);
	}
	
}
