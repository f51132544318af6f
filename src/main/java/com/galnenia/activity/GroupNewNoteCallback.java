/*
 * Takes a typed note name for one group and escapes it for use in a path. The name is rejected if
 * it is empty or equal to the name of a note already in that group. An accepted name becomes a
 * Note at the path built by the activity and goes to the front of the group's list, and the list
 * adapter and views are then refreshed. A rejected name only shows a short toast.
 */
package com.galnenia.activity;

import android.widget.Toast;

import com.galnenia.R;
import com.galnenia.callback.InputCallback;
import com.galnenia.entity.Note;
import com.galnenia.entity.NoteGroup;
import com.galnenia.util.StringUtils;

import java.io.File;

class GroupNewNoteCallback implements InputCallback {

	final MainActivity activity;
	private final NoteGroup group;

	GroupNewNoteCallback(MainActivity mainActivity, NoteGroup group) {
		this.activity = mainActivity;
		this.group = group;
	}

	@Override
	public void onInput(String inputContent) {
		String escapedName = StringUtils.escapePath(inputContent);
		boolean duplicatePath = false;
		for (Note n : group.notes) {
			// check if the new note name are duplicated
			if (n.noteName.equals(escapedName)) {
				duplicatePath = true;
				break;
			}
		}
		if (!escapedName.equals("") && !duplicatePath) {
			File f = new File(activity.buildNotePath(group.groupName, escapedName));
			Note n = new Note(f.getAbsolutePath(), group.groupName,
					escapedName);
			group.notes.add(0, n);
			activity.expandableAdapter.refreshData();
			activity.refreshViews();
		} else {
			Toast.makeText(activity.context, activity.getString(R.string.invalid_name), Toast.LENGTH_SHORT)
					.show();
		}
	}

}
