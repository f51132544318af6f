/*
 * Bitmap helpers: decoding an image file downsampled to fit the screen size held in ImageUtils,
 * making a small solid-colour bitmap, and rotating about the centre. decodeSampledBitmap first
 * reads only the image bounds to choose a power-of-two sample size, then decodes at that size. It
 * returns null if memory runs out.
 */
package com.galnenia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class BitmapUtils
{
  private static int calculateInSampleSize(String path, int maxWidth, int maxHeight)
  {
    int sampleSize = 1;
    BitmapFactory.Options options = new BitmapFactory.Options();
    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
    options.inJustDecodeBounds = true;
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    // The loop doubles until both sides fall below the limits. For a 4000x3000 image against
    // 1080x1920, sizes 1 and 2 fail on width (4000 and 2000 are at least 1080), and 4 gives
    // 1000x750, so the result is 4.
    while ((options.outWidth / sampleSize >= maxWidth) || (options.outHeight / sampleSize >= maxHeight))
      sampleSize *= 2;
    if (bitmap != null)
      bitmap.recycle();
    return sampleSize;
  }

  public static Bitmap createColorBitmap(int color)
  {
    Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(color);
    canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
    return bitmap;
  }

  public static Bitmap decodeSampledBitmap(String path)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = calculateInSampleSize(path, ImageUtils.screenWidth, ImageUtils.screenHeight);
    Bitmap bitmap = null;
    try
    {
      bitmap = BitmapFactory.decodeFile(path, options);
      return bitmap;
    }
    catch (OutOfMemoryError error)
    {
      error.printStackTrace();
    }
    return bitmap;
  }

  public static Bitmap rotateBitmap(Bitmap source, int degrees)
  {
    if (source == null)
      return null;
    Matrix matrix = new Matrix();
    matrix.setRotate(degrees, source.getWidth() / 2.0F, source.getHeight() / 2.0F);
    // filter set to true smooths the pixels while the matrix rotates them.
    return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
  }
}
