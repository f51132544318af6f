/*
 * Reads and writes small settings in private SharedPreferences through the application context, so
 * it works only after the Application's onCreate. The version-check keys share one file. Each save
 * uses apply, which updates memory at once and writes to disk in the background.
 */
package com.galnenia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnenia.app.AppApplication;

// saved settings; the version check's values live in the "version" preferences
public class PathUtil
{
  private static final String versionPreferences = "version";

  /**
   * Any preference file by name, opened in private mode.
   */
  public static SharedPreferences getPreferences(String name)
  {
    return AppApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  private static SharedPreferences getVersionPreferences()
  {
    return getPreferences(versionPreferences);
  }

  public static void saveForceVersion(String version)
  {
    getVersionPreferences().edit().putString("force_version", version).apply();
  }

  // the force version saved by the last check, "" before any
  public static String getForceVersion()
  {
    return getVersionPreferences().getString("force_version", "");
  }

  public static void saveLastCheckTime(long time)
  {
    getVersionPreferences().edit().putLong("last_check_time", time).apply();
  }

  /**
   * Returns 0 before any check time is saved, so an elapsed-time test against it passes at once.
   */
  public static long getLastCheckTime()
  {
    return getVersionPreferences().getLong("last_check_time", 0L);
  }

  public static void saveUpdateTips(String tips)
  {
    getVersionPreferences().edit().putString("update_tips", tips).apply();
  }

  // the address of the APK named by the last check, "" before any
  public static void saveAppUrl(String url)
  {
    getVersionPreferences().edit().putString("app_url", url).apply();
  }

  public static String getAppUrl()
  {
    return getVersionPreferences().getString("app_url", "");
  }

  public static void saveLastUpdatePromptTime(long time)
  {
    getVersionPreferences().edit().putLong("last_update_prompt_time", time).apply();
  }

  /**
   * Saved only when the user confirms a suggested update; UpdateDialog compares it with the
   * current time.
   */
  public static long getLastUpdatePromptTime()
  {
    return getVersionPreferences().getLong("last_update_prompt_time", 0L);
  }
}
