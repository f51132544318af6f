package com.galnenia.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

class ToastUtils$1$1
  implements Runnable
{
  private final Context context;
  private final CharSequence text;
  private final int iconResId;
  private final int duration;

  ToastUtils$1$1(ToastUtils$1 outer, Context context, CharSequence text, int iconResId, int duration)
  {
    this.context = context;
    this.text = text;
    this.iconResId = iconResId;
    this.duration = duration;
  }

  @Override
  public void run()
  {
    synchronized (ToastUtils.lock)
    {
      if (ToastUtils.instance != null)
        ToastUtils.instance.cancel();
      ToastUtils.instance = new ToastUtils(this.context);
      ToastUtils.view = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(2130903075, null);
      ToastUtils.textView = (TextView)ToastUtils.view.findViewById(2131361792);
      ToastUtils.textView.setText(this.text);
      ToastUtils.textView.setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources().getDrawable(this.iconResId), null, null);
      ToastUtils.instance.setView(ToastUtils.view);
      ToastUtils.instance.setDuration(this.duration);
      ToastUtils.instance.setGravity(17, 0, 0);
      ToastUtils.instance.show();
      return;
    }
  }
}
