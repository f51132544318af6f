package com.galnenia.util;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.galnenia.app.AppApplication;
import com.galnenia.net.AppUpdater;

class VersionUtils$1
  implements Runnable
{
  private final Activity activity;

  VersionUtils$1(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ShareUtils.checkFinished = false;
    Looper.prepare();
    int status = AppUpdater.getInstance().checkVersion().getStatus();
    ShareUtils.checkFinished = true;
    if (status == 1)
      if ((AppApplication.appVersion != null) && (!TextUtils.isEmpty(AppApplication.appVersion.appUrl)))
        ShareUtils.showUpdateDialog(this.activity);
      else
        this.activity.runOnUiThread(new VersionUtils$1$1(this, this.activity));
    else
      this.activity.runOnUiThread(new VersionUtils$1$2(this, this.activity));
  }
}
