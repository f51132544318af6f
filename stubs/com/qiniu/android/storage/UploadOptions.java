// A stand-in for the cloud upload SDK's UploadOptions: the x: params and the progress handler.
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions
{
	final Map<String, String>	params;
	final UpProgressHandler		progressHandler;

	/** mimeType, checkCrc and cancellationSignal are taken for the SDK's signature and not used */
	public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc, UpProgressHandler progressHandler,
			Object cancellationSignal)
	{
		// Keeps every param; the SDK keeps only x: keys.
		this.params = params;
		this.progressHandler = progressHandler;
	}
}
