/*
 * Reversibly escapes the characters a directory name cannot hold as %XX with two uppercase hex
 * digits, and checks for null or empty text.
 */
package com.galnenia.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{
  // characters a directory name cannot hold, and '%' itself so that the escape can be undone
  private static final String unsafeChars = "%/\\:*?\"<>|";
  /**
   * Matches only uppercase hex, which is exactly what escapePath writes, so "%2f" is left as it
   * is.
   */
  private static final Pattern escapePattern = Pattern.compile("%([0-9A-F]{2})");

  public static boolean isEmpty(String text)
  {
    return (text == null) || (text.length() == 0);
  }

  // "a/b" becomes "a%2Fb"
  public static String escapePath(String name)
  {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (unsafeChars.indexOf(c) >= 0)
        builder.append(String.format("%%%02X", (int)c));
      else
        builder.append(c);
    }
    return builder.toString();
  }

  // "a%2Fb" becomes "a/b"
  public static String unescapePath(String name)
  {
    Matcher matcher = escapePattern.matcher(name);
    StringBuffer buffer = new StringBuffer();
    while (matcher.find())
      matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf((char)Integer.parseInt(matcher.group(1), 16))));
    matcher.appendTail(buffer);
    return buffer.toString();
  }
}
