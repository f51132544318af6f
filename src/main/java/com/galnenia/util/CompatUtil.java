package com.galnenia.util;

import android.os.Build;

public class CompatUtil
{
  public static boolean isApi17OrAbove()
  {
    return Build.VERSION.SDK_INT >= 17;
  }

  // the translucent status bar came with API 19
  public static boolean supportsTranslucentStatusBar()
  {
    return Build.VERSION.SDK_INT >= 19;
  }

  public static boolean supportsTranslucentStatus()
  {
    return supportsTranslucentStatusBar();
  }

  public static boolean isTranslucentSupported()
  {
    return supportsTranslucentStatusBar();
  }

  public static boolean isStatusBarTransparentSupported()
  {
    return supportsTranslucentStatusBar();
  }
}
