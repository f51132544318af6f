/*
 * Builds the in-memory groups from the app directory when a message arrives. Each subdirectory is
 * a group and each directory inside it is a note, both read in FileNameComparator order. Folders
 * named by the all-notes and trash strings become the activity's two special groups, and their
 * counts are shown. Every other folder is appended to the group list. Special groups that are
 * missing are created in memory, then colors are loaded and the all-notes group is shown.
 */
package com.galnenia.activity;

import android.os.Handler;
import android.os.Message;

import com.galnenia.R;
import com.galnenia.comparator.FileNameComparator;
import com.galnenia.entity.Note;
import com.galnenia.entity.NoteGroup;
import com.galnenia.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

class LoadNotesHandler extends Handler {

	
	final MainActivity activity;

	LoadNotesHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		ArrayList<Note> allNotes = new ArrayList<Note>();
		
		File notePath = FileUtil.getDirectory(activity.getString(R.string.app_path));
		File[] files = notePath.listFiles();
		// listFiles returns null when the directory cannot be listed; that lists nothing.
		if (files == null)
			files = new File[0];
		Arrays.sort(files, new FileNameComparator());
		
		for (File groupDir : files) {
			if (groupDir.isDirectory()) {
				File[] notes = groupDir.listFiles();
				if (notes == null)
					notes = new File[0];
				Arrays.sort(notes, new FileNameComparator());
				
				ArrayList<Note> noteArray = new ArrayList<Note>();
				for (File note : notes) {
					// Plain files inside a group folder are skipped, since only directories count
					// as notes.
					if (note.isDirectory()) {
						noteArray.add(new Note(note.getAbsolutePath(), groupDir.getName(), note.getName()));
					}
				}
				NoteGroup group = new NoteGroup(groupDir.getAbsolutePath(), groupDir.getName(), noteArray);
				// Names are compared with the current resource strings, so a folder matches only
				// when it is named exactly as that text.
				if (group.groupName.equals(activity.getString(R.string.all_notes))) {
					activity.allNotesGroup = group;
					activity.allNotesCountText.setText(activity.allNotesGroup.notes.size() + "");
					allNotes.addAll(activity.allNotesGroup.notes);
				} else if (group.groupName.equals(activity.getString(R.string.trash))) {
					activity.trashGroup = group;
					activity.trashCountText.setText(activity.trashGroup.notes.size() + "");
					allNotes.addAll(activity.trashGroup.notes);
				} else {
					activity.groups.add(group);
					allNotes.addAll(group.notes);
				}
			}
		}

		// When no folder matched, the group gets its path from buildGroupDirectory and an empty
		// note list, so its count shows 0.
		if (activity.allNotesGroup == null) {
			ArrayList<Note> notes = new ArrayList<Note>();
			activity.allNotesGroup = new NoteGroup(activity.buildGroupDirectory(activity.getString(R.string.all_notes)), 
					activity.getString(R.string.all_notes), notes);
			activity.allNotesCountText.setText(activity.allNotesGroup.notes.size() + "");
		}

		if (activity.trashGroup == null) {
			ArrayList<Note> notes = new ArrayList<Note>();
			activity.trashGroup = new NoteGroup(activity.buildGroupDirectory(activity.getString(R.string.trash)), 
					activity.getString(R.string.trash), notes);
			activity.trashCountText.setText(activity.trashGroup.notes.size() + "");
		}

		activity.loadGroupColors();
		
		// app start default view
		activity.currentGroup = activity.allNotesGroup;
		activity.refreshViews();

		super.handleMessage(msg);
	}
}
