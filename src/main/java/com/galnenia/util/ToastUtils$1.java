package com.galnenia.util;

import android.content.Context;

class ToastUtils$1
  implements Runnable
{
  private final Context context;
  private final CharSequence text;
  private final int iconResId;
  private final int duration;

  ToastUtils$1(Context context, CharSequence text, int iconResId, int duration)
  {
    this.context = context;
    this.text = text;
    this.iconResId = iconResId;
    this.duration = duration;
  }

  @Override
  public void run()
  {
    ToastUtils.mainHandler.post(new ToastUtils$1$1(this, this.context, this.text, this.iconResId, this.duration));
  }
}
