/*
 * Full-screen viewer for the image file named by the photo extra. The image is decoded into a
 * ClipTouchImageView, a tap on that view closes the screen, and the bitmap is recycled in
 * onDestroy.
 */
package com.galnenia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galnenia.R;
import com.galnenia.util.BitmapUtils;
import com.galnenia.util.CompatUtil;
import com.galnenia.widget.ClipTouchImageView;

public class PhotoActivity
  extends Activity
  implements View.OnClickListener
{
  Context context;
  ClipTouchImageView clipView;
  String photoPath;
  Bitmap bitmap;
  RelativeLayout photoLayout;

  private void initViews()
  {
    clipView = ((ClipTouchImageView)findViewById(R.id.clipView));
    clipView.setOnClickListener(this);
    photoLayout = ((RelativeLayout)findViewById(R.id.photoLayout));
    photoLayout.setOnClickListener(this);
  }

  /**
   * Without extras the bitmap stays null and the view is given null.
   */
  private void initData()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      photoPath = extras.getString("photo");
      bitmap = BitmapUtils.decodeSampledBitmap(this.photoPath);
    }
    clipView.setImageBitmap(this.bitmap);
  }

  @Override
  public void onClick(View view)
  {
    // Only a tap on the image closes the screen; taps on photoLayout do nothing.
    if (view.getId() == R.id.clipView) {
      finish();
    }
  }

  @Override
  @SuppressLint({ "NewApi" })
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo);
    context = this;
    if (CompatUtil.supportsTranslucentStatusBar())
    {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      // From API 21 on, the translucent status flag is cleared again and the window draws its own
      // bars in transparent colours, with layout extending under them.
      if (Build.VERSION.SDK_INT >= 21)
      {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
      }
    }
    initViews();
    initData();
  }

  @Override
  protected void onDestroy()
  {
    if (bitmap != null)
    {
      bitmap.recycle();
      bitmap = null;
    }
    super.onDestroy();
  }
}
