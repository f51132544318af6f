/*
 * The scale type is set after super has applied the XML attributes, so it overrides any scaleType
 * given in the layout.
 */
package com.galnenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The full-screen photo: the whole picture fitted and centred in the view; a tap reaches its
 * click listener.
 */
public class ClipTouchImageView extends ImageView {

    public ClipTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
