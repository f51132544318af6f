/*
 * Receives upload progress: the bytes of the file sent so far and the file's total size.
 */
package com.galnenia.http;

/**
 * Progress of a file being sent
 */
public interface ProgressCallback
{
	public void onProgress(long current, long total);
}
