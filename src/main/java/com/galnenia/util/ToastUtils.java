/*
 * Shows toasts from any thread by posting the work to a Handler on the main looper. The Post
 * runnables run on the caller's thread and only post; the Show runnables do the work on the main
 * thread. Each kind keeps one live toast: the icon toast is cancelled and rebuilt with a newly
 * inflated view, while the plain toast is cancelled and reused with new text. All shared fields
 * are touched under lock.
 */
package com.galnenia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnenia.R;

// one toast at a time, shown on the main thread from any thread
public class ToastUtils extends Toast
{
  /**
   * Guards instance, view, textView and toast.
   */
  static final Object lock = new Object();
  /**
   * Bound to the main looper at class load, so posts from any thread run on the main thread.
   */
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
    // run is called directly, not on a new thread; it only posts a ShowIconToast.
    new PostIconToast(context, text, R.drawable.toast_err_icon, duration).run();
  }

  public static void show(Context context, String text)
  {
    new PostTextToast(text, Toast.LENGTH_SHORT, context).run();
  }

  private static class PostIconToast
    implements Runnable
  {
    private final Context context;
    private final CharSequence text;
    private final int iconResId;
    private final int duration;

    PostIconToast(Context context, CharSequence text, int iconResId, int duration)
    {
      this.context = context;
      this.text = text;
      this.iconResId = iconResId;
      this.duration = duration;
    }

    @Override
    public void run()
    {
      mainHandler.post(new ShowIconToast(this.context, this.text, this.iconResId, this.duration));
    }
  }

  private static class ShowIconToast
    implements Runnable
  {
    private final Context context;
    private final CharSequence text;
    private final int iconResId;
    private final int duration;

    ShowIconToast(Context context, CharSequence text, int iconResId, int duration)
    {
      this.context = context;
      this.text = text;
      this.iconResId = iconResId;
      this.duration = duration;
    }

    @Override
    public void run()
    {
      synchronized (lock)
      {
        // Cancelling first keeps two icon toasts from showing one after another.
        if (instance != null)
          instance.cancel();
        instance = new ToastUtils(this.context);
        view = LayoutInflater.from(this.context).inflate(R.layout.toast_transient_notification, null);
        textView = (TextView)view.findViewById(R.id.message);
        textView.setText(this.text);
        // The drawable goes in the top slot, so the icon sits above the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources().getDrawable(this.iconResId), null, null);
        instance.setView(view);
        instance.setDuration(this.duration);
        // Centred on screen with no offset.
        instance.setGravity(Gravity.CENTER, 0, 0);
        instance.show();
      }
    }
  }

  private static class PostTextToast
    implements Runnable
  {
    private final String text;
    private final int duration;
    private final Context context;

    PostTextToast(String text, int duration, Context context)
    {
      this.text = text;
      this.duration = duration;
      this.context = context;
    }

    @Override
    public void run()
    {
      mainHandler.post(new ShowTextToast(this.text, this.duration, this.context));
    }
  }

  private static class ShowTextToast
    implements Runnable
  {
    private final Context context;
    private final int duration;
    private final String text;

    ShowTextToast(String text, int duration, Context context)
    {
      this.text = text;
      this.duration = duration;
      this.context = context;
    }

    @Override
    public void run()
    {
      synchronized (lock)
      {
        // Reusing the one toast means later calls keep the context it was first made with.
        if (toast != null)
        {
          // Cancelling before the change makes the new text show at once rather than after the
          // current toast ends.
          toast.cancel();
          toast.setText(this.text);
          toast.setDuration(this.duration);
          toast.setGravity(Gravity.CENTER, 0, 0);
        }
        else
        {
          toast = Toast.makeText(this.context, this.text, this.duration);
          toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
      }
    }
  }
}
