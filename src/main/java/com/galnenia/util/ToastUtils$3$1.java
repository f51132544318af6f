package com.galnenia.util;

import android.content.Context;
import android.widget.Toast;

class ToastUtils$3$1
  implements Runnable
{
  private final Context context;
  private final int duration;
  private final String text;

  ToastUtils$3$1(ToastUtils$3 outer, String text, int duration, Context context)
  {
    this.text = text;
    this.duration = duration;
    this.context = context;
  }

  @Override
  public void run()
  {
    synchronized (ToastUtils.lock)
    {
      if (ToastUtils.toast != null)
      {
        ToastUtils.toast.cancel();
        ToastUtils.toast.setText(this.text);
        ToastUtils.toast.setDuration(this.duration);
        ToastUtils.toast.setGravity(17, 0, 0);
      }
      else
      {
        ToastUtils.toast = Toast.makeText(this.context, this.text, this.duration);
        ToastUtils.toast.setGravity(17, 0, 0);
      }
      ToastUtils.toast.show();
      return;
    }
  }
}
