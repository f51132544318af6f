/*
 * Reports upload progress. Each callback logs the fraction, stores it on the note's upload object
 * as a whole percent (0.456 becomes 45), and posts message 2 to the activity handler.
 */
package com.galnenia.activity;

import android.util.Log;

import com.galnenia.entity.Note;
import com.qiniu.android.storage.UpProgressHandler;

/**
 * 上传进度监听
 *
 */
class UploadProgressHandler implements UpProgressHandler {

	final MainActivity activity;
	private final Note note;

	UploadProgressHandler(MainActivity activity, Note note) {
		this.activity = activity;
		this.note = note;
	}

    @Override
    public void progress(String key, double percent) {
        Log.d("qiniu", key + ":" + percent);
        note.uploadFile.progress = (int) (100 * percent);
        this.activity.handler.sendEmptyMessage(2);
    }

}
