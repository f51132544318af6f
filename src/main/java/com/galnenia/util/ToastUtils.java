package com.galnenia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnenia.R;

// one toast at a time, shown on the main thread from any thread; ToastUtils$1 and ToastUtils$3 do the work
public class ToastUtils extends Toast
{
  static final Object lock = new Object();
  static final Handler mainHandler = new Handler(Looper.getMainLooper());
  // the toast with an icon, its view and text
  static ToastUtils instance;
  static View view;
  static TextView textView;
  // the plain toast
  static Toast toast;

  public ToastUtils(Context context)
  {
    super(context);
  }

  // the text under the error icon
  public static void showWithIcon(Context context, CharSequence text, int duration)
  {
    new ToastUtils$1(context, text, R.drawable.toast_err_icon, duration).run();
  }

  public static void show(Context context, String text)
  {
    new ToastUtils$3(text, Toast.LENGTH_SHORT, context).run();
  }
}
