/*
 * Hides the soft keyboard at once using the view's window token. Showing it is deferred 300 ms to
 * a TimerTask.
 */
package com.galnenia.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtil
{
  public static void hideKeyboard(Context context, View view)
  {
    ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  // shown after a short delay, once the view can take the focus
  public static void showKeyboard(Context context, View view)
  {
    // A daemon timer does not keep the process alive. A fresh Timer, with its own thread, is made
    // on every call.
    new Timer(true).schedule(new ShowKeyboardTask(context, view), 300L);
  }

  private static class ShowKeyboardTask extends TimerTask
  {
    private final Context context;
    private final View view;

    ShowKeyboardTask(Context context, View view)
    {
      this.context = context;
      this.view = view;
    }

    @Override
    public void run()
    {
      ((InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.view, InputMethodManager.SHOW_FORCED);
    }
  }
}
