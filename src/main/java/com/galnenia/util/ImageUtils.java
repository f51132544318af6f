/*
 * Image helpers: saving a Bitmap as JPEG, a dialog that starts the camera or the gallery for a
 * result, and copying a picked image's content into a file so callers get a real path. The screen
 * size is read once from the system display metrics when the class loads.
 */
package com.galnenia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.galnenia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils
{
  /**
   * Fixed at class load, so a later change of orientation does not update them. LayoutParamsHolder
   * builds its sizes from screenWidth.
   */
  public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
  public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

  public static boolean saveBitmapToFile(Bitmap bitmap, String directory, String fileName)
  {
    OutputStream output = null;
    try
    {
      output = new FileOutputStream(new File(directory, fileName));
      // Quality 90 of 100. The result is compress's own success flag, and an existing file is
      // overwritten.
      return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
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

  // the camera (request 1) writes its picture to directory/cameraImageName; the gallery is request 2
  public static void showPhotoChooserDialog(final Activity activity, String title, final String directory, final String cameraImageName)
  {
    String[] items = { activity.getString(R.string.take_photo), activity.getString(R.string.album) };
    new AlertDialog.Builder(activity).setTitle(title).setItems(items, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        // Item 0 is the photo entry; any other index is the album.
        if (which == 0)
        {
          Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          // With EXTRA_OUTPUT the camera writes the full picture to this file, which the caller
          // reads once request 1 returns.
          intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(directory, cameraImageName)));
          activity.startActivityForResult(intent, 1);
        }
        else
        {
          activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        }
      }
    }).show();
  }

  // the picked picture is copied into file, whose path is returned; null when it cannot be read
  public static String getPathFromUri(Context context, Uri uri, File file)
  {
    InputStream input = null;
    OutputStream output = null;
    try
    {
      // Going through the content resolver works even for content URIs that have no file path of
      // their own.
      input = context.getContentResolver().openInputStream(uri);
      output = new FileOutputStream(file);
      FileUtil.copyStream(input, output);
      // The finally block runs before this value reaches the caller, so the copy is closed and
      // complete by then.
      return file.getAbsolutePath();
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
      return null;
    }
    finally
    {
      StreamUtils.closeInputStream(input);
      StreamUtils.closeOutputStream(output);
    }
  }
}
