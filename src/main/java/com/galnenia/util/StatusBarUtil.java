/*
 * Display helpers: dp-to-pixel conversion, and the system status bar height looked up from the
 * framework's resources.
 */
package com.galnenia.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class StatusBarUtil
{
  public static int dpToPx(Context context, int dp)
  {
    // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
    // 0.5 = 5 px.
    return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
  }

  public static DisplayMetrics getDisplayMetrics(Context context)
  {
    return context.getResources().getDisplayMetrics();
  }

  public static int getStatusBarHeight(Context context)
  {
    return getStatusBarOffset(context, 0);
  }

  // the system's status bar height in pixels, or defaultHeight when the system does not name one
  public static int getStatusBarOffset(Context context, int defaultHeight)
  {
    // getIdentifier returns 0 when the framework has no such dimen, which selects the default.
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (id > 0)
      return context.getResources().getDimensionPixelSize(id);
    return defaultHeight;
  }
}
