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
  public void onProgressUiUpdate(int value)
  {
    this.task.activity.runOnUiThread(new VersionUpgradeTask$1$1(this, value));
  }
}
