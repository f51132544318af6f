/*
 * Handles the reply to a token request for one note's zip. It clears the note's checking flag and
 * sends message 2 to MainActivity's handler. It then starts the upload or deletes the zip, and
 * finally hands the result to TaskCallback.
 */
package com.galnenia.activity;

import android.widget.Toast;

import com.galnenia.entity.Note;
import com.galnenia.task.TaskCallback;
import com.galnenia.task.TaskResult;
import com.galnenia.util.FileUtil;

import java.io.File;
import java.util.HashMap;

class UploadTokenListener extends TaskCallback{

	final MainActivity parent;
	private final int noteIndex;
	private final File zipFile;
	private final String key;
	private final long fileSize;
	
	/**
	 * dismissCallbacks goes to TaskCallback unchanged; the other arguments are kept for the upload
	 * call.
	 */
	UploadTokenListener(MainActivity activity, HashMap dismissCallbacks, 
			int noteIndex, File zipFile, String key, long fileSize) {
		super(dismissCallbacks);
		this.parent = activity;
		this.noteIndex = noteIndex;
		this.zipFile = zipFile;
		this.key = key;
		this.fileSize = fileSize;
	}
    @Override
    public void handleResult(TaskResult result) {
    	// The note is looked up by index when the result arrives, so the notes list must not have
    	// shifted since the task began.
    	Note note = parent.notes.get(noteIndex);
		note.isChecking = false;
		parent.handler.sendEmptyMessage(2);
		
		// Status 1 hands the file on for upload with the token. Status -1 shows the message and
		// deletes the file. Any other status deletes the zip silently.
		if (result.getStatus() == 1) {
			String token = (String) result.getData();
			// Only on this path does the zip survive, handed to startUpload together with the
			// token. fileSize travels as decimal text, so 2048 becomes "2048".
			parent.startUpload(noteIndex, zipFile, key, token, fileSize + "");
		} else if (result.getStatus() == -1) {
			Toast.makeText(parent.context, result.getMessage(), Toast.LENGTH_SHORT).show();
			FileUtil.deleteFile(zipFile);
		} else {
			FileUtil.deleteFile(zipFile);
		}
		
		// Runs last, after the upload has started or the zip is gone.
		super.handleResult(result);
    }
}
