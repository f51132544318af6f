package com.galnenia.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.galnenia.app.AppApplication;
import com.galnenia.net.AppUpdater;
import com.galnenia.widget.ChoiceDialog;

class VersionUtils$2
  implements Runnable
{
  private final Context context;
  private final Activity activity;

  VersionUtils$2(Context context, Activity activity)
  {
    this.context = context;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if (AppApplication.appVersion.versionCode == 1)
    {
      long lastTime = PathUtil.getLastUpdatePromptTime();
      // prompt again only after three days
      if (System.currentTimeMillis() - lastTime > 259200000L)
      {
        ChoiceDialog dialog = new ChoiceDialog(this.context, new VersionUpdateCallbackOne(this, this.context, this.activity));
        dialog.closeButton.setVisibility(8);
        dialog.setMessage(this.context.getString(2131165261) + "\n" + AppUpdater.releaseNotes);
        dialog.show();
      }
    }
    else if (AppApplication.appVersion.versionCode == 2)
    {
      ChoiceDialog dialog = new ChoiceDialog(this.context, new VersionUpdateCallbackTwo(this, this.context, this.activity));
      dialog.closeButton.setVisibility(8);
      dialog.setMessage(this.context.getString(2131165261) + "\n" + AppUpdater.releaseNotes);
      dialog.setCancelable(false);
      dialog.show();
    }
    else
    {
      Toast.makeText(this.activity, this.activity.getString(2131165260), 0).show();
    }
  }
}
