package com.galnenia.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;

public class KeyboardUtil
{
  public static void hideKeyboard(Context context, View view)
  {
    ((InputMethodManager)context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  // shown after a short delay, once the view can take the focus
  public static void showKeyboard(Context context, View view)
  {
    new Timer(true).schedule(new SoftInputUtils$1(context, view), 300L);
  }
}
