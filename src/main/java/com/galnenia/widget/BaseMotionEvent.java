/*
 * Wraps one MotionEvent, kept as given, behind per-pointer coordinate getters that each subclass
 * implements over the held event.
 */
package com.galnenia.widget;

import android.view.MotionEvent;

/**
 * Holds a MotionEvent; subclasses read its pointers.
 */
public abstract class BaseMotionEvent {
    protected MotionEvent event;

    protected BaseMotionEvent(MotionEvent event) {
        this.event = event;
    }

    public abstract float getX(int pointerIndex);

    public abstract float getY(int pointerIndex);
}
