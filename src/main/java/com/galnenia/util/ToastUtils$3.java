package com.galnenia.util;

import android.content.Context;

class ToastUtils$3
  implements Runnable
{
  private final String text;
  private final int duration;
  private final Context context;

  ToastUtils$3(String text, int duration, Context context)
  {
    this.text = text;
    this.duration = duration;
    this.context = context;
  }

  @Override
  public void run()
  {
    ToastUtils.mainHandler.post(new ToastUtils$3$1(this, this.text, this.duration, this.context));
  }
}
