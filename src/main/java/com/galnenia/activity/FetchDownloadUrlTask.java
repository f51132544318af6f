/*
 * Handles the result of a download-URL lookup for an access code. On status 1 it opens a naming
 * dialog prefilled with the file's name, and that dialog's listener starts the download with the
 * URL and code. Status -1 shows a failure toast, and every status then goes to the base handling.
 */
package com.galnenia.activity;

import android.widget.Toast;

import com.galnenia.R;
import com.galnenia.entity.QiniuDownloadUrl;
import com.galnenia.task.TaskCallback;
import com.galnenia.task.TaskResult;
import com.galnenia.util.ToastUtils;
import com.galnenia.widget.ChoiceDialog;

import java.util.HashMap;

class FetchDownloadUrlTask extends TaskCallback{

	final MainActivity parent;
	private final String accessCode;
	
	FetchDownloadUrlTask(MainActivity activity, HashMap dismissCallbacks, String accessCode) {
		 super(dismissCallbacks);
		 parent = activity;
		 this.accessCode = accessCode;
	}
	@Override
	public void handleResult(TaskResult result) {
		int status = result.getStatus();
		if (status == 1) {
			QiniuDownloadUrl urlObject = (QiniuDownloadUrl) result.getData();
			String downloadUrl = urlObject.url;
			// Drops the last four characters, so "trip.zip" becomes "trip". The file name needs at
			// least four characters.
			String fileName = urlObject.filename.substring(0, urlObject.filename.length() - 4);
			
			ChoiceDialog choiceDialog = new ChoiceDialog(parent.context,
					new RenameDownloadListener(this, downloadUrl, accessCode));
			
			choiceDialog.inputView.setText(fileName);
			choiceDialog.inputView.setSelection(fileName.length());
			choiceDialog.show();
		} else if (status == -1) {
			ToastUtils.showWithIcon(parent.context, parent.getString(R.string.download_fail), Toast.LENGTH_SHORT);
		}

		super.handleResult(result);
	}

}
