/*
 * Passes per-pointer coordinate reads straight to the MotionEvent held by the base class, with no
 * offset or scaling.
 */
package com.galnenia.widget;

import android.view.MotionEvent;

/**
 * 对MotionEvent的包装
 */
public class MotionEventWrapper extends BaseMotionEvent {

    protected MotionEventWrapper(MotionEvent event) {
        super(event);
    }

    @Override
    public float getX(int pointerIndex) {
        return event.getX(pointerIndex);
    }

    @Override
    public float getY(int pointerIndex) {
        return event.getY(pointerIndex);
    }

}
