/*
 * Tells whether the running Android API level is 19 or higher.
 */
package com.galnenia.util;

import android.os.Build;

public class CompatUtil
{
  // the translucent status bar came with API 19
  public static boolean supportsTranslucentStatusBar()
  {
    return Build.VERSION.SDK_INT >= 19;
  }
}
