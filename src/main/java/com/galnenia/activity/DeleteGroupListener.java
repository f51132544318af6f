/*
 * Deletes a group once its confirmation dialog returns. The group's color entry is dropped and
 * saved, its directory is removed from disk, and it leaves the group list. Selection then falls
 * back to the all-notes group and the views refresh.
 */
package com.galnenia.activity;

import com.galnenia.callback.InputCallback;
import com.galnenia.entity.NoteGroup;
import com.galnenia.util.FileUtil;

import java.io.File;

class DeleteGroupListener implements InputCallback {

	final GroupListListener parent;
	private final int position;

	DeleteGroupListener(GroupListListener listener, int index) {
		parent = listener;
		position = index;
	}

    @Override
    public void onInput(String result) {
        // The entered text is not read. Position must still index the group list here, because the
        // group is read before it is removed.
        NoteGroup group = parent.activity.groups.get(position);
        MainActivity.groupColors.remove(group.groupName);
        parent.activity.saveGroupColors();

        File groupPath = new File(group.groupPath);
        FileUtil.deleteFile(groupPath);

        parent.activity.groups.remove(position);

        parent.activity.currentGroup.isSelected = false;
        parent.activity.currentGroup = parent.activity.allNotesGroup;
        parent.activity.allNotesTab.setSelected(true);

        parent.activity.slidingPane.closePane();
        parent.activity.refreshViews();
    }

}
