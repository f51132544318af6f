/*
 * Finishes a note upload. The note's upload object is cleared, and a response with code 1 shows a
 * success toast and writes the returned keyword into the note directory, after which the local zip
 * is deleted. Message 2 is posted to the handler in every case.
 */
package com.galnenia.activity;

import android.util.Log;
import android.widget.Toast;

import com.galnenia.R;
import com.galnenia.constant.Dimens;
import com.galnenia.entity.Note;
import com.galnenia.util.FileUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;

import org.json.JSONObject;

class UploadCompleteHandler implements UpCompletionHandler {

	final MainActivity activity;
	private final Note note;
	private final int noteIndex;
	private final File localFile;
	
	UploadCompleteHandler(MainActivity activity, Note note, int noteIndex, File localFile) {
		this.activity = activity;
		this.note = note;
		this.noteIndex = noteIndex;
		this.localFile = localFile;
	}
	
    @Override
    public void complete(String key, ResponseInfo info, JSONObject res) {

        Log.d("qiniu", key + "----" + info.toString());
        this.note.uploadFile = null;

        // A null response or any other code skips the toast and the file writes.
        if (res != null && (res.optInt("code") == 1)) {
            Log.d("qiniu", res.toString());
            Toast.makeText(this.activity.context, this.activity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
            JSONObject dataObj = res.optJSONObject("data");
            // Without a data object, no keyword file is written and the zip is kept.
            if (dataObj != null) {
                String keywordKey = dataObj.optString("keyword");
                String jsonName = Dimens.keywordKey;
                // The note directory is looked up again in activity.notes by noteIndex, not taken
                // from the note field.
                String destPath = this.activity.notes.get(this.noteIndex).notePath + File.separator + jsonName;
                
                // The "keyword" value is the access code. It is written as the text of the file
                // named by Dimens.keywordKey in the note directory.
                FileUtil.writeFile(keywordKey, destPath);

                FileUtil.deleteFile(this.localFile);
            }
        }
        this.activity.handler.sendEmptyMessage(2);
    }
}
