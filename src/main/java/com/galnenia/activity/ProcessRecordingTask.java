package com.galnenia.activity;

import android.widget.Toast;

import com.galnenia.entity.Note;
import com.galnenia.task.TaskCallback;
import com.galnenia.task.TaskResult;
import com.galnenia.util.FileUtil;

import java.io.File;
import java.util.HashMap;

class ProcessRecordingTask extends TaskCallback{

	final MainActivity parent;
	private final int noteIndex;
	private final File audioFile;
	private final String fileName;
	private final long duration;
	
	ProcessRecordingTask(MainActivity activity, HashMap dismissCallbacks, 
			int noteIndex, File audioFile, String fileName, long duration) {
		super(dismissCallbacks);
		this.parent = activity;
		this.noteIndex = noteIndex;
		this.audioFile = audioFile;
		this.fileName = fileName;
		this.duration = duration;
	}
    @Override
    public void handleResult(TaskResult result) {
    	// The note is looked up by index when the result arrives, so the notes list must not have
    	// shifted since the task began.
    	Note note = parent.notes.get(noteIndex);
		note.isChecking = false;
		parent.handler.sendEmptyMessage(2);
		
		// Status 1 hands the file on for upload. Status -1 shows the message and deletes the file.
		// Any other status deletes the recording silently.
		if (result.getStatus() == 1) {
			String type = (String) result.getData();
			parent.startUpload(noteIndex, audioFile, fileName, type, duration + "");
		} else if (result.getStatus() == -1) {
			Toast.makeText(parent.context, result.getMessage(), Toast.LENGTH_SHORT).show();
			FileUtil.deleteFile(audioFile);
		} else {
			FileUtil.deleteFile(audioFile);
		}
		
		super.handleResult(result);
    }
}
