/*
 * Runs the version check on a background thread and reacts on the UI thread. It shows an update
 * dialog when the check reports an update with an APK address, and otherwise a latest-version
 * toast. The dialog's kind follows appVersion.versionCode: suggested (1, throttled by the last
 * prompt time) or forced (2, not cancelable), and its callbacks start the download. It also
 * installs a downloaded APK and shares the app's name with its last known address.
 */
package com.galnenia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galnenia.R;
import com.galnenia.app.AppApplication;
import com.galnenia.net.AppUpdater;
import com.galnenia.widget.ChoiceDialog;

import java.io.File;

// the background version check, its update dialog, installing and sharing the app
public class ShareUtils
{
  // false while a background check runs
  public static boolean checkFinished = true;

  // the check that runs when the last one is three days old
  public static void checkVersionInBackground(Activity activity)
  {
    // While a check is already running this call does nothing. The flag is a plain static field
    // set by the worker.
    if (checkFinished)
      new Thread(new VersionCheck(activity)).start();
  }

  public static void showUpdateDialog(Activity activity)
  {
    // The dialog is built on the UI thread even when this is called from the worker thread.
    activity.runOnUiThread(new UpdateDialog(activity, activity));
  }

  // a null path is a download that was refused
  public static void installApk(Activity activity, String apkPath)
  {
    if (apkPath == null)
      return;
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
    // NEW_TASK lets the installer start as its own task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(intent);
  }

  // the app's name with the address of its APK from the last version check
  public static void shareApp(Activity activity)
  {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
    // Before any check the saved address is "", which leaves only the name.
    intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + PathUtil.getAppUrl());
    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
  }

  private static class VersionCheck
    implements Runnable
  {
    private final Activity activity;

    VersionCheck(Activity activity)
    {
      this.activity = activity;
    }

    @Override
    public void run()
    {
      checkFinished = false;
      // Each check runs on a new thread, so this is its first Looper.prepare and does not throw.
      Looper.prepare();
      int status = AppUpdater.getInstance().checkVersion().getStatus();
      // Cleared before the result is handled, so a new check may start while the dialog is still
      // up.
      checkFinished = true;
      // Status 1 alone is not enough. Without an appVersion holding a non-empty appUrl, the user
      // gets the latest-version toast instead.
      if (status == 1)
        if ((AppApplication.appVersion != null) && (!TextUtils.isEmpty(AppApplication.appVersion.appUrl)))
          showUpdateDialog(this.activity);
        else
          this.activity.runOnUiThread(new LatestVersionToast(this.activity));
      else
        this.activity.runOnUiThread(new LatestVersionToast(this.activity));
    }
  }

  private static class LatestVersionToast
    implements Runnable
  {
    private final Activity activity;

    LatestVersionToast(Activity activity)
    {
      this.activity = activity;
    }

    @Override
    public void run()
    {
      Toast.makeText(this.activity, this.activity.getString(R.string.already_latest), Toast.LENGTH_SHORT).show();
    }
  }

  private static class UpdateDialog
    implements Runnable
  {
    private final Context context;
    private final Activity activity;

    UpdateDialog(Context context, Activity activity)
    {
      this.context = context;
      this.activity = activity;
    }

    @Override
    public void run()
    {
      // versionCode 1 is a suggested update and 2 a forced one; any other value shows the
      // latest-version toast.
      if (AppApplication.appVersion.versionCode == 1)
      {
        // A time of 0 (never saved) always passes the test below; 259200000 ms is 3 × 24 × 3600 ×
        // 1000. The time is saved only on confirm, so declining leaves it unchanged and the dialog
        // returns on the next check.
        long lastTime = PathUtil.getLastUpdatePromptTime();
        // prompt again only after three days
        if (System.currentTimeMillis() - lastTime > 259200000L)
        {
          ChoiceDialog dialog = new ChoiceDialog(this.context, new SuggestedUpdateCallback(this.context, this.activity));
          dialog.closeButton.setVisibility(View.GONE);
          dialog.setMessage(this.context.getString(R.string.version_upgrad) + "\n" + AppUpdater.releaseNotes);
          dialog.show();
        }
      }
      else if (AppApplication.appVersion.versionCode == 2)
      {
        ChoiceDialog dialog = new ChoiceDialog(this.context, new ForcedUpdateCallback(this.context, this.activity));
        dialog.closeButton.setVisibility(View.GONE);
        dialog.setMessage(this.context.getString(R.string.version_upgrad) + "\n" + AppUpdater.releaseNotes);
        // With the close button hidden and cancelling disabled, the back key cannot dismiss it.
        dialog.setCancelable(false);
        dialog.show();
      }
      else
      {
        Toast.makeText(this.activity, this.activity.getString(R.string.already_latest), Toast.LENGTH_SHORT).show();
      }
    }
  }
}
