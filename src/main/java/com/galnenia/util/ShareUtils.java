package com.galnenia.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galnenia.R;

import java.io.File;

// the background version check (VersionUtils$1), its update dialog (VersionUtils$2), installing and sharing the app
public class ShareUtils
{
  // false while a background check runs
  public static boolean checkFinished = true;

  // the check that runs when the last one is three days old
  public static void showRatingPrompt(Activity activity)
  {
    if (checkFinished)
      new Thread(new VersionUtils$1(activity)).start();
  }

  public static void showUpdateDialog(Activity activity)
  {
    activity.runOnUiThread(new VersionUtils$2(activity, activity));
  }

  // a null path is a download that was refused
  public static void installApk(Activity activity, String apkPath)
  {
    if (apkPath == null)
      return;
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(intent);
  }

  // the app's name with the address of its APK from the last version check
  public static void shareApp(Activity activity)
  {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
    intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + PathUtil.getStoragePath());
    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
  }
}
