/*
 * Closes the popup on any touch of its content view.
 */
package com.galnenia.widget;

import android.view.MotionEvent;
import android.view.View;

class DismissOnTouchListener implements View.OnTouchListener {
    final MorePopupWindow popup;

    DismissOnTouchListener(MorePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        popup.dismiss();
        // Returning false leaves the event unconsumed, so click handling on the same view still
        // runs.
        return false;
    }
}
