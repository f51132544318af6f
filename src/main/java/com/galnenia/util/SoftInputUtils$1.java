package com.galnenia.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class SoftInputUtils$1 extends TimerTask
{
  private final Context context;
  private final View view;

  SoftInputUtils$1(Context context, View view)
  {
    this.context = context;
    this.view = view;
  }

  @Override
  public void run()
  {
    ((InputMethodManager)this.context.getSystemService("input_method")).showSoftInput(this.view, 2);
  }
}
