package com.galnenia.task.impl;

class VersionUpgradeTask$1$1
  implements Runnable
{
  final UpgradeProgressListener bridge;
  private final int progress;

  VersionUpgradeTask$1$1(UpgradeProgressListener bridge, int progress)
  {
    this.bridge = bridge;
    this.progress = progress;
  }

  @Override
  public void run()
  {
    this.bridge.task.totalSize = this.progress;
  }
}
