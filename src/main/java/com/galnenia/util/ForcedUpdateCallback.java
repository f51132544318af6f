/*
 * Answers the forced-update dialog by starting a VersionUpgradeTask on the APK address in
 * AppApplication.appVersion. Unlike the suggested path, it stores no prompt time, so the forced
 * dialog is not held back between checks.
 */
package com.galnenia.util;

import android.app.Activity;
import android.content.Context;

import com.galnenia.app.AppApplication;
import com.galnenia.callback.InputCallback;
import com.galnenia.task.impl.VersionUpgradeTask;

// confirm of the forced update: the APK downloads
class ForcedUpdateCallback
  implements InputCallback
{
  private final Context context;
  private final Activity activity;

  ForcedUpdateCallback(Context context, Activity activity)
  {
    this.context = context;
    this.activity = activity;
  }

  @Override
  public void onInput(String value)
  {
    new VersionUpgradeTask(this.context, null, 100).startUpgrade(this.activity, AppApplication.appVersion.appUrl);
  }
}
