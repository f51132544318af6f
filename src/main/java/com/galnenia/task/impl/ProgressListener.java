/*
 * Receives a download's running progress and its total size.
 */
package com.galnenia.task.impl;

public abstract interface ProgressListener
{
  public abstract void onProgress(int progress);

  public abstract void onTotalSize(int totalSize);
}
