/*
 * Guards the drawing of bitmap-backed images and otherwise draws as a normal ImageView.
 */
package com.galnenia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that skips drawing a bitmap already recycled (the stamp list's bitmap cache
 * recycles bitmaps a row may still hold until it is bound again).
 */
public class BitmapImageView extends ImageView {

    public BitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            // Drawing a recycled bitmap throws, so this frame is skipped and the view stays blank
            // until a new image is set.
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }
}
