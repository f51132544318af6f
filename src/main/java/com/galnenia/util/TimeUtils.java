/*
 * Formats a count of seconds as two-digit minutes and seconds; 3725 gives "62:05".
 */
package com.galnenia.util;

public class TimeUtils
{
  // 125 gives "02:05"; minutes are not wrapped into hours
  public static String formatDuration(int seconds)
  {
    return String.format("%02d:%02d", seconds / 60, seconds % 60);
  }
}
