/*
 * Turns byte progress into a whole percentage on the upload file and asks its handler to redraw at
 * multiples of 8, and with code 1 at 100.
 */
package com.galnenia.constant;

import com.galnenia.http.ProgressCallback;

class UploadProgressListener implements ProgressCallback
{
	final UploadFile	uploadFile;

	UploadProgressListener(UploadFile uploadFile)
	{
		this.uploadFile = uploadFile;
	}

	@Override
	public void onProgress(long current, long total)
	{
		// Example: 300 of 400 bytes gives 0.75 times 100, so progress 75.
		uploadFile.progress = Math.round((float) current / total * 100);
		// 100 is not a multiple of 8, so it falls to the second branch and sends code 1.
		if (uploadFile.progress % 8 == 0)
			uploadFile.handler.sendEmptyMessage(0);
		else if (uploadFile.progress == 100)
			uploadFile.handler.sendEmptyMessage(1);
	}
}
