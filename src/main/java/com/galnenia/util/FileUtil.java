/*
 * File helpers on java.io: directories resolved against external storage and created on demand,
 * recursive deletion, moves that replace the destination by rename, and whole-file UTF-8 reads and
 * writes. Reading and writing swallow I/O errors, log them and return false or "", and close their
 * stream through StreamUtils.
 */
package com.galnenia.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil
{
  // a relative path is taken from the root of the external storage; the directory is made if missing
  public static File getDirectory(String path)
  {
    // For example, "app/photos" resolves under the external storage root, while "/data/x" is kept
    // as given.
    File directory = new File(path);
    if (!directory.isAbsolute())
      directory = new File(Environment.getExternalStorageDirectory(), path);
    if (!directory.exists())
      directory.mkdirs();
    return directory;
  }

  public static String ensureDirectory(String path)
  {
    return getDirectory(path).getAbsolutePath();
  }

  // a folder is deleted with all it holds
  public static void deleteFile(File file)
  {
    // Children are removed first, since File.delete fails on a non-empty directory.
    if (file.isDirectory())
    {
      for (File child : file.listFiles())
        deleteFile(child);
    }
    file.delete();
  }

  // whatever is at the destination is replaced
  public static boolean moveFile(File source, File destination)
  {
    // Clearing the destination first means even a directory there is removed before the rename.
    // The boolean returned is only the rename's result.
    deleteFile(destination);
    return source.renameTo(destination);
  }

  /**
   * Copies until end of stream and closes neither stream; callers own and close them.
   */
  static void copyStream(InputStream input, OutputStream output) throws IOException
  {
    byte[] buffer = new byte[8192];
    int count;
    while ((count = input.read(buffer)) != -1)
      output.write(buffer, 0, count);
  }

  // the file is written anew as UTF-8 text
  public static boolean writeFile(String content, String path)
  {
    FileOutputStream output = null;
    try
    {
      // Opening truncates an existing file.
      output = new FileOutputStream(path);
      output.write(content.getBytes("UTF-8"));
      return true;
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
      return false;
    }
    finally
    {
      StreamUtils.closeOutputStream(output);
    }
  }

  // the UTF-8 text of the file, or "" when it cannot be read
  public static String readFile(String path)
  {
    FileInputStream input = null;
    try
    {
      input = new FileInputStream(path);
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      copyStream(input, output);
      // Decoding only after all bytes are gathered keeps a multi-byte character that was split
      // across two reads intact.
      return output.toString("UTF-8");
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
      return "";
    }
    finally
    {
      StreamUtils.closeInputStream(input);
    }
  }

  public static long getFileSize(File file)
  {
    return file.length();
  }
}
