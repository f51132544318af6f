/*
 * Answers the suggested-update dialog. It stores the current time as the last prompt time, which
 * UpdateDialog uses to hold back the next prompt for three days, then starts a VersionUpgradeTask
 * on the APK address in AppApplication.appVersion.
 */
package com.galnenia.util;

import android.app.Activity;
import android.content.Context;

import com.galnenia.app.AppApplication;
import com.galnenia.callback.InputCallback;
import com.galnenia.task.impl.VersionUpgradeTask;

// confirm of the suggested update: the prompt time is kept, then the APK downloads
class SuggestedUpdateCallback
  implements InputCallback
{
  private final Context context;
  private final Activity activity;

  SuggestedUpdateCallback(Context context, Activity activity)
  {
    this.context = context;
    this.activity = activity;
  }

  @Override
  public void onInput(String value)
  {
    PathUtil.saveLastUpdatePromptTime(System.currentTimeMillis());
    new VersionUpgradeTask(this.context, null, 100).startUpgrade(this.activity, AppApplication.appVersion.appUrl);
  }
}
