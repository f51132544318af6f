/*
 * Base activity that wraps its content in a SwipeBackLayout, inflated from swipelayout and
 * attached to the activity during onCreate.
 */
package com.galnenia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.galnenia.R;
import com.galnenia.widget.SwipeBackLayout;

public class SwipeBackActivity
  extends Activity
{
  protected SwipeBackLayout swipeLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    swipeLayout = ((SwipeBackLayout)LayoutInflater.from(this).inflate(R.layout.swipelayout, null));
    swipeLayout.attachToActivity(this);
  }
}
