/*
 * A FrameLayout that hosts the activity's content view: attachToActivity moves the content in, and
 * onInterceptTouchEvent decides from the down point and the drag direction whether to take the
 * gesture. onTouchEvent then moves the content and decides on release. fromEdge, downX and downY
 * carry the gesture between the two handlers.
 */
package com.galnenia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galnenia.util.StatusBarUtil;

/**
 * Wraps an activity's content: a drag that starts at the left edge moves the content right, and
 * releasing it past a third of the width finishes the activity; otherwise it springs back.
 */
public class SwipeBackLayout extends FrameLayout {
    private Activity activity;
    private View contentView;
    private int edgeSize;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean fromEdge;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSize = StatusBarUtil.dpToPx(context, 20);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Moves the window's content into this layout, which takes its place in the decor view.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        contentView = decorView.getChildAt(0);
        // The content must leave the decor first, because a view that has a parent cannot be added
        // elsewhere, so this is called once.
        decorView.removeView(contentView);
        addView(contentView);
        decorView.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            fromEdge = downX < edgeSize;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && fromEdge) {
            // With a slop of 8 px, a drag of 20 px right and 5 px down is taken; 20 px right and
            // 30 px down is left to the children.
            float dx = event.getX() - downX;
            // A mostly horizontal drag to the right is taken from the children.
            return dx > touchSlop && dx > Math.abs(event.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture that did not start at the edge is declined, so it passes on.
        if (!fromEdge) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // Clamped at 0, so dragging back past the start never moves the content left.
            contentView.setTranslationX(Math.max(0, event.getX() - downX));
            break;
        case MotionEvent.ACTION_UP:
            // Integer division: on a 1080 px wide layout the bar is 360 px, so a release 361 px to
            // the right finishes the activity.
            if (event.getX() - downX > getWidth() / 3) {
                activity.finish();
            } else {
                contentView.setTranslationX(0);
            }
            fromEdge = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            contentView.setTranslationX(0);
            fromEdge = false;
            break;
        }
        return true;
    }
}
