/*
 * ScrollView that never takes touch events away from its children, so child views receive every
 * gesture routed through it.
 */
package com.galnenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets children consume drags that would otherwise scroll this view.
        return false;
    }
    
}
