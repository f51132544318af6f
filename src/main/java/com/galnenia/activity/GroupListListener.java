/*
 * Routes the group list's row actions to dialogs and to the activity's selection state. Edit opens
 * the properties dialog with the shared create listener, delete confirms through a ChoiceDialog,
 * and open switches the current group.
 */
package com.galnenia.activity;

import android.view.View;

import com.galnenia.R;
import com.galnenia.callback.IndexActionCallback;
import com.galnenia.constant.Dimens;
import com.galnenia.entity.NoteGroup;
import com.galnenia.util.StringUtils;
import com.galnenia.widget.ChoiceDialog;
import com.galnenia.widget.GroupPropertiesDialog;

/**
 * onEdit edits a group, onDelete deletes it after confirmation, and onOpen opens it.
 */
class GroupListListener implements IndexActionCallback {

	final MainActivity activity;

	GroupListListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onEdit(int index) {
		// action : edit
		NoteGroup group = activity.groups.get(index);
		// The dialog gets the unescaped name and the stored color modulo Dimens.maxCount. The
		// group's name must have an entry in groupColors, because that value is unboxed for the
		// modulo.
		GroupPropertiesDialog dialog = new GroupPropertiesDialog(activity.context,
				StringUtils.unescapePath(group.groupName),
				MainActivity.groupColors.get(group.groupName) % Dimens.maxCount, activity.groupCreateListener, false, group);
		dialog.show();
	}

	@Override
	public void onDelete(int index) {
		// delete

		ChoiceDialog dialog = new ChoiceDialog(activity.context,
				new DeleteGroupListener(this, index));
		dialog.setTitle(activity.getString(R.string.delete_group_prompt));
		dialog.inputView.setVisibility(View.GONE);
		dialog.show();
	}

	@Override
	public void onOpen(int index) {
		activity.slidingPane.closePane();
		
		// The old group and both fixed tabs are deselected before the new group is marked, so only
		// one selection shows.
		activity.currentGroup.isSelected = false;
		activity.allNotesTab.setSelected(false);
		activity.trashTab.setSelected(false);
		
		activity.currentGroup = activity.groups.get(index);
		activity.currentGroup.isSelected = true;
		activity.refreshViews();
	}
}
