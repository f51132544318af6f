/*
 * Closes streams that may be null, as is common in finally blocks. A null stream is skipped and a
 * failing close is only logged, so callers never get an exception from here.
 */
package com.galnenia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils
{
  public static void closeInputStream(InputStream input)
  {
    if (input == null)
      return;
    try
    {
      input.close();
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
    }
  }

  public static void closeOutputStream(OutputStream output)
  {
    if (output == null)
      return;
    try
    {
      output.close();
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
    }
  }
}
