package com.galnenia.util;

import android.app.Activity;
import android.widget.Toast;

class VersionUtils$1$1
  implements Runnable
{
  private final Activity activity;

  VersionUtils$1$1(VersionUtils$1 outer, Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.activity, this.activity.getString(2131165260), 0).show();
  }
}
