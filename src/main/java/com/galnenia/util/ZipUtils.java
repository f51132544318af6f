/*
 * Packs files and folders into one zip and expands a zip into a folder, using java.util.zip.
 * zipFiles passes each given path to the recursive zipFile, which builds each entry name from the
 * parent's path, a slash and the file's name. For example, a folder "a" holding "b.txt" yields the
 * entries "a/" and "a/b.txt". unzip turns each entry name back into a path under the target
 * folder.
 */
package com.galnenia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils
{
  // each file goes in under its own name at the top of the zip; a folder goes in with what it holds
  public static void zipFiles(List<File> files, File zipFile) throws IOException
  {
    // The stream is closed in the finally even when a file fails partway, so a partly written zip
    // can remain on disk.
    ZipOutputStream output = new ZipOutputStream(new FileOutputStream(zipFile));
    try
    {
      for (File file : files)
        zipFile(file, "", output);
    }
    finally
    {
      output.close();
    }
  }

  private static void zipFile(File file, String parent, ZipOutputStream output) throws IOException
  {
    String name = parent + file.getName();
    if (file.isDirectory())
    {
      // ZipEntry.isDirectory recognises a folder by the trailing slash, and unzip relies on that;
      // the entry has no data, so it is closed at once.
      output.putNextEntry(new ZipEntry(name + "/"));
      output.closeEntry();
      for (File child : file.listFiles())
        zipFile(child, name + "/", output);
      return;
    }
    output.putNextEntry(new ZipEntry(name));
    InputStream input = new FileInputStream(file);
    try
    {
      FileUtil.copyStream(input, output);
    }
    finally
    {
      input.close();
    }
    output.closeEntry();
  }

  // the zip's entries are written into the folder, which is made if missing
  public static void unzip(File zipFile, String folder) throws IOException
  {
    new File(folder).mkdirs();
    ZipFile zip = new ZipFile(zipFile);
    try
    {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements())
      {
        ZipEntry entry = entries.nextElement();
        File file = new File(folder, entry.getName());
        if (entry.isDirectory())
        {
          file.mkdirs();
          continue;
        }
        // An entry can arrive without its folder entry, so the parent is made before each file is
        // written.
        file.getParentFile().mkdirs();
        InputStream input = zip.getInputStream(entry);
        OutputStream output = new FileOutputStream(file);
        try
        {
          FileUtil.copyStream(input, output);
        }
        finally
        {
          input.close();
          output.close();
        }
      }
    }
    finally
    {
      zip.close();
    }
  }
}
