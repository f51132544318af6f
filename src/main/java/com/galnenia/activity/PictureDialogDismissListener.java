/*
 * Close listener for the dialog rebuilt after a picture is taken; it dismisses the dialog and
 * clears editingPhoto, so later pictures become new stamps.
 */
package com.galnenia.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PictureDialogDismissListener implements OnClickListener {

	final CameraPictureCallback owner;

	PictureDialogDismissListener(CameraPictureCallback cp) {
		this.owner = cp;
	}

	@Override
	public void onClick(View v) {
		owner.activity.editDialog.dismiss();
		owner.activity.editingPhoto = false;
	}
}
