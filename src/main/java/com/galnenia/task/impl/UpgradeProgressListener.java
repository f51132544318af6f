/*
 * Relays AppUpdater download callbacks into a VersionUpgradeTask. Progress goes through
 * postProgress to publishProgress. The total size is assigned on the UI thread by a Runnable
 * posted to the task's activity.
 */
package com.galnenia.task.impl;

class UpgradeProgressListener
  implements ProgressListener
{
  final VersionUpgradeTask task;

  UpgradeProgressListener(VersionUpgradeTask task)
  {
    this.task = task;
  }

  @Override
  public void onProgress(int progress)
  {
    this.task.postProgress(progress);
  }

  @Override
  public void onTotalSize(int totalSize)
  {
    this.task.activity.runOnUiThread(new SetTotalSize(totalSize));
  }

  private class SetTotalSize
    implements Runnable
  {
    private final int totalSize;

    SetTotalSize(int totalSize)
    {
      this.totalSize = totalSize;
    }

    @Override
    public void run()
    {
      task.totalSize = this.totalSize;
    }
  }
}
