/*
 * Refreshes the upload's adapter on each message; code 1, sent at 100 percent, also clears the
 * file's progress listener.
 */
package com.galnenia.constant;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler
{
	final UploadFile	uploadFile;

	UploadHandler(UploadFile uploadFile)
	{
		super();
		this.uploadFile = uploadFile;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1)
			uploadFile.listener = null;
		uploadFile.adapter.notifyDataSetChanged();
		super.handleMessage(msg);
	}
}
