package com.galnenia.activity;

import android.widget.Toast;

import com.galnenia.R;
import com.galnenia.callback.NoteGroupCallback;
import com.galnenia.entity.Note;
import com.galnenia.entity.NoteGroup;

import java.util.ArrayList;

class AddGroupListener implements NoteGroupCallback {

	final MainActivity activity;

	AddGroupListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(String groupName, int color, boolean isNew,
			NoteGroup group) {
		// A new group is created when isNew is set or no group is passed. An existing name,
		// new or renamed to, shows a toast and changes nothing.
		if (isNew || group == null) {
			if (!MainActivity.groupColors.containsKey(groupName)) {
				ArrayList<Note> notes = new ArrayList<Note>();
				NoteGroup noteGroup = new NoteGroup(
						activity.buildGroupDirectory(groupName), groupName, notes);
				activity.groups.add(noteGroup);
				MainActivity.groupColors.put(noteGroup.groupName, color);
				activity.saveGroupColors();

				activity.slidingPane.closePane();

				activity.currentGroup.isSelected = false;
				activity.allNotesTab.setSelected(false);

				activity.currentGroup = noteGroup;
				activity.currentGroup.isSelected = true;
				activity.refreshViews();
			} else {
				Toast.makeText(activity.context,
						activity.getString(R.string.group_exists),
						Toast.LENGTH_SHORT).show();
			}
		} else if (!groupName.equals(group.groupName)
				&& MainActivity.groupColors.containsKey(groupName)) {
			Toast.makeText(activity.context,
					activity.getString(R.string.group_exists),
					Toast.LENGTH_SHORT).show();
		} else {
			// The color is stored under the group's current name; renameGroup moves it to a new
			// name, and an unchanged or empty name just updates its color.
			MainActivity.groupColors.put(group.groupName, color);

			activity.saveGroupColors();
			// Colors are saved before the directory is renamed.
			activity.renameGroup(group, groupName);

			activity.groupAdapter.notifyDataSetChanged();
			activity.noteAdapter.notifyDataSetChanged();
		}
	}

}
