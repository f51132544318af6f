/*
 * Receives the path of a newly made note. It rebuilds that path under the current group from the
 * file's name, inserts the note at the head of the current group and refreshes. An error shows its
 * message as a toast.
 */
package com.galnenia.activity;

import android.widget.Toast;

import com.galnenia.callback.TextActionCallback;
import com.galnenia.entity.Note;
import com.galnenia.util.ToastUtils;

import java.io.File;

class NewNoteListener implements TextActionCallback {

	final MainActivity activity;

	NewNoteListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAdd(String value) {
		File oldFile = new File(value);
		
		File newFile = new File(activity.buildNotePath(activity.currentGroup.groupName, oldFile.getName()));
		Note note = new Note(newFile.getAbsolutePath(), activity.currentGroup.groupName, oldFile.getName());
		activity.currentGroup.notes.add(0, note);
		activity.refreshViews();
	}

	@Override
	public void onError(String value) {
		ToastUtils.showWithIcon(activity.context, value, Toast.LENGTH_SHORT);
	}

}
