/*
 * Wrappers over android.util.Log that tag every message with the app name.
 */
package com.galnenia.util;

import android.util.Log;

import com.galnenia.R;
import com.galnenia.app.AppApplication;

public class LogUtils
{
  /**
   * Resolved once when the class loads, so AppApplication.getInstance() must already return a live
   * instance before the first log call.
   */
  private static final String tag = AppApplication.getInstance().getString(R.string.app_name);

  public static void debug(String message)
  {
    Log.d(tag, message);
  }

  public static void warn(String message)
  {
    Log.w(tag, message);
  }

  public static void warnWithException(String message, Exception exception)
  {
    Log.w(tag, message, exception);
  }
}
