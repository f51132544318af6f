// A stand-in for the cloud upload SDK's UpProgressHandler: told how much of the file is sent (0..1).
package com.qiniu.android.storage;

public interface UpProgressHandler
{
	void progress(String key, double percent);
}
