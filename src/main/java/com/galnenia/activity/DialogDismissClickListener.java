/*
 * Close-button listener for the stamp edit dialog opened from the options list; it dismisses the
 * dialog and clears editingPhoto so later pictures become new stamps.
 */
package com.galnenia.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissClickListener implements OnClickListener {

	final NoteStampDialogListener owner;

	DialogDismissClickListener(NoteStampDialogListener n) {
		this.owner = n;
	}

	@Override
	public void onClick(View v) {
		owner.activity.editDialog.dismiss();
		owner.activity.editingPhoto = false;
	}
}
