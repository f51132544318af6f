/*
 * Two shared 4:3 size sets built once from the screen width. With a 1080-pixel width, wide is 540
 * by 405 and tall is 405 by 540; multiplying before dividing keeps the integer rounding small.
 */
package com.galnenia.util;

import android.widget.RelativeLayout;

// sizes of a stamp photo: landscape pictures get the wide frame, the others the tall one
public class LayoutParamsHolder
{
  public static RelativeLayout.LayoutParams wideRelativeParams = new RelativeLayout.LayoutParams(ImageUtils.screenWidth / 2, ImageUtils.screenWidth * 3 / 8);
  public static RelativeLayout.LayoutParams tallRelativeParams = new RelativeLayout.LayoutParams(ImageUtils.screenWidth * 3 / 8, ImageUtils.screenWidth / 2);
}
